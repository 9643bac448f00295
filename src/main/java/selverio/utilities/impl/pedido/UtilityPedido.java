/*
 * A thin front for order (Pedido) logic. Most methods create a new CalculoValoresPedido,
 * AuxEmailPedido or PedidoBuildText on each call and hand the arguments straight to it, so nothing
 * is kept between calls. Two methods have their own logic. One reports whether any shipment of the
 * order carries its own invoice. The other sets the order's release flag from the states of its
 * release items and can move the order to the blocking situation taken from the billing options.
 */
package selverio.utilities.impl.pedido;

import selverio.model.vo.PreFaturamentoPedItem;
import selverio.model.vo.Empresa;
import selverio.model.vo.Expedicao;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.LiberacaoPedidoPedItem;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesRelacionamento;
import selverio.model.vo.Pedido;
import selverio.model.vo.Representante;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.Usuario;
import com.touchcomp.basementortools.tools.email.Email;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import selverio.exceptions.ExceptionService;
import selverio.utilities.CoreUtility;

public class UtilityPedido extends CoreUtility {

    public Email gerarEmail(Pedido p, OpcoesRelacionamento opcoes, Usuario usuario) throws ExceptionService {
        AuxEmailPedido aux = new AuxEmailPedido(p, opcoes, usuario);
        return aux.gerarEmail();
    }

    public void calcularValoresPedido(Pedido ped, OpcoesFaturamento opcoes, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService {
        new CalculoValoresPedido().calcularValoresPedido(ped, opcoes, opcoesFinanceiras);
    }

    public HashMap getValorTotalItemPedido(Pedido pedido) {
        return new CalculoValoresPedido().getValorTotalItemPedido(pedido);
    }

    public HashMap getValorTotalItemPedido(List<ItemPedido> itemPedido, Double percFinanceiro) {
        // The percentage is unboxed here, so a null percFinanceiro throws NullPointerException
        // before CalculoValoresPedido is reached.
        return new CalculoValoresPedido().getValorTotalItemPedido(itemPedido, percFinanceiro.doubleValue());
    }

    public void calculoValoresPedido(List<ItemPedido> its, Representante representante, NaturezaOperacao naturezaOperacao, Empresa logedEmpresa,
                                     Date date, UnidadeFatCliente unidadeFatCliente, OpcoesFaturamento opcoesFaturamento) throws
            ExceptionService {
        new CalculoValoresPedido().calculoValoresPedido(its, representante, naturezaOperacao, logedEmpresa, date, unidadeFatCliente,
                opcoesFaturamento);
    }

    public void calcularTotalizadores(Pedido p, OpcoesFinanceiras opcoesFinanceiras) {
        new CalculoValoresPedido().calcularTotalizadores(p, opcoesFinanceiras);
    }

    public String getTextValue(String token, Pedido pedido) {
        return new PedidoBuildText().getValue(token, pedido);
    }

    public HashMap getValorTotalItemPreFaturamento(List<PreFaturamentoPedItem> itensPre, Double percDescFinanceiro) {
        return new CalculoValoresPedido().getValorTotalItemPreFaturamento(itensPre, percDescFinanceiro);
    }

    /**
     * An order with a null shipment list, an empty one, or one where no shipment has an own
     * invoice counts as not invoiced. A single shipment with a non-null getNotaFiscalPropria is
     * enough to return true.
     */
    public boolean pedidoFaturado(Pedido p) {
        if (p.getExpedicao() == null) {
            return false;
        }
        Optional<Expedicao> opex = p.getExpedicao().stream().filter(it -> it.getNotaFiscalPropria() != null).findFirst();
        if (opex.isPresent()) {
            return true;
        }

        return false;
    }

    /**
     * Rules in order: with no situation nothing changes. A situation whose cancelarTitulos is 1
     * releases the order without looking at the items. Otherwise one item with liberado 0 blocks
     * the whole order. For example, items 1, 0, 1 give blocked and, if configured, the blocking
     * situation. An empty item list counts as all released and records the current time as the
     * full-release date.
     */
    public void libBloqPedAcordoItens(Pedido ped, OpcoesFaturamento op) {
        if (ped.getSituacaoPedido() == null) {
            return;
        }
        if (ped.getSituacaoPedido().getCancelarTitulos() != null && ped.getSituacaoPedido().getCancelarTitulos().shortValue() == 1) {
            ped.getLiberacaoPedidoPed().setLiberado((short) 1);
            return;
        }

        boolean achou = false;
        for (LiberacaoPedidoPedItem iten : ped.getLiberacaoPedidoPed().getItens()) {
            if (iten.getLiberado().shortValue() == 0) {
                achou = true;
            }
        }
        if (!achou) {
            ped.getLiberacaoPedidoPed().setLiberado((short) 1);
            ped.getLiberacaoPedidoPed().setDataLiberacaoTdItens(new Date());
        } else {
            ped.getLiberacaoPedidoPed().setLiberado((short) 0);
            // When no blocking situation is configured, the order keeps its current situation even
            // though it is marked not released.
            if (op.getSituacaoPedidosBloqueio() != null) {
                ped.setSituacaoPedido(op.getSituacaoPedidosBloqueio());
            }
        }

    }
}
