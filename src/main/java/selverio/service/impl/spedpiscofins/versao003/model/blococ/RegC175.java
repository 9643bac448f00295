/*
 * Keeps one C175 line as plain boxed fields with no checks or derived values.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

/**
 * Holds one NFC-e consolidated item (C175) record of the SPED PIS/COFINS file, as read by the BD
 * utilities and written by the block writers.
 */
public class RegC175 {

    /**
     * The note is linked by a Long id, null until set, rather than by an object reference.
     */
    private Long idNota;
    private Double valorItem;
    private Double valorDesconto;
    /**
     * cfop and the two CST codes are Strings, so codes keep any leading zeros as given.
     */
    private String cfop;
    private String cstPis;
    /**
     * Rates and amounts are stored independently: with vlrBCPis 100.0 and aliqPis 1.65, vlrPis
     * stays whatever was last set, because nothing here multiplies them.
     */
    private Double aliqPis;
    private Double vlrPis;
    private String cstCofins;
    private Double aliqCofins;
    private Double vlrCofins;
    /**
     * The bases are named unevenly, vlrBCPis for PIS and bcCofins for COFINS, and their accessors
     * follow those names as they stand.
     */
    private Double vlrBCPis;
    private Double bcCofins;
    /**
     * Every Double field starts as null, so unboxing an unset value to double throws
     * NullPointerException.
     */
    private String codContaContabil;

    public Long getIdNota() {
        return idNota;
    }

    public void setIdNota(Long idNota) {
        this.idNota = idNota;
    }

    public Double getValorItem() {
        return valorItem;
    }

    public void setValorItem(Double valorItem) {
        this.valorItem = valorItem;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public String getCstPis() {
        return cstPis;
    }

    public void setCstPis(String cstPis) {
        this.cstPis = cstPis;
    }

    public Double getAliqPis() {
        return aliqPis;
    }

    public void setAliqPis(Double aliqPis) {
        this.aliqPis = aliqPis;
    }

    public Double getVlrPis() {
        return vlrPis;
    }

    public void setVlrPis(Double vlrPis) {
        this.vlrPis = vlrPis;
    }

    public String getCstCofins() {
        return cstCofins;
    }

    public void setCstCofins(String cstCofins) {
        this.cstCofins = cstCofins;
    }

    public Double getAliqCofins() {
        return aliqCofins;
    }

    public void setAliqCofins(Double aliqCofins) {
        this.aliqCofins = aliqCofins;
    }

    public Double getVlrCofins() {
        return vlrCofins;
    }

    public void setVlrCofins(Double vlrCofins) {
        this.vlrCofins = vlrCofins;
    }

    public Double getVlrBCPis() {
        return vlrBCPis;
    }

    public void setVlrBCPis(Double vlrBCPis) {
        this.vlrBCPis = vlrBCPis;
    }

    public Double getBcCofins() {
        return bcCofins;
    }

    public void setBcCofins(Double bcCofins) {
        this.bcCofins = bcCofins;
    }

    public String getCodContaContabil() {
        return codContaContabil;
    }

    public void setCodContaContabil(String codContaContabil) {
        this.codContaContabil = codContaContabil;
    }
}
