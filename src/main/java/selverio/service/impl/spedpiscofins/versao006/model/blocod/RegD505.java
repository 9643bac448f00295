/*
 * Holds one COFINS line that a RegD500 keeps in its cofins list, and it mirrors RegD501 field for
 * field with COFINS names. All values are stored exactly as set, and valorCofins is not derived
 * from the base and the rate here.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocod;

public class RegD505 {
    
    private Double valorTotal;
    private String codIncidenciaCofins;
    /**
     * Base, rate and amount are boxed Doubles that stay null until set, so arithmetic on them
     * needs a null guard.
     */
    private Double valorBcCofins;
    private Double aliquotaCofins;
    private Double valorCofins;
    private String planoDeb;
    /**
     * It is spelled natBCCredito here, as in RegD501, but natBcCred in RegD105, so the two COFINS
     * line types do not share this property name.
     */
    private String natBCCredito;
    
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
