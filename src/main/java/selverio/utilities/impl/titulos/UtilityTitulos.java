/*
 * Routes the creation, validation and update of financial titles (Titulo) for many kinds of source
 * document, such as orders, own and third-party invoices, rental contracts, RPS, freight invoices,
 * renegotiations, returns and cheque compensations, to one helper class per document kind. Each
 * public method builds a fresh helper instance and forwards its arguments, so UtilityTitulos holds
 * no fields and no state between calls. A few routines are written out here instead of delegated:
 * removing titles with non-positive values from a list, describing a title's source document as
 * six table-style columns, filling tokens in a standard history text, summing withheld taxes over
 * invoice items, and copying a title's due date onto its management entries.
 */
package selverio.utilities.impl.titulos;

import selverio.model.vo.PreFaturamentoPed;
import selverio.model.vo.AdiantamentoViagem;
import selverio.model.vo.ApuracaoLocacaoContrato;
import selverio.model.vo.CancAntecTitulos;
import selverio.model.vo.CompensacaoChequeTerceiros;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.DevolucaoPedComercio;
import selverio.model.vo.DevolucaoVendas;
import selverio.model.vo.DistribuicaoSobraCooperado;
import selverio.model.vo.DuplicataTransporte;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.EmpresaFinanceiro;
import selverio.model.vo.FaturaCte;
import selverio.model.vo.FaturaTitulos;
import selverio.model.vo.GeracaoFaturamento;
import selverio.model.vo.GeracaoTituloPedido;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.GrupoCompensacaoTerceiros;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.NotaContratoLocacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesCompraSuprimentos;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesGerenciais;
import selverio.model.vo.OpcoesLocacao;
import selverio.model.vo.Pedido;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.RenegociacaoTitulos;
import selverio.model.vo.Rps;
import selverio.model.vo.TipoOperacaoGeracaoFaturamento;
import selverio.model.vo.Titulo;
import selverio.model.vo.UnidadeFatCliente;
import selverio.exceptions.ExceptionGeracaoTitulos;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorservice.components.devolucaocomprasvendas.model.VODevolucaoComprasVendas;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.exceptions.ExceptionService;
import selverio.exceptions.ExceptionValidation;
import selverio.service.impl.financeiro.cnabnovo.model.RetornoRecebimentoCnab;
import selverio.tools.DateUtil;

/**
 * Stateless entry point: instances carry no data, so one object can be shared or a new one created
 * per use. Most methods add nothing beyond choosing the helper and passing the arguments through,
 * so the behaviour, side effects and thrown exceptions come from the helper named in each body.
 */
public class UtilityTitulos {

    /**
     * Overload for early cancellation or anticipation of titles; the created list is returned as a
     * raw List from AuxTitulosCancAntecTitulos, so callers must cast its elements themselves.
     */
    public List criarTitulos(CancAntecTitulos vo, OpcoesFinanceiras opcoes) throws ExceptionGeracaoTitulos {
        return new AuxTitulosCancAntecTitulos().criarTitulos(vo, opcoes);
    }

    /**
     * Variant for a batch title-generation object built from orders. It returns nothing, so any
     * generated titles reach the caller through the objects passed in, as set by AuxPedido.
     */
    public void criarTitulosGeracaoTituloPedido(GeracaoTituloPedido geracaoTitulosPedido, OpcoesFinanceiras opcoes, OpcoesFaturamento opFat, OpcoesContabeis opCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        new AuxPedido().criarTitulosGeracaoTituloPedido(geracaoTitulosPedido, opcoes, opFat, opCont);
    }

    /**
     * Order-based title creation. Like the batch variant above it is void and relies on AuxPedido
     * to attach results to the Pedido passed in; both use the same three option objects.
     */
    public void criarTitulos(Pedido vo, OpcoesFinanceiras opcoes, OpcoesFaturamento opFat, OpcoesContabeis opCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        new AuxPedido().criarTitulos(vo, opcoes, opFat, opCont);
    }

