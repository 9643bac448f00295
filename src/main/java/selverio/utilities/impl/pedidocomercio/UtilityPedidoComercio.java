/*
 * Recalculates the money values of commerce orders and decides, item by item, whether stock should
 * move. For a single order, item gross values are computed from quantity times unit price. The
 * order-level discount and surcharge are then spread over eligible items, with the rounding
 * remainder pushed onto the last eligible item; item and order totals are rebuilt, and payment,
 * change and commission follow. For a closing that groups several orders, one discount and one
 * surcharge percentage are derived for the whole closing and applied to each order, and the last
 * order absorbs any shortfall. An item whose cancel flag is 1 is left out of the gross, discount,
 * surcharge and total sums, while the stock part clears or sets each item's move flag and fills in
 * a default stock centre and a manufacturing lot.
 */
package selverio.utilities.impl.pedidocomercio;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.FechamentoPedidoComercio;
import selverio.model.vo.GradeCor;
import selverio.model.vo.ItemPedidoComercio;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.PedComercioFormasPag;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.Produto;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.touchcomp.basementorspringcontext.Context;

import selverio.tools.ContatoFormatUtil;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

public class UtilityPedidoComercio {

    private static final TLogger logger = TLogger.get(UtilityPedidoComercio.class);

    /**
     * Rotina responsavel por recalcular os valores de SubTotal, Desconto,
     * Acrescimo e ValorTotal de um Pedido de Comercio
     *
     */
    public void calculaValoresTotaisPedido(PedidoComercio p) {
        // Item gross values must be set first, because the discount and surcharge steps read them
        // and also divide by the order gross set on the next line.
        calcularValoresItens(p);
        Double vlrTotal = getValorTotalBruto(p);
        p.setValorTotalBruto(vlrTotal);
        // Discount and surcharge both run before item totals are rebuilt, since each item total is
        // gross minus discount plus surcharge.
        ratearDesconto(p);
        ratearAcrescimo(p);
        recalcularValorTotalItens(p);
        p.setValorTotal(getValorTotal(p));
        // Runs after the order total is set, because it copies that total into the linked closing
        // and works out the change from it.
        calcularRecebimento(p);
        // Commission comes last because it is a percentage of each item's final total.
        recalcularComissao(p);
    }

