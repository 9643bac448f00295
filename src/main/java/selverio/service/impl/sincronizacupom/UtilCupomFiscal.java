/*
 * Prepares a fiscal coupon for saving and then saves it. It loads the company's coupon options,
 * takes the stock centre from them, and links items, grades and payments back to their parents. It
 * then fills in the document model, the manufacturing lots and the pre-sale. After that it
 * rebuilds the payment records: receivable titles and bank movements, or zeroed payments when the
 * coupon is cancelled. Order matters: the stock centre must be set on the instance before the
 * linking and lot steps read it. The stored coupon, when one exists, replaces the incoming one
 * before the DAO call.
 */
package selverio.service.impl.sincronizacupom;

import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Cliente;
import selverio.model.vo.Cupom;
import selverio.model.vo.CupomFiscal;
import selverio.model.vo.Empresa;
import selverio.model.vo.FormasPagCupomFiscal;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemCupomFiscal;
import selverio.model.vo.ImpressoraFiscal;
import selverio.model.vo.ItemCupomFiscal;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.MovimentoBancario;
import selverio.model.vo.OpcoesCupomFiscal;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.PagamentoCupomFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PreVendaCupomFiscal;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorservice.service.interfaces.ServiceCliente;
import com.touchcomp.basementorspringcontext.Context;

import contatocore.util.ContatoDateUtil;
import selverio.tools.ContatoFormatUtil;

import java.util.Date;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

class UtilCupomFiscal {

    /**
     * Stock centre read from the coupon options and cached on the instance. It is looked up only
     * while null, so later calls on the same instance reuse the first value found.
     */
    private CentroEstoque centroEstoque;
    private final TLogger logger = TLogger.get(getClass());
    private final ServiceCliente serviceCliente = Context.get(ServiceCliente.class);

    /**
     * Returns the persisted coupon. Any ExceptionService raised by the steps below passes through
     * with its own message. Only database errors are logged and rewrapped here.
     */
    public CupomFiscal normalizeCupomFiscal(CupomFiscal cupomFiscal) throws ExceptionService {
        try {
            // Options are looked up per company. If none exist, setCentroEstoque fails with a
            // message asking for a stock centre to be registered.
            OpcoesCupomFiscal opcoesCupomFiscal = findOpcoesCupomFiscal(cupomFiscal.getCupom().getEmpresa());
            setCentroEstoque(opcoesCupomFiscal);
            //set os objetos principais - o Centro de Estoque será o mesmo de Opções Cupom Fiscal.
            setMappedByObjects(cupomFiscal);
            // The linking step must run after the stock centre is known, and the lot step must run
            // after the grades point to their item, because both read the cached field.
            setModeloDocFiscal(cupomFiscal);
            setLoteFabricacaoCentroEstoque(cupomFiscal);
            setPreVendaCupomFiscal(cupomFiscal);

            //Gerar o pagamento
            gerarPagamento(cupomFiscal, opcoesCupomFiscal);

            //Atualizar o cupom já cadastrado no sistema.
            Cupom find = findCupomBD(cupomFiscal.getCupom());
            // If a coupon with the same fiscal printer and COO already exists, it replaces the
            // incoming one. The save then updates that row instead of inserting a duplicate.
            if (find != null) {
                cupomFiscal.setCupom(find);
            }
            // saveOrUpdate inserts or updates depending on whether the entity is already
            // persistent.
            return (CupomFiscal) CoreDAOFactory.getInstance().getDAOCupomFiscal().saveOrUpdate(cupomFiscal);
        } catch (ExceptionDatabase ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao salvar o Cupom Fiscal.");
        }
    }

    /**
     * Finds the stored coupon by printer and COO. With no printer, or a null coupon, it returns
     * the argument itself, so the caller's setCupom is a no-op. uniqueResult yields null when no
     * row matches and fails if several match.
     */
    private Cupom findCupomBD(Cupom cupom) {
        if ((cupom != null) && (cupom.getImpressoraFiscal() != null)) {
            Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(Cupom.class);
            c.add(Restrictions.eq("impressoraFiscal", cupom.getImpressoraFiscal()));
            c.add(Restrictions.eq("nrCOO", cupom.getNrCOO()));
            return (Cupom) c.uniqueResult();
        } else {
            return cupom;
        }
    }

