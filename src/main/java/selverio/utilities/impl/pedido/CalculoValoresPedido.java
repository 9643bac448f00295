/*
 * Computes order values in a fixed sequence. calcularValoresPedido stores the average payment
 * days, apportions values across the order, recalculates each item's quantities and totals,
 * optionally computes fiscal taxes, then runs the totalizers, Suframa discount and commission. The
 * per-item steps write into the ItemPedido objects in place, and each reads what the previous one
 * set. The getValorTotal methods are separate read-only sums that return maps keyed "valorTotal",
 * "valorICMSST" and, for two of them, "valorParaBCComissaoTitulo".
 */
package selverio.utilities.impl.pedido;

import selverio.model.vo.PreFaturamentoPedItem;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.Pedido;
import selverio.model.vo.Representante;
import selverio.model.vo.UnidadeFatCliente;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.calculovalores.venda.CompCalcValoresVenda;
import com.touchcomp.basementorservice.components.calculovalores.venda.model.impl.pedido.InputCalcPedidoItem;
import com.touchcomp.basementorservice.components.rateio.CompRateio;
import com.touchcomp.basementorservice.components.totalizadores.CompTotalizadores;
import com.touchcomp.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.touchcomp.basementorservice.helpers.impl.pedido.HelperPedido;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionCategoriaSTNotFound;
import selverio.exceptions.ExceptionService;
import selverio.utilities.impl.calculoimpostos.CalculosImpFiscaisPedidos;

class CalculoValoresPedido {

    private static final TLogger logger = TLogger.get(CalculoValoresPedido.class);

    public void calculoValoresPedido(
            //Parametros calculo
            List<ItemPedido> itens,
            Representante rep,
            NaturezaOperacao nat,
            Empresa emp,
            Date dataEmissao,
            UnidadeFatCliente unid,
            OpcoesFaturamento opcoesFaturamento
    ) throws ExceptionService {

        // Step order matters: the total quantity and the discounted unit price must exist before
        // the gross totals, and the gross totals before bank credit and item total.
        for (ItemPedido it : itens) {

            putQuantidadeTotal(it);
            putValorDescTrib(it);
            putValorTotalBruto(it);
            putBancoCredito(it);
            putValorTotal(it);
            putPeso(it);

            // Once the item values are set, the PMK calculation of CompCalcValoresVenda runs on
            // the item.
            Context.get(CompCalcValoresVenda.class).calculoPMK(new InputCalcPedidoItem(it));
        }
    }

    private void putValorDescTrib(ItemPedido it) {
        // Example: unit price 50 with percDescTrib 10 gives 50 - 5 = 45; without a percentage the
        // unit price is kept.
        if (it.getPercDescTrib() != null) {
            it.setValorUnitarioDescTrib(it.getValorUnitario() - (it.getValorUnitario() * (it.getPercDescTrib() / 100)));
        } else {
            it.setValorUnitarioDescTrib(it.getValorUnitario());
        }
    }

    private void putQuantidadeTotal(ItemPedido it) {
        // Only items with tipoCondicao 0 are summed from their grades; others keep the quantity
        // already stored. Example: grades 2 and 3.5 give 5.5, and an empty grade list gives 0.
        if (it.getTipoCondicao() == 0) {
            double qtd = 0;
            for (GradeItemPedido g : it.getGradeItemPedido()) {
                qtd += g.getQuantidade();
            }
            it.setQuantidadeTotal(qtd);
        }
    }

    private void putValorTotalBruto(ItemPedido item) {
        // Both gross values are rounded to two decimals. Example: 50 x 5.5 = 275.00 and 45 x 5.5 =
        // 247.50.
        item.setValorTotalBruto(ToolFormatter.arrredondarNumero((item.getValorUnitario() * item.getQuantidadeTotal()), 2));
        item.setValorTotalBrutoDescTrib(ToolFormatter.arrredondarNumero((item.getValorUnitarioDescTrib() * item.getQuantidadeTotal()), 2));
    }

    private void putBancoCredito(ItemPedido it) {
        if (it.getTipoCondicao() == 0) {
            // Bank credit is the gross total less quantity times minimum price, and it can go
            // negative. Example: 275 - 5.5 x 40 = 55.
            double valorBC = it.getValorTotalBruto();
            valorBC -= it.getQuantidadeTotal() * it.getValorMinimo();
            it.setValorBancoCredito(valorBC);

        }
    }

