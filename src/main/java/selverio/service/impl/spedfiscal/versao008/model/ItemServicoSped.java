/*
 * Wraps a product with a list of its unit conversions. Equality and hashing use the product alone,
 * so sets and maps hold one entry per product.
 */
package selverio.service.impl.spedfiscal.versao008.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {

    private Produto               produto;
    /**
     * Starts empty, so callers can append through getConversoesUn without setting a list first.
     */
    private List<ConversaoItemServico> conversoesUn = new ArrayList<>();

    public ItemServicoSped(final Produto produto) {
        this.produto = produto;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(final Produto produto) {
        this.produto = produto;
    }

    public List<ConversaoItemServico> getConversoesUn() {
        return conversoesUn;
    }

    public void setConversoesUn(final List<ConversaoItemServico> conversoesUn) {
        this.conversoesUn = conversoesUn;
    }

    /**
     * Needs a non-null product on both objects, or a NullPointerException is thrown; the
     * conversion lists never affect the result.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ItemServicoSped)) {
            return false;
        }
        ItemServicoSped castOther = (ItemServicoSped) other;
        return              this.getProduto().equals(castOther.getProduto());
    }

    @Override
    public int hashCode() {
        return              this.getProduto().hashCode();
    }
}
