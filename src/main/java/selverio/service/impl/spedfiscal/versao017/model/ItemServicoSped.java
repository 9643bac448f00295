package selverio.service.impl.spedfiscal.versao017.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

/**
 * Identity is the product alone, so a set of these holds one entry per product.
 */
public class ItemServicoSped {

    private Produto produto;
    private List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> conversoesUn = new ArrayList<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico>();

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
    public List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> getConversoesUn() {
        return conversoesUn;
    }

    /**
     * @param conversoesUn the conversoesUn to set
     */
    public void setConversoesUn(List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> conversoesUn) {
        this.conversoesUn = conversoesUn;
    }

    /**
     * Equality compares products with other ItemServicoSped objects and returns
     * false for any other type. A null produto throws here.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemServicoSped)) {
            return false;
        }
        ItemServicoSped castOther = (ItemServicoSped) other;
        return this.getProduto().equals(castOther.getProduto());

    }

    /**
     * Uses the same produto as equals; it throws if produto is null.
     */
    @Override
    public int hashCode() {
        return this.getProduto().hashCode();
    }

}
