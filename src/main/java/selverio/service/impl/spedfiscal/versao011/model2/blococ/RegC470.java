/*
 * Flat holder for one item line, with codItem, the two quantities, unidMedida, valorItem,
 * incidenciaIcms, cfop, aliquotaIcms, valorPis and valorCofins, and no child list; RegC460 keeps
 * these in itensCupom. Every field is a wrapper type that starts null, and setters store values
 * without range or consistency checks.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

public class RegC470 {

    private Long codItem;
    /**
     * quantidade and quantidadeCanc are separate fields; nothing subtracts one from the other or
     * checks that the cancelled quantity stays within the total.
     */
    private Double quantidade;
    private Double quantidadeCanc;
    private String unidMedida;
    private Double valorItem;
    private String incidenciaIcms;
    /**
     * cfop is a String, so any leading zeros or formatting a caller supplies are kept exactly as
     * given.
     */
    private String cfop;
    /**
     * aliquotaIcms is stored as the caller provides it; nothing here converts between a percentage
     * and a fraction.
     */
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
