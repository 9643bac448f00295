/*
 * Holds one posting line: account and cost-center codes, the amount, a debit/credit char, a
 * history code and text, and a participant code. All fields are independent; unlike RegI155 and
 * RegI355, nothing derives the indicator from the amount, so callers must keep the two consistent.
 */
package selverio.service.impl.spedcontabil.ano2018.model;

public class RegI250 {

    private String codigoConta;
    private String codigoCC;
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
