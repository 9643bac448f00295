/*
 * Wraps a product together with a list of unit conversions, starting with an empty mutable list.
 */
package selverio.service.impl.spedfiscal.versao004.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {

    private Produto produto;
    private List<ConversaoItemServico> conversoesUn;

    public ItemServicoSped(Produto produto) {
        conversoesUn = new ArrayList<>();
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
     * Identity rests on the product alone, so two wrappers of equal products are equal even with
     * different conversion lists; a null product makes equals and hashCode throw
     * NullPointerException.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemServicoSped)) {
            return false;
        }
        ItemServicoSped castOther = (ItemServicoSped) other;
        return getProduto().equals((castOther.getProduto()));
    }

    @Override
    public int hashCode() {
        return getProduto().hashCode();
    }
}
