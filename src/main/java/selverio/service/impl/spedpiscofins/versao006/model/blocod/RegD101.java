/*
 * Holds one PIS line that a RegD100 keeps in its pis list. It carries a nature indicator, the
 * amounts, an incidence code, an account and a credit-base nature, all exactly as set. valorPis is
 * not derived from the base and the rate here.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocod;

public class RegD101 {
    
    private String indicadorNaturezaFrete;
    private Double valorTotal;
    private String codIncidenciaPis;
    /**
     * Base, rate and amount are boxed Doubles that stay null until set, so code that reads them as
     * double must guard against null.
     */
    private Double valorBcPis;
    private Double aliquotaPis;
    private Double valorPis;
    /**
     * planoDeb and natBcCred match RegD105's fields of the same names, so the PIS and COFINS lines
     * of one document share property names.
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

    public String getNatBcCred() {
        return natBcCred;
    }

    public void setNatBcCred(String natBcCred) {
        this.natBcCred = natBcCred;
    }
    
}
