/*
 * Turns the card and cash payments recorded under one fiscal cash-register control into financial
 * titles and bank movements. The entry method reads summed payment rows from the database and
 * routes each row by payment-type code to a debit, TEF debit, credit or TEF credit title builder,
 * or to the cash movement builder. It then builds a separate movement for the till difference.
 * Each title builder fills the title, gets a due date from a helper that moves it past excluded
 * weekends and holidays, and takes interest, fine and discount rates from the company's financial
 * options. Results come back in a HashMap under fixed string keys, and the control object is
 * linked to the movements built for it.
 */
package selverio.service.impl.controlecaixafiscal;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.touchcomp.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.ContraPartMovimentoBancario;
import selverio.model.vo.ControleCaixaFiscal;
import selverio.model.vo.Empresa;
import selverio.model.vo.FormasPagCupomFiscal;
import selverio.model.vo.ItemModeloLancBancario;
import selverio.model.vo.LancamentoCtbGerencial;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.MovimentoBancario;
import selverio.model.vo.OpcoesCupomFiscal;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoContaGerencial;
import selverio.model.vo.TipoBandeiraTEF;
import selverio.model.vo.TipoPagamento;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorspringcontext.Context;

import contatocore.util.ContatoDateUtil;
import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.impl.movimentofinanceiro.UtilityMovimentoFinanceiro;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no state besides the logger, so one instance can serve any number of controls; every
 * method works only on its arguments and on database lookups.
 */
public class UtilGerarTitulosControleCaixaFiscal {

    /**
     * Used only by existeFeriado, to log a holiday lookup that failed before it is treated as "no
     * holiday".
     */
    TLogger logger = TLogger.get(this.getClass());

    /**
     * Builds everything in memory and saves nothing itself. The returned map always has "TITULOS"
     * (possibly empty) and "MOVIMENTO_BANCARIO_DIFERENCA_CAIXA" (null when no difference movement
     * is built). It has "MOVIMENTO_BANCARIO" only when at least one cash row was processed with
     * cash movements enabled. Both option flags are checked on every row, so one row can produce
     * either output but never both, since a single type code cannot match a card branch and the
     * cash branch.
     */
    HashMap gerarTitulosCartaoDebitoCreditoAndMovimentoFinanceiroDinheiro(ControleCaixaFiscal controleCaixaFiscal, OpcoesCupomFiscal opcoesCupomFiscal, Double valorDiferencaCaixa, Double valorRemanescenteCaixa, Double valorSuprimento, Double valorSangria, Double valorDiferencaDinheiro, Double valorTolerancia) throws ExceptionService, ExceptionDatabase {
        HashMap movimentos = new HashMap();
        // Each row is one sum of payments for a given payment form, emission date, company and
        // tipo. One cupom with two card brands therefore yields two separate rows, and so separate
        // titles.
        List pagamentos = getPagamentos(controleCaixaFiscal);
        List<Titulo> titulos = new ArrayList();
        Iterator it = pagamentos.iterator();
        while (it.hasNext()) {
            // The entity keys read below are put into the row by getPagamentos; the other keys are
            // the HQL aliases.
            HashMap h = (HashMap) it.next();
            FormasPagCupomFiscal formaPagCupomFiscal = (FormasPagCupomFiscal) h.get("FORMA_PAG_CUPOM_FISCAL");
            Date dataEmissao = (Date) h.get("DATA_EMISSAO");
            Empresa empresa = (Empresa) h.get("EMPRESA");
            Double valor = (Double) h.get("VALOR");
            String tipo = (String) h.get("TIPO");
            // Titles are built only when the cupom options enable them. Otherwise card rows are
            // skipped, although they were still fetched.
            if (opcoesCupomFiscal.getGerarTitulosDebitoCredito() == EnumConstantsMentorSimNao.SIM.getValue()) {
                if (formaPagCupomFiscal.getTipoPagamento().getCodigo() == (short) 2) {//se for cartao de debito
                    this.gerarTitulosCartaoDebito(formaPagCupomFiscal, dataEmissao, empresa, valor, controleCaixaFiscal, titulos, formaPagCupomFiscal.getPessoa());
                } else if (formaPagCupomFiscal.getTipoPagamento().getCodigo() == (short) 9) {//se for cartao de debito TEF
                    // For TEF rows the tipo column holds the brand code, and the matching
                    // TipoBandeiraTEF supplies the counterpart person and date rules. A missing
                    // registration throws here and aborts the whole run, including titles built
                    // for earlier rows.
                    TipoBandeiraTEF tipoBandeira = getPessoaFromBandeiraTEF(formaPagCupomFiscal.getTipoPagamento(), tipo);
                    this.gerarTitulosCartaoDebitoTEF(formaPagCupomFiscal, dataEmissao, empresa, valor, controleCaixaFiscal, titulos, tipoBandeira);
                } else if (formaPagCupomFiscal.getTipoPagamento().getCodigo() == (short) 6) {//se for cartao de credito
                    this.gerarTitulosCartaoCredito(formaPagCupomFiscal, dataEmissao, empresa, valor, controleCaixaFiscal, titulos, formaPagCupomFiscal.getPessoa());
                } else if (formaPagCupomFiscal.getTipoPagamento().getCodigo() == (short) 10) {//se for cartao de credito TEF
                    TipoBandeiraTEF tipoBandeira = getPessoaFromBandeiraTEF(formaPagCupomFiscal.getTipoPagamento(), tipo);
                    this.gerarTitulosCartaoCreditoTEF(formaPagCupomFiscal, dataEmissao, empresa, valor, controleCaixaFiscal, titulos, tipoBandeira);
                }
            }
            if (opcoesCupomFiscal.getGerarMovBancarioDinheiro() == EnumConstantsMentorSimNao.SIM.getValue()) {
                if (formaPagCupomFiscal.getTipoPagamento().getCodigo() == (short) 1) {//se for  dinheiro
                    // Cash rows go only to the bank-movement builder and never produce titles,
                    // whatever the title option says.
                    this.gerarMovimentoBancanrioDinheiro(formaPagCupomFiscal, dataEmissao, empresa, valor, controleCaixaFiscal, movimentos, valorRemanescenteCaixa, valorSuprimento, valorSangria, opcoesCupomFiscal, valorDiferencaDinheiro);
                }
            }
        }
        // The titles list is filled by the builders through the shared reference, so it is
        // complete only after the loop.
        movimentos.put("TITULOS", titulos);
        // Runs after the loop, so a missing devedor/credor model or a tolerance failure throws
        // only after all titles and the cash movement have been built.
        movimentos.put("MOVIMENTO_BANCARIO_DIFERENCA_CAIXA", this.getMovimentoBancarioDiferencaCaixa(controleCaixaFiscal, opcoesCupomFiscal, valorDiferencaCaixa, valorTolerancia));
        return movimentos;
    }

