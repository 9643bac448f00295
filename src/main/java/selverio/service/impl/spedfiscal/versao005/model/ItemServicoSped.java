/*
 * Wraps a product with its list of unit conversions. Identity rests only on the product, so two
 * wrappers for equal products collapse into one in a set even when their conversion lists differ.
 */
package selverio.service.impl.spedfiscal.versao005.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {
    private Produto produto;
    /**
     * Starts empty and is returned directly, so callers add conversions to this same list.
     */
    private List<ConversaoItemServico> conversoesUn = new ArrayList<>();

    public ItemServicoSped(Produto produto) {
        this.produto = produto;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public List<ConversaoItemServico> getConversoesUn() {
        return conversoesUn;
    }

    public void setConversoesUn(List<ConversaoItemServico> conversoesUn) {
        this.conversoesUn = conversoesUn;
    }

    /**
     * produto must be non-null here, or equals and hashCode throw NullPointerException.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemServicoSped)) {
            return false;
        }
        ItemServicoSped castOther = (ItemServicoSped) other;
        return getProduto().equals(castOther.getProduto());
    }

    @Override
    public int hashCode() {
        return getProduto().hashCode();
    }
    
}