    /**
     * Rotina responsavel por recalcular os valores de SubTotal, Desconto,
     * Acrescimo e ValorTotal varios pedido do FechamentoPedidoComercio
     *
     */
    public void calculaValoresTotaisPedido(FechamentoPedidoComercio fechamento) {

        // Type 1 means the closing's value was typed, and the percentage is derived from it; any
        // other type means the percentage was typed, and the value is derived. Both are rounded to
        // 2 places. Example: a value of 10.00 over a gross of 300.00 gives 3.33%.
        Double percAcrescimo = 0.0;
        Double percDesconto = 0.0;
        if (fechamento.getTipoAcrescimo().equals((short) 1)) {
            percAcrescimo = ContatoFormatUtil.arrredondarNumero(fechamento.getValorAcrescimo() * 100 / fechamento.getValorTotalBruto(), 2);
        } else {
            percAcrescimo = fechamento.getPercAcrescimo();
            fechamento.setValorAcrescimo(ContatoFormatUtil.arrredondarNumero(fechamento.getValorTotalBruto() * (percAcrescimo) / 100, 2));
        }
        if (fechamento.getTipoDesconto().equals((short) 1)) {
            percDesconto = ContatoFormatUtil.arrredondarNumero(fechamento.getValorDesconto() * 100 / fechamento.getValorTotalBruto(), 2);
        } else {
            percDesconto = fechamento.getPercDesconto();
            fechamento.setValorDesconto(ContatoFormatUtil.arrredondarNumero(fechamento.getValorTotalBruto() * (percDesconto) / 100, 2));
        }


        // These accumulate the rounded per-order amounts, so the last order can take up whatever
        // rounding left short.
        Double valorDescontoAcum = 0.0;
        Double valorAcrescimoAcum = 0.0;
        Integer nrPedidos = fechamento.getPedidosComercio().size();
        Integer cont = 1;
        for (PedidoComercio p : fechamento.getPedidosComercio()) {
            calcularValoresItens(p);
            Double vlrTotal = getValorTotalBruto(p);
            p.setValorTotalBruto(vlrTotal);
            Double valorDesconto = ContatoFormatUtil.arrredondarNumero(vlrTotal * (percDesconto / 100), 2);
            Double valorAcrescimo = ContatoFormatUtil.arrredondarNumero(vlrTotal * (percAcrescimo / 100), 2);
            valorDescontoAcum = valorDescontoAcum + valorDesconto;
            valorAcrescimoAcum = valorAcrescimoAcum + valorAcrescimo;
            // Only on the last order, and only when the rounded amounts fell below the closing's
            // figure, is the difference added to this order. Example: 10.00 at 3.33% over three
            // orders of 100.00 gives 3.33 each, or 9.99 in all, so the last gets 10.00 - 9.99 +
            // 3.33 = 3.34. An excess is not taken back.
            if (cont.equals(nrPedidos) && fechamento.getValorDesconto() > valorDescontoAcum) {
                valorDesconto = fechamento.getValorDesconto() - valorDescontoAcum + valorDesconto;
            }
            if (cont.equals(nrPedidos) && fechamento.getValorAcrescimo() > valorAcrescimoAcum) {
                valorAcrescimo = fechamento.getValorAcrescimo() - valorAcrescimoAcum + valorAcrescimo;
            }
            // Each order is given the closing's type and percentage, and its own amount is spread
            // over its items.
            ratearDescontoFechamento(p, valorDesconto, percDesconto, fechamento.getTipoDesconto());
            ratearAcrescimoFechamento(p, valorAcrescimo, percAcrescimo, fechamento.getTipoAcrescimo());
            recalcularValorTotalItens(p);
            p.setValorTotal(getValorTotal(p));
            cont++;
        }
        // Once every order is rebuilt, their sums become the closing totals.
        calcularRecebimentoFechamento(fechamento);
    }

    /**
     * Sums the item totals, skipping cancelled items; an empty list gives 0.
     */
    private Double getValorTotal(PedidoComercio p) {
        double vlr = 0.0;
        for (ItemPedidoComercio i : p.getItensPedido()) {
            if ((i.getItemCancelado()!=null) && (i.getItemCancelado() == ((short) 1))) {
                continue;
            }
            vlr += i.getValorTotal();
        }
        return vlr;

    }

    /**
     * Works like getValorTotal but over item gross values, which calcularValoresItens must already
     * have set.
     */
    private Double getValorTotalBruto(PedidoComercio p) {
        double vlr = 0.0;
        for (ItemPedidoComercio i : p.getItensPedido()) {
            if ((i.getItemCancelado()!=null) && (i.getItemCancelado() == ((short) 1))) {
                continue;
            }
            vlr += i.getValorTotalBruto();
        }
        return vlr;

    }

