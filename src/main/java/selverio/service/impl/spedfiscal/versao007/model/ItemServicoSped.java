/*
 * Pairs a product with a list of unit conversions. Two instances are equal exactly when their
 * products are equal.
 */
package selverio.service.impl.spedfiscal.versao007.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {

    private Produto produto;
    /**
     * The list starts empty, so callers can add to the returned list directly.
     */
    private List<ConversaoItemServico> conversoesUn = new ArrayList<>();

    public ItemServicoSped(Produto produto) {
        this.produto = produto;
    }

    /**
     * @return the produto
     */
    public Produto getProduto() {
        return produto;
    }

    /**
     * @param produto the produto to set
     */
    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    /**
     * @return the conversoesUn
     */
    public List<ConversaoItemServico> getConversoesUn() {
        return conversoesUn;
    }

    /**
     * @param conversoesUn the conversoesUn to set
     */
    public void setConversoesUn(List<ConversaoItemServico> conversoesUn) {
        this.conversoesUn = conversoesUn;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemServicoSped)) {
            return false;
        }
        ItemServicoSped castOther = (ItemServicoSped) other;
        // Only the product is compared, so two instances with different conversion lists are equal
        // and collapse to one entry in a set. A null product throws NullPointerException here and
        // in hashCode.
        return this.getProduto().equals(castOther.getProduto());
    }

    @Override
    public int hashCode() {
        return this.getProduto().hashCode();
    }

}
