/*
 * Wraps a Produto with a list of unit conversions that starts empty. Equality and hash code depend
 * on the product alone, so two wrappers of equal products collapse into one entry in a hash set or
 * map.
 */
package selverio.service.impl.spedfiscal.versao014.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {

    private Produto produto;
    /**
     * The list holds the versao011 model type, not the class of the same name in this package.
     */
    private List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> conversoesUn;

    /**
     * Creating the list here means getConversoesUn never returns null unless the setter replaces
     * it.
     */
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
     * Compares only produto. A wrapper built with a null product throws NullPointerException here
     * and in hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemServicoSped)) {
            return false;
        }
        ItemServicoSped castOther = (ItemServicoSped) other;
        return (this.getProduto().equals(castOther.getProduto()));
    }

    @Override
    public int hashCode() {
        return this.getProduto().hashCode();
    }
}
