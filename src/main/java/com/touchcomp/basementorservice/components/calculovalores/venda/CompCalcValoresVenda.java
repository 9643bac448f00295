package com.touchcomp.basementorservice.components.calculovalores.venda;

import org.springframework.stereotype.Component;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementorservice.components.calculovalores.venda.model.impl.pedido.InputCalcPedidoItem;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;

import selverio.exceptions.ExceptionService;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

/**
 * Value calculations of sale documents.
 */
@Component
public class CompCalcValoresVenda {

    /**
     * Average price (preco medio) cost of the item: the product's average price in the company's
     * own stock on the document date, set as the item's unit cost, 6 places (as the purchase
     * items keep it); 0 without a product or company.
     */
    public void calculoPMK(InputCalcPedidoItem input) throws ExceptionService {
        if (input.getProduto() == null || input.getEmpresa() == null) {
            // The cost is set to 0 rather than left alone, so an earlier cost is not kept on the
            // item.
            input.setValorCusto(0d);
            return;
        }
        // The average price is read over all stock centres of the company's own stock, loading
        // values only, on the document's reference date.
        Double precoMedio = SaldoEstoqueUtilities.findPrecoMedioPorProduto(input.getDataReferencia(), input.getProduto(), input.getEmpresa(),
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
        // A missing average price gives 0. For example, 12.3456781 is stored as 12.345678.
        input.setValorCusto(ToolFormatter.arrredondarNumero(precoMedio != null ? precoMedio : 0d, 6));
    }
}
