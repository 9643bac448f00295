/*
 * Stores one COFINS line with the same layout as RegC481, with Cofins in place of Pis: item code,
 * CST, rate, amount, item value, base and a credit account. All fields start null, and nothing
 * derives the amount from the base and rate.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blococ;

/**
 * Holds one COFINS of a reduction item (C485) record of the SPED PIS/COFINS file, as read by the
 * BD utilities and written by the block writers.
 */
public class RegC485 {

    private String codItem;
    private String cstCofins;
    private Double aliquotaCofins;
    private Double valorCofins;
    private Double valorItem;
    /**
     * Spelled valoBCCofins, following the pattern of RegC481's valoBCPis, so a PIS-to-COFINS
     * mapping can rely on the same name pattern.
     */
    private Double valoBCCofins;
    /**
     * Only a credit account is kept here; there is no debit account field like the one RegC396
     * has.
     */
    private String planoCred;

    public String getCodItem() {
        return codItem;
    }

    public void setCodItem(String codItem) {
        this.codItem = codItem;
    }


    public String getCstCofins() {
        return cstCofins;
    }

    public void setCstCofins(String cstCofins) {
        this.cstCofins = cstCofins;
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

    public String getPlanoCred() {
        return planoCred;
    }

    public void setPlanoCred(String planoCred) {
        this.planoCred = planoCred;
    }
}
