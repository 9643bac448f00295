/*
 * Wraps a Produto together with its unit conversions. Equality and hashing use only the product,
 * so two wrappers for the same product collapse into one entry in a set or map key, whatever their
 * conversion lists hold.
 */
package selverio.service.impl.spedfiscal.versao006.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {

    private Produto produto;
    /**
     * Starts empty, and the getter returns this same list, so callers add conversions to it
     * directly.
     */
    private List<ConversaoItemServico> conversoesUn = new ArrayList<ConversaoItemServico>();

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

    @Override
    public boolean equals(Object other) {
        // A null product on this object throws NullPointerException here and in hashCode.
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
