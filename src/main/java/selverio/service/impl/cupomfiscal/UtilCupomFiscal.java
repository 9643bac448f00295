/*
 * Generates the payment records for a fiscal coupon by changing the coupon and its payment objects
 * in place. gerarPagamento goes through the coupon's payments. A cheque payment gets a credit bank
 * movement attached. A crediário payment becomes a set of monthly receivable títulos added to the
 * coupon's title list. Company settings (coupon options and financial options) are read with a
 * unique-result lookup keyed by empresa, and each título gets interest, penalty and discount rates
 * from the financial options.
 */
package selverio.service.impl.cupomfiscal;

import selverio.model.vo.CarteiraCobranca;
import selverio.model.vo.Cliente;
import selverio.model.vo.CupomFiscal;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemCupomFiscal;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.MovimentoBancario;
import selverio.model.vo.OpcoesCupomFiscal;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesFinanceirasTaxas;
import selverio.model.vo.PagamentoCupomFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.Representante;
import selverio.model.vo.Titulo;
import selverio.model.vo.TituloRepresentante;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.touchcomp.basementorspringcontext.Context;

import contatocore.util.ContatoDateUtil;
import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

class UtilCupomFiscal {

    /**
     * Runs only when the coupon has at least one payment, so a coupon with a null or empty payment
     * list keeps its current títulos.
     */
    static void gerarPagamento(CupomFiscal cupomFiscal) throws ExceptionService {
        if (cupomFiscal.getCupom().getPagamentoCupomFiscal() != null && !cupomFiscal.getCupom().getPagamentoCupomFiscal().isEmpty()) {
            if (cupomFiscal.getTitulos() != null) {
                // Clears the earlier títulos first, so that generating again for the same coupon
                // replaces the installments instead of adding to them.
                cupomFiscal.getTitulos().clear();
            }
            for (PagamentoCupomFiscal pagamentoCupomFiscal : cupomFiscal.getCupom().getPagamentoCupomFiscal()) {
                // A payment is skipped when its form, type or type code is null, or when the code
                // is 1.
                if (pagamentoCupomFiscal.getFormasPagCupomFiscal() != null
                        && pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento() != null
                        && pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo() != null
                        && !Objects.equals(pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo(), (short) 1)) {
                    // Code 0 (cheque) gets only a bank movement, which is stored on the payment
                    // itself and not in the coupon's título list.
                    if (Objects.equals(pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo(), (short) 0)) {//Cheque
                        gerarMovimentoBancarioCheque(pagamentoCupomFiscal, cupomFiscal);
                    } else if (Objects.equals(pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo(), (short) 2)
                            || Objects.equals(pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo(), (short) 6)
                            || !Objects.equals(pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo(), (short) 8)) {//cartão de crédito e debito
                        //Nenhum título é gerado para estes tipos
                    } else if (Objects.equals(pagamentoCupomFiscal.getFormasPagCupomFiscal().getTipoPagamento().getCodigo(), (short) 8)) {//crediario
                        // Only code 8 reaches this branch, which turns the payment into crediário
                        // installments.
                        gerarTituloCartaoCrediario(pagamentoCupomFiscal, cupomFiscal);
                    }
                }
            }
        }
    }

    /**
     * Reads the coupon settings of the company; the cheque movement takes its destination account
     * from these settings.
     */
    private static OpcoesCupomFiscal getOpcoesCupomFiscal(Empresa empresa) throws ExceptionService {
        return (OpcoesCupomFiscal) loadUniqueEntity(CoreDAOFactory.getInstance().getDAOOpcoesCupomFiscal(), empresa);
    }

    /**
     * Reads the company's financial options, which give the document type, default carteira and
     * interest settings of each título.
     */
    private static OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionService {
        return (OpcoesFinanceiras) loadUniqueEntity(CoreDAOFactory.getInstance().getOpcoesFinanceirasDAO(), empresa);
    }

    /**
     * Loads the single record of the given DAO whose "empresa" field equals the company, through
     * CoreService.simpleFindByCriteriaUniqueResult.
     */
    private static Object loadUniqueEntity(CoreBaseDAO entityDAO, Empresa empresa) throws ExceptionService {
        return CoreService.simpleFindByCriteriaUniqueResult(entityDAO, "empresa", empresa, 0);
    }