    /**
     * Sets the back-references that the mapped associations need before cascade saving. Every item
     * and grade gets the cached stock centre, and every grade gets the coupon's company.
     */
    private void setMappedByObjects(CupomFiscal cupomFiscal) {
        cupomFiscal.getCupom().setCupomFiscal(cupomFiscal);
        for (ItemCupomFiscal it : cupomFiscal.getItemCupomFiscal()) {
            it.setCupomFiscal(cupomFiscal);
            it.setCentroEstoque(centroEstoque);
            for (GradeItemCupomFiscal g : it.getGrade()) {
                g.setCentroEstoque(centroEstoque);
                g.setEmpresa(cupomFiscal.getCupom().getEmpresa());
                g.setItemCupomFiscal(it);
            }
        }
        // Each payment must point to its coupon, or it would be saved without the owner link.
        for (PagamentoCupomFiscal p : cupomFiscal.getCupom().getPagamentoCupomFiscal()) {
            p.setCupom(cupomFiscal.getCupom());
        }
    }

    /**
     * Attaches a manufacturing lot to every grade line. A single grade with no lot aborts the
     * whole normalization before anything is saved, and the message names that item's product.
     */
    private void setLoteFabricacaoCentroEstoque(CupomFiscal cupomFiscal) throws ExceptionService {
        for (ItemCupomFiscal it : cupomFiscal.getItemCupomFiscal()) {
            it.setCentroEstoque(getCentroEstoque());
            for (GradeItemCupomFiscal g : it.getGrade()) {
                // The lot is chosen per colour grade, company and the grade's entry/exit date.
                LoteFabricacao lote = findLoteFab(g.getGradeCor(), cupomFiscal.getCupom().getEmpresa(), g.getDataEntradaSaida());
                if (lote != null) {
                    g.setLoteFabricacao(lote);
                    g.setCentroEstoque(it.getCentroEstoque());
                    g.setEmpresa(cupomFiscal.getCupom().getEmpresa());
                } else {
                    throw new ExceptionService("Não foi encontrado Lote de Fabricação para o produto: " + it.getProduto().getIdentificador() + " - " + it.getProduto().getNome() + "\n");
                }
            }
        }
    }

    /**
     * Asks the lot service for the best lot for the grade, company and date. If that yields
     * nothing, it falls back to the first lot. It returns null only when both queries find
     * nothing.
     */
    private static LoteFabricacao findLoteFab(GradeCor gradeCor, Empresa empresa, Date data) throws ExceptionService {
        CoreRequestContext request = CoreRequestContext.newInstance();
        request.setAttribute("gradeCor", gradeCor);
        request.setAttribute("data", data);
        request.setAttribute("empresa", empresa);

        LoteFabricacao lote = (LoteFabricacao) CoreServiceFactory.getServiceLoteFabricacao()
            .execute(request, "findMelhorLoteFabricacao");
        if (lote == null) {
            lote = (LoteFabricacao) CoreServiceFactory.getServiceLoteFabricacao()
                .execute(request, "findFirstLoteFabricacao");
        }
        return lote;
    }

    /**
     * Throws instead of returning null, so a missing options record and an options record without
     * a stock centre fail the same way.
     */
    private static CentroEstoque findCentroEstoqueOpcoesCupomFiscal(OpcoesCupomFiscal op) throws ExceptionService {
        if ((op != null) && (op.getCentroEstoque() != null)) {
            return op.getCentroEstoque();
        } else {
            throw new ExceptionService("Nenhum Centro de Estoque encontrado em Opções de Cupom Fiscal. Primeiro, cadastre esse Centro de Estoque!");
        }
    }

    /**
     * Only the first successful lookup is kept. Later coupons on this instance ignore the centre
     * in their own company's options.
     */
    private void setCentroEstoque(OpcoesCupomFiscal opcoesCupomFiscal) throws ExceptionService {
        if (getCentroEstoque() == null) {
            setCentroEstoque(findCentroEstoqueOpcoesCupomFiscal(opcoesCupomFiscal));
        }
    }

