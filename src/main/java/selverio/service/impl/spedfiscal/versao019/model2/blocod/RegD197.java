/*
 * Mutable holder for one adjustment entry: a product id, an adjustment type code, a complementary
 * description, an ICMS or ICMS ST base and amount, a rate, an other-values amount and a numeric
 * identifier. No field has a default, so every amount is null until a constructor argument or a
 * setter supplies it.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blocod;

public class RegD197 {

    // COD ESTOQUE
    // COD AJUSTE
    // DESCRICAO COMPLEMENTAR
    // VALOR BASE DE CALCULO ICMS|ICMS ST
    // VALOR ICMS | ICMS ST
    // Aliquota Icms
    // VALOR OUTROS
    private String idProduto;
    private String codTipoAjusteApIcms;
    private String descricaoComp;
    private Double vlrBCIcmsIcmsST;
    private Double vlrIcmsIcmsST;
    private Double aliquotaIcms;
    private Double vlrOutros;
    /**
     * The seven-argument constructor does not take this value, so it stays null unless
     * setIdentificador is called after construction.
     */
    private Long identificador;

    // Construtor
    public RegD197() {
    }

    /**
     * Copies the seven arguments into the fields of the same names. Three parameters are Strings
     * and four are Doubles, so the compiler cannot catch two same-typed arguments passed in the
     * wrong order at a call site.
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