    private static void gerarMovimentoBancarioVista(PagamentoCupomFiscal pagamentoCupomFiscal, CupomFiscal cupomFiscal) throws ExceptionService {
        MovimentoBancario movimentoBancario = new MovimentoBancario();
        movimentoBancario.setDataCadastro(new Date());
        movimentoBancario.setDataLancamento(ContatoDateUtil.toTimestamp(cupomFiscal.getCupom().getDataEmissao(), cupomFiscal.getCupom().getHoraEmissao()));
        movimentoBancario.setEmpresa(cupomFiscal.getCupom().getEmpresa());
        movimentoBancario.setDebCred((short) 1);
        movimentoBancario.setContaValor(getOpcoesCupomFiscal(cupomFiscal.getCupom().getEmpresa()).getContaValorVendaDinheiro());
        movimentoBancario.setHistorico("Movimento Financeiro gerado pelo cupom fiscal nr " + cupomFiscal.getCupom().getNrCOO() + " com venda a vista do dia " + DateUtil.dateToStr(cupomFiscal.getCupom().getDataEmissao()));
        movimentoBancario.setValor(pagamentoCupomFiscal.getValor());
        pagamentoCupomFiscal.setMovimentoBancario(movimentoBancario);
    }

    /**
     * Builds a credit movement (debCred 1) for the cheque amount. It is dated at the coupon's
     * emission date and time, posted to the coupon settings' cash-sale account, and linked back
     * through the payment, so it is saved with the payment and not with the coupon's títulos.
     */
    private static void gerarMovimentoBancarioCheque(PagamentoCupomFiscal pagamentoCupomFiscal, CupomFiscal cupomFiscal) throws ExceptionService {
        MovimentoBancario movimentoBancario = new MovimentoBancario();
        movimentoBancario.setDataCadastro(new Date());
        movimentoBancario.setDataLancamento(ContatoDateUtil.toTimestamp(cupomFiscal.getCupom().getDataEmissao(), cupomFiscal.getCupom().getHoraEmissao()));
        movimentoBancario.setEmpresa(cupomFiscal.getCupom().getEmpresa());
        movimentoBancario.setDebCred((short) 1);
        movimentoBancario.setContaValor(getOpcoesCupomFiscal(cupomFiscal.getCupom().getEmpresa()).getContaValorVendaDinheiro());
        movimentoBancario.setHistorico("Movimento Financeiro gerado pelo cupom fiscal nr " + cupomFiscal.getCupom().getNrCOO() + " com venda com cheque de terceiros no dia " + DateUtil.dateToStr(cupomFiscal.getCupom().getDataEmissao()));
        movimentoBancario.setValor(pagamentoCupomFiscal.getValor());
        pagamentoCupomFiscal.setMovimentoBancario(movimentoBancario);
    }

