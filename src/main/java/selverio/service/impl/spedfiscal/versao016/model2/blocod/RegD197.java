/*
 * Carries one adjustment entry: a product id, an adjustment type code, a complementary
 * description, four amounts (base, tax, rate and other) and a numeric identifier, with field
 * access only.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blocod;

public class RegD197 {

    private String idProduto;
    private String codTipoAjusteApIcms;
    private String descricaoComp;
    /**
     * All amounts are boxed Doubles with no default, so each stays null until a constructor or
     * setter fills it, and unboxing an unset one throws NullPointerException.
     */
    private Double vlrBCIcmsIcmsST;
    private Double vlrIcmsIcmsST;
    private Double aliquotaIcms;
    private Double vlrOutros;
    /**
     * Set only through setIdentificador; neither constructor assigns it.
     */
    private Long identificador;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public RegD197() {
    }

    /**
     * Fills the seven business fields in parameter order; identificador is not a parameter and
     * stays null until setIdentificador is called.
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