    /**
     * Recomputes dates and values of titles that already exist for the order instead of creating
     * new ones, through AuxPedido.atualizarDatasEValoresPedidos.
     */
    public void redefinirDatasValoresTitulosDePedidos(Pedido vo, OpcoesFinanceiras opcoes, OpcoesFaturamento opFat, OpcoesContabeis opCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData, ExceptionInvalidData {
        new AuxPedido().atualizarDatasEValoresPedidos(vo, opcoes, opFat, opCont);
    }

    /**
     * Same recomputation as the previous method, applied to a batch generation object instead of a
     * single Pedido.
     */
    public void redefinirDatasValoresTitulosDePedidosGeracaoTituloPedido(GeracaoTituloPedido vo, OpcoesFinanceiras opcoes, OpcoesFaturamento opFat, OpcoesContabeis opCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData, ExceptionInvalidData {
        new AuxPedido().atualizarDatasEValoresPedidosGeracaoTituloPedido(vo, opcoes, opFat, opCont);
    }

    /**
     * The total is passed in explicitly instead of being read from the FaturaTitulos, so the
     * caller decides the amount spread over the titles. Note that the helper method is named
     * criaTitulos, not criarTitulos.
     */
    public List criarTitulos(FaturaTitulos vo, Double valorTotal, OpcoesFinanceiras opcoes) throws ExceptionGeracaoTitulos {
        return new AuxTitulosFatura().criaTitulos(vo, valorTotal, opcoes);
    }

    /**
     * The parameter order here (vo, cont, opcoes, opcoesContabeis) differs from the helper's order
     * (vo, opcoes, cont, opcoesContabeis); the call below reorders them, so keep that mapping when
     * editing either signature.
     */
    public void criarTitulos(NotaFiscalTerceiros vo, EmpresaContabilidade cont, OpcoesFinanceiras opcoes, OpcoesContabeis opcoesContabeis) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        new AuxNotaFiscalTerceiros().criarTitulos(vo, opcoes, cont, opcoesContabeis);
    }

    /**
     * Rental contract titles; returns the list produced by AuxContratoLocacao as a raw List.
     */
    public List criarTitulos(ContratoLocacao vo, OpcoesFinanceiras opcoes, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        return new AuxContratoLocacao().criarTitulos(vo, opcoes, opcoesCont);
    }

    /**
     * Titles for a rental contract invoice; also receives the rental options, which the plain
     * contract overload above does not take.
     */
    public List criarTitulos(NotaContratoLocacao vo, OpcoesFinanceiras opcoes, OpcoesLocacao opcoesLocacao, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        return new AuxNotaContratoLocacao().criarTitulos(vo, opcoes, opcoesLocacao, opcoesCont);
    }

    /**
     * RPS titles take the due date directly from the caller instead of deriving it here.
     */
    public List criarTitulos(Rps vo, OpcoesFinanceiras opcoes, Date dataVencimento, OpcoesLocacao opcoesLocacao, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        return new AuxRPS().criarTitulos(vo, opcoes, dataVencimento, opcoesLocacao, opcoesCont);
    }

    /**
     * Own-invoice title creation; void, so results are attached by AuxNotaFiscalPropria to the
     * NotaFiscalPropria passed in.
     */
    public void criarTitulos(NotaFiscalPropria vo, OpcoesFinanceiras opcoes, EmpresaContabilidade empresaContabilidade, OpcoesContabeis opcoesContabeis) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        new AuxNotaFiscalPropria().criarTitulos(vo, opcoes, empresaContabilidade, opcoesContabeis);
    }

    /**
     * Passes dataPrimeiroTit, the date for the first title, so the helper can reschedule the
     * invoice payment's titles from it for the given billing unit and company.
     */
    public void atualizarTitulos(UnidadeFatCliente unid, Empresa empresa, InfPagamentoNfPropria inf, Date dataPrimeiroTit) throws ExceptionGeracaoTitulos {
        new AuxNotaFiscalPropria().atualizarDtTitulos(unid, empresa, inf, dataPrimeiroTit);
    }

    /**
     * Forwards only the invoice and financial options; it calls the same helper method as
     * atualizaBCComissaoRepresentante(NotaFiscalPropria, OpcoesFinanceiras) further down, so both
     * give the same result.
     */
    public void atualizarRecalcComissaoTitulosNFBasePedido(NotaFiscalPropria vo, List titulos, OpcoesFinanceiras opFin) throws ExceptionService {
        new AuxNotaFiscalPropria().verificarSetarRepTitulos(vo, opFin);
    }

    /**
     * Travel advance title, built on the Titulo t given by the caller; returns a Titulo rather
     * than a list.
     */
    public Titulo criarTitulos(AdiantamentoViagem vo, Titulo t, OpcoesFinanceiras opcoes, OpcoesGerenciais opcoesGerenciais) throws ExceptionGeracaoTitulos {
        return new AuxAdiantamentoViagem().criarTitulos(vo, t, opcoes, opcoesGerenciais);
    }

    /**
     * Overload used at closing of a travel advance: the extra valorTotalFechamento comes first and
     * is forwarded in the same position.
     */
    public Titulo criarTitulos(Double valorTotalFechamento, AdiantamentoViagem vo, Titulo t, OpcoesFinanceiras opcoes, OpcoesGerenciais opcoesGerenciais) throws ExceptionGeracaoTitulos {
        return new AuxAdiantamentoViagem().criarTitulos(valorTotalFechamento, vo, t, opcoes, opcoesGerenciais);
    }

    /**
     * Declares the broad Exception, so callers must catch or rethrow any checked exception. All
     * dates, the value and the financial discount are supplied by the caller, not taken from the
     * DuplicataTransporte.
     */
    public Titulo criarTitulos(DuplicataTransporte vo, Date dataEmissao, Date dataVencimento, Date dataCompetencia, OpcoesFinanceiras opcoesFinanceiras,
            Double valor, Double descFinancTitulo, Empresa empresa, OpcoesContabeis opCont) throws Exception {
        return new AuxDuplicataTransporte().criarTitulos(vo, dataEmissao, dataVencimento, dataCompetencia, opcoesFinanceiras, valor, descFinancTitulo, empresa, opCont);
    }

