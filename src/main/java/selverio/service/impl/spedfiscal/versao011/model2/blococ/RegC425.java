/*
 * Holds one item total as a product id, a unit string, a quantity and three amounts, each a boxed
 * value that starts null and is stored as given by its setter, with no validation or derivation.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

/**
 * Item total of a fiscal printer reduction (register C425).
 */
public class RegC425 {

    private Long idProduto;
    private String unidadeMedida;
    private Double quantidade;
    /**
     * Set directly by the caller; this class never computes it from quantidade, so the two can
     * disagree if they are filled from different sources.
     */
    private Double valorTotal;
    private Double valorPis;
    private Double valorCofins;

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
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
