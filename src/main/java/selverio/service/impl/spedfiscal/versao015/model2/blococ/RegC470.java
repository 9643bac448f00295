/*
 * Holds one RegC470 item of a RegC460 document: an item code, quantity, cancelled quantity, unit,
 * item value, incidence code, CFOP, ICMS rate and PIS and COFINS amounts. It has no children and
 * no defaults, so every getter returns null until its setter runs.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

public class RegC470 {

    private String codItem;
    private Double quantidade;
    /**
     * Stored apart from quantidade; nothing here subtracts one from the other or checks that the
     * cancelled quantity is not larger.
     */
    private Double quantidadeCanc;
    private String unidMedida;
    private Double valorItem;
    /**
     * These fields, with cfop and aliquotaIcms, match the key fields of RegC190, but this class
     * has no equals or hashCode of its own, so any grouping by them has to compare the fields
     * directly.
     */
    private String incidenciaIcms;
    private String cfop;
    private Double aliquotaIcms;
    private Double valorPis;
    private Double valorCofins;

    public String getCodItem() {
        return codItem;
    }

    public void setCodItem(String codItem) {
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