    /**
     * Billing generation overload; receives both the freight invoice FaturaCte and a Titulo and
     * returns what AuxGeracaoFaturamento builds.
     */
    public List criarTitulos(TipoOperacaoGeracaoFaturamento ti, GeracaoFaturamento vo, FaturaCte f, Titulo t, OpcoesContabeis opcoes) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        return new AuxGeracaoFaturamento().criarTitulos(ti, vo, f, t, opcoes);
    }

    /**
     * Commerce order titles with separate management accounts for surcharge and discount; compare
     * criarTitulosUnicaForma below, which takes the same arguments but calls a different helper
     * method.
     */
    public List criarTitulos(PedidoComercio vo, PlanoContaGerencial pcAcrescimo, PlanoContaGerencial pcDesconto, OpcoesFinanceiras op, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        return new AuxPedidoComercio().criarTitulos(vo, pcAcrescimo, pcDesconto, op, opcoesCont);
    }

    /**
     * Renegotiation: receives the list of titles being renegotiated plus the person and account to
     * use on the new titles.
     */
    public List criarTitulos(RenegociacaoTitulos vo, OpcoesFinanceiras opcoes, List<Titulo> titulos, EmpresaContabilidade empresaContabilidade, Pessoa pessoaNovoTitulo, PlanoConta planoContaNovoTitulo) throws ExceptionGeracaoTitulos {
        return new AuxRenegociacaoTitulos().criarTitulos(vo, opcoes, titulos, empresaContabilidade, pessoaNovoTitulo, planoContaNovoTitulo);
    }

    /**
     * Same inputs as criarTitulos(PedidoComercio, ...) but routed to
     * AuxPedidoComercio.criarTitulosUnicaForma; pick this one when all titles should follow a
     * single payment form, as the name states.
     */
    public List criarTitulosUnicaForma(PedidoComercio vo, PlanoContaGerencial pcAcrescimo, PlanoContaGerencial pcDesconto, OpcoesFinanceiras op, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        return new AuxPedidoComercio().criarTitulosUnicaForma(vo, pcAcrescimo, pcDesconto, op, opcoesCont);
    }

    /**
     * Delegates to AuxTitulos; nothing here checks the list for null or empty input.
     */
    public Double getValorTotalTitulos(List<Titulo> titulos) {
        return new AuxTitulos().getValorTotalTitulos(titulos);
    }

    /**
     * Takes a database error message and hands it to AuxTitulos to get a title number back as a
     * String.
     */
    public String getNrTituloBaixadoFromBDError(String msg) {
        return new AuxTitulos().getNrTituloBaixadoFromBDError(msg);
    }

    /**
     * Validation overloads throw ExceptionValidation instead of creating anything; this one checks
     * an own invoice's titles with billing and accounting options.
     */
    public void validarValoresTitulo(NotaFiscalPropria nf, EmpresaContabilidade empresaContabilidade, OpcoesFaturamento opFat, OpcoesContabeis opcoesContabeis) throws ExceptionValidation {
        new AuxNotaFiscalPropria().validarValoresTitulos(nf, empresaContabilidade, opFat, opcoesContabeis);
    }

    /**
     * Third-party invoice validation uses purchasing options instead of billing options.
     */
    public void validarValoresTitulo(NotaFiscalTerceiros nf, OpcoesCompraSuprimentos opcoesCompra, OpcoesContabeis opcoesContabeis) throws ExceptionValidation {
        new AuxNotaFiscalTerceiros().validarValoresTitulos(nf, opcoesCompra, opcoesContabeis);
    }

    /**
     * Order validation needs only the order itself.
     */
    public void validarValoresTitulo(Pedido ped) throws ExceptionValidation {
        new AuxPedido().validarValoresTitulos(ped);
    }

    /**
     * Same helper call as atualizarRecalcComissaoTitulosNFBasePedido, reached without a title
     * list.
     */
    public void atualizaBCComissaoRepresentante(NotaFiscalPropria vo, OpcoesFinanceiras opFin) throws ExceptionService {
        new AuxNotaFiscalPropria().verificarSetarRepTitulos(vo, opFin);
    }

    /**
     * Order counterpart: AuxPedido.calculaBCComissaoRepresentante handles the representative's
     * commission base for the order.
     */
    public void atualizaBCComissaoRepresentante(Pedido vo, OpcoesFinanceiras opFinanceiras) throws ExceptionService {
        new AuxPedido().calculaBCComissaoRepresentante(vo, opFinanceiras);
    }

    /**
     * Titles for order pre-billing, through AuxTitulosPreFaturamentoPed.
     */
    public List criarTitulos(PreFaturamentoPed vo, OpcoesFinanceiras opcoes, OpcoesContabeis opCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        return new AuxTitulosPreFaturamentoPed().criarTitulos(vo, opcoes,opCont);
    }

    /**
     * Titles from a rental contract assessment, with financial, rental and accounting options.
     */
    public List criarTitulos(ApuracaoLocacaoContrato vo, OpcoesFinanceiras opcoes, OpcoesLocacao opcoesLocacao, OpcoesContabeis opcoesContabeis) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        return new AuxApuracaoLocacaoContrato().criarTitulos(vo, opcoes, opcoesLocacao, opcoesContabeis);
    }

    /**
     * Builds a title from a CNAB collection return record, using the helper for anticipated
     * titles; throws ExceptionService rather than ExceptionGeracaoTitulos.
     */
    public Titulo criarTitulos(RetornoRecebimentoCnab retornoRecebimentoCnab, EmpresaFinanceiro empresaFinanceiro, Titulo titulo, EmpresaContabilidade empresaContabilidade, OpcoesContabeis opcoesCont) throws ExceptionService, ExceptionInvalidData {
        return new AuxRetornoCnabTituloAntecipado().criarTitulos(retornoRecebimentoCnab, empresaFinanceiro, titulo, empresaContabilidade, opcoesCont);
    }

    /**
     * Changes the given list in place and returns nothing; titles with a value of zero or less are
     * dropped, positive ones keep their order.
     */
    public void removerTitulosValor0(List<Titulo> titulos) {
        // The index loop works on any List implementation that supports remove(int); the size is
        // re-read on each pass because removal shrinks the list.
        for (int i = 0; i < titulos.size(); i++) {
            Titulo titulo = titulos.get(i);
            if (titulo.getValor() <= 0) {
                // After remove(i) the next element moves down into index i, so i is stepped back
                // to test that slot again. Trace for values [5, 0, -1, 3]: i=1 removes 0, list [5,
                // -1, 3], i back to 1; i=1 removes -1, list [5, 3]; i=1 keeps 3. Without the
                // decrement -1 would be skipped.
                titulos.remove(i);
                i--;
            }
        }
    }

    /**
     * Creates the returned-cheque title for one compensation; no checked exceptions are declared.
     */
    public void criarTituloDevolucaoCheque(CompensacaoChequeTerceiros vo, PlanoContaGerencial pcGer, Empresa emp, OpcoesFinanceiras opFinanceiras, OpcoesContabeis opContabeis) {
        new AuxGeraTituloChequeTerceiros().criarTituloDevolucaoCheque(vo, pcGer, emp, opFinanceiras, opContabeis);
    }

    /**
     * Group variant: calls the single-compensation method once per compensation in the group, with
     * the same account, company and options each time.
     */
    public void criarTituloDevolucaoCheque(GrupoCompensacaoTerceiros vo, PlanoContaGerencial pcGer, Empresa emp, OpcoesFinanceiras opFinanceiras, OpcoesContabeis opContabeis) {
        // An empty compensation list creates nothing; each iteration builds its own helper
        // instance through the single overload.
        for (CompensacaoChequeTerceiros c : vo.getCompensacaoChequesTerceiros()) {
            criarTituloDevolucaoCheque(c, pcGer, emp, opFinanceiras, opContabeis);
        }
    }

    /**
     * Checks a list of titles against a payment condition and the financial options; failures
     * surface as ExceptionService from AuxValidarTitulos.
     */
    public void validarTitulos(CondicoesPagamento p, OpcoesFinanceiras opcaoFinanceira, List<Titulo> titulos) throws ExceptionService {
        new AuxValidarTitulos().validarTitulos(p, opcaoFinanceira, titulos);
    }

    /**
     * The call passes dataVencimento before empresaContabilidade, the reverse of this method's
     * parameter order, to match the helper's signature; the explicit valor is forwarded last.
     */
    public Titulo criarTituloDevolucaoVendas(VODevolucaoComprasVendas vo, OpcoesFinanceiras opcaoFinanceira, EmpresaContabilidade empresaContabilidade, Date dataVencimento, Short pagRec, MeioPagamento meioPagamento, OpcoesContabeis opcoesCont, Double valor) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        return new AuxTitulosDevolucaoVendas().criarTituloDevolvido(vo, opcaoFinanceira, dataVencimento, empresaContabilidade, pagRec, meioPagamento, opcoesCont, valor);
    }

    /**
     * Anticipated credit title for a sales return, with the person, account and anticipation
     * account chosen by the caller.
     */
    public Titulo criarTituloCreditoAntecipadoDevolucaoVendas(VODevolucaoComprasVendas vo, OpcoesFinanceiras opcaoFinanceira, EmpresaContabilidade empresaContabilidade, Short pagRec, Pessoa pessoa, PlanoConta planoConta, PlanoConta planoContaAntecipacao) throws ExceptionGeracaoTitulos {
        return new AuxTitulosDevolucaoVendas().criarTituloCreditoAntecipadoDevolucaoVendas(vo, opcaoFinanceira, empresaContabilidade, pagRec, pessoa, planoConta, planoContaAntecipacao);
    }

    /**
     * DevolucaoVendas overload of the returned title; unlike the VODevolucaoComprasVendas version
     * above it passes no value, and it uses the same date-before-company reordering.
     */
    public Titulo criarTituloDevolucaoVendas(DevolucaoVendas vo, OpcoesFinanceiras opcaoFinanceira, EmpresaContabilidade empresaContabilidade, Date dataVencimento, Short pagRec, MeioPagamento meioPagamento, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        return new AuxTitulosDevolucaoVendas().criarTituloDevolvido(vo, opcaoFinanceira, dataVencimento, empresaContabilidade, pagRec, meioPagamento,opcoesCont);
    }

    /**
     * Anticipated credit title for a commerce order return; person and accounts are not passed, so
     * the helper determines them.
     */
    public Titulo criarTituloCreditoAntecipadoDevolucaoPedComercio(DevolucaoPedComercio vo, OpcoesFinanceiras opcaoFinanceira, EmpresaContabilidade empresaContabilidade, Short pagRec, OpcoesContabeis opcoesCont) throws ExceptionGeracaoTitulos, ExceptionInvalidData {
        return new AuxTitulosDevolucaoPedComercio().criarTituloCreditoAntecipadoDevolucaoPedComercio(vo, opcaoFinanceira, empresaContabilidade, pagRec, opcoesCont);
    }

    /**
     * Titles for distributing a cooperative member's surplus; void, with results attached by the
     * helper.
     */
    public void criarTitulos(DistribuicaoSobraCooperado vo, OpcoesFinanceiras opcaoFinanceira) throws ExceptionGeracaoTitulos {
        new AuxTitulosDistribuicaoSobraCooperado().criarTitulos(vo, opcaoFinanceira);
    }

    /**
     * Describes the document a title came from as table columns: 0 identifier, 1 main date, 2
     * number, 3 series, 4 secondary date, 5 fixed label; any other index, negative ones included,
     * returns the title's observation. Links are tested in a fixed order and the first non-null
     * one wins, so a title with two links shows only the earlier. Returns null when no link is
     * set. Column 2 may hold an Integer, a Long or whatever a getter returns, depending on the
     * branch.
     */
    public Object origemDocumentoTitulo(Titulo vo, int ColumnIndex) {
                // Third-party invoice link, tested first; the values come from the invoice reached
                // through the payment info, which must itself be non-null or a
                // NullPointerException follows.
                if (vo.getInfPagamentoNfTerceiros() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getIdentificador();
                    case 1:
                        return vo.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getDataEmissao();
                    case 2:
                        return vo.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getNumeroNota();
                    case 3:
                        return vo.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getSerie();
                    case 4:
                        return vo.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getDataEntrada();
                    case 5:
                        return "Nota Fiscal de Terceiros";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getFaturaCte() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getFaturaCte().getIdentificador();
                    case 1:
                        return vo.getFaturaCte().getDataVencimento();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return null;
                    case 5:
                        return "Fatura Transporte";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getOrdemCompra() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getOrdemCompra().getIdentificador();
                    case 1:
                        return vo.getOrdemCompra().getDataEmissao();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return vo.getOrdemCompra().getDataPrevChegada();
                    case 5:
                        return "Ordem de Compra";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getInfPagamentoPedido() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getInfPagamentoPedido().getPedido().getIdentificador();
                    case 1:
                        return vo.getInfPagamentoPedido().getPedido().getDataEmissao();
                    case 2:
                        // The order's own code is shown when present, otherwise Integer 0.
                        if (vo.getInfPagamentoPedido().getPedido().getCodigoPedido() != null) {
                            return vo.getInfPagamentoPedido().getPedido().getCodigoPedido();
                        }
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return vo.getInfPagamentoPedido().getPedido().getDataPrevisaoFat();
                    case 5:
                        return "Pedido";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getAdiantamentoViagem() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getAdiantamentoViagem().getIdentificador();
                    case 1:
                        return vo.getAdiantamentoViagem().getDataEmissao();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return vo.getAdiantamentoViagem().getDataFechamento();
                    case 5:
                        return "Adiantamento Viagem";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getInfPagamentoNfPropria() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getInfPagamentoNfPropria().getNotaFiscalPropria().getIdentificador();
                    case 1:
                        return vo.getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEmissaoNota();
                    case 2:
                        return vo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota();
                    case 3:
                        return vo.getInfPagamentoNfPropria().getNotaFiscalPropria().getSerie();
                    case 4:
                        return vo.getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEntradaSaida();
                    case 5:
                        return "Nota Fiscal Própria";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getNotaContratoLocacao() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getNotaContratoLocacao().getIdentificador();
                    case 1:
                        return vo.getNotaContratoLocacao().getDataEmissao();
                    case 2:
                        // The contract invoice number is converted with intValue, giving an
                        // Integer; columns 1 and 4 both carry the emission date.
                        return vo.getNotaContratoLocacao().getNumero().intValue();
                    case 3:
                        return "";
                    case 4:
                        return vo.getNotaContratoLocacao().getDataEmissao();
                    case 5:
                        return "Nota Contrato Locação";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getPedidoComercio() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getPedidoComercio().getIdentificador();
                    case 1:
                        return vo.getPedidoComercio().getDataEmissao();
                    case 2:
                        // With no separate number, the commerce order uses its identifier's int
                        // value in column 2 as well as the identifier in column 0.
                        return vo.getPedidoComercio().getIdentificador().intValue();
                    case 3:
                        return "";
                    case 4:
                        return vo.getPedidoComercio().getDataEmissao();
                    case 5:
                        return "Pedido comercio";
                    default:
                        return vo.getObservacao();
                }

            } else if (vo.getTitulosFolha() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getTitulosFolha().getIdentificador();
                    case 1:
                        return vo.getTitulosFolha().getDataCadastro();
                    case 2:
                        return vo.getTitulosFolha().getIdentificador().intValue();
                    case 3:
                        return "";
                    case 4:
                        return vo.getTitulosFolha().getDataCadastro();
                    case 5:
                        return "Geração de Titulos por Folha de Pagamento";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getApuracaoLocacaoContrato() != null) {
                switch (ColumnIndex) {
                    case 0:
                        // Reported through the parent assessment reached from the contract
                        // assessment, so identifier and date belong to that assessment.
                        return vo.getApuracaoLocacaoContrato().getApuracaoLocacao().getIdentificador();
                    case 1:
                        return vo.getApuracaoLocacaoContrato().getApuracaoLocacao().getDataApuracao();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return vo.getApuracaoLocacaoContrato().getApuracaoLocacao().getDataApuracao();
                    case 5:
                        return "Apuracao Locacao";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getRps() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getRps().getIdentificador();
                    case 1:
                        return vo.getRps().getDataEmissao();
                    case 2:
                        // RPS with no number returns long 0, a Long, while most other branches
                        // return Integer 0, so code comparing column 2 values must allow both
                        // types.
                        if (ToolMethods.isNotNull(vo.getRps().getNumero())) {
                            return vo.getRps().getNumero().intValue();
                        }
                        return (long) 0;
                    case 3:
                        return vo.getRps().getSerie();
                    case 4:
                        return vo.getRps().getDataExecucaoServico();
                    case 5:
                        return "RPS";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getRenegociacaoTitulos() != null) {
                switch (ColumnIndex) {
                    case 0:
                        // Without an identifier the renegotiation gives Long 0 in column 0 and
                        // Integer 0 in column 2, instead of calling methods on null.
                        if (vo.getRenegociacaoTitulos().getIdentificador() != null) {
                            return vo.getRenegociacaoTitulos().getIdentificador();
                        }
                        return 0l;
                    case 1:
                        return vo.getRenegociacaoTitulos().getDataEmissao();
                    case 2:
                        if (vo.getRenegociacaoTitulos().getIdentificador() != null) {
                            return vo.getRenegociacaoTitulos().getIdentificador().intValue();
                        }
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return vo.getRenegociacaoTitulos().getDataEmissao();
                    case 5:
                        return "Renegociação de Titulos";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getCompensacaoChequeTerceiros() != null) {
                switch (ColumnIndex) {
                    case 0:
                        // Column 0 holds the compensation group's identifier, not the single
                        // compensation's, so every cheque in a group shows the same number.
                        return vo.getCompensacaoChequeTerceiros().getGrupoCompensacao().getIdentificador();
                    case 1:
                        return vo.getCompensacaoChequeTerceiros().getDataCompensacao();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return vo.getCompensacaoChequeTerceiros().getDataCompensacao();
                    case 5:
                        return "Compensacao cheque terceiros - Devolucao";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getCte() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getCte().getIdentificador();
                    case 1:
                        return vo.getCte().getDataEmissao();
                    case 2:
                        return vo.getCte().getNumero().intValue();
                    case 3:
                        return vo.getCte().getSerie();
                    case 4:
                        return vo.getCte().getDataEmissao();
                    case 5:
                        return "CTe";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getDevolucaoVendas() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getDevolucaoVendas().getIdentificador();
                    case 1:
                        return vo.getDevolucaoVendas().getDataCadastro();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return null;
                    case 5:
                        return "Devolucao Vendas/Compras";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getRetornoCnabCobranca() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getRetornoCnabCobranca().getIdentificador();
                    case 1:
                        return vo.getRetornoCnabCobranca().getDataCadastro();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return null;
                    case 5:
                        return "Retorno CNAB";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getDevolucaoPedComercio() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getDevolucaoPedComercio().getIdentificador();
                    case 1:
                        return vo.getDevolucaoPedComercio().getDataCadastro();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return null;
                    case 5:
                        return "Devolucao Pedido Comercio";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getItemDistribuicaoSobraCooperado() != null) {
                switch (ColumnIndex) {
                    case 0:
                        // Taken from the distribution that owns the item, with that distribution's
                        // final date as column 1.
                        return vo.getItemDistribuicaoSobraCooperado().getDistribuicaoSobraCooperado().getIdentificador();
                    case 1:
                        return vo.getItemDistribuicaoSobraCooperado().getDistribuicaoSobraCooperado().getDataFinal();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return null;
                    case 5:
                        return "Distribuicao Sobra Cooperado";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getGeracaoTitulos() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getGeracaoTitulos().getIdentificador();
                    case 1:
                        return vo.getGeracaoTitulos().getDataCadastro();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return null;
                    case 5:
                        return "Geração de Títulos";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getLancamentoCooperado() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getLancamentoCooperado().getIdentificador();
                    case 1:
                        return vo.getLancamentoCooperado().getDataMovimento();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return null;
                    case 5:
                        return "Lançamento Cooperado";
                    default:
                        return vo.getObservacao();
                }
            } else if (vo.getNfcePagamento() != null) {
                switch (ColumnIndex) {
                    case 0:
                        // NFCe values come from the NFCe reached through its payment, and the
                        // number is returned as the getter gives it, without intValue.
                        return vo.getNfcePagamento().getNfce().getIdentificador();
                    case 1:
                        return vo.getNfcePagamento().getNfce().getDataEmissao();
                    case 2:
                        return vo.getNfcePagamento().getNfce().getNumero();
                    case 3:
                        return vo.getNfcePagamento().getNfce().getSerie();
                    case 4:
                        return vo.getNfcePagamento().getNfce().getDataPrevSaida();
                    case 5:
                        return "NFCe";
                    default:
                        return vo.getObservacao();
                }

            } else if (vo.getApuracaoTitulosCartaoDebCred() != null) {
                switch (ColumnIndex) {
                    case 0:
                        return vo.getApuracaoTitulosCartaoDebCred().getIdentificador();
                    case 1:
                        return vo.getApuracaoTitulosCartaoDebCred().getDataApuracao();
                    case 2:
                        return 0;
                    case 3:
                        return " ";
                    case 4:
                        return vo.getApuracaoTitulosCartaoDebCred().getDataApuracao();
                    case 5:
                        return "Apuracao Titulos Cartao Debito/Credito";
                    default:
                        return vo.getObservacao();
                }
            } else if(vo.getLoteLancamentoCooperado() != null){
                switch (ColumnIndex) {
                    case 0:
                        return vo.getLoteLancamentoCooperado().getIdentificador();
                    case 1:
                        return vo.getLoteLancamentoCooperado().getDataCadastro();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return vo.getLoteLancamentoCooperado().getDataCadastro();
                    case 5:
                        return "Lote Lancamento Evt. Cooperado";
                    default:
                        return vo.getObservacao();
                }    
            }else if(vo.getGeracaoOutrosTitulosFolha() != null){
                switch (ColumnIndex) {
                    case 0:
                        // The getter is applied twice: the first call returns the title's link
                        // object and the second its parent generation, whose identifier and date
                        // are shown.
                        return vo.getGeracaoOutrosTitulosFolha().getGeracaoOutrosTitulosFolha().getIdentificador();
                    case 1:
                        return vo.getGeracaoOutrosTitulosFolha().getGeracaoOutrosTitulosFolha().getDataCadastro();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return vo.getGeracaoOutrosTitulosFolha().getGeracaoOutrosTitulosFolha().getDataCadastro();
                    case 5:
                        return "Geracao Outros Titulos Folha";
                    default:
                        return vo.getObservacao();
                }    
            }else if(vo.getAdiantamentoViagemFechamento() != null){
                switch (ColumnIndex) {
                    case 0:
                        return vo.getAdiantamentoViagemFechamento().getIdentificador();
                    case 1:
                        return vo.getAdiantamentoViagemFechamento().getDataFechamento();
                    case 2:
                        return 0;
                    case 3:
                        return "";
                    case 4:
                        return vo.getAdiantamentoViagemFechamento().getDataFechamento();
                    case 5:
                        return "Fechamento Adiantamento Viagem";
                    default:
                        return vo.getObservacao();
                }
            }
        // Reached only when none of the tested links is set, because each branch returns from
        // every case.
        return null;
    }

    /**
     * Static, so it can be used without an instance. Each token key found in historicoFinal is
     * mapped to a title value from getFixedValue, and ToolString.build produces the final text
     * from the template and that map. Example: a token whose key is nrTitulo on a title with
     * identifier 123 maps to "123".
     */
    public static String completarHistoricoPadrao(Titulo vo, String historicoFinal) {
        String st = historicoFinal;
        // Tokens are found by ToolString.getReplaceTokens and come back as a raw list, hence the
        // cast to StringToken in the loop below.
        List token = ToolString.getReplaceTokens(st);
        HashMap m = new HashMap();
        for (Object o : token) {
            StringToken sk = (StringToken) o;
            // A null from getFixedValue, for example when the person's name or the observation
            // is null, becomes an empty string.
            m.put(sk.getChave(), Objects.toString(getFixedValue(sk.getChave(), vo), ""));
        }
        // The template is rebuilt once, after every key has a value, so a key appearing twice gets
        // the same text each time.
        st = ToolString.build(st, m);
        return st;
    }

    /**
     * Resolves one token key against the title. Aliases give the same value: numeroTitulo and
     * nrTitulo give the identifier, nomePessoaTitulo and nomePessoa the person's name,
     * dtVencTitulo and dataVencimentoTitulo the due date formatted by DateUtil.
     */
    private static Object getFixedValue(String valor, Titulo t) {

        // A null key gives an empty string before any title field is read.
        if (valor == null) {
            return "";
        }

        // Each test checks t first, so a null title skips every branch and the method returns the
        // empty string at the end.
        if(t != null && ToolMethods.isEquals(valor, "numeroTitulo")){
            return t.getIdentificador().toString();
        }

        if(t != null && ToolMethods.isEquals(valor, "nrTitulo")){
            return t.getIdentificador().toString();
        }

        if(t != null && ToolMethods.isEquals(valor, "nomePessoaTitulo")){
            return t.getPessoa().getNome();
        }

        // Returns the CNPJ field of the person's complement; this needs both the person and the
        // complement to be non-null.
        if(t != null && ToolMethods.isEquals(valor, "cfpPessoaTitulo")){
            return t.getPessoa().getComplemento().getCnpj();
        }

        // The due date is formatted by DateUtil.dateToStr, so its text format is the one that
        // utility defines.
        if(t != null && ToolMethods.isEquals(valor, "dtVencTitulo")){
            return DateUtil.dateToStr(t.getDataVencimento());
        }


        if(t != null && ToolMethods.isEquals(valor, "nomePessoa")){
            return t.getPessoa().getNome();
        }

        // The else links below do not change the result: every matching branch returns, so at most
        // one of them applies.
        if(t != null && ToolMethods.isEquals(valor, "dataVencimentoTitulo")){
            return DateUtil.dateToStr(t.getDataVencimento());
        }
        else
        if(t != null && ToolMethods.isEquals(valor, "tipodocFinanceiro")){
            // Returns the name of the title's document type.
            return t.getTipoDoc().getNome();
        } else
        if(t != null && ToolMethods.isEquals(valor, "observacao")){
            return t.getObservacao();
        }


        // Any key not listed above falls through to an empty string, so unknown tokens are
        // replaced by nothing instead of being left in the text.
        return "";
    }

    /**
     * Adds up withheld taxes over all items of a third-party invoice, reading each item's fiscal
     * book record; an invoice with no items gives 0.0.
     */
    public Double getTotalImpostosRetidosNFTerceiros(NotaFiscalTerceiros vo) {
        Double tot = 0.0;
        for (ItemNotaTerceiros in : vo.getItemNotaTerceiros()) {
            // ISS counts only when the item's ISS-withheld flag equals 1. Example: vrIss 10 and
            // vrInss 5, all other fields 0, gives 15 with the flag at 1 and 5 otherwise.
            if (ToolMethods.isEquals(in.getIssRetido(), (short) 1)) {
                tot = tot + (in.getItemNotaLivroFiscal().getVrIss());
            }
           // The remaining twelve amounts, from INSS to the animal health fee, are added for every
           // item whatever the ISS flag.
           tot = tot + (in.getItemNotaLivroFiscal().getVrInss());
           tot = tot + (in.getItemNotaLivroFiscal().getVrIrrf());
           tot = tot + (in.getItemNotaLivroFiscal().getVrLei10833());
           tot = tot + (in.getItemNotaLivroFiscal().getVrFunrural());
           tot = tot + (in.getItemNotaLivroFiscal().getVrOutros());
           tot = tot + (in.getItemNotaLivroFiscal().getVrPisSt());
           tot = tot + (in.getItemNotaLivroFiscal().getVrCofinsSt());
           tot = tot + (in.getItemNotaLivroFiscal().getVrContSoc());
           tot = tot + (in.getItemNotaLivroFiscal().getValorSestSenat());
           tot = tot + (in.getItemNotaLivroFiscal().getValorRat());
           tot = tot + (in.getItemNotaLivroFiscal().getValorSenar());
           tot = tot + (in.getItemNotaLivroFiscal().getValorTaxaSanidadeAnimal());
        }
        return tot;
    }
    
    /**
     * Narrower total than getTotalImpostosRetidosNFTerceiros over the same items: conditional ISS
     * plus only four other amounts.
     */
    public Double getTotalImpostosRetidosNFTerceirosReinf(NotaFiscalTerceiros vo) {
        Double tot = 0.0;
        for (ItemNotaTerceiros in : vo.getItemNotaTerceiros()) {
            if (ToolMethods.isEquals(in.getIssRetido(), (short) 1)) {
                tot = tot + (in.getItemNotaLivroFiscal().getVrIss());
            }
           // Only Lei 10833, PIS ST, COFINS ST and social contribution are added here; INSS, IRRF,
           // Funrural, others, SEST/SENAT, RAT, SENAR and the animal health fee are left out.
           // Example: vrIss 10 with the flag at 1, vrLei10833 3 and vrInss 5 gives 13.
           tot = tot + (in.getItemNotaLivroFiscal().getVrLei10833());
           tot = tot + (in.getItemNotaLivroFiscal().getVrPisSt());
           tot = tot + (in.getItemNotaLivroFiscal().getVrCofinsSt());
           tot = tot + (in.getItemNotaLivroFiscal().getVrContSoc());
        }
        return tot;
    }

    /**
     * Same calculation as the third-party version, over the items of an own invoice; no items
     * gives 0.0.
     */
    public Double getTotalImpostosRetidosNFPropria(NotaFiscalPropria vo) {
        Double tot = 0.0;
        for (ItemNotaFiscalPropria in : vo.getItensNotaPropria()) {
            if (ToolMethods.isEquals(in.getIssRetido(), (short) 1)) {
                tot = tot + (in.getItemNotaLivroFiscal().getVrIss());
            }
            // The same twelve amounts as the third-party total, added for every item regardless of
            // the ISS flag.
            tot = tot + (in.getItemNotaLivroFiscal().getVrInss());
            tot = tot + (in.getItemNotaLivroFiscal().getVrIrrf());
            tot = tot + (in.getItemNotaLivroFiscal().getVrLei10833());
            tot = tot + (in.getItemNotaLivroFiscal().getVrFunrural());
            tot = tot + (in.getItemNotaLivroFiscal().getVrOutros());
            tot = tot + (in.getItemNotaLivroFiscal().getVrPisSt());
            tot = tot + (in.getItemNotaLivroFiscal().getVrCofinsSt());
            tot = tot + (in.getItemNotaLivroFiscal().getVrContSoc());
            tot = tot + (in.getItemNotaLivroFiscal().getValorSestSenat());
            tot = tot + (in.getItemNotaLivroFiscal().getValorRat());
            tot = tot + (in.getItemNotaLivroFiscal().getValorSenar());
            tot = tot + (in.getItemNotaLivroFiscal().getValorTaxaSanidadeAnimal());
        }
        return tot;
    }

    /**
     * The title's management entries follow its due date (their expected date).
     */
    public void updateLancGerencial(Titulo titulo) {
        // A title with no entry list is left unchanged. Every entry gets the title's current due
        // date, so this must run after the due date is set, and running it again only writes the
        // same value.
        if (titulo.getLancCtbGerencial() != null) {
            for (LancamentoCtbGerencial l : titulo.getLancCtbGerencial()) {
                l.setDataPrevista(titulo.getDataVencimento());
            }
        }
    }
}