    /**
     * Returns one map per group, holding the summed VALOR, the ids, DATA_EMISSAO and TIPO. It also
     * adds FORMA_PAG_CUPOM_FISCAL and EMPRESA entity objects loaded by id, which the caller needs.
     * An empty result gives an empty list and the caller builds no titles.
     */
    private List getPagamentos(ControleCaixaFiscal controleCaixaFiscal) throws ExceptionDatabase {
        // Payments count only when neither the payment nor its cupom fiscal is cancelled. Only the
        // five type codes handled by the caller are fetched: 2 debit, 9 TEF debit, 6 credit, 10
        // TEF credit and 1 cash.
        String hql = "select sum(p.valor) as VALOR,"
                + " p.formasPagCupomFiscal.identificador as ID_FORMA_PAG_CUPOM_FISCAL,"
                + " c.dataEmissao as DATA_EMISSAO,"
                + " c.empresa.identificador as ID_EMPRESA,"
                + " p.tipo AS TIPO from PagamentoCupomFiscal p"
                + " inner join p.cupom c"
                + " inner join c.cupomFiscal cf where "
                + " c.controleCaixaFiscal = :controleCaixaFiscal and p.cancelado  = :nao and cf.cancelado = :nao and "
                + " (p.formasPagCupomFiscal.tipoPagamento.codigo = :debito "
                + " or   p.formasPagCupomFiscal.tipoPagamento.codigo = :tefDebito "
                + " or   p.formasPagCupomFiscal.tipoPagamento.codigo = :credito "
                + " or   p.formasPagCupomFiscal.tipoPagamento.codigo = :tefCredito "
                + " or   p.formasPagCupomFiscal.tipoPagamento.codigo = :dinheiro) "
                + " group by p.formasPagCupomFiscal.identificador, "
                + " c.dataEmissao, "
                + " c.empresa.identificador, "
                + " p.tipo";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setEntity("controleCaixaFiscal", controleCaixaFiscal);
        q.setShort("nao", EnumConstantsMentorSimNao.NAO.getValue());
        q.setShort("debito", (short) 2);
        q.setShort("credito", (short) 6);
        q.setShort("tefDebito", (short) 9);
        q.setShort("tefCredito", (short) 10);
        q.setShort("dinheiro", (short) 1);
        // With this transformer each result row comes back as a map keyed by the select aliases,
        // which is why the caller reads values by string key.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        // Every row costs two primary-key lookups, one for the payment form and one for the
        // company.
        for (HashMap h : lista) {
            FormasPagCupomFiscal f = (FormasPagCupomFiscal) CoreDAOFactory.getInstance().getDAOFormasPagCupomFiscal().findByPrimaryKey((Long) h.get("ID_FORMA_PAG_CUPOM_FISCAL"));
            Empresa empresa = (Empresa) CoreDAOFactory.getInstance().getDAOEmpresa().findByPrimaryKey((Long) h.get("ID_EMPRESA"));
            h.put("FORMA_PAG_CUPOM_FISCAL", f);
            h.put("EMPRESA", empresa);
        }
        return lista;
    }