    /**
     * Spreads the order's informed discount over items whose discount flag is 0, and keeps
     * item-level discounts (flag 1) as they are. The eligible gross comes from
     * getVlrTotalBrutoDescNaoCancInf, so a discount with no eligible item throws.
     */
    private void ratearDesconto(PedidoComercio p) {

        double vlrDesconto = 0.0;
        double vlrDescontoAcu = 0;
        double vlrBrutoItensNaoCanc = getVlrTotalBrutoDescNaoCancInf(p);
        double percentualDesc = 0.0;
        if ((vlrBrutoItensNaoCanc <= 0) && ((p.getPercDescontoInf() > 0) || (p.getValorDescontoInf() > 0))) {
            throw new RuntimeException("Não existem itens para ratear o desconto.");
        }
        // Type 0 uses the typed percentage. Otherwise a typed value becomes a percentage of the
        // eligible gross, kept to 4 places. Example: 10.00 over 100.00 gives 10.0%.
        if ((p.getTipoDesconto() != null) && (p.getTipoDesconto() == ((short) 0))) {
            percentualDesc = p.getPercDescontoInf();
        } else if (p.getValorDescontoInf() > 0 && vlrBrutoItensNaoCanc > 0) {
            percentualDesc = ContatoFormatUtil.arrredondarNumero((p.getValorDescontoInf() / vlrBrutoItensNaoCanc) * 100,4);
        }
        for (ItemPedidoComercio i : p.getItensPedido()) {
            if ((i.getItemCancelado() != null) && (i.getItemCancelado() == ((short) 1))) {
                continue;
            }
            // Eligible items get their gross times the percentage, rounded to 2 places, and those
            // rounded amounts are summed for the remainder step. Items with their own discount
            // only add their value to vlrDesconto.
            if ((i.getDescontoItem() == ((short) 0)) && (percentualDesc > 0)) {
                double aux = ContatoFormatUtil.arrredondarNumero(i.getValorTotalBruto() * (percentualDesc / 100), 2);
                i.setValorDesconto(aux);
                i.setPercentualDesconto(percentualDesc);
                vlrDescontoAcu += aux;
            } else if (i.getDescontoItem() == ((short) 1)) {
                vlrDesconto += i.getValorDesconto();
            }
            // When there is no percentage, stale discounts on flag-0 items are cleared.
            if (((i.getDescontoItem() != null) && (i.getDescontoItem() == ((short) 0))) && (percentualDesc <= 0)) {
                i.setValorDesconto(0.0);
                i.setPercentualDesconto(0.0);
            }
        }
        p.setPercDescontoInf(percentualDesc);
        // The order discount is the informed discount plus the item-level ones. Its percentage is
        // taken over the whole order gross, so it can differ from percentualDesc.
        p.setValorDesconto(p.getValorDescontoInf() + vlrDesconto);
        Double percDesc = 0.0;
        if ((p.getValorDesconto() > 0) && (p.getValorTotalBruto() > 0)) {
            percDesc = ContatoFormatUtil.arrredondarNumero((p.getValorDesconto() / p.getValorTotalBruto()) * 100,4);
        }
        p.setPercDesconto(percDesc);
        // The rounding remainder goes to the last item that is not cancelled and has discount flag
        // 0; that search needs both flags non-null. Example: items of 33.33, 33.33 and 33.34 at
        // 10% each get 3.33, or 9.99 in all, so the last gets 3.34 to reach 10.00.
        ItemPedidoComercio toAcerto = getUltimoItemNaoCanceladoAndNaoInfDesconto(p.getItensPedido());
        if (toAcerto != null) {
            toAcerto.setValorDesconto(ContatoFormatUtil.arrredondarNumero(toAcerto.getValorDesconto() + (p.getValorDescontoInf() - vlrDescontoAcu), 2));
        }

    }

