/*
 * Spring service over PedidoAlmoxarifado that validates an order's quantities. It throws
 * ExceptionValidacaoDados on the first problem it finds, item by item in list order.
 */
package com.touchcomp.basementorservice.service.impl.pedidoalmoxarifado;

import org.springframework.stereotype.Service;

import com.touchcomp.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.model.vo.GradeItemPedidoAlmoxarifado;
import selverio.model.vo.ItemPedidoAlmoxarifado;
import selverio.model.vo.PedidoAlmoxarifado;

/**
 * The stockroom orders (PedidoAlmoxarifado).
 */
@Service
public class ServicePedidoAlmoxarifadoImpl extends ServiceGenericEntityImpl<PedidoAlmoxarifado> {

    /**
     * Allowed gap between an item's total and its grade sum, so floating-point rounding of
     * fractional grades does not fail the check.
     */
    private static final double TOLERANCIA = 0.000001;

    public ServicePedidoAlmoxarifadoImpl() {
        super(PedidoAlmoxarifado.class);
    }

    /**
     * Checks the order's quantities: it must have items, every item a positive total and that
     * total must equal the sum of its grades.
     */
    public void validQtdPedido(PedidoAlmoxarifado pedido) throws ExceptionValidacaoDados {
        // A null item list fails the same way as an empty one.
        if (pedido.getItensPedido() == null || pedido.getItensPedido().isEmpty()) {
            throw new ExceptionValidacaoDados("O pedido de almoxarifado não possui itens.");
        }
        for (ItemPedidoAlmoxarifado item : pedido.getItensPedido()) {
            // A null total counts as 0, so it fails the positive check below.
            double total = item.getQuantidadeTotal() != null ? item.getQuantidadeTotal() : 0.0;
            if (total <= 0) {
                throw new ExceptionValidacaoDados("Informe uma quantidade maior que zero para o produto " + item.getProduto() + ".");
            }
            // A null grade list or null grade quantities add 0. For example, a total of 5 with
            // grades 2 and 3 passes, while grades 2 and 2.5 fail with a difference of 0.5.
            double grades = 0.0;
            if (item.getGradesItensAlmoxarifado() != null) {
                for (GradeItemPedidoAlmoxarifado g : item.getGradesItensAlmoxarifado()) {
                    grades += g.getQuantidade() != null ? g.getQuantidade() : 0.0;
                }
            }
            if (Math.abs(grades - total) > TOLERANCIA) {
                throw new ExceptionValidacaoDados("A quantidade do produto " + item.getProduto() + " (" + total
                        + ") difere da soma das quantidades das grades (" + grades + ").");
            }
        }
    }
}
