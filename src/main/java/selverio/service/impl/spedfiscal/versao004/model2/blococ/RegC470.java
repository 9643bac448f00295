package selverio.service.impl.spedfiscal.versao004.model2.blococ;

/**
 * One item line of a coupon, held inside RegC460. Every field starts null.
 */
public class RegC470 {

    private Long codItem;
    /**
     * The sold quantity and the cancelled quantity are stored separately. Nothing here subtracts
     * one from the other.
     */
    private Double quantidade;
    private Double quantidadeCanc;
    private String unidMedida;
    private Double valorItem;
    /**
     * The ICMS incidence, CFOP and rate are the same three fields that RegC490 and RegC590 carry,
     * so item lines can be matched to those summary rows.
     */
    private String incidenciaIcms;
    private String cfop;
    /**
     * The rate is a boxed Double, so reading it as a number fails when it was never set.
     */
    private Double aliquotaIcms;
    /**
     * The PIS and COFINS values here are per item. RegC460 keeps its own totals, and this class
     * does not tie the two together.
     */
    private Double valorPis;
    private Double valorCofins;

    /**
     * @return the codItem
     */
    public Long getCodItem() {
        return codItem;
    }

    /**
     * @param codItem the codItem to set
     */
    public void setCodItem(Long codItem) {
        this.codItem = codItem;
    }

    /**
     * @return the quantidade
     */
    public Double getQuantidade() {
        return quantidade;
    }

    /**
     * @param quantidade the quantidade to set
     */
    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * @return the quantidadeCanc
     */
    public Double getQuantidadeCanc() {
        return quantidadeCanc;
    }

    /**
     * @param quantidadeCanc the quantidadeCanc to set
     */
    public void setQuantidadeCanc(Double quantidadeCanc) {
        this.quantidadeCanc = quantidadeCanc;
    }

    /**
     * @return the unidMedida
     */
    public String getUnidMedida() {
        return unidMedida;
    }

    /**
     * @param unidMedida the unidMedida to set
     */
    public void setUnidMedida(String unidMedida) {
        this.unidMedida = unidMedida;
    }

    /**
     * @return the valorItem
     */
    public Double getValorItem() {
        return valorItem;
    }

    /**
     * @param valorItem the valorItem to set
     */
    public void setValorItem(Double valorItem) {
        this.valorItem = valorItem;
    }

    /**
     * @return the incidenciaIcms
     */
    public String getIncidenciaIcms() {
        return incidenciaIcms;
    }

    /**
     * @param incidenciaIcms the incidenciaIcms to set
     */
    public void setIncidenciaIcms(String incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    /**
     * @return the cfop
     */
    public String getCfop() {
        return cfop;
    }

    /**
     * @param cfop the cfop to set
     */
    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    /**
     * @return the aliquotaIcms
     */
    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    /**
     * @param aliquotaIcms the aliquotaIcms to set
     */
    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    /**
     * @return the valorPis
     */
    public Double getValorPis() {
        return valorPis;
    }

    /**
     * @param valorPis the valorPis to set
     */
    public void setValorPis(Double valorPis) {
        this.valorPis = valorPis;
    }

    /**
     * @return the valorCofins
     */
    public Double getValorCofins() {
        return valorCofins;
    }

    /**
     * @param valorCofins the valorCofins to set
     */
    public void setValorCofins(Double valorCofins) {
        this.valorCofins = valorCofins;
    }

}
