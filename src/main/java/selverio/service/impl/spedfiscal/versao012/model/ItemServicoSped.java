/*
 * Wraps a product together with the unit conversions found for it, and uses the product alone as
 * its identity, so hashed sets and maps keep one entry per product whatever conversions it
 * carries.
 */
package selverio.service.impl.spedfiscal.versao012.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {

    private Produto produto;
    /**
     * The list holds the versao011 ConversaoItemServico type, not the one in this package, so the
     * two classes cannot be swapped.
     */
    private List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> conversoesUn;

    /**
     * The list starts empty, and getConversoesUn hands out this same list, so callers add
     * conversions to it directly.
     */
    public ItemServicoSped(Produto produto) {
        this.produto = produto;
        this.conversoesUn = new ArrayList<>();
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

    /**
     * Conversions are ignored: two items with the same product but different conversion lists are
     * equal, and produto must be non-null here since it is dereferenced.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemServicoSped)) {
            return false;
        }
        ItemServicoSped castOther = (ItemServicoSped) other;
        return this.getProduto().equals(castOther.getProduto());
    }

    @Override
    public int hashCode() {
        return this.getProduto().hashCode();
    }

}