    /**
     * Produces exactly one title for the whole debit sum, numbered as installment 1, with the
     * counterpart person taken from the payment form.
     */
    private void gerarTitulosCartaoDebito(FormasPagCupomFiscal formaPagCupomFiscal, Date dataEmissao, Empresa empresa, Double valor, ControleCaixaFiscal controleCaixaFiscal, List<Titulo> titulos, Pessoa pessoa) throws ExceptionService {
        Titulo titulo = new Titulo();
        titulo.setEmpresa(empresa);
        titulo.setDataCadastro(new Date());
        titulo.setProvisao((short) 1);
        titulo.setNaoCompoeFluxo((short) 0);
        titulo.setPessoa(pessoa);
        titulo.setClassificacaoPessoa(null);
        // Without financial data on the person, the destination wallet is simply left unset; no
        // error is raised.
        if (pessoa.getPessoaDadosFinanceiros() != null) {
            titulo.setCartCobrancaDestino(pessoa.getPessoaDadosFinanceiros().getCarteiraCobranca());
        }
        titulo.setPagRec((short) 1);
        // The payment form's own wallet takes precedence. Only when it is null is the company
        // default for the same pagRec value looked up.
        titulo.setCarteiraCobranca((formaPagCupomFiscal.getCarteiraCobranca() != null) ? formaPagCupomFiscal.getCarteiraCobranca() : getCarteiraCobranca(empresa, titulo.getPagRec()));
        titulo.setDataEmissao(dataEmissao);
        titulo.setPlanoConta(formaPagCupomFiscal.getPlanoConta());
        titulo.setObservacao("Controle de CF " + controleCaixaFiscal.getIdentificador() + ".  Debito: " + formaPagCupomFiscal.getDescricao() + ". Pessoa: " + pessoa.getNome());
        titulo.setValor(valor);
        // The card fee is charged in full on this single title. Example: 250.00 at taxaCartao 2
        // gives 250 × 0.02 = 5.00 after rounding to 2 places.
        titulo.setValorDespBancPaga(ContatoFormatUtil.arrredondarNumero(titulo.getValor() * (formaPagCupomFiscal.getTaxaCartao() / 100), 2));
        // The base due date is copied from the computed one, so both start out equal.
        titulo.setDataVencimento(getDataVencimentoTituloDebito(dataEmissao, formaPagCupomFiscal.getDiasDeslocamento(), formaPagCupomFiscal.getExcluiSabado(), formaPagCupomFiscal.getExcluiDomingo(), formaPagCupomFiscal.getExcluiFeriado(), empresa));
        titulo.setDataVencimentoBase(titulo.getDataVencimento());
        titulo.setControleCaixaFiscal(controleCaixaFiscal);
        titulo.setNumParcTituloEstnota((short) 1);
        titulo.setTipoDoc(getOpcoesFinanceiras(empresa).getTipoDocFinanceiro());
        // Must run after setValor, because the daily interest is derived from the title value.
        setarPercJurosMultaDesconto(titulo, getOpcoesFinanceiras(empresa));
        titulos.add(titulo);
    }

    private OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionService {
        return (OpcoesFinanceiras) loadUniqueEntity(
                CoreDAOFactory.getInstance().getOpcoesFinanceirasDAO(), empresa);
    }

    private Object loadUniqueEntity(CoreBaseDAO entityDAO, Empresa empresa) throws ExceptionService {
        return CoreService.simpleFindByCriteriaUniqueResult(entityDAO, "empresa",
                empresa, 0);
    }

