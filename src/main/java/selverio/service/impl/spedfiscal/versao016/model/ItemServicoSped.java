/*
 * Pairs a product with a list of conversion entries, and treats two items as equal when their
 * products are equal, so sets and map keys hold one item per product.
 */
package selverio.service.impl.spedfiscal.versao016.model;

import selverio.model.vo.Produto;

import java.util.ArrayList;
import java.util.List;

public class ItemServicoSped {

    private Produto produto;
    /**
     * Holds conversion entries typed from the versao011 model package, not this package's class of
     * the same name.
     */
    private List<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico> conversoesUn = new ArrayList<selverio.service.impl.spedfiscal.versao011.model.ConversaoItemServico>();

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
	// Null or any other type gives false; the conversion lists are ignored in the comparison.
	if (!(other instanceof ItemServicoSped)) {
	    return false;
	}
	ItemServicoSped castOther = (ItemServicoSped) other;
	return this.getProduto().equals(castOther.getProduto());
    }

    @Override
    public int hashCode() {
	// Hashes the product alone, matching equals; a null product throws here and in equals.
	return this.getProduto().hashCode();
    }
}
