/*
 * Holds one participant id with two totals, each boxed and null until set, and the totals are not
 * summed or checked against each other here.
 */
package selverio.service.impl.spedfiscal.versao007.model2.bloco1;

/**
 * Total of card sales (register 1600) of one participant.
 */
public class Reg1600 {

    private Long idParticipante;
    /**
     * Credit and debit are kept apart, so any combined total has to be computed by the reader.
     */
    private Double totalCredito;
    private Double totalDebito;

    public Long getIdParticipante() {
        return idParticipante;
    }

    public void setIdParticipante(Long idParticipante) {
        this.idParticipante = idParticipante;
    }

    public Double getTotalCredito() {
        return totalCredito;
    }

    public void setTotalCredito(Double totalCredito) {
        this.totalCredito = totalCredito;
    }

    public Double getTotalDebito() {
        return totalDebito;
    }

    public void setTotalDebito(Double totalDebito) {
        this.totalDebito = totalDebito;
    }

}