    private void putValorTotal(ItemPedido item) {
        if (item.getTipoCondicao() == 0) {
            // The total is gross minus discount plus freight, insurance and accessory expenses.
            // The tax-discounted total uses the same terms and also becomes valorTotalComImpostos.
            // Example: 275 - 10 + 20 + 0 + 5 = 290.
            Double valorTotal = (item.getValorTotalBruto() - item.getValorDesconto()) + item.getValorFrete() + item.getValorSeguro() + item.getValorDespesaAcessoria();
            item.setValorTotal(valorTotal);
            Double valorTotalDescTrib = (item.getValorTotalBrutoDescTrib() - item.getValorDesconto()) + item.getValorFrete() + item.getValorSeguro() + item.getValorDespesaAcessoria();
            item.setValorTotalDescTrib(valorTotalDescTrib);
            item.setValorTotalComImpostos(valorTotalDescTrib);
        }
    }

    private void putPeso(ItemPedido it) {
        if (it.getTipoCondicao() == 0) {
            Double pesoItem = it.getProduto().getPesoUnitario() + it.getProduto().getPesoEmbalagem();
            if (pesoItem == null) {
                pesoItem = 0.0;
            }
            pesoItem = pesoItem * it.getQuantidadeTotal();
        }
    }

    public void calcularTotalizadores(Pedido ped, OpcoesFinanceiras opcoesFinanceiras) {
        // Totalizers run first, then the Suframa discount percentage and the commission are
        // computed on the order.
        CompTotalizadores c = Context.get(CompTotalizadores.class);
        c.calculoTotalizadores(ped);
        new HelperPedido().calcularPercDescontoSuframa(ped);
        new HelperPedido().calcularComissao(ped, opcoesFinanceiras);
    }

