/*
 * Mutable bean for one item line inside a RegC460 record: item code, quantity and cancelled
 * quantity, unit, item value, ICMS incidence code, cfop and rate, and per-line PIS and COFINS
 * amounts. It has no child records and no logic; all fields are wrapper or String types and read
 * as null until set.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

public class RegC470 {

    private Long codItem;
    /**
     * quantidade and quantidadeCanc are stored separately; nothing here subtracts one from the
     * other or checks that the cancelled quantity stays within the total.
     */
    private Double quantidade;
    private Double quantidadeCanc;
    private String unidMedida;
    private Double valorItem;
    /**
     * incidenciaIcms, cfop and aliquotaIcms are the same three fields that RegC490 and RegC590
     * carry.
     */
    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms;
    private Double valorPis;
    private Double valorCofins;

    public RegC470() {
    }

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
