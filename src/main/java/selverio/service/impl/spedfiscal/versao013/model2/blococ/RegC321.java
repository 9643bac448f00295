/*
 * Keeps the totals of one item as a mutable bean: product code and unit, quantity, item value and
 * discount, the ICMS base and amount, and the PIS and COFINS amounts. Every field starts null, so
 * callers that add these values must set each one first or test for null.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

/**
 * Item total of a C320 summary (register C321).
 */
public class RegC321 {

    private Long codProduto;
    private String unidMedida;
    /**
     * Quantity and every amount below are Double with no default, unlike the zero-initialised
     * amounts of RegE510 and the K registers; unboxing one that was never set throws
     * NullPointerException.
     */
    private Double quantidade;
    private Double valorItem;
    /**
     * No field is derived from another: valorDesconto is not subtracted from valorItem here.
     */
    private Double valorDesconto;
    private Double valorBCIcms;
    private Double valorIcms;
    private Double valorPis;
    private Double valorCofins;

    public Long getCodProduto() {
        return codProduto;
    }

    public void setCodProduto(Long codProduto) {
        this.codProduto = codProduto;
    }

    public String getUnidMedida() {
        return unidMedida;
    }

    public void setUnidMedida(String unidMedida) {
        this.unidMedida = unidMedida;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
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

    public Double getValorBCIcms() {
        return valorBCIcms;
    }

    public void setValorBCIcms(Double valorBCIcms) {
        this.valorBCIcms = valorBCIcms;
    }

    public Double getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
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
