package selverio.service.impl.spedecf.versao002.model;

/**
 * Registro I250: partida de um lançamento contábil
 *
 */
public class RegI250 {

    /**
     * indDebCred is set separately and is not derived from the sign of valorPartida, so callers
     * must keep the two consistent.
     */
    private String codigoConta;
    private String codigoCC;
    private Double valorPartida;
    private char indDebCred;
    /**
     * codigoHistorico and historico are stored independently; nothing here makes either one
     * required.
     */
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
     * @param codigoConta
     *            the codigoConta to set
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
     * @param codigoCC
     *            the codigoCC to set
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
     * @param valorPartida
     *            the valorPartida to set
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
     * @param indDebCred
     *            the indDebCred to set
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
     * @param codigoHistorico
     *            the codigoHistorico to set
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
     * @param historico
     *            the historico to set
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
     * @param codParticipante
     *            the codParticipante to set
     */
    public void setCodParticipante(Long codParticipante) {
	this.codParticipante = codParticipante;
    }

}