    private CentroEstoque getCentroEstoque() {
        return centroEstoque;
    }

    private void setCentroEstoque(CentroEstoque centroEstoque) {
        this.centroEstoque = centroEstoque;
    }

    /**
     * Payments are regenerated only when the coupon has payment lines. Existing titles are cleared
     * first, so processing the same coupon again does not add a second set of instalments.
     */
    private void gerarPagamento(CupomFiscal cupomFiscal, OpcoesCupomFiscal opcoesCupomFiscal) throws ExceptionService {
        // Cancelado 0 means an active sale; any other value takes the cancellation branch.
        if (cupomFiscal.getCancelado().equals((short) 0)) {
            if ((cupomFiscal.getCupom().getPagamentoCupomFiscal() != null) && (!cupomFiscal.getCupom().getPagamentoCupomFiscal().isEmpty())) {
                if (cupomFiscal.getTitulos() != null) {
                    cupomFiscal.getTitulos().clear();
                }
                gerarPagamentoCartoesAndChequeAndCrediario(cupomFiscal, opcoesCupomFiscal);

            }
        } else {
            if ((cupomFiscal.getCupom().getPagamentoCupomFiscal() != null) && (!cupomFiscal.getCupom().getPagamentoCupomFiscal().isEmpty())) {
                if (cupomFiscal.getTitulos() != null) {
                    cupomFiscal.getTitulos().clear();
                }

                // On a cancelled coupon, each payment keeps its row but has its bank movement
                // detached, its value set to zero and its cancelled flag set.
                for (PagamentoCupomFiscal p : cupomFiscal.getCupom().getPagamentoCupomFiscal()) {
                    p.setMovimentoBancario(null);
                    p.setValor(0.0);
                    p.setCancelado((short) 1);
                }
            }
        }
    }

    private OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionService {
        return (OpcoesFinanceiras) loadUniqueEntity(CoreDAOFactory.getInstance().getOpcoesFinanceirasDAO(), empresa);
    }

    /**
     * Loads the single entity of the given DAO whose company field equals the argument.
     */
    private Object loadUniqueEntity(CoreBaseDAO entityDAO, Empresa empresa) throws ExceptionService {
        return CoreService.simpleFindByCriteriaUniqueResult(entityDAO, "empresa", empresa, 0);
    }

    /**
     * Builds a credit (debCred 1) movement in the fiscal cash register's cash account for the
     * given amount. The launch timestamp combines the coupon's emission date and time. The
     * movement is only attached to the payment, not saved here.
     */
    private void gerarMovimentoBancarioVista(PagamentoCupomFiscal p, CupomFiscal c, Double valor) throws ExceptionService {
        /**
         * Venda a vista
         */
        MovimentoBancario m = new MovimentoBancario();
        m.setDataCadastro(new Date());
        m.setDataLancamento(ContatoDateUtil.toTimestamp(c.getCupom().getDataEmissao(), c.getCupom().getHoraEmissao()));
        m.setEmpresa(c.getCupom().getEmpresa());
        m.setDebCred((short) 1);
        m.setContaValor(c.getCupom().getControleCaixaFiscal().getCaixaFiscal().getContaValorCaixa());
        m.setHistorico("Movimento Financeiro gerado pelo cupom fiscal nr " + c.getCupom().getNrCOO() + " com venda a vista do dia " + DateUtil.dateToStr(c.getCupom().getDataEmissao()));
        m.setValor(valor);
        p.setMovimentoBancario(m);
    }