    /**
     * Mirrors ratearDesconto for the surcharge, with its own flag, its own eligible gross and its
     * own remainder search.
     */
    private void ratearAcrescimo(PedidoComercio p) {

        double vlrAcrescimo = 0.0;
        double vlrAcrescimoAcu = 0;
        double vlrBrutoItensNaoCanc = getVlrTotalBrutoAcresNaoCancInf(p);
        double percentualAcres = 0.0;
        if ((vlrBrutoItensNaoCanc <= 0) && ((p.getPercAcrescimoInf() > 0) || (p.getValorAcrescimoInf() > 0))) {
            throw new RuntimeException("Não existem itens para ratear o acréscimo.");
        }
        if ((p.getTipoAcrescimo() != null) && (p.getTipoAcrescimo() == ((short) 0))) {
            percentualAcres = p.getPercAcrescimoInf();
        } else if (p.getValorAcrescimoInf() > 0 && vlrBrutoItensNaoCanc > 0) {
            percentualAcres = ContatoFormatUtil.arrredondarNumero((p.getValorAcrescimoInf() / vlrBrutoItensNaoCanc) * 100,4);
        }
        for (ItemPedidoComercio i : p.getItensPedido()) {
            if ((i.getItemCancelado() != null) && (i.getItemCancelado() == ((short) 1))) {
                continue;
            }
            // Items whose surcharge flag is null or not 1 take the rounded percentage of their
            // gross. Items with their own surcharge, or any item when no percentage applies, add
            // their current surcharge to vlrAcrescimo.
            if (((i.getAcrescimoItem() == null) || (i.getAcrescimoItem() != ((short) 1))) && (percentualAcres > 0)) {
                double aux = ContatoFormatUtil.arrredondarNumero(i.getValorTotalBruto() * (percentualAcres / 100), 2);
                i.setValorAcrescimo(aux);
                i.setPercAcrescimo(percentualAcres);
                vlrAcrescimoAcu += aux;
            } else {
                vlrAcrescimo += i.getValorAcrescimo();
            }
            // Clears the surcharge on flag-0 items when no percentage applies.
            if ((i.getAcrescimoItem() != null) && ((i.getAcrescimoItem() == ((short) 0)) && (percentualAcres <= 0))) {
                i.setValorAcrescimo(0.0);
                i.setPercAcrescimo(0.0);
            }
        }
        p.setPercAcrescimoInf(percentualAcres);
        // The order surcharge is the informed surcharge plus the item-level ones, and its
        // percentage is taken over the full order gross to 4 places.
        p.setValorAcrescimo(p.getValorAcrescimoInf() + vlrAcrescimo);
        Double percAcres = 0.0;
        if ((p.getValorAcrescimo() > 0) && (p.getValorTotalBruto() > 0)) {
            percAcres = ContatoFormatUtil.arrredondarNumero((p.getValorAcrescimo() / p.getValorTotalBruto()) * 100,4);
        }
        p.setPercAcrescimo(percAcres);
        // The remainder of the informed surcharge goes to the last non-cancelled item whose
        // surcharge flag is non-null and not 1.
        ItemPedidoComercio toAcerto = getUltimoItemNaoCanceladoAndNaoInfAcrescimo(p.getItensPedido());
        if (toAcerto != null) {
            toAcerto.setValorAcrescimo(ContatoFormatUtil.arrredondarNumero(toAcerto.getValorAcrescimo() + (p.getValorAcrescimoInf() - vlrAcrescimoAcu), 2));
        }

    }

    /**
     * Item total is gross minus discount plus surcharge, so this must run after both spreading
     * steps; cancelled items keep their old total.
     */
    private void recalcularValorTotalItens(PedidoComercio p) {
        for (Object o : p.getItensPedido()) {
            ItemPedidoComercio i = (ItemPedidoComercio) o;
            if ((i.getItemCancelado() != null) && (i.getItemCancelado() == ((short) 1))) {
                continue;
            }
            i.setValorTotal(i.getValorTotalBruto() - i.getValorDesconto() + i.getValorAcrescimo());
        }
    }

    /**
     * Gross is quantity times unit price, left unrounded; cancelled items keep their old gross.
     */
    private void calcularValoresItens(PedidoComercio p) {
        for (ItemPedidoComercio i : p.getItensPedido()) {
            if ((i.getItemCancelado() != null) && (i.getItemCancelado() == ((short) 1))) {
                continue;
            }
            i.setValorTotalBruto(i.getQuantidadeTotal() * i.getValorUnitario());
        }
    }

