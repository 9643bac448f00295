/*
 * Pairs a Produto with its list of ConversaoItemServico entries, which starts empty. Equality and
 * hash use only the product, so two instances with the same product are equal whatever their lists
 * hold, and a hash set keeps one per product.
 */
package selverio.service.impl.spedfiscal.versao020.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico;

public class ItemServicoSped {

    private Produto produto;
    private List<ConversaoItemServico> conversoesUn = new ArrayList();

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
        // A null product throws NullPointerException here and in hashCode.
        return this.getProduto().equals(castOther.getProduto());
    }

    @Override
    public int hashCode() {
        return this.getProduto().hashCode();
    }

}
