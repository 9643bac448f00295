/*
 * Holds one COFINS line with a total, an incidence code, a base, a rate and an amount, all kept
 * exactly as set with no computation. It mirrors RegD201 field for field.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocod;

public class RegD205 {
    
    private Double valorTotal;
    private String codIncidenciaCofins;
    /**
     * The amounts are boxed Doubles that stay null until set, so arithmetic on them needs a null
     * guard.
     */
    private Double valorBcCofins;
    private Double aliquotaCofins;
    private Double valorCofins;
    /**
     * The account here is a String named planoConta, while RegD105 and RegD505 call theirs
     * planoDeb.
     */
    private String planoConta;

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public String getCodIncidenciaCofins() {
        return codIncidenciaCofins;
    }

    public void setCodIncidenciaCofins(String codIncidenciaCofins) {
        this.codIncidenciaCofins = codIncidenciaCofins;
    }

    public Double getValorBcCofins() {
        return valorBcCofins;
    }

    public void setValorBcCofins(Double valorBcCofins) {
        this.valorBcCofins = valorBcCofins;
    }

    public Double getAliquotaCofins() {
        return aliquotaCofins;
    }

    public void setAliquotaCofins(Double aliquotaCofins) {
        this.aliquotaCofins = aliquotaCofins;
    }

    public Double getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

    public String getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(String planoConta) {
        this.planoConta = planoConta;
    }
    
}