    /**
     * Same as the cash movement, but the amount is the payment's own value and the history text
     * names third-party cheques.
     */
    private void gerarMovimentoBancarioCheque(PagamentoCupomFiscal p, CupomFiscal c) throws ExceptionService {
        /**
         * Venda com cheque de terceiros
         */
        MovimentoBancario m = new MovimentoBancario();
        m.setDataCadastro(new Date());
        m.setDataLancamento(ContatoDateUtil.toTimestamp(c.getCupom().getDataEmissao(), c.getCupom().getHoraEmissao()));
        m.setEmpresa(c.getCupom().getEmpresa());
        m.setDebCred((short) 1);
        m.setContaValor(c.getCupom().getControleCaixaFiscal().getCaixaFiscal().getContaValorCaixa());
        m.setHistorico("Movimento Financeiro gerado pelo cupom fiscal nr " + c.getCupom().getNrCOO() + " com venda com cheque de terceiros no dia " + DateUtil.dateToStr(c.getCupom().getDataEmissao()));
        m.setValor(p.getValor());
        p.setMovimentoBancario(m);
    }

    /**
     * Splits a payment into nrParcelas receivable titles due every 30 days from emission. A
     * payment with zero instalments produces no titles. Each title gets the rounded even share,
     * and the last one absorbs the rounding gap. For example, with 100.00 in 3 parts, if each
     * share rounds to 33.33 the sum is 99.99, and the third title becomes 33.34. Due dates fall
     * 30, 60 and 90 days after emission.
     */
    private void gerarTituloCartaoCrediario(PagamentoCupomFiscal p, CupomFiscal cupom) throws ExceptionService {
        if (p.getFormasPagCupomFiscal().getNrParcelas() > 0) {
            Double vlrTotalAcu = 0.0;
            // Double division. The instalment count is known to be positive inside this branch.
            Double valorTitulo = (p.getValor() / p.getFormasPagCupomFiscal().getNrParcelas());
            for (int i = 1; i <= p.getFormasPagCupomFiscal().getNrParcelas(); i++) {
                Titulo titulo = new Titulo();
                titulo.setEmpresa(cupom.getCupom().getEmpresa());
                titulo.setDataCadastro(new Date());
                titulo.setProvisao((short) 1);
                titulo.setNaoCompoeFluxo((short) 0);
                titulo.setPessoa(cupom.getPessoa());
                // The destination collection portfolio comes from the person's financial data when
                // present. Otherwise it is left unset.
                if (cupom.getPessoa().getPessoaDadosFinanceiros() != null) {
                    titulo.setCartCobrancaDestino(cupom.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
                }
                titulo.setPagRec((short) 1);
                // The payment form's own portfolio wins. Otherwise the company default for
                // receivables (pagRec 1) is taken from the financial options.
                titulo.setCarteiraCobranca(p.getFormasPagCupomFiscal().getCarteiraCobranca() != null ? p.getFormasPagCupomFiscal().getCarteiraCobranca() : getCarteiraCobranca(titulo.getEmpresa(), titulo.getPagRec()));
                titulo.setDataEmissao(cupom.getCupom().getDataEmissao());
                titulo.setPlanoConta(getPlanoContaCrediario(p.getFormasPagCupomFiscal(), cupom.getPessoa()));
                titulo.setObservacao("CF nr " + cupom.getCupom().getNrCOO() + ". Crediário: " + p.getFormasPagCupomFiscal().getDescricao() + " Pessoa: " + cupom.getPessoa().getNome());
                titulo.setTipoDoc(getOpcoesFinanceiras(cupom.getCupom().getEmpresa()).getTipoDocFinanceiro());
                titulo.setDataVencimento(DateUtil.nextDays(cupom.getCupom().getDataEmissao(), (i * 30)));
                titulo.setDataVencimentoBase(titulo.getDataVencimento());
                titulo.setCupomFiscal(cupom);
                // Rounded to two decimals before accumulating, so the difference computed on the
                // last instalment matches what was actually stored.
                titulo.setValor(ContatoFormatUtil.arrredondarNumero(valorTitulo, 2, 1));
                vlrTotalAcu += titulo.getValor();
                titulo.setNumParcTituloEstnota((short) i);
                // Only the last instalment is adjusted, so the titles sum back to the payment
                // value.
                if (i == p.getFormasPagCupomFiscal().getNrParcelas()) {
                    Double diferenca = ContatoFormatUtil.arrredondarNumero((p.getValor() - vlrTotalAcu), 2);
                    if (diferenca > 0) {
                        titulo.setValor(titulo.getValor() + diferenca);
                    } else if (diferenca < 0) {
                        titulo.setValor(titulo.getValor() - Math.abs(diferenca));
                    }
                }
                // Rates are applied after the final value is set, because the daily interest
                // depends on the title value.
                setarPercJurosMultaDesconto(titulo, getOpcoesFinanceiras(cupom.getCupom().getEmpresa()));

                cupom.getTitulos().add(titulo);
            }
        }
    }

    /**
     * Without a pre-sale number the pre-sale link stays as it was received.
     */
    private void setPreVendaCupomFiscal(CupomFiscal cupomFiscal) throws ExceptionService {
        if (cupomFiscal.getNrPreVenda() != null) {
            cupomFiscal.setPreVendaCupomFiscal(findPreVendaCupomFiscal(cupomFiscal.getNrPreVenda(), cupomFiscal.getCupom().getEmpresa().getIdentificador()));
        }
    }

    /**
     * Looks up the pre-sale by its number within the company identifier.
     */
    private static PreVendaCupomFiscal findPreVendaCupomFiscal(Long nrPreVenda, Long idEmpresa) throws ExceptionService {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("nrPreVenda", nrPreVenda);
        r.setAttribute("idEmpresa", idEmpresa);
        return (PreVendaCupomFiscal) CoreServiceFactory.getServicePreVendaCupomFiscal()
            .execute(r, "findPreVendaPorNumeroAndEmpresa");
    }

    /**
     * Walks the payments and acts by payment type code. Code 0 builds a cheque movement only when
     * the options enable it. Code 8 builds instalment titles only when gerarTitulosCrediario is 1.
     * Codes 2, 9, 6 and 10 only count toward the total. The return value is the sum of the handled
     * payments, meant to be compared with the coupon total. Payments without a form, type or code
     * are skipped and not counted.
     */
    private Double gerarPagamentoCartoesAndChequeAndCrediario(CupomFiscal cupomFiscal, OpcoesCupomFiscal opcoesCupomFiscal) throws ExceptionService {
        Double valorPagamentos = 0.0;
        for (PagamentoCupomFiscal pagamentoCupomFiscal : cupomFiscal.getCupom().getPagamentoCupomFiscal()) {
            if ((pagamentoCupomFiscal.getFormasPagCupomFiscal() != null)
                && (pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento() != null)
                && (pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo() != null)) {
                // A code 0 payment with the option off matches none of the branches, so it is not
                // added to the total.
                if (((pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo() == 0)
                     && ((opcoesCupomFiscal.getGerarMovBancarioCheque() != null)
                         && (opcoesCupomFiscal.getGerarMovBancarioCheque().equals((short) 1))))) {
                    gerarMovimentoBancarioCheque(pagamentoCupomFiscal, cupomFiscal);
                    valorPagamentos += pagamentoCupomFiscal.getValor();
                } else if (pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo() == 2
                           || pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo() == 9) {
                           valorPagamentos += pagamentoCupomFiscal.getValor();
                } else if (pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo() == 6
                           || pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo() == 10) {
                           valorPagamentos += pagamentoCupomFiscal.getValor();
                } else if (pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo() == 8) {
                    // getGerarTitulosCrediario is unboxed here, so it must not be null for code 8
                    // payments.
                    if (opcoesCupomFiscal.getGerarTitulosCrediario() == 1) {
                        gerarTituloCartaoCrediario(pagamentoCupomFiscal, cupomFiscal);
                    }
                    //Somar para o total os pagamentos a serem considerados, para depois termos a diferença
                    //e dar saida em dinheiro.
                    valorPagamentos += pagamentoCupomFiscal.getValor();
                }
            }
        }
        return valorPagamentos;
    }

    /**
     * Gives every code 1 payment a cash movement for whatever the other payments leave uncovered.
     * For example, a total of 150.00 with 100.00 already covered gives a 50.00 movement. Nothing
     * is generated when the other payments reach or exceed the total.
     */
    private void gerarPagamentoDinheiro(CupomFiscal cupomFiscal, Double valorOutrosPagamentos) throws ExceptionService {
        if (cupomFiscal.getValorTotal() > valorOutrosPagamentos) {
            for (PagamentoCupomFiscal pagamentoCupomFiscal : cupomFiscal.getCupom().getPagamentoCupomFiscal()) {
                if (pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo() == 1) {
                    gerarMovimentoBancarioVista(pagamentoCupomFiscal, cupomFiscal, (cupomFiscal.getValorTotal() - valorOutrosPagamentos));
                }
            }
        }
    }

    /**
     * Every coupon gets the document model with code 2D. A lookup failure is logged and replaced
     * by a generic message.
     */
    private void setModeloDocFiscal(CupomFiscal cupomFiscal) throws ExceptionService {
        try {
            ModeloDocFiscal modeloDocFiscal = (ModeloDocFiscal) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOModeloDocFiscal(), "codigo", "2D", 0);
            cupomFiscal.setModeloDocFiscal(modeloDocFiscal);
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage());
            throw new ExceptionService("Erro ao pesquisar os Modelos de Documentos Fiscais!");
        }
    }

    /**
     * Service-based lookup of a coupon by COO and fiscal printer. Failures are logged and
     * rewrapped with a generic message.
     */
    private Cupom findCupomPorCOOAndImpressoraFiscal(Long nrCOO, ImpressoraFiscal impressoraFiscal) throws ExceptionService {
        try {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("nrCOO", nrCOO);
            r.setAttribute("impressoraFiscal", impressoraFiscal);
            return (Cupom) CoreServiceFactory.getServiceCupomFiscal().execute(r, "findCupomPorCOOAndImpressoraFiscal");
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage());
            throw new ExceptionService("Erro ao pesquisar os Cupons Fiscais");
        }
    }

    /**
     * Returns null when the company has no coupon options. The caller turns that into the stock
     * centre error.
     */
    private OpcoesCupomFiscal findOpcoesCupomFiscal(Empresa empresa) throws ExceptionService {
        return (OpcoesCupomFiscal) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOOpcoesCupomFiscal(), "empresa", empresa, 0);
    }

    /**
     * Uses the plan of accounts of the client registered under the person's document number.
     * Without such a client, it uses the payment form's plan.
     */
    private PlanoConta getPlanoContaCrediario(FormasPagCupomFiscal formasPagCupomFiscal, Pessoa pessoa) {
        Cliente cliente = serviceCliente.getClienteCpfCpnj(pessoa.getComplemento().getCnpj());
        if (cliente != null) {
            return cliente.getPlanoConta();
        } else {
            return formasPagCupomFiscal.getPlanoConta();
        }
    }

    /**
     * Only receivable titles (pagRec 1) get rates. Company-wide monthly interest, discount and
     * fine are used unless a rate entry exists for the title's payment means. Missing values
     * become zero. Daily interest is value × rate / 100 / 30; for example, 33.33 at 3% gives about
     * 0.0333 per day.
     */
    private void setarPercJurosMultaDesconto(Titulo t, OpcoesFinanceiras op) {
        if (t.getPagRec() == 1) {
            Double percJuros = op.getPercJurosMes();
            Double percDesc = op.getPercDescMes();
            Double percMulta = op.getPercMulta();

            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }

            if (percJuros != null) {
                t.setPercJurosMes(percJuros);
                t.setVrJurosDia(((t.getValor() * (percJuros / 100.0)) / 30));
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
     * Returns the first rate entry whose payment means equals the title's. A null means, or no
     * match, gives null, and the caller then keeps the company-wide rates.
     */
    private OpcoesFinanceirasTaxas getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento, OpcoesFinanceiras op) {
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
     * Builds the financial-options helper for the company and asks it for the portfolio that
     * matches the payable/receivable flag.
     */
    private CarteiraCobranca getCarteiraCobranca(Empresa empresa, Short pagRec) throws ExceptionService {
        return Context.get(HelperOpcoesFinanceiras.class)
            .build(getOpcoesFinanceiras(empresa)).getCarteiraCobranca(pagRec);
    }

}
