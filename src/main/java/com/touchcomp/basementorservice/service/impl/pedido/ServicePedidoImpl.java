/*
 * Spring service over Pedido with two operations. The first sums the order value of a person that
 * has not been shipped yet. The second reserves an order's stock through UtilReservaEstoque, then
 * compares the ordered quantity of each GradeCor with the quantity moved by the order's stock
 * transfers. For each positive shortfall it saves a NecessidadeCompra in the current session and
 * links it to the order. The order object is changed in place: its list of needs and, optionally,
 * its situation.
 */
package com.touchcomp.basementorservice.service.impl.pedido;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoReservaEstPedido;
import com.touchcomp.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.touchcomp.basementorservice.service.impl.ServiceGenericEntityImpl;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.GradeItemTransfCentroEstoque;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.ItemTransfCentroEstoque;
import selverio.model.vo.NecessidadeCompra;
import selverio.model.vo.Pedido;
import selverio.model.vo.Pessoa;
import selverio.model.vo.SituacaoNecessidadeCompra;
import selverio.model.vo.SituacaoPedidos;
import selverio.model.vo.TransferenciaCentroEstoque;
import selverio.model.vo.Usuario;
import selverio.service.impl.pedido.UtilReservaEstoque;

/**
 * The sales orders (Pedido): open values and the stock reservation of an order.
 */
@Service
public class ServicePedidoImpl extends ServiceGenericEntityImpl<Pedido> {

    public ServicePedidoImpl() {
        super(Pedido.class);
    }

    /**
     * Total value of the person's orders not shipped yet (no expedition); 0 when there are none.
     */
    public Double getValorPedidosAberto(Pessoa pessoa) {
        // Coalesce turns the null sum of zero matching orders into 0. The "expedicao is empty"
        // clause keeps only orders with no expedition record.
        Query<?> q = session().createQuery("select coalesce(sum(p.valorTotal), 0) from Pedido p"
                + " where p.unidadeFatCliente.cliente.pessoa = :pessoa and p.expedicao is empty");
        q.setParameter("pessoa", pessoa);
        Object ret = q.uniqueResult();
        return ret instanceof Number ? ((Number) ret).doubleValue() : 0.0;
    }

    /**
     * Reserves the order's stock into the reservation stock centre (when the order asks for it and
     * the options reserve on saving), taking what is available. When purchase needs are to be
     * created, each grade whose ordered quantity was not all reserved gets a saved purchase need
     * for the rest, linked to the order, and the order takes the given situation.
     */
    public void reservarGerarNecCompra(Pedido pedido, EnumConstantsMentorSimNao criarNecessidade, SituacaoPedidos situacaoPedidoNecessidade,
            Usuario usuario, CentroCusto centroCusto, SituacaoNecessidadeCompra situacaoNecessidade, CentroEstoque centroEstoqueReserva,
            EnumConstOpFatTipoReservaEstPedido tipoReserva) throws ExceptionInvalidState {
        // With reservation on release, this method does nothing at all: no reservation and no
        // purchase needs.
        if (tipoReserva == EnumConstOpFatTipoReservaEstPedido.RESERVA_NA_LIBERACAO) {
            return;
        }
        // The ExceptionService from the reservation is rethrown as ExceptionInvalidState with its
        // cause kept, and no needs are created after a failed reservation.
        try {
            new UtilReservaEstoque().reservarEstoque(pedido, centroEstoqueReserva, null, UtilReservaEstoque.TIPO_RESERVA_ESTOQUE_DISPONIVEL);
        } catch (ExceptionService e) {
            throw new ExceptionInvalidState("Erro ao reservar o estoque do pedido: " + e.getMessage(), e);
        }
        // Needs are raised only when they are asked for and the order's own reservation mode is
        // the available-stock mode. A null mode also stops here.
        if (criarNecessidade != EnumConstantsMentorSimNao.SIM
                || pedido.getReservarEstoque() == null || pedido.getReservarEstoque() != UtilReservaEstoque.TIPO_RESERVA_ESTOQUE_DISPONIVEL) {
            return;
        }
        // Ordered quantity per GradeCor, summed across all items, with null quantities counted as
        // 0. LinkedHashMap keeps first-seen order, so needs are created in item order.
        Map<GradeCor, Double> faltas = new LinkedHashMap<>();
        for (ItemPedido i : pedido.getItemPedido()) {
            for (GradeItemPedido g : i.getGradeItemPedido()) {
                faltas.merge(g.getGradeCor(), g.getQuantidade() != null ? g.getQuantidade() : 0.0, Double::sum);
            }
        }
        // Quantities already moved by the order's transfers are subtracted. computeIfPresent
        // ignores transfer grades the order does not contain. For example, 10 ordered and 7
        // transferred leaves 3 to buy.
        if (pedido.getTransferencias() != null) {
            for (TransferenciaCentroEstoque t : pedido.getTransferencias()) {
                for (ItemTransfCentroEstoque i : t.getItemTransfCentroEstoque()) {
                    for (GradeItemTransfCentroEstoque g : i.getGradeItemTransCentroEst()) {
                        faltas.computeIfPresent(g.getGradeCor(), (k, v) -> v - (g.getQuantidade() != null ? g.getQuantidade() : 0.0));
                    }
                }
            }
        }
        // Created here so the add below never hits a null list.
        if (pedido.getNecessidadesCompra() == null) {
            pedido.setNecessidadesCompra(new ArrayList<>());
        }
        boolean gerou = false;
        for (Map.Entry<GradeCor, Double> e : faltas.entrySet()) {
            // Anything up to 0.0001, including negatives left by transferring more than was
            // ordered, counts as covered. This also absorbs floating-point leftovers.
            if (e.getValue() <= 0.0001) {
                continue;
            }
            NecessidadeCompra n = new NecessidadeCompra();
            n.setDataCadastro(new Date());
            // The need date falls back to now when the order has no expected shipping date.
            n.setDataNecessidade(pedido.getDataPrevisaoSaida() != null ? pedido.getDataPrevisaoSaida() : new Date());
            n.setEmpresa(pedido.getEmpresa());
            n.setGradeCor(e.getKey());
            n.setQuantidadeNecessidade(e.getValue());
            n.setCentroCusto(centroCusto);
            n.setUsuarioSolicitante(usuario);
            n.setSituacaoNecessidadeCompra(situacaoNecessidade);
            n.setObservacao("Gerado pelo pedido " + (pedido.getCodigoPedido() != null ? pedido.getCodigoPedido() : "") + " sem estoque disponível para reserva.");
            // Each need is saved as soon as it is built, then added to the order's list.
            session().save(n);
            pedido.getNecessidadesCompra().add(n);
            gerou = true;
        }
        // The situation changes only when at least one need was created and a situation was given.
        if (gerou && situacaoPedidoNecessidade != null) {
            pedido.setSituacaoPedido(situacaoPedidoNecessidade);
        }
    }
}
