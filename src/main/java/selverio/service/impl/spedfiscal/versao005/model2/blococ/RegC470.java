/*
 * Describes one coupon line item: item code, sold and cancelled quantities, unit, amount,
 * incidence code, cfop, rate and two tax amounts. It is a passive bean held in a list by RegC460;
 * nothing here computes or checks a value, and every field starts null.
 */
package selverio.service.impl.spedfiscal.versao005.model2.blococ;

public class RegC470 {

    private Long codItem;
    private Double quantidade;
    /**
     * Kept as its own figure beside quantidade, and no code here subtracts one from the other. Any
     * net quantity must be worked out by the caller.
     */
    private Double quantidadeCanc;
    private String unidMedida;
    private Double valorItem;
    
    /**
     * incidenciaIcms, cfop and aliquotaIcms are the same three fields that RegC590 uses as its
     * equality key.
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
