/*
 * Carries one PIS line of a document: CST, item value, base, rate, PIS value, a credit-base nature
 * code and a debit plan String. The class does no calculation or checks.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

/**
 * Holds one PIS of a C500 document (C501) record of the SPED PIS/COFINS file, as read by the BD
 * utilities and written by the block writers.
 */
public class RegC501 {

    private String cstPis;
    private Double valorItem;
    private Double valoBCPis;
    private Double aliquotaPis;
    /**
     * valorPis is stored as given, and nothing derives it from valoBCPis and aliquotaPis. Every
     * Double reads null until set, so unboxing an unset one throws NullPointerException.
     */
    private Double valorPis;
    /**
     * natBCCredito and planoDeb are free Strings, and no format or length is checked here.
     */
    private String natBCCredito;
    private String planoDeb;

    public String getCstPis() {
        return cstPis;
    }

    public void setCstPis(String cstPis) {
        this.cstPis = cstPis;
    }

    public Double getValorItem() {
        return valorItem;
    }

    public void setValorItem(Double valorItem) {
        this.valorItem = valorItem;
    }

    public Double getValoBCPis() {
        return valoBCPis;
    }

    public void setValoBCPis(Double valoBCPis) {
        this.valoBCPis = valoBCPis;
    }

    public Double getAliquotaPis() {
        return aliquotaPis;
    }

    public void setAliquotaPis(Double aliquotaPis) {
        this.aliquotaPis = aliquotaPis;
    }

    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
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
