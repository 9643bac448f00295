package com.touchcomp.basementorservice.helpers.impl.cotacaocompra;

import com.touchcomp.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.touchcomp.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.touchcomp.basementorspringcontext.Context;
import selverio.model.vo.Empresa;
import selverio.model.vo.FornecedorItemCotacaoCompra;
import selverio.model.vo.ItemCotacaoCompra;
import selverio.model.vo.ModeloFiscal;

/**
 * Work on a supplier's offer for a quotation item (FornecedorItemCotacaoCompra).
 */
public class HelperFornecedorItemCotCompra {

    private FornecedorItemCotacaoCompra fornecedorItem;

    /**
     * Stores the offer on this instance and returns it, so one instance serves one offer at a
     * time.
     */
    public HelperFornecedorItemCotCompra build(FornecedorItemCotacaoCompra fornecedorItem) {
        this.fornecedorItem = fornecedorItem;
        return this;
    }

    /**
     * The offer's fiscal model, or the first one that fits the item's product, the supplier's
     * unit and the item's operation nature in the company.
     */
    public ModeloFiscal getModeloFiscal(Empresa empresa) throws ExceptionObjNotFound {
        // A model already stored on the offer is returned as is, without checking the item.
        if (fornecedorItem.getModeloFiscal() != null) {
            return fornecedorItem.getModeloFiscal();
        }
        ItemCotacaoCompra item = fornecedorItem.getItemCotacaoCompra();
        // The product, via the grid colour, and the supplier's unit are required for the search.
        // The item's nature may be null and is passed on unchanged.
        if (item == null || item.getGradeCor() == null || fornecedorItem.getUnidadeFaturamentoFornecedor() == null) {
            throw new ExceptionObjNotFound("Dados insuficientes para encontrar o Modelo Fiscal do fornecedor na cotacao.");
        }
        // When no model fits, getFirst throws ExceptionObjNotFound, which reaches the caller.
        return Context.get(HelperModeloFiscal.class).getFirst(item.getGradeCor().getProdutoGrade().getProduto(),
                fornecedorItem.getUnidadeFaturamentoFornecedor(), item.getNaturezaOperacao(), empresa);
    }
}
