package selverio.service.impl.spedcontabil.ano2015.model;

/**
 * Holds one posting line of an entry. Here the debit or credit indicator is set independently of
 * the value, unlike in RegI155 and RegI355, so the caller has to keep the two consistent.
 * codigoHistorico and codParticipante are Long objects and may be null. historico is free text.
 */
public class RegI250 {

    private String codigoConta;
    private String codigoCC;
    private Double valorPartida;
    private char indDebCred;
    private Long codigoHistorico;
    private String historico;
    private Long codParticipante;

    /**
     * @return the codigoConta
     */
    public String getCodigoConta() {
        return codigoConta;
    }

    /**
     * @param codigoConta the codigoConta to set
     */
    public void setCodigoConta(String codigoConta) {
        this.codigoConta = codigoConta;
    }

    /**
     * @return the codigoCC
     */
    public String getCodigoCC() {
        return codigoCC;
    }

    /**
     * @param codigoCC the codigoCC to set
     */
    public void setCodigoCC(String codigoCC) {
        this.codigoCC = codigoCC;
    }

    /**
     * @return the valorPartida
     */
    public Double getValorPartida() {
        return valorPartida;
    }

    /**
     * @param valorPartida the valorPartida to set
     */
    public void setValorPartida(Double valorPartida) {
        this.valorPartida = valorPartida;
    }

    /**
     * @return the indDebCred
     */
    public char getIndDebCred() {
        return indDebCred;
    }

    /**
     * @param indDebCred the indDebCred to set
     */
    public void setIndDebCred(char indDebCred) {
        this.indDebCred = indDebCred;
    }

    /**
     * @return the codigoHistorico
     */
    public Long getCodigoHistorico() {
        return codigoHistorico;
    }

    /**
     * @param codigoHistorico the codigoHistorico to set
     */
    public void setCodigoHistorico(Long codigoHistorico) {
        this.codigoHistorico = codigoHistorico;
    }

    /**
     * @return the historico
     */
    public String getHistorico() {
        return historico;
    }

    /**
     * @param historico the historico to set
     */
    public void setHistorico(String historico) {
        this.historico = historico;
    }

    /**
     * @return the codParticipante
     */
    public Long getCodParticipante() {
        return codParticipante;
    }

    /**
     * @param codParticipante the codParticipante to set
     */
    public void setCodParticipante(Long codParticipante) {
        this.codParticipante = codParticipante;
    }

}
