/*
 * Wraps a Produto with a list of unit conversions of the versao011 ConversaoItemServico type; the
 * list starts empty. Identity rests on the product alone, because equals and hashCode both
 * delegate to it, so two wrappers of equal products are equal whatever their conversions.
 */
package selverio.service.impl.spedfiscal.versao015.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

import selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico;

public class ItemServicoSped {

    private Produto produto;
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
        // Returns false for null. The product must be non-null here and in hashCode, or a
        // NullPointerException is thrown.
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
