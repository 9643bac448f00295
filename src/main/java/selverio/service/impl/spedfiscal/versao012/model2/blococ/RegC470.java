/*
 * Holds one item line of a RegC460 entry: item code, quantity and cancelled quantity, unit, value,
 * ICMS incidence, CFOP and rate, plus PIS and COFINS amounts. Every field is boxed and starts
 * null, and the setters store values unchecked.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

public class RegC470 {

    private Long codItem;
    /**
     * Quantity and cancelled quantity are kept apart; nothing here subtracts one from the other,
     * so working out any net quantity is left to the reader.
     */
    private Double quantidade;
    private Double quantidadeCanc;
    private String unidMedida;
    /**
     * Unboxing an unset valorItem, or any other null Double here, throws NullPointerException.
     */
    private Double valorItem;
    /**
     * Incidence, CFOP and rate form the same trio that RegC490 and RegC590 carry and that
     * RegC590.equals uses as its key; this class defines no equals, so its instances compare by
     * identity.
     */
    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms;
    private Double valorPis;
    private Double valorCofins;

    public Long getCodItem() {
        return codItem;
    }

    public void setCodItem(Long codItem) {
        this.codItem = codItem;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getQuantidadeCanc() {
        return quantidadeCanc;
    }

    public void setQuantidadeCanc(Double quantidadeCanc) {
        this.quantidadeCanc = quantidadeCanc;
    }

    public String getUnidMedida() {
        return unidMedida;
    }

    public void setUnidMedida(String unidMedida) {
        this.unidMedida = unidMedida;
    }

    public Double getValorItem() {
        return valorItem;
    }

    public void setValorItem(Double valorItem) {
        this.valorItem = valorItem;
    }

    public String getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public void setIncidenciaIcms(String incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public Double getValorPis() {
        return valorPis;
    }

    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    public Double getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }
}
