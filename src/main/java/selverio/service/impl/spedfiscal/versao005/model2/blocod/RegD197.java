package selverio.service.impl.spedfiscal.versao005.model2.blocod;

/**
 * Adjustment entry. The no-argument constructor leaves every field null; the full constructor
 * fills all seven fields.
 */
public class RegD197 {

    /**
     * idProduto is boxed and reads null until set by the setter or by the full constructor.
     */
    private Long idProduto;
    private String codTipoAjusteApIcms;
    private String descricaoComp;
    /**
     * vlrBCIcmsIcmsST, vlrIcmsIcmsST, aliquotaIcms and vlrOutros are boxed and start null, unlike
     * the zeroed amounts in RegD190 and RegD590. Arithmetic on one that was never set throws
     * NullPointerException.
     */
    private Double vlrBCIcmsIcmsST;
    private Double vlrIcmsIcmsST;
    private Double aliquotaIcms;
    private Double vlrOutros;

    /**
     * Every field stays null here. Callers that sum the amounts must set them all first or check
     * each one for null.
     */
    public RegD197() {
    }

    /**
     * The arguments are stored in the order given, and five of them are Double or String. Swapping
     * two same-typed arguments compiles but stores the values in the wrong fields.
     */
    public RegD197(Long idProduto, String codTipoAjusteApIcms, String descricaoComp, Double vlrBCIcmsIcmsST, Double vlrIcmsIcmsST,
            Double aliquotaIcms, Double vlrOutros) {
        super();
        // Each argument is stored as given with no null check, so a null passed here stays null.
        this.idProduto = idProduto;
        this.codTipoAjusteApIcms = codTipoAjusteApIcms;
        this.descricaoComp = descricaoComp;
        this.vlrBCIcmsIcmsST = vlrBCIcmsIcmsST;
        this.vlrIcmsIcmsST = vlrIcmsIcmsST;
        this.aliquotaIcms = aliquotaIcms;
        this.vlrOutros = vlrOutros;
    }

    /**
     * @return the idProduto
     */
    public Long getIdProduto() {
        return idProduto;
    }

    /**
     * @param idProduto the idProduto to set
     */
    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    /**
     * @return the codTipoAjusteApIcms
     */
    public String getCodTipoAjusteApIcms() {
        return codTipoAjusteApIcms;
    }

    /**
     * @param codTipoAjusteApIcms the codTipoAjusteApIcms to set
     */
    public void setCodTipoAjusteApIcms(String codTipoAjusteApIcms) {
        this.codTipoAjusteApIcms = codTipoAjusteApIcms;
    }

    /**
     * @return the descricaoComp
     */
    public String getDescricaoComp() {
        return descricaoComp;
    }

    /**
     * @param descricaoComp the descricaoComp to set
     */
    public void setDescricaoComp(String descricaoComp) {
        this.descricaoComp = descricaoComp;
    }

    /**
     * @return the vlrBCIcmsIcmsST
     */
    public Double getVlrBCIcmsIcmsST() {
        // Returns null when the value was never set, so adding it to a running total throws on
        // unboxing.
        return vlrBCIcmsIcmsST;
    }

    /**
     * @param vlrBCIcmsIcmsST the vlrBCIcmsIcmsST to set
     */
    public void setVlrBCIcmsIcmsST(Double vlrBCIcmsIcmsST) {
        this.vlrBCIcmsIcmsST = vlrBCIcmsIcmsST;
    }

    /**
     * @return the vlrIcmsIcmsST
     */
    public Double getVlrIcmsIcmsST() {
        return vlrIcmsIcmsST;
    }

    /**
     * @param vlrIcmsIcmsST the vlrIcmsIcmsST to set
     */
    public void setVlrIcmsIcmsST(Double vlrIcmsIcmsST) {
        this.vlrIcmsIcmsST = vlrIcmsIcmsST;
    }

    /**
     * @return the aliquotaIcms
     */
    public Double getAliquotaIcms() {
        // This can be null, unlike aliquotaIcms on RegD190 and RegD590, which both start at zero.
        return aliquotaIcms;
    }

    /**
     * @param aliquotaIcms the aliquotaIcms to set
     */
    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    /**
     * @return the vlrOutros
     */
    public Double getVlrOutros() {
        // Returns null when unset; vlrOutros gets no default in either constructor.
        return vlrOutros;
    }

    /**
     * @param vlrOutros the vlrOutros to set
     */
    public void setVlrOutros(Double vlrOutros) {
        this.vlrOutros = vlrOutros;
    }
}
