/*
 * Holds one RegC197 adjustment entry: a product id and auxiliary code, an adjustment type code and
 * description, and four Double amounts for base, tax, rate and other values. RegC195 keeps these
 * entries in its list.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

public class RegC197 {

    private Long idProduto;
    /**
     * Neither constructor sets this field; only setCodAuxProduto fills it.
     */
    private String codAuxProduto;

    private String codTipoAjusteApIcms;
    private String descricaoComp;
    private Double vlrBCIcmsIcmsST;
    private Double vlrIcmsIcmsST;
    private Double aliquotaIcms;
    private Double vlrOutros;

    /**
     * Sets the four amounts to 0.0, so their getters return 0.0 rather than null, while the id and
     * both codes stay null.
     */
    public RegC197() {
        this.vlrBCIcmsIcmsST = 0.0;
        this.vlrIcmsIcmsST = 0.0;
        this.aliquotaIcms = 0.0;
        this.vlrOutros = 0.0;
    }

    /**
     * Copies each argument as given, null amounts included, so the 0.0 defaults of the no-argument
     * constructor do not apply here, and leaves codAuxProduto null.
     */
    public RegC197(final Long idProduto, final String codTipoAjusteApIcms, final String descricaoComp, final Double vlrBCIcmsIcmsST, final Double vlrIcmsIcmsST, final Double aliquotaIcms, final Double vlrOutros) {
        this.idProduto = idProduto;
        this.codTipoAjusteApIcms = codTipoAjusteApIcms;
        this.descricaoComp = descricaoComp;
        this.vlrBCIcmsIcmsST = vlrBCIcmsIcmsST;
        this.vlrIcmsIcmsST = vlrIcmsIcmsST;
        this.aliquotaIcms = aliquotaIcms;
        this.vlrOutros = vlrOutros;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public String getCodTipoAjusteApIcms() {
        return codTipoAjusteApIcms;
    }

    /**
     * Stores its argument in codTipoAjusteApIcms whatever the parameter is called.
     */
    public void setCodTipoAjusteApIcms(String apuracao) {
        this.codTipoAjusteApIcms = apuracao;
    }

    public String getDescricaoComp() {
        return descricaoComp;
    }

    public void setDescricaoComp(String descricaoComp) {
        this.descricaoComp = descricaoComp;
    }

    public Double getVlrBCIcmsIcmsST() {
        return vlrBCIcmsIcmsST;
    }

    public void setVlrBCIcmsIcmsST(Double vlrBCIcmsIcmsST) {
        this.vlrBCIcmsIcmsST = vlrBCIcmsIcmsST;
    }

    public Double getVlrIcmsIcmsST() {
        return vlrIcmsIcmsST;
    }

    public void setVlrIcmsIcmsST(Double vlrIcmsIcmsST) {
        this.vlrIcmsIcmsST = vlrIcmsIcmsST;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public Double getVlrOutros() {
        return vlrOutros;
    }

    public void setVlrOutros(Double vlrOutros) {
        this.vlrOutros = vlrOutros;
    }

    public String getCodAuxProduto() {
        return codAuxProduto;
    }

    public void setCodAuxProduto(String codAuxProduto) {
        this.codAuxProduto = codAuxProduto;
    }

}
