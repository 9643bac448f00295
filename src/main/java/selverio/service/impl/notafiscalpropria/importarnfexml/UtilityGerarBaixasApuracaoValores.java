/*
 * Turns a cooperative settlement run (ApuracaoValoresCooperados) into two settlement groups, one
 * for payable titles (pagRec 0) and one for receivable titles (pagRec 1), along with new debtor or
 * creditor titles and commission reversal entries stored on the run's items. The entry point,
 * gerarBaixaRecebimentoAndPagamento, first settles the open titles of items whose value is not
 * negative. verificarBaixasSaldoNegativo then appends more settlements to the same two groups for
 * negative items, following each client's collection type, and verificarBaixasSaldoPositivo
 * creates creditor titles for positive items. The two groups are mutable state shared down this
 * call chain, so bank movements and management ledger entries are built last, once every
 * settlement is in place.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import com.touchcomp.basementor.constants.ConstantsTipoCobrancaApuracao;
import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.baixatitulo.EnumConstTipoBaixaTitulos;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import selverio.model.vo.ApuracaoValoresCooperados;
import selverio.model.vo.BaixaTitulo;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Cliente;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.Fornecedor;
import selverio.model.vo.GrupoDeBaixa;
import selverio.model.vo.GrupoDeBaixaFormas;
import selverio.model.vo.ItemApuracaoValoresCooperados;
import selverio.model.vo.ItemTituloApuracCooperado;
import selverio.model.vo.LancComissaoApuracaoValoresCooperados;
import selverio.model.vo.LancamentoComissaoRepresentante;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesContabeisBaixaTitulos;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.Representante;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.baixatitulos.HelperBaixaTitulos;
import com.touchcomp.basementorservice.helpers.impl.grupodebaixa.HelperGrupoDeBaixa;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.touchcomp.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.touchcomp.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.touchcomp.basementorservice.service.interfaces.ServiceCliente;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.financeiro.utility.UtilityFinanceiro;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.titulos.AuxTitulosFolhaLeite;

public class UtilityGerarBaixasApuracaoValores {

    /**
     * The three service references are resolved in field initializers, so they are looked up once
     * when the instance is constructed, not on each call.
     */
    private final ServiceCliente serviceCliente = Context.get(ServiceCliente.class);
    private final SCompPlanoConta scPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);
    private final ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulosImpl = ConfApplicationContext.getBean(ServiceOpcoesContabeisBaixaTitulosImpl.class);

    /**
     * Builds the payable and receivable settlement groups and returns them under the keys
     * BAIXA_PAGAMENTO and BAIXA_RECEBIMENTO. A key maps to null when its group ended up with no
     * settlements. Example: an item of value 0 with an open payable of 30 and a receivable of 0
     * contributes only the payable, because titles need a positive open balance.
     */
    public HashMap gerarBaixaRecebimentoAndPagamento(ApuracaoValoresCooperados vo, OpcoesFinanceiras opcoesFinanceiras, EmpresaFinanceiro empresaFinanceira, OpcoesContabeis opcoesContabeis, Empresa empresa, OpcoesGerenciais opcoesGerenciais, EmpresaContabilidade empresaContabil) throws Exception {
        List<ItemTituloApuracCooperado> titulosBaixaPagamento = new ArrayList<>();
        List<ItemTituloApuracCooperado> titulosBaixaRecebimento = new ArrayList<>();
        for (ItemApuracaoValoresCooperados item : vo.getValoresCooperados()) {
            // Zero-valued items are handled here together with positive ones. Negative items are
            // left for verificarBaixasSaldoNegativo, which applies the client's collection rules
            // to them.
            if (item.getValor() >= 0) {
                for (ItemTituloApuracCooperado itemTitulo : item.getTitulos()) {
                    if (itemTitulo.getSaldoTitulo() > 0) {
                        // Only pagRec 0 counts as a payable. Any other pagRec value, including 1,
                        // sends the title to the receivable list.
                        if (itemTitulo.getTitulo().getPagRec().equals((short) 0)) {
                            titulosBaixaPagamento.add(itemTitulo);
                        } else {
                            titulosBaixaRecebimento.add(itemTitulo);
                        }
                    }
                }
            }
        }
        // Both groups are always built, even from empty lists, because
        // verificarBaixasSaldoNegativo may still append settlements to either one.
        GrupoDeBaixa grupoBaixaPag = createGrupoPagamento(vo, opcoesFinanceiras, (short) 0, titulosBaixaPagamento, empresaFinanceira, empresa, opcoesGerenciais);
        GrupoDeBaixa grupoBaixaRec = createGrupoPagamento(vo, opcoesFinanceiras, (short) 1, titulosBaixaRecebimento, empresaFinanceira, empresa, opcoesGerenciais);

        // These two calls must run before the ledger step below. The negative pass adds
        // settlements to the shared groups, and the positive pass only creates titles on the
        // items.
        verificarBaixasSaldoNegativo(vo, grupoBaixaPag, grupoBaixaRec, opcoesFinanceiras, empresaFinanceira, opcoesContabeis, empresa, opcoesGerenciais);
        verificarBaixasSaldoPositivo(vo, opcoesFinanceiras, opcoesContabeis, empresa);

        // Bank movements and management entries are generated here, after every settlement has
        // been appended, so they cover the full content of each group.
        setarLancamentosGerenciaisAndMovimentosBancarios(grupoBaixaPag, empresa, opcoesFinanceiras, empresaContabil, opcoesGerenciais);
        setarLancamentosGerenciaisAndMovimentosBancarios(grupoBaixaRec, empresa, opcoesFinanceiras, empresaContabil, opcoesGerenciais);

        HashMap hashMap = new HashMap();
        // A group is returned only if its first form holds at least one settlement. Otherwise the
        // key is still put, with a null value, so both keys are always present in the map.
        if (grupoBaixaPag != null
                && ToolMethods.isWithData(grupoBaixaPag.getGrupoDeBaixaFormas())
                && ToolMethods.isWithData(grupoBaixaPag.getGrupoDeBaixaFormas().get(0).getBaixaTitulo())) {
            hashMap.put("BAIXA_PAGAMENTO", grupoBaixaPag);
        } else {
            hashMap.put("BAIXA_PAGAMENTO", null);
        }
        if (grupoBaixaRec != null
                && ToolMethods.isWithData(grupoBaixaRec.getGrupoDeBaixaFormas())
                && ToolMethods.isWithData(grupoBaixaRec.getGrupoDeBaixaFormas().get(0).getBaixaTitulo())) {
            hashMap.put("BAIXA_RECEBIMENTO", grupoBaixaRec);
        } else {
            hashMap.put("BAIXA_RECEBIMENTO", null);
        }
        return hashMap;
    }

    /**
     * Creates one settlement group of type tipoBaixa with exactly one form, settling each listed
     * title for its full open balance. The liquidation date is the run's dataBaixa, falling back
     * to dataFinal when dataBaixa is null.
     */
    private GrupoDeBaixa createGrupoPagamento(ApuracaoValoresCooperados ap, OpcoesFinanceiras opcoesFinanceiras, Short tipoBaixa, List<ItemTituloApuracCooperado> titulosPagamento, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws Exception {
        GrupoDeBaixa vo = new GrupoDeBaixa();
        vo.setEmpresa(ap.getEmpresa());
        if (ap.getDataBaixa() != null) {
            vo.setDataLiquidacao(ap.getDataBaixa());
        } else {
            vo.setDataLiquidacao(ap.getDataFinal());
        }
        vo.setDataAtualizacao(ap.getDataAtualizacao());
        vo.setDataCadastro(new Date());
        vo.setPagRec(tipoBaixa);
        GrupoDeBaixaFormas gbf = new GrupoDeBaixaFormas();
        // Arrays.asList returns a fixed-size list, so calling add on this forms list would throw
        // UnsupportedOperationException. Code that appends settlements reaches them through the
        // form's own settlement list instead.
        vo.setGrupoDeBaixaFormas(Arrays.asList(gbf));
        // The back-reference has to be set before getBaixasTitulo runs, because that method reads
        // the liquidation date through gbf.getGrupoDeBaixa().
        gbf.setGrupoDeBaixa(vo);
        // Form choice: when the run's formaPagamento is 1, the form is 1 and is tied to the run's
        // contaBaixas account. For any other value, such as 2, the form is 11 and has no account
        // set.
        if (ap.getFormaPagamento().equals((short) 1)) {
            gbf.setFormaPagamento((short) 1);
            gbf.setContaValor(ap.getContaBaixas());
        } else {
            gbf.setFormaPagamento((short) 11);
        }
        gbf.setAgrupamento((short) 0);
        gbf.setBaixaTitulo(getBaixasTitulo(gbf
                , titulosPagamento
                , empresaFinanceiro,
                empresa,
                opGer));
        // Management postings here cover only the settlements present at this moment.
        // setarLancamentosGerenciaisAndMovimentosBancarios calls the same routine again for forms
        // other than 9, 10 and 3, after the negative-balance pass has added more.
        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencialLiquidacao(gbf);
        new HelperGrupoDeBaixa(vo).setLancamentoPisCofins();
        return vo;
    }

    /**
     * Creates one settlement per item, in list order, for the item's full saldoTitulo, dated on
     * the group's liquidation date. Each settlement is linked back to the given form but not added
     * to it; the caller stores the returned list.
     */
    private List<BaixaTitulo> getBaixasTitulo(GrupoDeBaixaFormas vo, List<ItemTituloApuracCooperado> titulosPagamento, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws Exception {
        List<BaixaTitulo> aux = new ArrayList<>();
        HelperBaixaTitulos helper = Context.get(HelperBaixaTitulos.class);
        for (ItemTituloApuracCooperado itemT : titulosPagamento) {
            Titulo t = itemT.getTitulo();
            BaixaTitulo b = helper.novaBaixaTitulosCalcValores(
                    t,
                    vo.getGrupoDeBaixa().getDataLiquidacao(),
                    EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_PADRAO,
                    itemT.getSaldoTitulo(),
                    empresaFinanceiro,
                    empresa,
                    opGer);
            b.setGrupoDeBaixaFormas(vo);
            aux.add(b);
        }
        return aux;
    }

    /**
     * Handles only items whose value is below zero. The client comes from the item or, when that
     * is null, from a lookup by the CNPJ in the item's person complement. If the client's
     * collection type matches none of the four constants, the item gets no settlements here.
     */
    private void verificarBaixasSaldoNegativo(ApuracaoValoresCooperados vo, GrupoDeBaixa grupoBaixaPag, GrupoDeBaixa grupoBaixaRec, OpcoesFinanceiras opcoesFinanceiras, EmpresaFinanceiro empresaFinanceira, OpcoesContabeis opcoesContabeis, Empresa empresa, OpcoesGerenciais opGer) throws Exception {
        for (ItemApuracaoValoresCooperados item : vo.getValoresCooperados()) {
            if (item.getValor() < 0) {
                Cliente cliente = item.getCliente();
                if (cliente == null) {
                    cliente = serviceCliente.getClienteCpfCpnj(item.getPessoa().getComplemento().getCnpj());
                }
                if (cliente.getFinanceiro().getTipoCobrancaApuracao().equals(ConstantsTipoCobrancaApuracao.NAO_GERAR_TITULO)) {
                    gerarBaixasTipoCobrancaNaoGerarTitulo(vo, grupoBaixaPag, grupoBaixaRec, opcoesFinanceiras, item, empresaFinanceira, empresa, opGer);
                } else if (cliente.getFinanceiro().getTipoCobrancaApuracao().equals(ConstantsTipoCobrancaApuracao.GERAR_TITULO_BOLETO)) {
                    gerarBaixasTipoCobrancaGerarTituloBoleto(vo, grupoBaixaPag, grupoBaixaRec, opcoesFinanceiras, opcoesContabeis, item, cliente, empresaFinanceira, empresa, opGer);
                } else if (cliente.getFinanceiro().getTipoCobrancaApuracao().equals(ConstantsTipoCobrancaApuracao.GERAR_TITULO_DEBITO_CONTA)) {
                    gerarBaixasTipoCobrancaGerarTituloDebitoConta(vo, grupoBaixaPag, grupoBaixaRec, opcoesFinanceiras, opcoesContabeis, item, cliente, empresaFinanceira, empresa, opGer);
                } else if (cliente.getFinanceiro().getTipoCobrancaApuracao().equals(ConstantsTipoCobrancaApuracao.GERAR_SOMENTE_TITULO)) {
                    gerarBaixasTipoCobrancaGerarSomenteTitulo(vo, grupoBaixaPag, grupoBaixaRec, opcoesFinanceiras, opcoesContabeis, item, cliente, empresaFinanceira, empresa, opGer);
                }
            }
        }

    }

    /**
     * Sorts the given list in place, ascending by open balance, and returns that same list, or
     * null for a null list. Elements must be ItemTituloApuracCooperado or the cast throws
     * ClassCastException. Collections.sort is stable, so titles with equal balances keep their
     * original order.
     */
    public List getEventosOrdenados(List lista) {
        if (lista != null) {
            Collections.sort(lista, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    ItemTituloApuracCooperado item1 = (ItemTituloApuracCooperado) o1;
                    ItemTituloApuracCooperado item2 = (ItemTituloApuracCooperado) o2;
                    Double vlr1 = item1.getSaldoTitulo();
                    Double vlr2 = item2.getSaldoTitulo();
                    return vlr1.compareTo(vlr2);
                }
            });
            return lista;
        } else {
            return null;
        }
    }

    /**
     * Appends one settlement for the title to every form of the group; groups from
     * createGrupoPagamento have exactly one form. valorBaixa is the amount settled.
     * valorSaldoBaixa replaces whatever saldoBaixa the helper calculated.
     */
    private void createBaixaRecebimentoPagamento(ItemTituloApuracCooperado itemT, GrupoDeBaixa vo, Double valorBaixa, Double valorSaldoBaixa, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws Exception {
        HelperBaixaTitulos helper = Context.get(HelperBaixaTitulos.class);
        for (GrupoDeBaixaFormas gbf : vo.getGrupoDeBaixaFormas()) {
            Titulo t = itemT.getTitulo();
            BaixaTitulo b = helper.novaBaixaTitulosCalcValores(
                    t,
                    vo.getDataLiquidacao(),
                    EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_PADRAO,
                    valorBaixa,
                    empresaFinanceiro,
                    empresa,
                    opGer);
            b.setSaldoBaixa(valorSaldoBaixa);
            b.setGrupoDeBaixaFormas(gbf);
            // This adds directly to the form's existing settlement list, so that list has to
            // accept additions.
            gbf.getBaixaTitulo().add(b);
        }
    }

    /**
     * For clients whose collection type is NAO_GERAR_TITULO, all open payables are settled in
     * full. Their total is then used to offset the client's receivables, smallest balance first,
     * until it runs out. No new title is created.
     */
    private void gerarBaixasTipoCobrancaNaoGerarTitulo(ApuracaoValoresCooperados vo, GrupoDeBaixa grupoBaixaPag, GrupoDeBaixa grupoBaixaRec, OpcoesFinanceiras opcoesFinanceiras, ItemApuracaoValoresCooperados item, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws Exception {
        Double valorRecebimento = 0.0;
        Double valorPagamento = 0.0;
        List aux = new ArrayList();

        // valorRecebimento adds up every receivable balance, zero or negative included. Only
        // receivables with a positive balance go into aux to be settled.
        for (ItemTituloApuracCooperado itemTitulo : item.getTitulos()) {
            if (itemTitulo.getTitulo().getPagRec().equals((short) 1)) {
                valorRecebimento = valorRecebimento + itemTitulo.getSaldoTitulo();
                if (itemTitulo.getSaldoTitulo() > 0) {
                    aux.add(itemTitulo);
                }
            } else {
                if (itemTitulo.getSaldoTitulo() > 0) {
                    valorPagamento = valorPagamento + itemTitulo.getSaldoTitulo();
                    if (grupoBaixaPag != null) {
                        // Payables are settled for their whole balance, with a remaining
                        // saldoBaixa of 0.0.
                        createBaixaRecebimentoPagamento(itemTitulo, grupoBaixaPag, itemTitulo.getSaldoTitulo(), 0.0, empresaFinanceiro, empresa, opGer);
                    }
                }
            }
        }

        // The receivables are put in ascending order so the smaller titles are fully settled
        // before any larger one is settled only in part.
        aux = getEventosOrdenados(aux);
        valorRecebimento = ContatoFormatUtil.arrredondarNumero(valorRecebimento, 2);
        // Without any payable balance there is nothing to offset, so no receivable is settled for
        // this item.
        if (valorPagamento == 0) {
            return;
        }
        Double valorSaldoApuracao = ContatoFormatUtil.arrredondarNumero(valorPagamento, 2);
        // Example: payables of 100 and 50 give 150, and receivables of 40, 80 and 120 are visited
        // in that order. 40 is settled in full, leaving 110. 80 is settled in full, leaving 30.
        // 120 gets a partial settlement of 30 and the loop stops. If the remainder hits exactly 0,
        // the next receivable takes the partial branch with an amount of 0 before the loop stops.
        for (Object object : aux) {
            ItemTituloApuracCooperado itemT = (ItemTituloApuracCooperado) object;
            if (valorSaldoApuracao >= itemT.getSaldoTitulo()) {
                valorSaldoApuracao = valorSaldoApuracao - itemT.getSaldoTitulo();
                // Rounding to two decimals after each subtraction stops floating-point drift,
                // which could otherwise make a full match fail the >= test.
                valorSaldoApuracao = ContatoFormatUtil.arrredondarNumero(valorSaldoApuracao, 2);
                if (grupoBaixaRec != null) {
                    createBaixaRecebimentoPagamento(itemT, grupoBaixaRec, itemT.getSaldoTitulo(), itemT.getSaldoTitulo(), empresaFinanceiro, empresa, opGer);
                }
            } else {
                ContatoFormatUtil.arrredondarNumero(itemT.getSaldoTitulo() - valorSaldoApuracao, 2);
                if (grupoBaixaRec != null) {
                    // The partial amount is the whole remainder, and break ends the loop, so no
                    // later receivable is touched.
                    createBaixaRecebimentoPagamento(itemT, grupoBaixaRec, valorSaldoApuracao, itemT.getSaldoTitulo(), empresaFinanceiro, empresa, opGer);
                }
                break;
            }
        }
    }

    /**
     * For clients whose collection type is GERAR_TITULO_BOLETO, every open receivable and payable
     * is settled in full in its own group. When the run asks for debtor titles, a new title for
     * the net difference is created using the run's boleto-specific settings.
     */
    private void gerarBaixasTipoCobrancaGerarTituloBoleto(ApuracaoValoresCooperados vo, GrupoDeBaixa grupoBaixaPag, GrupoDeBaixa grupoBaixaRec, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, ItemApuracaoValoresCooperados item, Cliente cliente, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws Exception {
        Double valorRecebimento = 0.0;
        Double valorPagamento = 0.0;

        for (ItemTituloApuracCooperado itemTitulo : item.getTitulos()) {
            if (itemTitulo.getTitulo().getPagRec().equals((short) 1)) {
                if (itemTitulo.getSaldoTitulo() > 0) {
                    valorRecebimento = valorRecebimento + itemTitulo.getSaldoTitulo();
                    // Unlike the NAO_GERAR_TITULO path, the groups are used without a null check.
                    // createGrupoPagamento always returns a group, so they are never null here.
                    createBaixaRecebimentoPagamento(itemTitulo, grupoBaixaRec, itemTitulo.getSaldoTitulo(), 0.0, empresaFinanceiro, empresa, opGer);
                }
            } else {
                if (itemTitulo.getSaldoTitulo() > 0) {
                    valorPagamento = valorPagamento + itemTitulo.getSaldoTitulo();
                    createBaixaRecebimentoPagamento(itemTitulo, grupoBaixaPag, itemTitulo.getSaldoTitulo(), 0.0, empresaFinanceiro, empresa, opGer);
                }
            }
        }

        // Example: receivables of 500 and payables of 200 give a new title of 300.00. That title
        // is stored on the item as tituloMesSeguinte before the commission step, which reads it
        // back from the item.
        if (vo.getGerarTituloDevedor().equals((short) 1)) {
            PlanoConta pc = scPlanoConta.getPlanoConta(cliente, empresa);
            Double valorTituloAGerar = ToolFormatter.arrredondarNumero(valorRecebimento - valorPagamento, 2);
            Titulo t = new AuxTitulosFolhaLeite().createTituloDevedorApuracao(
                    valorTituloAGerar,
                    vo.getDataVencimentoTitulo(),
                    vo.getTipoDocTitulo(),
                    vo.getMeioPagamentoTitulo(),
                    vo.getCarteiraCobrancaTitulo(),
                    opcoesFinanceiras,
                    opcoesContabeis,
                    vo,
                    cliente,
                    vo.getPlanoGerencialTitulo(),
                    vo.getDescricao(),
                    vo.getDataEmissaoTitGerar(),
                    pc);
            item.setTituloMesSeguinte(t);
            calcularLancamentosComissao(item, valorRecebimento, valorPagamento, opcoesFinanceiras);
        }
    }

    /**
     * Same flow as the boleto variant: full settlement of every open title, then an optional
     * debtor title for receivables minus payables. The new title's due date, document type,
     * payment method, collection portfolio and management account come from the run's
     * debit-account fields.
     */
    private void gerarBaixasTipoCobrancaGerarTituloDebitoConta(ApuracaoValoresCooperados vo, GrupoDeBaixa grupoBaixaPag, GrupoDeBaixa grupoBaixaRec, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, ItemApuracaoValoresCooperados item, Cliente cliente, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws Exception {
        Double valorRecebimento = 0.0;
        Double valorPagamento = 0.0;

        for (ItemTituloApuracCooperado itemTitulo : item.getTitulos()) {
            if (itemTitulo.getTitulo().getPagRec().equals((short) 1)) {
                if (itemTitulo.getSaldoTitulo() > 0) {
                    valorRecebimento = valorRecebimento + itemTitulo.getSaldoTitulo();
                    createBaixaRecebimentoPagamento(itemTitulo, grupoBaixaRec, itemTitulo.getSaldoTitulo(), 0.0, empresaFinanceiro, empresa, opGer);
                }
            } else {
                if (itemTitulo.getSaldoTitulo() > 0) {
                    valorPagamento = valorPagamento + itemTitulo.getSaldoTitulo();
                    createBaixaRecebimentoPagamento(itemTitulo, grupoBaixaPag, itemTitulo.getSaldoTitulo(), 0.0, empresaFinanceiro, empresa, opGer);
                }
            }
        }

        if (vo.getGerarTituloDevedor().equals((short) 1)) {
            PlanoConta pc = scPlanoConta.getPlanoConta(cliente, empresa);
            // The difference is rounded to two decimals before the title is created. A 120.456
            // gap, for example, becomes 120.46.
            Double valorTituloAGerar = ToolFormatter.arrredondarNumero(valorRecebimento - valorPagamento, 2);
            Titulo t = new AuxTitulosFolhaLeite().createTituloDevedorApuracao(
                    valorTituloAGerar,
                    vo.getDataVencimentoDebitoConta(),
                    vo.getTipoDocDebitoConta(),
                    vo.getMeioPagamentoDebitoConta(),
                    vo.getCarteiraCobrancaDebitoConta(),
                    opcoesFinanceiras,
                    opcoesContabeis,
                    vo,
                    cliente,
                    vo.getPlanoGerencialDebitoConta(),
                    vo.getDescricao(),
                    vo.getDataEmissaoTitGerar(),
                    pc);
            item.setTituloMesSeguinte(t);
            calcularLancamentosComissao(item, valorRecebimento, valorPagamento, opcoesFinanceiras);
        }
    }

    /**
     * Same flow as the boleto variant, but the optional debtor title takes its due date, document
     * type, payment method, portfolio and management account from the run's SomenteTitulo fields.
     */
    private void gerarBaixasTipoCobrancaGerarSomenteTitulo(ApuracaoValoresCooperados vo, GrupoDeBaixa grupoBaixaPag, GrupoDeBaixa grupoBaixaRec, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, ItemApuracaoValoresCooperados item, Cliente cliente, EmpresaFinanceiro empresaFinanceiro, Empresa empresa, OpcoesGerenciais opGer) throws Exception {
        Double valorRecebimento = 0.0;
        Double valorPagamento = 0.0;

        for (ItemTituloApuracCooperado itemTitulo : item.getTitulos()) {
            if (itemTitulo.getTitulo().getPagRec().equals((short) 1)) {
                if (itemTitulo.getSaldoTitulo() > 0) {
                    valorRecebimento = valorRecebimento + itemTitulo.getSaldoTitulo();
                    createBaixaRecebimentoPagamento(itemTitulo, grupoBaixaRec, itemTitulo.getSaldoTitulo(), 0.0, empresaFinanceiro, empresa, opGer);
                }
            } else {
                if (itemTitulo.getSaldoTitulo() > 0) {
                    valorPagamento = valorPagamento + itemTitulo.getSaldoTitulo();
                    createBaixaRecebimentoPagamento(itemTitulo, grupoBaixaPag, itemTitulo.getSaldoTitulo(), 0.0, empresaFinanceiro, empresa, opGer);
                }
            }
        }

        if (vo.getGerarTituloDevedor().equals((short) 1)) {
            PlanoConta pc = scPlanoConta.getPlanoConta(cliente, empresa);
            Double valorTituloAGerar = ToolFormatter.arrredondarNumero(valorRecebimento - valorPagamento, 2);
            Titulo t = new AuxTitulosFolhaLeite().createTituloDevedorApuracao(
                    valorTituloAGerar,
                    vo.getDataVencimentoSomenteTitulo(),
                    vo.getTipoDocSomenteTitulo(),
                    vo.getMeioPagamentoSomenteTitulo(),
                    vo.getCarteiraCobrancaSomenteTitulo(),
                    opcoesFinanceiras,
                    opcoesContabeis,
                    vo,
                    cliente,
                    vo.getPlanoGerencialSomenteTitulo(),
                    vo.getDescricao(),
                    vo.getDataEmissaoTitGerar(),
                    pc);
            item.setTituloMesSeguinte(t);
            // Commission reversal uses the gross receivable and payable sums, not the rounded
            // title value.
            calcularLancamentosComissao(item, valorRecebimento, valorPagamento, opcoesFinanceiras);
        }
    }

    /**
     * When the run's gerarTituloCredor is 1, creates a creditor title worth the item's value for
     * each positive item whose client has the creditor collection type GERAR_TITULO_CREDOR. Items
     * with a value of exactly zero are handled by neither this pass nor the negative one.
     */
    private void verificarBaixasSaldoPositivo(ApuracaoValoresCooperados vo, OpcoesFinanceiras opcoesFinanceiras, OpcoesContabeis opcoesContabeis, Empresa empresa) throws ExceptionInvalidData {
        if (ToolMethods.isEquals(vo.getGerarTituloCredor(), (short) 1)) {
            for (ItemApuracaoValoresCooperados item : vo.getValoresCooperados()) {
                if (item.getValor() > 0) {
                    Cliente cliente = item.getCliente();
                    if (cliente == null) {
                        cliente = serviceCliente.getClienteCpfCpnj(item.getPessoa().getComplemento().getCnpj());
                    }
                    if (ToolMethods.isEquals(cliente.getFinanceiro().getTipoCobrancaApuracaoCredor(), ConstantsTipoCobrancaApuracao.GERAR_TITULO_CREDOR)) {
                        Fornecedor fornecedor = Context.get(ServiceFornecedorImpl.class).get(cliente.getPessoa());
                        PlanoConta pc = scPlanoConta.getPlanoConta(cliente, empresa);
                        // When the client's person is also a supplier, the supplier's chart
                        // account replaces the client's.
                        if (fornecedor != null) {
                            SCompPlanoConta compPlanoConta = ConfApplicationContext.getBean(SCompPlanoConta.class);
                            pc = compPlanoConta.getPlanoConta(fornecedor, empresa);
                        }
                        Double valorTituloAGerar = ToolFormatter.arrredondarNumero(item.getValor(), 2);
                        Titulo t = new AuxTitulosFolhaLeite().createTituloCredorApuracao(
                                valorTituloAGerar,
                                vo.getDataVencimentoTituloCredor(),
                                vo.getTipoDocTituloCredor(),
                                vo.getMeioPagamentoTituloCredor(),
                                vo.getCarteiraCobrancaTituloCredor(),
                                opcoesFinanceiras,
                                opcoesContabeis,
                                vo,
                                cliente,
                                vo.getPlanoGerencialTituloCredor(),
                                vo.getDataEmissaoTitGerar(),
                                pc);
                        item.setTituloMesSeguinte(t);
                        // Both amounts are the same value, so the valorRecebimento >
                        // valorPagamento test in calcularLancamentosComissao is false and this
                        // path produces no commission entries.
                        calcularLancamentosComissao(item, valorTituloAGerar, valorTituloAGerar, opcoesFinanceiras);
                    }
                }
            }
        }
    }

    /**
     * Runs only when the financial option to reverse commissions is set and receivables exceed
     * payables. The unpaid share is recalculated for each representative, copied onto the item's
     * new title if it has one, and turned into reversal entries that replace the item's commission
     * list. Example: receivable 500, payable 200 gives 40% paid and 60% still to receive.
     */
    private void calcularLancamentosComissao(ItemApuracaoValoresCooperados item, Double valorRecebimento, Double valorPagamento, OpcoesFinanceiras opcoesFinanceiras) {
        if (ToolMethods.isAffirmative(opcoesFinanceiras.getGerarEstornoComissaoApuracaoCooperado())) {
            if (valorRecebimento > valorPagamento) {
                // Percentages keep six decimals so that the base calculated later, to two
                // decimals, stays accurate. Example: 200 * 100 / 300 = 66.666667.
                Double percentualPago = ToolFormatter.arrredondarNumero((valorPagamento * 100) / valorRecebimento, 6);
                Double percentualAReceber = ToolFormatter.arrredondarNumero((100 - percentualPago), 6);
                List<TituloComissaoRepresentante> tempComissoes = getNovosPercentuaisCalculoComissao(item, percentualAReceber);
                if (item.getTituloMesSeguinte() != null) {
                    item.getTituloMesSeguinte().setRepresentantes(getComissaoTitulosMesSeguinte(tempComissoes, item.getTituloMesSeguinte()));
                }
                item.setLancamentosComissao(getLancamentosEstornoComissaoRepresentante(tempComissoes, item));
            }
        }
    }

    /**
     * Goes through every receivable title of the item, whatever its balance, and merges the
     * representative entries by representative. Each base is the original commission base times
     * the share still to receive. Example: base 1000 at 5% with 60% to receive gives a base of
     * 600.00 and a commission of 30.00.
     */
    private List<TituloComissaoRepresentante> getNovosPercentuaisCalculoComissao(ItemApuracaoValoresCooperados item, Double percentualAReceber) {
        List<TituloComissaoRepresentante> tempComissoes = new ArrayList<TituloComissaoRepresentante>();
        for (ItemTituloApuracCooperado itemTitulo : item.getTitulos()) {
            Titulo t = itemTitulo.getTitulo();
            if (ToolMethods.isEquals(t.getPagRec(), (short) 1)) {
                for (TituloRepresentante tr : t.getRepresentantes()) {
                    Double valorBaseCalculo = ToolFormatter.arrredondarNumero(tr.getVrBCComissao() * (percentualAReceber / 100), 2);
                    Double valorComissao = ToolFormatter.arrredondarNumero(valorBaseCalculo * (tr.getPercComissao() / 100), 2);
                    Boolean achou = false;
                    for (TituloComissaoRepresentante tcr : tempComissoes) {
                        // Representatives are matched with ToolMethods.isEquals. A representative
                        // found on several titles gets its bases and commissions added into one
                        // accumulator.
                        if (ToolMethods.isEquals(tr.getRepresentante(), tcr.getRepresentante())) {
                            tcr.setBaseCalculoComissao(tcr.getBaseCalculoComissao() + valorBaseCalculo);
                            tcr.setValorComissao(tcr.getValorComissao() + valorComissao);
                            achou = true;
                            break;
                        }
                    }
                    if (!achou) {
                        TituloComissaoRepresentante temp = new TituloComissaoRepresentante();
                        temp.setRepresentante(tr.getRepresentante());
                        temp.setBaseCalculoComissao(valorBaseCalculo);
                        temp.setValorComissao(valorComissao);
                        tempComissoes.add(temp);
                    }
                }
            }
        }
        return tempComissoes;
    }

    /**
     * Builds the representative list for the new title. The percentage is worked back from the
     * summed commission and base. Example: 30.00 on 600.00 gives 5.000000%, which stays the
     * original rate when the sources share one rate.
     */
    private List<TituloRepresentante> getComissaoTitulosMesSeguinte(List<TituloComissaoRepresentante> tempComissoes, Titulo tituloMesSeguinte) {
        List<TituloRepresentante> lista = new ArrayList<TituloRepresentante>();
        for (TituloComissaoRepresentante temp : tempComissoes) {
            TituloRepresentante tr = new TituloRepresentante();
            tr.setTitulo(tituloMesSeguinte);
            tr.setRepresentante(temp.getRepresentante());
            tr.setVrBCComissao(temp.getBaseCalculoComissao());
            tr.setPercComissao(ToolFormatter.arrredondarNumero((temp.getValorComissao() * 100) / temp.getBaseCalculoComissao(), 6));
            lista.add(tr);
        }
        return lista;
    }

    /**
     * Creates one entry per accumulated representative for the full recalculated commission, with
     * debCred 0 and the run's dataBaixa as its date. Each entry is wrapped in a link object that
     * points back to the item.
     */
    private List<LancComissaoApuracaoValoresCooperados> getLancamentosEstornoComissaoRepresentante(List<TituloComissaoRepresentante> tempComissoes, ItemApuracaoValoresCooperados item) {
        List<LancComissaoApuracaoValoresCooperados> lista = new ArrayList<LancComissaoApuracaoValoresCooperados>();
        for (TituloComissaoRepresentante temp : tempComissoes) {
            LancamentoComissaoRepresentante l = new LancamentoComissaoRepresentante();
            l.setRepresentante(temp.getRepresentante());
            l.setValor(temp.getValorComissao());
            l.setDataCadastro(new Date());
            l.setDataLancamento(item.getApuracaoValoresCooperado().getDataBaixa());
            l.setDebCred((short) 0);
            l.setObservacao("Lancamento Estorno Comissao Apuracao Cooperado");
            l.setEmpresa(item.getApuracaoValoresCooperado().getEmpresa());

            LancComissaoApuracaoValoresCooperados lc = new LancComissaoApuracaoValoresCooperados();
            lc.setItemApuracaoValoresCooperados(item);
            lc.setLancamentoComissaoRepresentante(l);
            lista.add(lc);
        }
        return lista;
    }

    /**
     * For each form of a group: sets the back-reference, replaces the bank movement list with an
     * empty one, and generates movements and management entries according to the payment form.
     * ExceptionService is logged and rethrown unchecked, which stops the whole run. Groups from
     * createGrupoPagamento only have form 1 or 11.
     */
    private void setarLancamentosGerenciaisAndMovimentosBancarios(GrupoDeBaixa vo, Empresa empresa, OpcoesFinanceiras opcoesFinanceiras, EmpresaContabilidade empresaContabil, OpcoesGerenciais opcoesGerenciais) {
        if (vo.getGrupoDeBaixaFormas() != null && !vo.getGrupoDeBaixaFormas().isEmpty()) {
            try {
                for (GrupoDeBaixaFormas gbf : vo.getGrupoDeBaixaFormas()) {
                    gbf.setGrupoDeBaixa(vo);
                    // The list is reset before the movements are generated, so running this again
                    // on the same form does not keep movements from an earlier run.
                    gbf.setMovimentoBancario(new ArrayList<>());
                    // getFormaPagamento returns a Short, and comparing it with a short literal
                    // unboxes it, so == compares numbers rather than references. Forms 0, 1 and 4
                    // get bank movements; in this flow that means only form 1.
                    if (gbf.getFormaPagamento() != null && (gbf.getFormaPagamento() == (short) 0 || gbf.getFormaPagamento() == (short) 1 || gbf.getFormaPagamento() == (short) 4)) {
                        UtilityFinanceiro.gerarMovimentosBancarios(gbf, empresa, opcoesFinanceiras.getToleranciaValorMovimentoFinanceiro());
                    }
                    // Every form except 9, 10 and 3 gets the liquidation postings again, and this
                    // time they include the settlements appended after createGrupoPagamento.
                    if (gbf.getFormaPagamento() != null && (gbf.getFormaPagamento() != (short) 9 && gbf.getFormaPagamento() != (short) 10 && gbf.getFormaPagamento() != (short) 3)) {
                        CoreUtilityFactory.getUtilityLancamentosGerenciais().criarLancamentosCTBGerencialLiquidacao(gbf);
                    }

                    // Forms 2, 8 and 3 need their own management entry on each settlement. Forms 1
                    // and 11, as built here, match none of these branches.
                    for (BaixaTitulo bt : gbf.getBaixaTitulo()) {
                        if (gbf.getFormaPagamento() != null) {
                            if (gbf.getFormaPagamento() == (short) 2) {
                                gerarLancamentosGerenciais(bt, empresaContabil);
                            }
                            if (gbf.getFormaPagamento() == (short) 8) {
                                gerarLancamentosGerenciaisRenegociacao(bt, empresaContabil);
                            }
                            if (gbf.getFormaPagamento() == (short) 3) {
                                gerarLancamentosGerenciaisFaltaPagamento(bt, empresaContabil, opcoesGerenciais);
                            }
                        }
                    }
                }

            } catch (ExceptionService ex) {
                TLogger.get(ex.getClass()).error(ex);
                throw new RuntimeException("Erro ao criar Baixa Título. " + ex.getMessage());
            }
        }
    }

    /**
     * Sets the return-of-invoice management entry on a settlement. For a payable group it is a
     * credit to the company's payable return account, labelled Terceiros; otherwise it is a debit
     * to the receivable return account, labelled Propria. Any entry the settlement already has is
     * handed to the helper, along with the settlement value and liquidation date.
     */
    private void gerarLancamentosGerenciais(BaixaTitulo baixa, EmpresaContabilidade empresaContabil) {
        String historico = "Valor Dev. NF ";
        CentroCusto centroCusto = null;
        if (ToolMethods.isEquals(baixa.getGrupoDeBaixaFormas().getFormaPagamento(), (short) 2)
                || ToolMethods.isEquals(baixa.getGrupoDeBaixaFormas().getFormaPagamento(), (short) 8)
                || ToolMethods.isEquals(baixa.getGrupoDeBaixaFormas().getFormaPagamento(), (short) 3)) {

            // The cost center comes from the accounting options that match this settlement and the
            // title's company. It is looked up only for forms 2, 8 and 3; for any other form it
            // stays null.
            OpcoesContabeisBaixaTitulos opcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulosImpl.getOpcoesContabeisByBaixa(baixa, baixa.getTitulo().getEmpresa());
            centroCusto = opcoesContabeisBaixaTitulos.getCentroCustoLiquidacao();
        }
        Short debCred;
        PlanoContaGerencial pcGerencial;
        if (baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec() == (short) 0) {
            debCred = EnumLancamentoCTBGerencial.CREDITO.getValue();
            historico = historico + "Terceiros: ";
            pcGerencial = empresaContabil.getPlanoDevGerenPagamento();
        } else {
            debCred = EnumLancamentoCTBGerencial.DEBITO.getValue();
            historico = historico + "Propria: ";
            pcGerencial = empresaContabil.getPlanoDevGerenRecebimento();
        }
        // String.valueOf appends the person's toString, and gives "null" when the title has no
        // person.
        historico = historico + String.valueOf(baixa.getTitulo().getPessoa());
        LancamentoCtbGerencial lancamentoCtbGerencial = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                baixa.getLancamentoCtbGerencial(),
                baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao(),
                baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao(),
                debCred,
                baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getEmpresa(),
                EnumConstantsMentorSimNao.SIM.getValue(),
                historico,
                pcGerencial,
                baixa.getTitulo().getProvisao(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(),
                centroCusto,
                baixa.getValor(),
                null);
        baixa.setLancamentoCtbGerencial(lancamentoCtbGerencial);
    }

    /**
     * Sets the renegotiation management entry on a settlement: a credit to the renegotiation
     * payable account for payable groups, or a debit to the receivable account otherwise. If the
     * needed account is not set in the accounting company, ExceptionService is thrown before any
     * entry is built. No cost center is used.
     */
    private void gerarLancamentosGerenciaisRenegociacao(BaixaTitulo baixa, EmpresaContabilidade empresaContabil) throws ExceptionService {
        Short debCred;
        PlanoContaGerencial planoContaGerencial;
        if (baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec() == (short) 0) {
            debCred = EnumLancamentoCTBGerencial.CREDITO.getValue();
            planoContaGerencial = empresaContabil.getPcGerRenegociacaoPag();
            if (empresaContabil.getPcGerRenegociacaoPag() == null) {
                throw new ExceptionService("Informe a conta gerencial de renegociação no cadastro da empresa contabilidade.");
            }
        } else {
            debCred = EnumLancamentoCTBGerencial.DEBITO.getValue();
            planoContaGerencial = empresaContabil.getPcGerRenegociacaoRec();
            if (empresaContabil.getPcGerRenegociacaoRec() == null) {
                throw new ExceptionService("Informe a conta gerencial de renegociação no cadastro da empresa contabilidade.");
            }
        }
        LancamentoCtbGerencial lancamentoCtbGerencial = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                baixa.getLancamentoCtbGerencial(),
                baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao(),
                baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao(),
                debCred,
                baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getEmpresa(),
                EnumConstantsMentorSimNao.SIM.getValue(),
                "Valor Referente a Renegociação de Titulo de " + baixa.getTitulo().getPessoa().getNome(),
                planoContaGerencial,
                baixa.getTitulo().getProvisao(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(),
                null,
                baixa.getValor(),
                null);
        baixa.setLancamentoCtbGerencial(lancamentoCtbGerencial);
    }

    /**
     * Sets a management debit for a settlement that was written off for non-payment. The account
     * and cost center come from the settlement's contasBaixa when present. Otherwise the account
     * falls back to the company's default, and a missing cost center becomes an error only when
     * the management options require one. The entry is always recorded as realized.
     */
    private void gerarLancamentosGerenciaisFaltaPagamento(BaixaTitulo baixa, EmpresaContabilidade empresaContabil, OpcoesGerenciais opcoesGerenciais)
            throws ExceptionService {
        CentroCusto centroCusto = null;
        if (baixa.getContasBaixa() != null && baixa.getContasBaixa().getCentroCustoFaltaPagamento() != null) {
            centroCusto = baixa.getContasBaixa().getCentroCustoFaltaPagamento();
        } else if (opcoesGerenciais != null && opcoesGerenciais.getLancarCentroCusto() != null
                && (opcoesGerenciais.getLancarCentroCusto().shortValue() == EnumConstantsMentorSimNao.SIM.getValue())) {
            throw new ExceptionService("Informar Centro de Custo para Falta de Pagamento!");
        }
        PlanoContaGerencial planoContaGerencial;
        if (baixa.getContasBaixa() != null && baixa.getContasBaixa().getPlanoContaGerencialFaltaPagamento() != null) {
            planoContaGerencial = baixa.getContasBaixa().getPlanoContaGerencialFaltaPagamento();
        } else {
            planoContaGerencial = empresaContabil.getPlanoFaltaPagamentoGerencial();
        }
        // This check covers both sources, so an unset account in contasBaixa and in the company
        // ends in the exception.
        if (planoContaGerencial == null) {
            throw new ExceptionService("Informe o Plano Contas gerencial para Falta de Pagamento!");
        }
        LancamentoCtbGerencial lancamentoCtbGerencial = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(
                baixa.getLancamentoCtbGerencial(),
                baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao(),
                baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao(),
                EnumLancamentoCTBGerencial.DEBITO.getValue(),
                baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getEmpresa(),
                EnumConstantsMentorSimNao.SIM.getValue(),
                "Titulo/Parcela: " + baixa.getTitulo().getIdentificador() + "/" + baixa.getTitulo().getNumParcTituloEstnota() + ". Pessoa: " + baixa.getTitulo().getPessoa().getNome() + ". Valor Referente a Falta de Pagamento ",
                planoContaGerencial,
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(),
                centroCusto,
                baixa.getValor(),
                null);
        baixa.setLancamentoCtbGerencial(lancamentoCtbGerencial);
    }

    /**
     * Per-representative accumulator used by the commission recalculation. Because it is an inner
     * class, each instance holds a reference to the enclosing utility. Base and commission start
     * at 0.0, so a new instance reads as zero rather than null.
     */
    public class TituloComissaoRepresentante {

        private Representante representante;
        private Double baseCalculoComissao = 0.0;
        private Double percComissao = 0.0;
        private Double valorComissao = 0.0;

        public Representante getRepresentante() {
            return representante;
        }

        public void setRepresentante(Representante representante) {
            this.representante = representante;
        }

        public Double getBaseCalculoComissao() {
            return baseCalculoComissao;
        }

        public void setBaseCalculoComissao(Double baseCalculoComissao) {
            this.baseCalculoComissao = baseCalculoComissao;
        }

        public Double getPercComissao() {
            return percComissao;
        }

        public void setPercComissao(Double percComissao) {
            this.percComissao = percComissao;
        }

        public Double getValorComissao() {
            return valorComissao;
        }

        public void setValorComissao(Double valorComissao) {
            this.valorComissao = valorComissao;
        }

    }
}
