/*
 * Holds one PIS line that a RegD500 keeps in its pis list, with a total, an incidence code, a
 * base, a rate, an amount, an account and a credit-base nature. All values are stored exactly as
 * set, and valorPis is not derived from the base and the rate here.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocod;

public class RegD501 {
    private Double valorTotal;
    private String codIncidenciaPis;
    /**
     * Base, rate and amount are boxed Doubles that stay null until set.
     */
    private Double valorBcPis;
    private Double aliquotaPis;
    private Double valorPis;
    private String planoDeb;
    /**
     * It is spelled natBCCredito here but natBcCred in RegD101, so property-name mapping between
     * the two PIS line types does not match.
     */
    private String natBCCredito;
    
    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public String getCodIncidenciaPis() {
        return codIncidenciaPis;
    }

    public void setCodIncidenciaPis(String codIncidenciaPis) {
        this.codIncidenciaPis = codIncidenciaPis;
    }

    public Double getValorBcPis() {
        return valorBcPis;
    }

    public void setValorBcPis(Double valorBcPis) {
        this.valorBcPis = valorBcPis;
    }

    public Double getAliquotaPis() {
        return aliquotaPis;
    }

    public void setAliquotaPis(Double aliquotaPis) {
        this.aliquotaPis = aliquotaPis;
    }

    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    public String getPlanoDeb() {
        return planoDeb;
    }

    public void setPlanoDeb(String planoDeb) {
        this.planoDeb = planoDeb;
    }

    public String getNatBCCredito() {
        return natBCCredito;
    }

    public void setNatBCCredito(String natBCCredito) {
        this.natBCCredito = natBCCredito;
    }
    
}
