package com.touchcomp.basementorservice.helpers.impl.produto;

import java.util.ArrayList;
import java.util.List;
import selverio.model.vo.ItemUnidadeMedida;
import selverio.model.vo.Produto;

/**
 * Questions about a product (Produto).
 */
public class HelperProduto {

    private Produto produto;

    /**
     * Unlike the option helpers, this sets the product on this instance and returns it. A second
     * build replaces the product for every holder of the instance.
     */
    public HelperProduto build(Produto produto) {
        this.produto = produto;
        return this;
    }

    /**
     * The product's units of measure that are in use, in their stored order.
     */
    public List<ItemUnidadeMedida> getItensUnidMedidasAtivoUnProd() {
        List<ItemUnidadeMedida> ret = new ArrayList<>();
        if (produto == null || produto.getItemUnidadeMedida() == null) {
            return ret;
        }
        for (ItemUnidadeMedida i : produto.getItemUnidadeMedida()) {
            // A null ativo counts as active; only a non-null value other than 1 excludes a unit.
            if (i.getAtivo() == null || i.getAtivo() == 1) {
                ret.add(i);
            }
        }
        return ret;
    }
}