    /**
     * Splits the credit sum into getNrParcelas titles. When that count is 0 or less the method
     * does nothing at all, so the row produces no title and no error.
     */
    private void gerarTitulosCartaoCredito(FormasPagCupomFiscal formaPagCupomFiscal, Date dataEmissao, Empresa empresa, Double valor, ControleCaixaFiscal controleCaixaFiscal, List<Titulo> titulos, Pessoa pessoa) throws ExceptionService {
        if (formaPagCupomFiscal.getNrParcelas() > 0) {
            /* Obs.: O valor de despesa bancária é quebrado em títulos com 2 casas decimais, por isso o valor de despesa quebrado em parcelas pode
             * ser extritamente menor que o valor real de despesa.
             */
            Double vlrTotalAcu = 0.0;
            //0 - Primeiro, 1 - Proporcional para cada parcela
            Double vrDesp = 0.0;
            if (formaPagCupomFiscal.getDeducaoTaxa() == 0) {
                // With deducaoTaxa 0 the whole fee lands on installment 1. Example: 100.00 at 3%
                // gives 3.00 on the first title and none on the others.
                vrDesp = valor * (formaPagCupomFiscal.getTaxaCartao() / 100);
            } else {
                // Otherwise the fee is spread evenly. Example: 100.00 at 3% over 3 installments
                // gives 1.00 on each title.
                vrDesp = valor * (formaPagCupomFiscal.getTaxaCartao() / 100) / formaPagCupomFiscal.getNrParcelas();
            }
            // Unrounded share; the rounding happens per installment below.
            Double valorTitulo = valor / formaPagCupomFiscal.getNrParcelas();
            for (int i = 1; i <= formaPagCupomFiscal.getNrParcelas(); i++) {
                Titulo titulo = new Titulo();
                titulo.setEmpresa(empresa);
                titulo.setDataCadastro(new Date());
                titulo.setProvisao((short) 1);
                titulo.setNaoCompoeFluxo((short) 0);
                titulo.setPessoa(pessoa);
                titulo.setClassificacaoPessoa(null);
                if (pessoa.getPessoaDadosFinanceiros() != null) {
                    titulo.setCartCobrancaDestino(pessoa.getPessoaDadosFinanceiros().getCarteiraCobranca());
                }
                titulo.setPagRec((short) 1);
                titulo.setCarteiraCobranca((formaPagCupomFiscal.getCarteiraCobranca() != null) ? formaPagCupomFiscal.getCarteiraCobranca() : getCarteiraCobranca(empresa, titulo.getPagRec()));
                titulo.setDataEmissao(dataEmissao);
                titulo.setPlanoConta(formaPagCupomFiscal.getPlanoConta());
                titulo.setTipoDoc(getOpcoesFinanceiras(empresa).getTipoDocFinanceiro());
                // The installment index i is passed so the date helper can move further ahead for
                // each later installment.
                titulo.setDataVencimento(getDataVencimentoTituloCredito(dataEmissao, formaPagCupomFiscal.getDataFixa(), formaPagCupomFiscal.getDiaFixo(), formaPagCupomFiscal.getDiaVariavel(), formaPagCupomFiscal.getExcluiSabado(), formaPagCupomFiscal.getExcluiDomingo(), formaPagCupomFiscal.getExcluiFeriado(), empresa, i));
                titulo.setDataVencimentoBase(titulo.getDataVencimento());
                titulo.setControleCaixaFiscal(controleCaixaFiscal);
                if (formaPagCupomFiscal.getDeducaoTaxa() == 0) {
                    if (i == 1) {
                        titulo.setValorDespBancPaga(ContatoFormatUtil.arrredondarNumero(vrDesp, 2));
                    }
                } else {
                    // The spread fee is rounded with mode argument 1 of arrredondarNumero, unlike
                    // the single-fee branch, which uses the two-argument form.
                    titulo.setValorDespBancPaga(ContatoFormatUtil.arrredondarNumero(vrDesp, 2, 1));
                }
                // The last installment takes whatever the rounded earlier ones left, so the titles
                // always add back up to valor. Example: 100.00 in 3, and the first two round to
                // 33.33, so the last gets 100.00 − 66.66 = 34.34? No: 100.00 − 66.66 = 33.34.
                if (i == formaPagCupomFiscal.getNrParcelas()) {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(valor - vlrTotalAcu, 2, 5));
                } else {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(valorTitulo, 2, 1));
                }
                // Accumulates the rounded value actually stored, not valorTitulo, which is what
                // makes the remainder on the last installment exact.
                vlrTotalAcu += titulo.getValor();
                titulo.setNumParcTituloEstnota((short) i);
                titulo.setObservacao("Controle de CF " + controleCaixaFiscal.getIdentificador() + ". Credito: " + formaPagCupomFiscal.getDescricao() + ". Parcela:" + titulo.getNumParcTituloEstnota() + ". Pessoa: " + pessoa.getNome());
                // Called after setValor, so the daily interest reflects this installment's own
                // value, not the whole sum.
                setarPercJurosMultaDesconto(titulo, getOpcoesFinanceiras(empresa));
                titulos.add(titulo);
            }
        }
    }

    /**
     * Makes one cash movement for the row and stores it both in the result map and on the control.
     * A later cash row (another date, company, form or tipo) therefore replaces an earlier one in
     * both places.
     */
    private void gerarMovimentoBancanrioDinheiro(FormasPagCupomFiscal formaPagCupomFiscal, Date dataEmissao, Empresa empresa, Double valor, ControleCaixaFiscal controleCaixaFiscal, HashMap movimentos, Double valorRemanescenteCaixa, Double valorSuprimento, Double valorSangria, OpcoesCupomFiscal opcoesCupomFiscal, Double valorDiferencaDinheiro) {
        MovimentoBancario m = new MovimentoBancario();
        m.setDataCadastro(new Date());
        // Launch and compensation dates both come from the cupom emission date, not from the
        // control's opening date.
        m.setDataLancamento(ContatoDateUtil.toTimestamp(dataEmissao));
        m.setDataCompensacao(dataEmissao);
        m.setEmpresa(empresa);
        m.setDebCred((short) 1);
        m.setContaValor(controleCaixaFiscal.getCaixaFiscal().getContaValorCaixa());
        m.setHistorico("Movimento Financeiro gerado pelo Controle de Caixa Fiscal nr " + controleCaixaFiscal.getIdentificador() + " com venda a vista do dia " + DateUtil.dateToStr(dataEmissao));
        // Deducts the amount kept in the till and the cash difference from the sales sum. Example:
        // 1000.00 sold, 200.00 remaining and 5.00 difference gives a movement of 795.00.
        m.setValor(valor - valorRemanescenteCaixa - valorDiferencaDinheiro);
        controleCaixaFiscal.setMovimentoBancario(m);
        movimentos.put("MOVIMENTO_BANCARIO", m);
    }

    /**
     * Returns the whole TipoBandeiraTEF record, from which callers take the person, fee,
     * fee-deduction mode and due-date rules. It never returns null: a missing match throws.
     */
    private TipoBandeiraTEF getPessoaFromBandeiraTEF(TipoPagamento tipoPagamento, String tipo) throws ExceptionService {
        String query
                = "from TipoBandeiraTEF t "
                + " where t.tipoPagamento = :tipoPagamento"
                + " and t.bandeiraTEF.codigo = :codigo";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(query);
        q.setEntity("tipoPagamento", tipoPagamento);
        // Matches against the brand's codigo as a string, using the tipo value of the payment row
        // unchanged.
        q.setString("codigo", tipo);
        // Only the first match is taken, so duplicate registrations for the same type and brand do
        // not make uniqueResult fail.
        q.setMaxResults(1);
        TipoBandeiraTEF tipoBandeira = (TipoBandeiraTEF) q.uniqueResult();
        if (tipoBandeira != null) {
            return tipoBandeira;
        } else {
            throw new ExceptionService(
                    "Nenhuma pessoa encontrada para transaçoes TEF para o tipo de pagamento: "
                    + tipoPagamento.getDescricao() + " e bandeira com código: " + tipo + ".  "
                    + "Verifique seu cadastro de Tipos de Pagamento de Cupom Fiscal");
        }
    }

    /**
     * Returns null when the option is unset or off, or when the difference is exactly zero;
     * otherwise it returns the movement with its counter-entries. The sign of valorDiferencaCaixa
     * picks both the debCred flag and which of the caixa's two launch models is used.
     */
    private Object getMovimentoBancarioDiferencaCaixa(ControleCaixaFiscal controleCaixaFiscal, OpcoesCupomFiscal opcoesCupomFiscal, Double valorDiferencaCaixa, Double valorTolerancia) throws ExceptionService {

        if ((opcoesCupomFiscal.getGerarMovBancarioDiferencaCaixa() != null) && (opcoesCupomFiscal.getGerarMovBancarioDiferencaCaixa() == EnumConstantsMentorSimNao.SIM.getValue()) && (valorDiferencaCaixa != 0)) {
            MovimentoBancario m = new MovimentoBancario();
            m.setDataCadastro(new Date());
            m.setDataLancamento(ContatoDateUtil.toTimestamp(controleCaixaFiscal.getDataAbertura()));
            m.setDataCompensacao(controleCaixaFiscal.getDataAbertura());
            m.setEmpresa(controleCaixaFiscal.getCaixaFiscal().getEmpresa());
            // A positive difference uses debCred 0 and the devedor model. A negative one uses
            // debCred 1, the credor model and the absolute value. Example: −12.50 becomes a
            // movement of 12.50.
            if (valorDiferencaCaixa > 0) {
                m.setDebCred((short) 0);
                m.setValor(valorDiferencaCaixa);
                if (controleCaixaFiscal.getCaixaFiscal().getModeloLancBancarioDevedor() != null) {
                    m.setModeloLancamentoBancario(controleCaixaFiscal.getCaixaFiscal().getModeloLancBancarioDevedor());
                } else {
                    throw new ExceptionService("Primeiro cadastre o Modelo de Lançamento Bancário Devedor para o Caixa Fiscal!");
                }
            } else {
                m.setDebCred((short) 1);
                m.setValor(valorDiferencaCaixa * -1);
                if (controleCaixaFiscal.getCaixaFiscal().getModeloLancBancarioCredor() != null) {
                    m.setModeloLancamentoBancario(controleCaixaFiscal.getCaixaFiscal().getModeloLancBancarioCredor());
                } else {
                    throw new ExceptionService("Primeiro cadastre o Modelo de Lançamento Bancário Credor para o Caixa Fiscal!");
                }
            }
            m.setContaValor(controleCaixaFiscal.getCaixaFiscal().getContaValorCaixa());
            m.setHistorico("Movimento Financeiro gerado pela diferença de caixa do controle de caixa fiscal nr " + controleCaixaFiscal.getIdentificador() + " do dia " + DateUtil.dateToStr(controleCaixaFiscal.getDataAbertura()));
            List<ContraPartMovimentoBancario> contraPartidas = new ArrayList();
            // Builds one counter-entry per item of the chosen model. An empty model yields a
            // movement with no counter-entries.
            for (Object o : m.getModeloLancamentoBancario().getItemModeloLancBancario()) {
                ItemModeloLancBancario item = (ItemModeloLancBancario) o;
                ContraPartMovimentoBancario contraPartida = new ContraPartMovimentoBancario();
                contraPartida.setDebCred(item.getDebCred());
                contraPartida.setBuscaTitulos(item.getBuscarTitulo());
                contraPartida.setHistorico(item.getHistoricoPadrao().getDescricao());
                contraPartida.setHistoricoPadrao(item.getHistoricoPadrao());
                contraPartida.setPlanoConta(item.getPlanoConta());
                contraPartida.setPlanoContaGerencial(item.getPlanoContaGerencial());
                contraPartida.setContraPartidaGeradaModeloLancamentoBancario(item.getContraPartida());
                // Every counter-entry carries the full movement value, not a share of it.
                contraPartida.setValor(m.getValor());
                // Each counter-entry gets its own managerial accounting entry, dated with the
                // movement's launch date and booked to the item's managerial account.
                contraPartida.setLancamentoCtbGerencial(getLancamentoCtbGerencial(contraPartida.getDebCred(), contraPartida.getValor(), item.getPlanoContaGerencial(), contraPartida, m.getDataLancamento(), m.getEmpresa()));
                contraPartidas.add(contraPartida);
            }
            m.setContraPartMovimentoBancario(contraPartidas);
            // Back-links each counter-entry to its parent; this has to come after the list is
            // attached to the movement.
            m.getContraPartMovimentoBancario().forEach(i -> i.setMovimentoBancario(m));
            // The control is linked before validation, so if the tolerance check throws, the
            // control still references this movement.
            controleCaixaFiscal.setMovimentoBancarioDiferenca(m);
            try {
                // Any exception from the tolerance check is rethrown as ExceptionService carrying
                // only the original message.
                new UtilityMovimentoFinanceiro().validarToleranciaMovimentoFinanceiro(m, valorTolerancia);
            } catch (Exception e) {
                throw new ExceptionService(e.getMessage());
            }

            return m;
        }
        return null;
    }

    /**
     * Delegates creation to the managerial-entry helper with a fixed history text, the realized
     * provisioning and competence/liquidation type. It passes the counter-entry's existing
     * accounting entry when the counter-entry has an identifier, and null otherwise.
     */
    private LancamentoCtbGerencial getLancamentoCtbGerencial(short debCred, Double valor, PlanoContaGerencial pc, ContraPartMovimentoBancario c, Date data, Empresa empresa) {
        LancamentoCtbGerencial lancCtbGerencial = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial((c.getIdentificador() != null ? findLancamentoCtbGerencialFromContraPartida(c.getIdentificador()) : null),
                new Date(), data, debCred, empresa, EnumConstantsMentorSimNao.NAO.getValue(),
                "Lanc. por Movimento Financeiro.", pc,
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(),
                null, valor, null);
        return lancCtbGerencial;
    }

    /**
     * Loads only the accounting entry linked to the given counter-entry id. It yields null when
     * there is no row or no link.
     */
    private LancamentoCtbGerencial findLancamentoCtbGerencialFromContraPartida(Long idContraPartida) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.lancamentoCtbGerencial from ContraPartMovimentoBancario c where c.identificador = :identificador");
        q.setLong("identificador", idContraPartida);
        q.setMaxResults(1);
        return (LancamentoCtbGerencial) q.uniqueResult();
    }

    /**
     * Same single-title flow as the plain debit builder. Here the person and the due-date rules
     * come from the TEF brand record, while the fee rate, wallet and account plan still come from
     * the payment form.
     */
    private void gerarTitulosCartaoDebitoTEF(FormasPagCupomFiscal formaPagCupomFiscal, Date dataEmissao, Empresa empresa, Double valor, ControleCaixaFiscal controleCaixaFiscal, List<Titulo> titulos, TipoBandeiraTEF tipoBandeira) throws ExceptionService {
        Titulo titulo = new Titulo();
        titulo.setEmpresa(empresa);
        titulo.setDataCadastro(new Date());
        titulo.setProvisao((short) 1);
        titulo.setNaoCompoeFluxo((short) 0);
        titulo.setPessoa(tipoBandeira.getPessoa());
        titulo.setClassificacaoPessoa(null);
        if (tipoBandeira.getPessoa().getPessoaDadosFinanceiros() != null) {
            titulo.setCartCobrancaDestino(tipoBandeira.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
        }
        titulo.setPagRec((short) 1);
        titulo.setCarteiraCobranca((formaPagCupomFiscal.getCarteiraCobranca() != null) ? formaPagCupomFiscal.getCarteiraCobranca() : getCarteiraCobranca(empresa, titulo.getPagRec()));
        titulo.setDataEmissao(dataEmissao);
        titulo.setPlanoConta(formaPagCupomFiscal.getPlanoConta());
        titulo.setObservacao("Controle de CF " + controleCaixaFiscal.getIdentificador() + ". Debito: " + formaPagCupomFiscal.getDescricao() + ". Pessoa: " + tipoBandeira.getPessoa().getNome());
        titulo.setValor(valor);
        titulo.setValorDespBancPaga(ContatoFormatUtil.arrredondarNumero(titulo.getValor() * (formaPagCupomFiscal.getTaxaCartao() / 100), 2));
        titulo.setDataVencimento(getDataVencimentoTituloDebito(dataEmissao, tipoBandeira.getDiasDeslocamento(), tipoBandeira.getExcluiSabado(), tipoBandeira.getExcluiDomingo(), tipoBandeira.getExcluiFeriado(), empresa));
        titulo.setDataVencimentoBase(titulo.getDataVencimento());
        titulo.setControleCaixaFiscal(controleCaixaFiscal);
        titulo.setNumParcTituloEstnota((short) 1);
        titulo.setTipoDoc(getOpcoesFinanceiras(empresa).getTipoDocFinanceiro());
        setarPercJurosMultaDesconto(titulo, getOpcoesFinanceiras(empresa));
        titulos.add(titulo);
    }

    /**
     * Shifts the emission date by diasDeslocamento days, then moves past an excluded Saturday or
     * Sunday, then past at most one holiday. A holiday found after that shift is not checked
     * again.
     */
    private Date getDataVencimentoTituloDebito(Date dataEmissao, Integer diasDeslocamento, Short excluiSabado, Short excluiDomingo, Short excluiFeriado, Empresa empresa) {
        Date data = DateUtil.nextDays(dataEmissao, diasDeslocamento);
        Integer diaSemana = DateUtil.diaDaSemana(data);
        // 7 is the day value paired with excluiSabado. After moving one day, diaSemana is set to 1
        // by hand so the Sunday rule below also applies, pushing the date on to the following day
        // when Sundays are excluded too.
        if (diaSemana.equals(7) && excluiSabado != null && excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = 1;
        }
        if (diaSemana.equals(1) && excluiDomingo != null && excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            data = DateUtil.nextDays(data, 1);
        }
        // The holiday rule is checked only after the weekend shifts, and it repeats the weekend
        // checks on the day after the holiday.
        if (excluiFeriado != null && excluiFeriado.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            if (existeFeriado(data, empresa)) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = DateUtil.diaDaSemana(data);
                if (diaSemana.equals(7) && excluiSabado != null && excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                    data = DateUtil.nextDays(data, 1);
                    diaSemana = 1;
                }
                if (diaSemana.equals(1) && excluiDomingo != null && excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                    data = DateUtil.nextDays(data, 1);
                }
            }
        }
        return data;
    }

    /**
     * Asks the holiday service for holidays of this company on a one-day period and returns true
     * if any exist. A service failure is logged and answered with false, so a failed lookup never
     * blocks title generation.
     */
    private Boolean existeFeriado(Date data, Empresa empresa) {
        try {
            CoreRequestContext request = new CoreRequestContext();
            request.setAttribute("periodoFinal", data);
            request.setAttribute("periodoInicial", data);
            request.setAttribute("idEmpresa", empresa.getIdentificador());
            List feriados = (List) CoreServiceFactory.getServiceFeriado().execute(request, "findFeriadoPorPeriodo");
            if ((feriados != null) && (!feriados.isEmpty())) {
                return true;
            }
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage());
        }
        return false;
    }

    /**
     * Same installment split as the plain credit builder. Here the person, fee rate, fee-deduction
     * mode and due-date rules come from the TEF brand record, while the installment count, wallet
     * and account plan come from the payment form.
     */
    private void gerarTitulosCartaoCreditoTEF(FormasPagCupomFiscal formaPagCupomFiscal, Date dataEmissao, Empresa empresa, Double valor, ControleCaixaFiscal controleCaixaFiscal, List<Titulo> titulos, TipoBandeiraTEF tipoBandeira) throws ExceptionService {
        if (formaPagCupomFiscal.getNrParcelas() > 0) {
            /* Obs.: O valor de despesa bancária é quebrado em títulos com 2 casas decimais, por isso o valor de despesa quebrado em parcelas pode
             * ser extritamente menor que o valor real de despesa.
             */
            Double vlrTotalAcu = 0.0;
            //0 - Primeiro, 1 - Proporcional para cada parcela
            Double vrDesp = 0.0;
            if (tipoBandeira.getDeducaoTaxa() == 0) {
                vrDesp = valor * (tipoBandeira.getTaxaCartao() / 100);
            } else {
                vrDesp = valor * (tipoBandeira.getTaxaCartao() / 100) / formaPagCupomFiscal.getNrParcelas();
            }
            // Like the plain credit path, a count of 0 never reaches this division because of the
            // guard above.
            Double valorTitulo = valor / formaPagCupomFiscal.getNrParcelas();
            for (int i = 1; i <= formaPagCupomFiscal.getNrParcelas(); i++) {
                Titulo titulo = new Titulo();
                titulo.setEmpresa(empresa);
                titulo.setDataCadastro(new Date());
                titulo.setProvisao((short) 1);
                titulo.setNaoCompoeFluxo((short) 0);
                titulo.setPessoa(tipoBandeira.getPessoa());
                titulo.setClassificacaoPessoa(null);
                if (tipoBandeira.getPessoa().getPessoaDadosFinanceiros() != null) {
                    titulo.setCartCobrancaDestino(tipoBandeira.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
                }
                titulo.setPagRec((short) 1);
                titulo.setCarteiraCobranca((formaPagCupomFiscal.getCarteiraCobranca() != null) ? formaPagCupomFiscal.getCarteiraCobranca() : getCarteiraCobranca(empresa, titulo.getPagRec()));
                titulo.setDataEmissao(dataEmissao);
                titulo.setPlanoConta(formaPagCupomFiscal.getPlanoConta());
                titulo.setTipoDoc(getOpcoesFinanceiras(empresa).getTipoDocFinanceiro());
                // The brand record, not the payment form, decides between fixed-day and rolling
                // due dates for TEF credit.
                titulo.setDataVencimento(getDataVencimentoTituloCredito(dataEmissao, tipoBandeira.getDataFixa(), tipoBandeira.getDiaFixo(), tipoBandeira.getDiaVariavel(), tipoBandeira.getExcluiSabado(), tipoBandeira.getExcluiDomingo(), tipoBandeira.getExcluiFeriado(), empresa, i));
                titulo.setDataVencimentoBase(titulo.getDataVencimento());
                titulo.setControleCaixaFiscal(controleCaixaFiscal);
                if (tipoBandeira.getDeducaoTaxa() == 0) {
                    if (i == 1) {
                        titulo.setValorDespBancPaga(ContatoFormatUtil.arrredondarNumero(vrDesp, 2));
                    }
                } else {
                    titulo.setValorDespBancPaga(ContatoFormatUtil.arrredondarNumero(vrDesp, 2, 1));
                }
                if (i == formaPagCupomFiscal.getNrParcelas()) {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(valor - vlrTotalAcu, 2, 5));
                } else {
                    titulo.setValor(ContatoFormatUtil.arrredondarNumero(valorTitulo, 2, 1));
                }
                vlrTotalAcu += titulo.getValor();
                titulo.setNumParcTituloEstnota((short) i);
                titulo.setObservacao("Controle de CF " + controleCaixaFiscal.getIdentificador() + ". Credito: " + formaPagCupomFiscal.getDescricao() + ". Parcela:" + titulo.getNumParcTituloEstnota() + ". Pessoa: " + tipoBandeira.getPessoa().getNome());
                setarPercJurosMultaDesconto(titulo, getOpcoesFinanceiras(empresa));
                titulos.add(titulo);
            }
        }
    }

    /**
     * Works out the raw due date of installment parcela (counted from 1), then applies the same
     * Saturday, Sunday and holiday shifting as the debit helper. dataFixa must not be null, since
     * equals is called on it directly.
     */
    private Date getDataVencimentoTituloCredito(Date dataEmissao, Short dataFixa, Integer diaFixo, Integer diaVariavel, Short excluiSabado, Short excluiDomingo, Short excluiFeriado, Empresa empresa, int parcela) {
        Date data = null;
        // Fixed-day mode: if the emission day is before the fixed day, installment n falls n - 1
        // months after emission, so the first one is in the emission month itself.
        if (dataFixa.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            Integer diaFixoVencimento = diaFixo;
            Integer diaEmissao = DateUtil.dayFromDate(dataEmissao);
            Integer mesEmissao = DateUtil.monthFromDate(dataEmissao);
            Integer anoEmissao = DateUtil.yearFromDate(dataEmissao);
            // Example of the other case: emission on the 20th of November with diaFixo 10 moves
            // parcela months ahead, so installment 3 gives month 14, which wraps to February 10 of
            // the next year.
            if (diaEmissao < diaFixoVencimento) {
                mesEmissao += parcela - 1;
                if (mesEmissao > 12) {
                    mesEmissao -= 12;
                    anoEmissao += 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            } else {
                mesEmissao += parcela;
                if (mesEmissao > 12) {
                    mesEmissao -= 12;
                    anoEmissao += 1;
                }
                data = getFormateDate(diaFixoVencimento, mesEmissao, anoEmissao);
            }
        } else {
            // Rolling mode spaces installments diaVariavel days apart from emission. Example:
            // diaVariavel 30 gives 30 days for installment 1 and 60 for installment 2.
            data = DateUtil.nextDays(dataEmissao, diaVariavel * parcela);
        }
        // The weekend and holiday shifting from here on is the same sequence as in
        // getDataVencimentoTituloDebito.
        Integer diaSemana = DateUtil.diaDaSemana(data);
        if (diaSemana.equals(7) && excluiSabado != null && excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            data = DateUtil.nextDays(data, 1);
            diaSemana = 1;
        }
        if (diaSemana.equals(1) && excluiDomingo != null && excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            data = DateUtil.nextDays(data, 1);
        }
        if (excluiFeriado != null && excluiFeriado.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            if (existeFeriado(data, empresa)) {
                data = DateUtil.nextDays(data, 1);
                diaSemana = DateUtil.diaDaSemana(data);
                if (diaSemana.equals(7) && excluiSabado != null && excluiSabado.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                    data = DateUtil.nextDays(data, 1);
                    diaSemana = 1;
                }
                if (diaSemana.equals(1) && excluiDomingo != null && excluiDomingo.equals(EnumConstantsMentorSimNao.SIM.getValue())) {
                    data = DateUtil.nextDays(data, 1);
                }
            }
        }
        return data;
    }

    /**
     * Builds a date from separate day, month and year values; callers pass a month already wrapped
     * into 1 to 12.
     */
    private Date getFormateDate(Integer diaFixoVencimento, Integer mesEmissao, Integer anoEmissao) {
        return DateUtil.intToDate(anoEmissao, mesEmissao, diaFixoVencimento);
    }

    /**
     * Interest, fine and discount rates are filled only when pagRec is 1; any other value gets all
     * four fields set to zero. A matching per-payment-method rate row replaces all three base
     * rates together, and any rate that ends up null is stored as 0.0.
     */
    private void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {
        if (t.getPagRec() == 1) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();
            // Looks up a rate row by the title's payment method; none is found when the title has
            // no method set.
            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);

            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }

            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                // Daily interest is the monthly rate over a 30-day month. Example: a 300.00 title
                // at 3% a month gives 300 × 0.03 / 30 = 0.30 a day.
                t.setVrJurosDia(t.getValor() * (percJuros / 100) / 30);
            } else {
                t.setPercJurosMes(0.0);
                t.setVrJurosDia(0.0);
            }
            if (percDesc != null) {
                t.setPercDescontoMes(percDesc);
            } else {
                t.setPercDescontoMes(0.0);
            }
            if (percMulta != null) {
                t.setPercMulta(percMulta);
            } else {
                t.setPercMulta(0.0);
            }
        } else {
            t.setPercMulta(0.0);
            t.setPercJurosMes(0.0);
            t.setVrJurosDia(0.0);
            t.setPercDescontoMes(0.0);
        }
    }

    /**
     * Returns the first rate row whose payment method equals the given one, or null when the
     * method is null or nothing matches.
     */
    private OpcoesFinanceirasTaxas getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento,
            OpcoesFinanceiras op) {
        if (meioPagamento != null) {
            for (OpcoesFinanceirasTaxas taxa : op.getTaxas()) {
                if (taxa.getMeioPagamento().equals(meioPagamento)) {
                    return taxa;
                }
            }
        }
        return null;
    }

    /**
     * Fallback wallet used when the payment form has none. It is taken from the company's
     * financial options, chosen by the title's pagRec value.
     */
    private CarteiraCobranca getCarteiraCobranca(Empresa empresa, Short pagRec) throws ExceptionService {
        return Context.get(HelperOpcoesFinanceiras.class)
                .build(getOpcoesFinanceiras(empresa)).getCarteiraCobranca(pagRec);
    }
}
