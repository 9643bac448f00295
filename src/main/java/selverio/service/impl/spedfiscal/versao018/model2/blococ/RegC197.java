/*
 * Mutable holder for one adjustment line: a product id and auxiliary code, an adjustment type
 * code, a description and four amounts. Either constructor can build it, and setters can fill any
 * field afterwards.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

public class RegC197 {

    private Long idProduto;
    private String codAuxProduto;
    private String codTipoAjusteApIcms;
    private String descricaoComp;
    private Double vlrBCIcmsIcmsST;
    private Double vlrIcmsIcmsST;
    private Double aliquotaIcms;
    private Double vlrOutros;

    /**
     * Zeroes the four amounts so sums can use them at once; idProduto, codAuxProduto,
     * codTipoAjusteApIcms and descricaoComp stay null.
     */
    public RegC197() {
        vlrBCIcmsIcmsST = 0d;
        vlrIcmsIcmsST = 0d;
        aliquotaIcms = 0d;
        vlrOutros = 0d;
    }

    /**
     * Copies each argument as given, so a null amount stays null here, unlike with the no-arg
     * constructor. codAuxProduto is not a parameter and stays null until setCodAuxProduto runs.
     */
    public RegC197(
            Long idProduto,
            String codTipoAjusteApIcms,
            String descricaoComp,
            Double vlrBCIcmsIcmsST,
            Double vlrIcmsIcmsST,
            Double aliquotaIcms,
            Double vlrOutros) {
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

    public void setCodTipoAjusteApIcms(String codTipoAjusteApIcms) {
        this.codTipoAjusteApIcms = codTipoAjusteApIcms;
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
