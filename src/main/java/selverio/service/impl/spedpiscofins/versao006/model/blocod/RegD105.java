/*
 * Holds one COFINS line that a RegD100 keeps in its cofins list, and it mirrors RegD101 field for
 * field with COFINS names. All values are stored exactly as set. valorCofins is not derived from
 * the base and the rate here, so keeping them consistent is up to the caller.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocod;

public class RegD105 {
    
    private String indicadorNaturezaFrete;
    private Double valorTotal;
    private String codIncidenciaCofins;
    /**
     * Base, rate and amount are boxed Doubles that stay null until set, so code that reads them as
     * double must guard against null.
     */
    private Double valorBcCofins;
    private Double aliquotaCofins;
    private Double valorCofins;
    /**
     * planoDeb and natBcCred have the same names as in RegD101, unlike RegD505, which spells the
     * second one natBCCredito.
     */
    private String planoDeb;
    private String natBcCred;
    
    
    public String getIndicadorNaturezaFrete() {
        return indicadorNaturezaFrete;
    }

    public void setIndicadorNaturezaFrete(String indicadorNaturezaFrete) {
        this.indicadorNaturezaFrete = indicadorNaturezaFrete;
    }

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

    public String getNatBcCred() {
        return natBcCred;
    }

    public void setNatBcCred(String natBcCred) {
        this.natBcCred = natBcCred;
    }
    
}