    /**
     * Scans from the end, and an item with a null cancel flag counts as not cancelled. Returns
     * null when the list is empty or every item is cancelled.
     */
    private ItemPedidoComercio getUltimoItemNaoCancelado(List<ItemPedidoComercio> itensPedido) {
        for (int i = itensPedido.size() - 1; i >= 0; i--) {
            ItemPedidoComercio item = itensPedido.get(i);
            if ((item.getItemCancelado() == null) || ((item.getItemCancelado() != ((short) 1)))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Here both the cancel flag and the discount flag must be non-null and not 1, so an item with
     * a null flag never receives the remainder.
     */
    private ItemPedidoComercio getUltimoItemNaoCanceladoAndNaoInfDesconto(List<ItemPedidoComercio> itensPedido) {
        for (int i = itensPedido.size() - 1; i >= 0; i--) {
            ItemPedidoComercio item = itensPedido.get(i);
            if (((item.getItemCancelado() != null) && (item.getItemCancelado() != ((short) 1))) && ((item.getDescontoItem() != null) && (item.getDescontoItem() != ((short) 1)))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Applies the same rule as the discount search, but with the surcharge flag.
     */
    private ItemPedidoComercio getUltimoItemNaoCanceladoAndNaoInfAcrescimo(List<ItemPedidoComercio> itensPedido) {
        for (int i = itensPedido.size() - 1; i >= 0; i--) {
            ItemPedidoComercio item = itensPedido.get(i);
            if (((item.getItemCancelado() != null) && (item.getItemCancelado() != ((short) 1))) && ((item.getAcrescimoItem() != null) && (item.getAcrescimoItem() != ((short) 1)))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Acts only when the order is linked to a closing. It copies the order total, discount and
     * surcharge values, percentages and types into the closing. Received is the sum of the
     * closing's payment forms, and change is received minus the total.
     */
    private void calcularRecebimento(PedidoComercio p) {
        if (p.getFechamentoPedidoComercio() == null) {
        } else {
            p.getFechamentoPedidoComercio().setValorTotal(ContatoFormatUtil.arrredondarNumero(p.getValorTotal(), 2));
            Double valorTotalRec = 0.0;
            for (PedComercioFormasPag f : p.getFechamentoPedidoComercio().getFormasPagCupomFiscal()) {
                valorTotalRec = valorTotalRec + f.getValor();
            }
            valorTotalRec = ContatoFormatUtil.arrredondarNumero(valorTotalRec, 2);
            p.getFechamentoPedidoComercio().setValorRecebido(valorTotalRec);
            p.getFechamentoPedidoComercio().setValorTroco(ContatoFormatUtil.arrredondarNumero(valorTotalRec - p.getValorTotal(), 2));
            // Change within one cent either way is forced to 0, so rounding noise shows as neither
            // change nor shortfall.
            if (p.getFechamentoPedidoComercio().getValorTroco() < 0.01 && p.getFechamentoPedidoComercio().getValorTroco() > -0.01) {
                p.getFechamentoPedidoComercio().setValorTroco(0.0);
            }
            p.getFechamentoPedidoComercio().setValorAcrescimo(p.getValorAcrescimo());
            p.getFechamentoPedidoComercio().setValorDesconto(p.getValorDesconto());
            p.getFechamentoPedidoComercio().setPercAcrescimo(p.getPercAcrescimo());
            p.getFechamentoPedidoComercio().setPercDesconto(p.getPercDesconto());
            p.getFechamentoPedidoComercio().setTipoAcrescimo(p.getTipoAcrescimo());
            p.getFechamentoPedidoComercio().setTipoDesconto(p.getTipoDesconto());

        }
    }

    /**
     * Sums the orders' gross, total, discount and surcharge into the closing. It then works out
     * the received amount and the change from the closing's own payment forms, as
     * calcularRecebimento does for a single order.
     */
    private void calcularRecebimentoFechamento(FechamentoPedidoComercio fechamentoPedido) {
        Double percAcrescimo = 0.0;
        Double percDesconto = 0.0;
        Double valorAcrescimo = 0.0;
        Double valorDesconto = 0.0;
        Double valorBruto = 0.0;
        Double valorTotal = 0.0;
        for (PedidoComercio p : fechamentoPedido.getPedidosComercio()) {
            // Percentages are overwritten on each pass, so the closing keeps the last order's. In
            // calculaValoresTotaisPedido every order gets the same percentage, and an empty list
            // leaves 0.
            percAcrescimo = p.getPercAcrescimo();
            percDesconto = p.getPercDesconto();

            valorAcrescimo = valorAcrescimo + p.getValorAcrescimo();
            valorDesconto = valorDesconto + p.getValorDesconto();
            valorBruto = valorBruto + p.getValorTotalBruto();
            valorTotal = valorTotal + p.getValorTotal();

        }
        fechamentoPedido.setValorTotal(ContatoFormatUtil.arrredondarNumero(valorTotal, 2));
        fechamentoPedido.setValorTotalBruto(ContatoFormatUtil.arrredondarNumero(valorBruto, 2));
        fechamentoPedido.setValorAcrescimo(ContatoFormatUtil.arrredondarNumero(valorAcrescimo, 2));
        fechamentoPedido.setValorDesconto(ContatoFormatUtil.arrredondarNumero(valorDesconto, 2));
        fechamentoPedido.setPercAcrescimo(ContatoFormatUtil.arrredondarNumero(percAcrescimo, 2));
        fechamentoPedido.setPercDesconto(ContatoFormatUtil.arrredondarNumero(percDesconto, 2));

        Double valorTotalRec = 0.0;
        for (PedComercioFormasPag f : fechamentoPedido.getFormasPagCupomFiscal()) {
            valorTotalRec = valorTotalRec + f.getValor();
        }
        valorTotalRec = ContatoFormatUtil.arrredondarNumero(valorTotalRec, 2);
        fechamentoPedido.setValorRecebido(valorTotalRec);
        fechamentoPedido.setValorTroco(ContatoFormatUtil.arrredondarNumero(valorTotalRec - fechamentoPedido.getValorTotal(), 2));
        if (fechamentoPedido.getValorTroco() < 0.01 && fechamentoPedido.getValorTroco() > -0.01) {
            fechamentoPedido.setValorTroco(0.0);
        }
    }

    /**
     * Sets the given amount, percentage and type on the order, then gives each non-cancelled item
     * its rounded share of the gross. Unlike ratearDesconto, existing item-level discounts are
     * replaced.
     */
    private void ratearDescontoFechamento(PedidoComercio p, Double valorDesconto, Double percDesconto, Short tipoDesconto) {
        p.setValorDesconto(valorDesconto);
        p.setPercDesconto(percDesconto);
        p.setTipoDesconto(tipoDesconto);
        Double vlrDescontoAcu = 0.0;
        for (ItemPedidoComercio i : p.getItensPedido()) {
            if ((i.getItemCancelado() != null) && (i.getItemCancelado() == ((short) 1))) {
                continue;
            }
            double aux = ContatoFormatUtil.arrredondarNumero(i.getValorTotalBruto() * (p.getPercDesconto() / 100), 2);
            i.setValorDesconto(aux);
            vlrDescontoAcu = vlrDescontoAcu + aux;
            i.setValorDesconto(aux);
        }
        // The difference between the given amount and the rounded shares, positive or negative,
        // goes to the last non-cancelled item.
        ItemPedidoComercio toAcerto = getUltimoItemNaoCancelado(p.getItensPedido());
        if (toAcerto != null) {
            toAcerto.setValorDesconto(ContatoFormatUtil.arrredondarNumero(toAcerto.getValorDesconto() + (valorDesconto - vlrDescontoAcu), 2));
        }

    }

    /**
     * Follows the same steps as ratearDescontoFechamento, applied to the surcharge.
     */
    private void ratearAcrescimoFechamento(PedidoComercio p, Double valorAcrescimo, Double percAcrescimo, Short tipoAcrescimo) {
        p.setValorAcrescimo(valorAcrescimo);
        p.setPercAcrescimo(percAcrescimo);
        p.setTipoAcrescimo(tipoAcrescimo);
        Double vlrAcrescimoAcu = 0.0;
        for (ItemPedidoComercio i : p.getItensPedido()) {
            if ((i.getItemCancelado() != null) && (i.getItemCancelado() == ((short) 1))) {
                continue;
            }
            double aux = ContatoFormatUtil.arrredondarNumero(i.getValorTotalBruto() * (p.getPercAcrescimo() / 100), 2);
            i.setValorAcrescimo(aux);
            vlrAcrescimoAcu = vlrAcrescimoAcu + aux;
            i.setValorAcrescimo(aux);
        }
        ItemPedidoComercio toAcerto = getUltimoItemNaoCancelado(p.getItensPedido());
        if (toAcerto != null) {
            toAcerto.setValorAcrescimo(ContatoFormatUtil.arrredondarNumero(toAcerto.getValorAcrescimo() + (valorAcrescimo - vlrAcrescimoAcu), 2));
        }

    }

    /**
     * Every item, cancelled ones included, gets commission equal to its total times its
     * percentage, or 0 when the percentage is null or not positive; the sum becomes the order
     * commission. The average percentage is commission over total times 100, and it stays
     * unchanged when the total is not positive. Example: 5% of 200.00 gives 10.00.
     */
    private void recalcularComissao(PedidoComercio p) {
        double vlrComissao = 0.0;
        for (ItemPedidoComercio item : p.getItensPedido()) {
            if (item.getPercComissao() != null && item.getPercComissao() > 0.0) {
                item.setValorComissao(item.getValorTotal() * (item.getPercComissao() / 100));
            } else {
                item.setValorComissao(0.0);
            }
            vlrComissao += item.getValorComissao();
        }
        p.setValorComissao(vlrComissao);
        if (p.getValorTotal() > 0) {
            p.setPercComissaoMedio((p.getValorComissao() / p.getValorTotal()) * 100);
        }
    }

    /**
     * Checks run in this order, and the first match wins. Type 2 with a status other than 2
     * returns without touching any flag. Type 1, movimentarEstoque 0, status 0 or status 2 clear
     * every item's move flag. Any other case goes on to movimentarEstoquePedido.
     */
    public void movimentarEstoque(PedidoComercio vo, CentroEstoque centro, Short movimentarEstoque) throws ExceptionService {

        if (vo.getTipoPedido() == ((short) 2) && !vo.getStatusPedido().equals((short) 2)) {
            return;
        }

        if (vo.getTipoPedido() == ((short) 1)) {
            desativarMovimentoEstoque(vo);
            return;
        }

        if (movimentarEstoque == ((short) 0)) {
            desativarMovimentoEstoque(vo);
            return;
        }
        if (vo.getStatusPedido() == ((short) 0)) {
            desativarMovimentoEstoque(vo);
            return;
        }
        if (vo.getStatusPedido() == ((short) 2)) {
            desativarMovimentoEstoque(vo);
            return;
        }
        movimentarEstoquePedido(vo, centro);

    }

    private void desativarMovimentoEstoque(PedidoComercio vo) {
        for (ItemPedidoComercio item : vo.getItensPedido()) {
            item.setMovimentarEstoque((short) 0);
        }
    }

    /**
     * Every item gets the issue date as its movement date, even those that will not move. An item
     * moves only when its cancel flag is non-null and not 1, the order type is 0 and the product
     * type is 0; otherwise its flag is cleared.
     */
    private void movimentarEstoquePedido(PedidoComercio vo, CentroEstoque centro) throws ExceptionService {
        for (ItemPedidoComercio item : vo.getItensPedido()) {
            item.setDataMovimentacao(vo.getDataEmissao());
            if ((item.getItemCancelado() == null) || (item.getItemCancelado() == ((short) 1)) || vo.getTipoPedido() != ((short) 0) || (item.getProduto().getTipoProduto() != ((short) 0))) {
                item.setMovimentarEstoque((short) 0);
                continue;
            }
            // An item without a stock centre takes the given one and then also the order's
            // company. If neither centre exists, an ExceptionService stops the loop, and items
            // already processed keep their changes.
            if (item.getCentroEstoque() == null) {
                if (centro == null) {
                    throw new ExceptionService("Informe o Centro de estoque em opções pedido comercio.");
                }
                item.setCentroEstoque(centro);
                item.setEmpresa(vo.getEmpresa());
            }
            // A lot already on the item is kept; otherwise one is looked up, and that lookup may
            // throw.
            if (item.getLoteFabricacao() == null) {
                item.setLoteFabricacao(getLoteFabricacao(item.getProduto(), item.getGradeCor(), item.getCentroEstoque(), vo.getEmpresa()));
            }
            item.setMovimentarEstoque((short) 1);
        }
    }

    /**
     * Finds a lot with positive quantity for the product, grade, centre and company as of now,
     * over every availability kind. It uses the centre's own-or-third-party type, or the own type
     * when no centre is given.
     */
    public LoteFabricacao getLoteFabricacao(Produto prod, GradeCor grade, CentroEstoque centroEstoque, Empresa empresa) throws ExceptionService {
        SaldoEstoqueGeral saldo = SaldoEstoqueUtilities.findSaldoGradeCentroEstoqueLote(prod, grade, new Date(), null, centroEstoque, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_LOTE_FABRICACAO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                (centroEstoque != null) ? centroEstoque.getTipoEstProprioTerceiros() : EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);
        // A balance without a lot is an error. With no balance, a product whose single-lot flag is
        // null or not 0 gets its single lot found or created through ServiceLoteFabricacaoImpl;
        // flag 0 has no fallback, so it throws.
        if (saldo != null) {
            if (saldo.getLoteFabricacao() == null) {
                throw new ExceptionService("Não foi encontrado lote de fabricação para o produto. Verifique se há saldo no centro de estoque informado em opções pedido comércio: " + prod.getIdentificador() + " - " + prod.getNome());
            }
            return saldo.getLoteFabricacao();
        } else if ((prod.getLoteUnico() == null) || (prod.getLoteUnico() != ((short) 0))) {
            LoteFabricacao lote = Context.get(ServiceLoteFabricacaoImpl.class).findOrCreateLoteUnico(prod);
            if (lote != null) {
                return lote;
            }
            throw new ExceptionService("Não foi encontrado lote de fabricação para o produto " + prod.getNome());
        } else {
            throw new ExceptionService("No produto, não está marcado lote unico, e não foi encontrado nenhum lote disponivel para o produto.");
        }

    }

    /**
     * Sums the gross of items that can take the order discount, meaning the cancel flag is
     * non-null and not 1 and the discount flag is non-null and not 1; the sum is rounded to 2
     * places.
     */
    private double getVlrTotalBrutoDescNaoCancInf(PedidoComercio p) {
        double vlrTotal = 0;
        for (ItemPedidoComercio item : p.getItensPedido()) {
            if (((item.getItemCancelado() != null) && (item.getItemCancelado() != ((short) 1))) && ((item.getDescontoItem()) != null) && (item.getDescontoItem() != ((short) 1))) {
                vlrTotal += item.getValorTotalBruto();
            }
        }
        return ContatoFormatUtil.arrredondarNumero(vlrTotal, 2);
    }

    /**
     * Uses the same filter with the surcharge flag, but the sum is not rounded.
     */
    private double getVlrTotalBrutoAcresNaoCancInf(PedidoComercio p) {
        double vlrTotal = 0;
        for (ItemPedidoComercio item : p.getItensPedido()) {
            if (((item.getItemCancelado() != null) && (item.getItemCancelado() != ((short) 1))) && ((item.getAcrescimoItem()) != null) && (item.getAcrescimoItem() != ((short) 1))) {
                vlrTotal += item.getValorTotalBruto();
            }
        }
        return vlrTotal;
    }

}