    public void calcularValoresPedido(Pedido ped, OpcoesFaturamento opcoes, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionService {
        // Average days come from the payment condition and getCondPagMut; the int result is
        // narrowed to short for storage.
        int ret = Context.get(HelperCondicoesPagamento.class).calcularNrDiasMedios(ped.getCondicoesPagamento(), ped.getCondPagMut());
        ped.setDiasMediosCondPag((short) ret);

        // Apportionment runs before the item loop, so any item values it writes feed the totals
        // computed there.
        CompRateio comp = new CompRateio();
        comp.rateioValores(ped, opcoes);

        calculoValoresPedido(ped.getItemPedido(), ped.getRepresentante(), ped.getNaturezaOperacao(), ped.getEmpresa(), ped.getDataEmissao(), ped.getUnidadeFatCliente(), opcoes);

        // Taxes are computed only when getCalcularImpPrevPedido is 1. The four tax exceptions are
        // logged and swallowed, so the totalizers still run with whatever tax values the items
        // hold.
        if (opcoes.getCalcularImpPrevPedido() != null && opcoes.getCalcularImpPrevPedido() == 1) {
            try {
                CalculosImpFiscaisPedidos.calcularImpostosFiscaisItemPedido(
                        ped.getItemPedido(), ped.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                        ped.getEmpresa(), opcoes.getTipoCalculoST(), ped.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getCnae(),
                        ped.getUnidadeFatCliente().getCliente().getPessoa().getComplemento().getContribuinteEstado().shortValue(),
                        opcoes.getUsarCategoriaST().shortValue(), ped.getUnidadeFatCliente().getCliente().getFaturamento().getTipoConsumidor(),
                        null, ped.getUnidadeFatCliente(), opcoes.getVersaoNFe(), opcoes);
            } catch (ExceptionCalculoIPI ex) {
                logger.error(ex.getClass(), ex);
            } catch (ExceptionCalculoPisCofins ex) {
                logger.error(ex.getClass(), ex);
            } catch (ExceptionCalculoICMS ex) {
                logger.error(ex.getClass(), ex);
            } catch (ExceptionCategoriaSTNotFound ex) {
                logger.error(ex.getClass(), ex);
            }
        }

        calcularTotalizadores(ped, opcoesFinanceiras);
    }

    /**
     * @param itens                   = Itens que serao utilizados para o calcula
     * @param percDescFinance         = % desconto financeiro pago pela nota
     * @return mapa com valorTotal, valorICMSST e valorParaBCComissaoTitulo
     */
    public HashMap getValorTotalItemPedido(List itens, double percDescFinance) {
        HashMap h = new HashMap();
        Double valor = 0.0;
        Double valorIcmsSt = 0.0;
        Double valorParaBCComissaoTitulo = 0.0;

        for (Object o : itens) {
            ItemPedido i = (ItemPedido) o;

            // Only items whose fiscal model has gerarFinanceiro 1 count. The financial discount
            // applies to the with-tax total and falls back to valorTotal when that total is
            // negative. Example: 200 with percDescFinance 5 adds 190.
            if (i.getModeloFiscal().getGerarFinanceiro() == 1) {
                if (i.getValorTotalComImpostos() >= 0) {
                    valor += i.getValorTotalComImpostos() - (i.getValorTotalComImpostos() * (percDescFinance / 100));
                } else {
                    valor += (i.getValorTotal() - (i.getValorTotal() * (percDescFinance / 100)));
                }
                // The commission base takes the undiscounted valorTotal, and ICMS ST is summed
                // only from positive item fiscal values.
                valorParaBCComissaoTitulo += i.getValorTotal();
                if ((i.getItemPedidoFiscal() != null) && (i.getItemPedidoFiscal().getVrIcmsSt() > 0)) {
                    valorIcmsSt += i.getItemPedidoFiscal().getVrIcmsSt();
                }
            }
        }
        h.put("valorTotal", valor);
        h.put("valorICMSST", valorIcmsSt);
        h.put("valorParaBCComissaoTitulo", valorParaBCComissaoTitulo);
        return h;
    }

    public HashMap getValorTotalItemPedido(Pedido pedido) {
        HashMap h = new HashMap();
        Double valor = 0.0;
        Double valorIcmsSt = 0.0;
        // When gerarFinanceiroNFCe equals 0, plain item totals are summed, otherwise the with-tax
        // totals. No financial discount is applied, and items without a fiscal model are included.
        if (ToolMethods.isEquals(pedido.getSituacaoPedido().getGerarFinanceiroNFCe(), (short) 0)) {
            for (Object o : pedido.getItemPedido()) {
                ItemPedido i = (ItemPedido) o;
                if (i.getModeloFiscal() == null || i.getModeloFiscal().getGerarFinanceiro() == 1) {
                    valor += i.getValorTotal();
                }
            }
        } else {
            for (Object o : pedido.getItemPedido()) {
                ItemPedido i = (ItemPedido) o;
                if (i.getModeloFiscal() == null || i.getModeloFiscal().getGerarFinanceiro() == 1) {
                    valor += (i.getValorTotalComImpostos());
                }
            }
        }
        h.put("valorTotal", valor);
        // ICMS ST is not summed in this variant and stays 0.0.
        h.put("valorICMSST", valorIcmsSt);
        return h;
    }

    /**
     * @param itens           = Itens que serao utilizados para o calcula
     * @param percDescFinance = % desconto financeiro
     */
    public HashMap getValorTotalItemPreFaturamento(List<PreFaturamentoPedItem> itens, double percDescFinance) {
        HashMap h = new HashMap();
        Double valor = 0.0;
        Double valorIcmsSt = 0.0;
        Double valorParaBCComissaoTitulo = 0.0;

        for (PreFaturamentoPedItem preItem : itens) {
            // Same discount rule as the item version, applied to valorTotal of pre-billing items
            // with gerarFinanceiro 1. ICMS ST stays 0.0. Example: 100 with 5 gives 95 and adds 100
            // to the commission base.
            if (preItem.getGerarFinanceiro() == 1) {
                valor += (preItem.getValorTotal() - (preItem.getValorTotal() * (percDescFinance / 100)));

                valorParaBCComissaoTitulo += preItem.getValorTotal();
            }
        }
        h.put("valorTotal", valor);
        h.put("valorICMSST", valorIcmsSt);
        h.put("valorParaBCComissaoTitulo", valorParaBCComissaoTitulo);

        return h;
    }

}
