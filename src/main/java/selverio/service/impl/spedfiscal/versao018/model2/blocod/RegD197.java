/*
 * Plain value holder for one adjustment entry: a product identifier, an adjustment-type code, a
 * complementary description and four amounts, plus a separate numeric identifier. It defines no
 * equals or hashCode, so two entries with identical fields are still distinct objects in lists and
 * sets.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blocod;

public class RegD197 {

    private String idProduto;
    private String codTipoAjusteApIcms;
    private String descricaoComp;
    private Double vlrBCIcmsIcmsST;
    private Double vlrIcmsIcmsST;
    private Double aliquotaIcms;
    private Double vlrOutros;
    /**
     * The seven-argument constructor does not set this, so it stays null until setIdentificador is
     * called.
     */
    private Long identificador;

    /**
     * Leaves every field null; all amounts are Double wrappers, so callers reading them must
     * handle null before unboxing.
     */
    public RegD197() {
    }

    /**
     * Fills every field except identificador, in the order the arguments are given; null for any
     * amount is accepted and stored as is.
     */
    public RegD197(String idProduto, String codTipoAjusteApIcms, String descricaoComp, Double vlrBCIcmsIcmsST, Double vlrIcmsIcmsST, Double aliquotaIcms, Double vlrOutros) {
        this.idProduto = idProduto;
        this.codTipoAjusteApIcms = codTipoAjusteApIcms;
        this.descricaoComp = descricaoComp;
        this.vlrBCIcmsIcmsST = vlrBCIcmsIcmsST;
        this.vlrIcmsIcmsST = vlrIcmsIcmsST;
        this.aliquotaIcms = aliquotaIcms;
        this.vlrOutros = vlrOutros;
    }

    public String getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(String idProduto) {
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

    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

}