    /**
     * Splits the payment into nrParcelas equal receivable títulos due every 30 days after
     * emission. For example, 300.00 in 3 installments gives three títulos of 100.00, due at
     * emission plus 30, 60 and 90 days. When nrParcelas is zero or negative, no título is created.
     */
    private static void gerarTituloCartaoCrediario(PagamentoCupomFiscal pagamentoCupomFiscal, CupomFiscal cupomFiscal) throws ExceptionService {
        Short nrParcelas = pagamentoCupomFiscal.getFormasPagCupomFiscal().getNrParcelas();
        if (nrParcelas > 0) {
            Double vlrTotalAcu = 0.0;
            Double vlrTaxaAcu = 0.0;
            Double vrDesp = 0.0;
            // The unrounded share is worked out once, and each installment then rounds it to two
            // decimals on its own, so the installments can add up to a total slightly different
            // from the payment value.
            Double valorTitulo = pagamentoCupomFiscal.getValor() / nrParcelas;
            for (int i = 1; i <= nrParcelas; i++) {
                final Titulo titulo = new Titulo();
                titulo.setEmpresa(cupomFiscal.getCupom().getEmpresa());
                titulo.setDataCadastro(new Date());
                titulo.setProvisao((short) 1);
                titulo.setNaoCompoeFluxo((short) 0);
                titulo.setPessoa(cupomFiscal.getPessoa());
                if (cupomFiscal.getPessoa().getPessoaDadosFinanceiros() != null) {
                    titulo.setCartCobrancaDestino(cupomFiscal.getPessoa().getPessoaDadosFinanceiros().getCarteiraCobranca());
                }
                titulo.setPagRec((short) 1);
                // Uses the carteira set on the payment form; when it has none, falls back to the
                // company default for receivables (pagRec 1) from the financial options.
                titulo.setCarteiraCobranca(pagamentoCupomFiscal.getFormasPagCupomFiscal().getCarteiraCobranca() != null
                        ? pagamentoCupomFiscal.getFormasPagCupomFiscal().getCarteiraCobranca() : getCarteiraCobranca(cupomFiscal.getCupom().getEmpresa(), titulo.getPagRec()));
                titulo.setDataEmissao(cupomFiscal.getCupom().getDataEmissao());
                titulo.setPlanoConta(getPlanoConta(cupomFiscal, pagamentoCupomFiscal));
                titulo.setObservacao("CF nr " + cupomFiscal.getCupom().getNrCOO() + ". Crediario: " + cupomFiscal.getPessoa().getNome());
                titulo.setTipoDoc(getOpcoesFinanceiras(cupomFiscal.getCupom().getEmpresa()).getTipoDocFinanceiro());
                // The i-th installment falls due i*30 days after emission, and that date is also
                // kept as the base due date.
                titulo.setDataVencimento(DateUtil.nextDays(cupomFiscal.getCupom().getDataEmissao(), i * 30));
                titulo.setDataVencimentoBase(titulo.getDataVencimento());
                titulo.setCupomFiscal(cupomFiscal);
                // With deducaoTaxa 0 only the first installment gets the bank expense value.
                // Otherwise every installment gets a rounded value, and the rounding difference is
                // added to vlrTaxaAcu.
                if (pagamentoCupomFiscal.getFormasPagCupomFiscal().getDeducaoTaxa() == 0) {//Título abatido com a despesa
                    if (i == 1) {
                        titulo.setValorDespBancPaga(ContatoFormatUtil.arrredondarNumero(vrDesp, 2));
                    }
                } else {//Titulo toda despesa dividida entre o fluxo
                    titulo.setValorDespBancPaga(ContatoFormatUtil.arrredondarNumero(vrDesp, 2, 1));
                    vlrTaxaAcu = vlrTaxaAcu + (vrDesp - titulo.getValorDespBancPaga());
                }
                titulo.setValor(ContatoFormatUtil.arrredondarNumero(valorTitulo, 2, 1));
                vlrTotalAcu = titulo.getValor() - valorTitulo;
                titulo.setNumParcTituloEstnota((short) i);
                // Rates are set after the value, because the daily interest is worked out from the
                // installment value.
                setarPercJurosMultaDesconto(titulo, getOpcoesFinanceiras(cupomFiscal.getCupom().getEmpresa()));
                cupomFiscal.getTitulos().add(titulo);
            }
        }
    }

    private static List<TituloRepresentante> getTituloRepresentantes(Titulo titulo, CupomFiscal cupomFiscal) {
        List<TituloRepresentante> representantes = new ArrayList<>();
        for (ItemCupomFiscal itemCupomFiscal : cupomFiscal.getItemCupomFiscal()) {
            TituloRepresentante tituloRepresentante = containsRepresentante(representantes, itemCupomFiscal.getRepresentante());
            if (tituloRepresentante == null) {
                tituloRepresentante = new TituloRepresentante();
                tituloRepresentante.setTitulo(titulo);
                tituloRepresentante.setRepresentante(itemCupomFiscal.getRepresentante());
                tituloRepresentante.setPercComissao(itemCupomFiscal.getRepresentante().getComissaoFaturamento());
                tituloRepresentante.setVrBCComissao(itemCupomFiscal.getValorTotal());
                representantes.add(tituloRepresentante);
            } else {
                tituloRepresentante.setVrBCComissao(tituloRepresentante.getVrBCComissao() + itemCupomFiscal.getValorTotal());
            }
        }
        return representantes;
    }

