/*
 * Stores one C385 COFINS entry for a C380 record, mirroring RegC381 field for field with COFINS in
 * place of PIS.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

/**
 * Holds one COFINS of a C380 item (C385) record of the SPED PIS/COFINS file, as read by the BD
 * utilities and written by the block writers.
 */
public class RegC385 {

    private String cstCofins;
    /**
     * codItem is kept as a String whichever setter fills it; the Long overload below converts with
     * toString.
     */
    private String codItem;
    private Double valorItem;
    /**
     * Spelled valoBCCofins, matching RegC381's valoBCPis, and the accessors keep that spelling.
     */
    private Double valoBCCofins;
    private Double aliquotaCofins;
    private Double valorCofins;
    private String codContaAnalitica;

    public String getCstCofins() {
        return cstCofins;
    }

    public void setCstCofins(String cstCofins) {
        this.cstCofins = cstCofins;
    }

    public String getCodItem() {
        return codItem;
    }

    public void setCodItem(String codItem) {
        this.codItem = codItem;
    }

    public Double getValorItem() {
        return valorItem;
    }

    public void setValorItem(Double valorItem) {
        this.valorItem = valorItem;
    }

    public Double getValoBCCofins() {
        return valoBCCofins;
    }

    public void setValoBCCofins(Double valoBCCofins) {
        this.valoBCCofins = valoBCCofins;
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

    public String getCodContaAnalitica() {
        return codContaAnalitica;
    }

    public void setCodContaAnalitica(String codContaAnalitica) {
        this.codContaAnalitica = codContaAnalitica;
    }

    /**
     * For example, 2031L becomes "2031" and a null Long stays null; an uncast setCodItem(null) is
     * ambiguous between this overload and the String one and will not compile.
     */
    public void setCodItem(Long codItem) {
        this.codItem = codItem == null ? null : codItem.toString();
    }
}
