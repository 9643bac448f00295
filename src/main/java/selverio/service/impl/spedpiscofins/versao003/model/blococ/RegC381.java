/*
 * Stores one C381 PIS entry for a C380 record, with an item code that can be set from either a
 * String or a Long.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

/**
 * Holds one PIS of a C380 item (C381) record of the SPED PIS/COFINS file, as read by the BD
 * utilities and written by the block writers.
 */
public class RegC381 {

    private String cstPis;
    /**
     * codItem is kept as a String whichever setter fills it.
     */
    private String codItem;
    private Double valorItem;
    /**
     * Spelled valoBCPis, and its accessors keep that spelling as it stands.
     */
    private Double valoBCPis;
    private Double aliquotaPis;
    private Double valorPis;
    private String codContaAnalitica;

    public String getCstPis() {
        return cstPis;
    }

    public void setCstPis(String cstPis) {
        this.cstPis = cstPis;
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

    public String getCodContaAnalitica() {
        return codContaAnalitica;
    }

    public void setCodContaAnalitica(String codContaAnalitica) {
        this.codContaAnalitica = codContaAnalitica;
    }

    /**
     * Converts a Long code with toString, so 1500L becomes "1500" and null stays null; a bare
     * setCodItem(null) does not compile because both overloads match, so callers must cast null to
     * String or Long.
     */
    public void setCodItem(Long codItem) {
        this.codItem = codItem == null ? null : codItem.toString();
    }
}