    private static TituloRepresentante containsRepresentante(List<TituloRepresentante> representantes, Representante representante) {
        for (TituloRepresentante tituloRepresentante : representantes) {
            if (tituloRepresentante.getRepresentante().equals(representante)) {
                return tituloRepresentante;
            }
        }
        return null;
    }

    /**
     * The client's plano de conta comes first, and the payment form's plano de conta is used only
     * when the person has no Cliente record or that record has none.
     */
    private static PlanoConta getPlanoConta(CupomFiscal cupomFiscal, PagamentoCupomFiscal pagamentoCupomFiscal) throws ExceptionService {
        //1º - Buscar em pessoa cliente
        PlanoConta planoConta = getPCCliente(cupomFiscal.getPessoa());
        //2º - Buscar Plano de conta da forma de pagamento
        if (planoConta == null) {
            planoConta = pagamentoCupomFiscal.getFormasPagCupomFiscal().getPlanoConta();
        }
        return planoConta;
    }

    /**
     * Finds the one Cliente linked to the person and returns null when there is no match, so the
     * caller can fall back to the payment form's account.
     */
    private static PlanoConta getPCCliente(Pessoa pessoa) throws ExceptionService {
        BaseCriteria criteria = BaseCriteria.create(Cliente.class);
        criteria.and().equal("pessoa", pessoa);
        Cliente cliente = (Cliente) CoreService.executeSearchUniqueResult(criteria);
        return cliente != null ? cliente.getPlanoConta() : null;
    }

    /**
     * Receivable títulos (pagRec 1) take their rates from the financial options. Any other título
     * gets every rate set to zero. Daily interest is the monthly percentage of the value spread
     * over 30 days: 100.00 at 3% a month gives 100*0.03/30 = 0.10 a day.
     */
    private static void setarPercJurosMultaDesconto(Titulo titulo, OpcoesFinanceiras opcoes) {
        if (titulo.getPagRec() == 1/*Contas a recever*/) {
            Double percJuros = opcoes.getPercJurosMes();
            Double percDesc = opcoes.getPercDescMes();
            Double percMulta = opcoes.getPercMulta();
            //Resgatar apenas a primeira taxa do mesmo, se houver
            OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(titulo.getMeioPagamento(), opcoes);
            // A matching tax entry replaces all three rates at once, even the ones that entry
            // leaves null; those then fall to zero below instead of keeping the general option
            // value.
            if (opTaxas != null) {
                percJuros = opTaxas.getPercJurosMes();
                percDesc = opTaxas.getPercDescMes();
                percMulta = opTaxas.getPercMulta();
            }
            if (percJuros != null) {
                titulo.setPercJurosMes(percJuros);
                titulo.setVrJurosDia((titulo.getValor() * (percJuros / 100.0)) / 30.0);
            } else {
                titulo.setPercJurosMes(0.0);
                titulo.setVrJurosDia(0.0);
            }
            if (percDesc != null) {
                titulo.setPercDescontoMes(percDesc);
            } else {
                titulo.setPercDescontoMes(0.0);
            }
            if (percMulta != null) {
                titulo.setPercMulta(percMulta);
            } else {
                titulo.setPercMulta(0.0);
            }
        } else {
            titulo.setPercMulta(0.0);
            titulo.setPercJurosMes(0.0);
            titulo.setVrJurosDia(0.0);
            titulo.setPercDescontoMes(0.0);
        }
    }

    /**
     * Returns the first tax entry whose payment method equals the título's, or null when the
     * título has no payment method or no entry matches.
     */
    private static OpcoesFinanceirasTaxas getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento, OpcoesFinanceiras opcoes) {
        if (meioPagamento != null) {
            for (OpcoesFinanceirasTaxas taxa : opcoes.getTaxas()) {
                if (taxa.getMeioPagamento().equals(meioPagamento)) {
                    return taxa;
                }
            }
        }
        return null;
    }

    /**
     * Gets the HelperOpcoesFinanceiras bean from the Spring context, builds it on the company's
     * financial options and asks it for the carteira that fits the given pagRec.
     */
    private static CarteiraCobranca getCarteiraCobranca(Empresa empresa, Short pagRec) throws ExceptionService {
        return Context.get(HelperOpcoesFinanceiras.class).build(getOpcoesFinanceiras(empresa)).getCarteiraCobranca(pagRec);
    }
}
