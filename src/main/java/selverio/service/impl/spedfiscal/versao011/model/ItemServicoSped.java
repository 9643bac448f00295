/*
 * Wraps a Produto with its list of unit conversions and makes two wrappers equal whenever their
 * products are equal, so each product appears once in a hash-based set.
 */
package selverio.service.impl.spedfiscal.versao011.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {

    private Produto produto;
    /**
     * The element type here is the versao011 ConversaoItemServico, not the class of the same name
     * in this package.
     */
    private List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> conversoesUn = new ArrayList<>();

    public ItemServicoSped(Produto produto) {
        this.produto = produto;
    }

    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> getConversoesUn() {
        return conversoesUn;
    }

    public void setConversoesUn(List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> conversoesUn) {
        this.conversoesUn = conversoesUn;
    }

    @Override
    public boolean equals(Object other) {
        // The conversion lists are ignored; a null product on this object throws
        // NullPointerException, while a null argument or one of another type gives false.
        if (!(other instanceof ItemServicoSped)) {
            return false;
        }
        ItemServicoSped castOther = (ItemServicoSped) other;
        return (this.getProduto().equals(castOther.getProduto()));
    }

    @Override
    public int hashCode() {
        // Changing the product while the item is a HashSet element or HashMap key strands it under
        // the old hash.
        return this.getProduto().hashCode();
    }
}
