/*
 * Pairs a Produto with a mutable list of versao011 unit conversions, which starts empty, and makes
 * the product alone its identity.
 */
package selverio.service.impl.spedfiscal.versao018.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {

    private Produto produto;
    private List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> conversoesUn;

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

    public List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> getConversoesUn() {
        return conversoesUn;
    }

    public void setConversoesUn(List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> conversoesUn) {
        this.conversoesUn = conversoesUn;
    }

    /**
     * Only the product decides equality, so in a Set or Map two items for equal products count as
     * one. A null produto throws NullPointerException here and in hashCode.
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
