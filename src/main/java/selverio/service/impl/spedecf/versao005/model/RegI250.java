/*
 * Holds one posting line: account and cost-centre codes, the amount, a debit/credit flag, a
 * history code and text, and a participant code, all null or zero until set.
 */
package selverio.service.impl.spedecf.versao005.model;

public class RegI250 {

    private String codigoConta;
    private String codigoCC;
    /**
     * Stored as given, sign included.
     */
    private Double valorPartida;
    private char indDebCred;
    private Long codigoHistorico;
    private String historico;
    private Long codParticipante;

    public String getCodigoConta() {
        return codigoConta;
    }

    public void setCodigoConta(String codigoConta) {
        this.codigoConta = codigoConta;
    }

    public String getCodigoCC() {
        return codigoCC;
    }

    public void setCodigoCC(String codigoCC) {
        this.codigoCC = codigoCC;
    }

    public Double getValorPartida() {
        return valorPartida;
    }

    public void setValorPartida(Double valorPartida) {
        this.valorPartida = valorPartida;
    }

    public char getIndDebCred() {
        return indDebCred;
    }

    /**
     * Set directly and never derived from valorPartida, unlike the balance indicators of RegI155,
     * so the caller keeps the flag and the amount consistent.
     */
    public void setIndDebCred(char indDebCred) {
        this.indDebCred = indDebCred;
    }

    public Long getCodigoHistorico() {
        return codigoHistorico;
    }

    public void setCodigoHistorico(Long codigoHistorico) {
        this.codigoHistorico = codigoHistorico;
    }

    public String getHistorico() {
        return historico;
    }

    public void setHistorico(String historico) {
        this.historico = historico;
    }

    public Long getCodParticipante() {
        return codParticipante;
    }

    public void setCodParticipante(Long codParticipante) {
        this.codParticipante = codParticipante;
    }

}
