/*
 * Holds one adjustment line: a product id and auxiliary code, an adjustment type code, a
 * descricaoComp string, and four amounts that start at 0D. It can be built empty and filled
 * through setters, or built in one step with the seven-argument constructor. No field is checked
 * or converted.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blococ;

public class RegC197{

    private Long idProduto;
    private String codAuxProduto;
    private String codTipoAjusteApIcms;
    private String descricaoComp;
    private Double vlrBCIcmsIcmsST = 0D;
    private Double vlrIcmsIcmsST = 0D;
    private Double aliquotaIcms = 0D;
    private Double vlrOutros = 0D;

    /**
     * Leaves the four amounts at 0D and every id and string null.
     */
    public RegC197() {
	}

    /**
     * Sets every field except codAuxProduto, which stays null until setCodAuxProduto is called.
     * The four Double arguments are assigned in order to base, tax, rate and other amount; they
     * all share one type, so swapping two of them still compiles and silently stores the wrong
     * values. A null passed for an amount replaces its 0D default with null.
     */
    public RegC197(Long idProduto, String codTipoAjusteApIcms, String descricaoComp, Double vlrBCIcmsIcmsST, Double vlrIcmsIcmsST, Double aliquotaIcms, Double vlrOutros) {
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
