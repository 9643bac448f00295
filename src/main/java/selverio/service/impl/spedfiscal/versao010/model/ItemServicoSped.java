/*
 * Groups a product with its list of unit conversions. Equality and hashing depend on the product
 * alone, so a hashed set holds one entry per product whatever its conversions.
 */
package selverio.service.impl.spedfiscal.versao010.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {

    private Produto produto;
    /**
     * Starts empty, and the getter returns this live list, so callers can add conversions to it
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
        if (!(other instanceof ItemServicoSped)) {
            return false;
        }
        ItemServicoSped castOther = (ItemServicoSped) other;
        // produto must be set before this object is compared or hashed, because both methods
        // dereference it and throw NullPointerException when it is null.
        return (this.getProduto().equals(castOther.getProduto()));
    }

    @Override
    public int hashCode() {
        return getProduto().hashCode();
    }

}
