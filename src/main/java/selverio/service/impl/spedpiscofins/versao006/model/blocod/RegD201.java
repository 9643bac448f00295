/*
 * Holds one PIS line with a total, an incidence code, a base, a rate and an amount, all kept
 * exactly as set with no computation. It mirrors RegD205, which carries the COFINS side.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocod;

public class RegD201 {
    
    private Double valorTotal;
    private String codIncidenciaPis;
    /**
     * The amounts are boxed Doubles that stay null until set.
     */
    private Double valorBcPis;
    private Double aliquotaPis;
    private Double valorPis;
    /**
     * The account here is a String named planoConta, while RegD101 and RegD501 call theirs
     * planoDeb and RegD100 holds a Reg500 object instead.
     */
    private String planoConta;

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

    public String getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(String planoConta) {
        this.planoConta = planoConta;
    }
    
}
