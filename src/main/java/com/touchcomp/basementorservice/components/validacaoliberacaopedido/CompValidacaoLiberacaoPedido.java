package com.touchcomp.basementorservice.components.validacaoliberacaopedido;

import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import org.springframework.stereotype.Component;
import selverio.exceptions.ExceptionService;
import selverio.model.impl.ValidacaoPedidoItem;
import selverio.model.vo.ConfigValPedidos;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pedido;
import selverio.utilities.impl.liberacaopedido.UtilityLiberacaoPedido;
import selverio.service.impl.pedido.EnumValidacaoPedido;

/**
 * Checks an order against the order validation rules of the billing options (ConfigValPedidos)
 * and records the blocks it raises (UtilityLiberacaoPedido).
 */
@Component
public class CompValidacaoLiberacaoPedido {

    /**
     * Evaluates the rules for the order in the given validation context and adds the blocks found
     * to val. An order whose billing options have no validation configuration is not checked.
     */
    public ValidacaoPedidoItem validarPedido(OpcoesFaturamento opcoesFaturamento, OpcoesFinanceiras opcoesFinanceiras, Pedido pedido,
            ValidacaoPedidoItem val, EnumValidacaoPedido validarPedido, ConfigValPedidos config) throws ExceptionInvalidData {
        // config only decides whether the order is checked at all; it is not passed on to the
        // utility.
        if (config == null) {
            return val;
        }
        try {
            return new UtilityLiberacaoPedido().validarPedido(opcoesFaturamento, opcoesFinanceiras, pedido, val, validarPedido);
        } catch (ExceptionService e) {
            // The service exception is wrapped and kept as the cause.
            throw new ExceptionInvalidData(e);
        }
    }
}
