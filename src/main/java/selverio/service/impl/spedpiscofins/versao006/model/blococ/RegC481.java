/*
 * Stores one PIS line: item code, CST, rate, amount, item value, base and a credit account. All
 * fields are nullable and have no defaults, so a base, rate or amount that was never set arrives
 * as null rather than 0.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blococ;

/**
 * Holds one PIS of a reduction item (C481) record of the SPED PIS/COFINS file, as read by the BD
 * utilities and written by the block writers.
 */
public class RegC481 {

    private String codItem;
    private String cstPis;
    private Double aliquotaPis;
    private Double valorPis;
    private Double valorItem;
    /**
     * The field and its accessors are spelled valoBCPis, so code reading the base must call
     * getValoBCPis.
     */
    private Double valoBCPis;
    /**
     * Only a credit account is kept; there is no debit account field as RegC396 has.
     */
    private String planoCred;

    public String getCodItem() {
        return codItem;
    }

    public void setCodItem(String codItem) {
        this.codItem = codItem;
    }


    public String getCstPis() {
        return cstPis;
    }

    public void setCstPis(String cstPis) {
        this.cstPis = cstPis;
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

    public String getPlanoCred() {
        return planoCred;
    }

    public void setPlanoCred(String planoCred) {
        this.planoCred = planoCred;
    }
}
