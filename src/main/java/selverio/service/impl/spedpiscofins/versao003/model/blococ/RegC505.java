/*
 * Carries one COFINS line of a document, with the same shape as the PIS line: CST, item value,
 * base, rate, COFINS value, a credit-base nature code and a debit plan String. The class does no
 * calculation or checks.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

/**
 * Holds one COFINS of a C500 document (C505) record of the SPED PIS/COFINS file, as read by the
 * BD utilities and written by the block writers.
 */
public class RegC505 {

    private String cstCofins;
    private Double valorItem;
    private Double valoBCCofins;
    private Double aliquotaCofins;
    /**
     * valorCofins is stored as given, and nothing derives it from valoBCCofins and aliquotaCofins.
     * Every Double reads null until set, so unboxing an unset one throws NullPointerException.
     */
    private Double valorCofins;
    /**
     * natBCCredito and planoDeb are free Strings, and no format or length is checked here.
     */
    private String natBCCredito;
    private String planoDeb;

    public String getCstCofins() {
        return cstCofins;
    }

    public void setCstCofins(String cstCofins) {
        this.cstCofins = cstCofins;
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

    public String getNatBCCredito() {
        return natBCCredito;
    }

    public void setNatBCCredito(String natBCCredito) {
        this.natBCCredito = natBCCredito;
    }

    public String getPlanoDeb() {
        return planoDeb;
    }

    public void setPlanoDeb(String planoDeb) {
        this.planoDeb = planoDeb;
    }
}
