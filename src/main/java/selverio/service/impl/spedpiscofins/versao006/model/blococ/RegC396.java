/*
 * Stores one item's values as plain properties: item code, value and discount, then a PIS group
 * and a COFINS group, each with code, base, rate and amount, and finally accounting fields. Every
 * field, the Double ones included, starts null, unlike RegC170's 0D defaults, so any sum over
 * these items needs a null check.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blococ;

/**
 * Holds one item of a C395 document (C396) record of the SPED PIS/COFINS file, as read by the BD
 * utilities and written by the block writers.
 */
public class RegC396 {

    private String codigoItem;
    private Double valorItem;
    private Double valorDesconto;
    /**
     * Holds the PIS CST code as a String; the F130 builder fills its own codIncidenciaPis the same
     * way from an asset's cstPis, while RegC170 names this field cstPis.
     */
    private String codIncidenciaPis;
    /**
     * Each tax has one base and one rate; unlike RegC170, there are no quantity-base or
     * rate-in-reais fields.
     */
    private Double valorBCPis;
    private Double aliquotaPis;
    private Double valorPis;
    private String codIncidenciaCofins;
    private Double valorBCCofins;
    private Double aliquotaCofins;
    /**
     * Amounts are stored as set, not computed: base 100.0 with rate 1.65 leaves valorPis null
     * until setValorPis is called.
     */
    private Double valorCofins;
    private String planoCred;
    private String planoDeb;
    /**
     * Short, so it starts null and holds values only up to 32767.
     */
    private Short entSaiNatOperacao;
    /**
     * A separate String from planoCred and planoDeb; none of the three is validated here.
     */
    private String codBCCred;

    public String getCodigoItem() {
        return codigoItem;
    }

    public void setCodigoItem(String codigoItem) {
        this.codigoItem = codigoItem;
    }

    public Double getValorItem() {
        return valorItem;
    }

    public void setValorItem(Double valorItem) {
        this.valorItem = valorItem;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public String getCodIncidenciaPis() {
        return codIncidenciaPis;
    }

    public void setCodIncidenciaPis(String codIncidenciaPis) {
        this.codIncidenciaPis = codIncidenciaPis;
    }

    public Double getValorBCPis() {
        return valorBCPis;
    }

    public void setValorBCPis(Double valorBCPis) {
        this.valorBCPis = valorBCPis;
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

    public String getCodIncidenciaCofins() {
        return codIncidenciaCofins;
    }

    public void setCodIncidenciaCofins(String codIncidenciaCofins) {
        this.codIncidenciaCofins = codIncidenciaCofins;
    }

    public Double getValorBCCofins() {
        return valorBCCofins;
    }

    public void setValorBCCofins(Double valorBCCofins) {
        this.valorBCCofins = valorBCCofins;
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

    public String getPlanoCred() {
        return planoCred;
    }

    public void setPlanoCred(String planoCred) {
        this.planoCred = planoCred;
    }

    public String getPlanoDeb() {
        return planoDeb;
    }

    public void setPlanoDeb(String planoDeb) {
        this.planoDeb = planoDeb;
    }

    public Short getEntSaiNatOperacao() {
        return entSaiNatOperacao;
    }

    public void setEntSaiNatOperacao(Short entSaiNatOperacao) {
        this.entSaiNatOperacao = entSaiNatOperacao;
    }

    public String getCodBCCred() {
        return codBCCred;
    }

    public void setCodBCCred(String codBCCred) {
        this.codBCCred = codBCCred;
    }
}
