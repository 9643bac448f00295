/*
 * Saves a non-fiscal receipt (CupomNaoFiscal) that arrives from synchronization. When the
 * company's receipt options ask for it, it also attaches a value transfer between the register
 * account and the back-office account of the printer's CaixaFiscal. normalizeCupomFiscal drives
 * the flow: it swaps in the stored Cupom matched by printer and COO number and links that Cupom
 * back to the receipt. It then builds the transfer with its two bank movements and, depending on
 * the accounting settings, an accounting batch. Finally it hands the receipt, with the transfer
 * set on it, to saveOrUpdate.
 */
package selverio.service.impl.sincronizacupom;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.model.vo.CaixaFiscal;
import selverio.model.vo.Cupom;
import selverio.model.vo.CupomNaoFiscal;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.ImpressoraFiscal;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.MovimentoBancario;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesCupomFiscal;
import selverio.model.vo.TransferenciaContaValor;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.lancamentocontabil.CompLancamentoBase;

import contatocore.util.ContatoDateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

@SuppressWarnings("unchecked")
class UtilCupomNaoFiscal {

    private final TLogger logger = TLogger.get(this.getClass());

    /**
     * The receipt must carry a Cupom with its printer and COO set, since the lookup and the
     * back-link both dereference it. Database failures are logged and rethrown as ExceptionService
     * without the original cause. ExceptionService thrown by the option lookups passes through
     * unchanged.
     */
    public CupomNaoFiscal normalizeCupomFiscal(CupomNaoFiscal cupomNaoFiscal) throws ExceptionService {
        try {
            // When a Cupom with the same printer and COO is already stored, the receipt is pointed
            // at that instance so it refers to the persisted row. Otherwise the incoming Cupom is
            // kept as it is.
            Cupom find = findCupomBD(cupomNaoFiscal.getCupom());

            if (find != null) {
                cupomNaoFiscal.setCupom(find);
            }

            // Runs after the Cupom swap and before saving, so the Cupom that is actually kept
            // points back to this receipt.
            setMappedByObjects(cupomNaoFiscal);

            gerarTransferenciaContaValores(cupomNaoFiscal);

            return (CupomNaoFiscal) CoreDAOFactory.getInstance().getDAOCupomNaoFiscal().saveOrUpdate(cupomNaoFiscal);
        } catch (ExceptionDatabase ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionService("Erro ao salvar o Cupom Nao Fiscal.");
        }
    }

    /**
     * Matches on printer and COO number together. It returns null when nothing matches, and
     * Hibernate's uniqueResult throws if more than one row matches.
     */
    private Cupom findCupomBD(Cupom cupom) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Cupom.class);
        c.add(Restrictions.eq("impressoraFiscal", cupom.getImpressoraFiscal()));
        c.add(Restrictions.eq("nrCOO", cupom.getNrCOO()));
        return (Cupom) c.uniqueResult();
    }

    private void setMappedByObjects(CupomNaoFiscal cupomNaoFiscal) {
        if (cupomNaoFiscal != null) {
            cupomNaoFiscal.getCupom().setCupomNaoFiscal(cupomNaoFiscal);
        }
    }

    /**
     * Does nothing unless the OpcoesCupomFiscal of the Cupom's company has
     * gerarMovBancarioSangriaSuprimento equal to 1; a null flag counts as off. The options row and
     * the printer's CaixaFiscal must exist, since both are dereferenced without checks. Example: a
     * type 1 receipt (sangria) of 50.00 yields a transfer of 50.00 from the register account to
     * the back-office account. It also yields a 50.00 credit movement in back-office and a 50.00
     * debit in the register.
     */
    private void gerarTransferenciaContaValores(CupomNaoFiscal cupomNaoFiscal) throws ExceptionService {
        OpcoesCupomFiscal opcoesCupomFiscal = findOpcoesCupomFiscal(cupomNaoFiscal.getCupom().getEmpresa());
        if ((opcoesCupomFiscal.getGerarMovBancarioSangriaSuprimento() != null)
                && (opcoesCupomFiscal.getGerarMovBancarioSangriaSuprimento() == 1)) {
            CaixaFiscal c = findCaixaFiscal(cupomNaoFiscal.getCupom().getImpressoraFiscal());
            TransferenciaContaValor t = new TransferenciaContaValor();

            // Type 2 (suprimento) moves value from back-office into the register. Any other type,
            // type 1 included, moves it from the register to back-office. The type is unboxed
            // here, so it must not be null.
            if (cupomNaoFiscal.getTipoCupomNaoFiscal()==2) {
                t.setContaOrigem(c.getContaValorRetaguarda());
                t.setContaDestino(c.getContaValorCaixa());
            } else {
                t.setContaOrigem(c.getContaValorCaixa());
                t.setContaDestino(c.getContaValorRetaguarda());
            }
            t.setHistorico(getHistoricoTransferencia(cupomNaoFiscal));
            // The transfer is dated on the Cupom's movement date, while the bank movements below
            // use the emission date and time.
            t.setDataTransferencia(cupomNaoFiscal.getCupom().getDataMovimentacao());
            t.setDataCadastro(new Date());
            t.setDataAtualizacao(DateUtil.toTimestamp(new Date()));
            t.setEmpresa(cupomNaoFiscal.getCupom().getEmpresa());
            t.setValor(cupomNaoFiscal.getValor());

            // May be null. In that case both movements are marked as not to be posted and no
            // accounting batch is built.
            EmpresaContabilidade empresaContabil = getEmpresaContabilidade(cupomNaoFiscal.getCupom().getEmpresa());
            t.setMovBanc(getMovimentosBancariosTransferencia(cupomNaoFiscal, c, t, empresaContabil));

            OpcoesContabeis opcoesContabeis = findOpcoesContabeis(cupomNaoFiscal.getCupom().getEmpresa());

            // A batch is built only when transfers are not excluded in OpcoesContabeis (flag 0)
            // and the company's accounting settings enable cupom entries (flag 1). OpcoesContabeis
            // and its flag are read without null checks, so both must be present.
            if ((opcoesContabeis.getNaoContabilizarTransferecias() == 0) && (empresaContabil != null)
                    && (empresaContabil.getGerarLancamentosCupons() != null)
                    && (empresaContabil.getGerarLancamentosCupons() == 1)) {
                t.setLoteContabil(getLoteContabil(t));
            }
            cupomNaoFiscal.setTransferenciaContaValor(t);
        }
    }

    private CaixaFiscal findCaixaFiscal(ImpressoraFiscal impressoraFiscal) {
        return CoreDAOFactory.getInstance().getDAOCaixaFiscal().findCaixaFiscalPorImpressoraFiscal(impressoraFiscal);
    }

    /**
     * Type 1 yields the sangria text and type 2 the suprimento text, each with the COO and the
     * movement date. Any other type yields an empty history.
     */
    private String getHistoricoTransferencia(CupomNaoFiscal cupomNaoFiscal) {
        if (Short.valueOf(cupomNaoFiscal.getTipoCupomNaoFiscal()) == 1) {
            return "Transferencia de Valores realizada pela Sangria de Nr COO: "
                    + cupomNaoFiscal.getCupom().getNrCOO()
                    + " na data de: "
                    + DateUtil.dateToStr(cupomNaoFiscal.getCupom().getDataMovimentacao());
        }
        if (Short.valueOf(cupomNaoFiscal.getTipoCupomNaoFiscal()) == 2) {
            return "Transferencia de Valores realizada pelo Suprimento de Nr COO: "
                    + cupomNaoFiscal.getCupom().getNrCOO()
                    + " na data de: "
                    + DateUtil.dateToStr(cupomNaoFiscal.getCupom().getDataMovimentacao());
        }
        return "";
    }

    /**
     * The credit movement comes first, then the debit; both refer back to the same transfer.
     */
    private List<MovimentoBancario> getMovimentosBancariosTransferencia(CupomNaoFiscal cupomNaoFiscal, CaixaFiscal c, TransferenciaContaValor t, EmpresaContabilidade empresaContabilidade) {
        List<MovimentoBancario> movimentos = new ArrayList<>();
        movimentos.add(getMovimentoBancarioCredito(cupomNaoFiscal, c, t, empresaContabilidade));
        movimentos.add(getMovimentoBancarioDebito(cupomNaoFiscal, c, t, empresaContabilidade));
        return movimentos;
    }

    /**
     * The credit lands in the transfer's destination account: back-office for type 1, register for
     * type 2. For any other type no account or history is set. naoContabilizarMov is 0 only when
     * accounting settings exist with gerarLancamentosCupons equal to 1; otherwise it is 1.
     */
    private MovimentoBancario getMovimentoBancarioCredito(CupomNaoFiscal cupomNaoFiscal, CaixaFiscal c, TransferenciaContaValor t, EmpresaContabilidade empresaContabil) {
        MovimentoBancario m = new MovimentoBancario();
        m.setDataCadastro(new Date());
        m.setDataLancamento(ContatoDateUtil.toTimestamp(cupomNaoFiscal.getCupom().getDataEmissao(), cupomNaoFiscal.getCupom().getHoraEmissao()));
        m.setEmpresa(cupomNaoFiscal.getCupom().getEmpresa());
        m.setDebCred((short) 1);

        if (cupomNaoFiscal.getTipoCupomNaoFiscal().equals((short) 1)) {
            m.setContaValor(c.getContaValorRetaguarda());
            m.setHistorico("Movimento Financeiro gerado pela sangria nr "
                    + cupomNaoFiscal.getCupom().getNrCOO()
                    + " do dia "
                    + DateUtil.dateToStr(cupomNaoFiscal.getCupom().getDataEmissao()));
        } else if (cupomNaoFiscal.getTipoCupomNaoFiscal().equals((short) 2)) {
            m.setContaValor(c.getContaValorCaixa());
            m.setHistorico("Movimento Financeiro gerado pelo suprimento nr "
                    + cupomNaoFiscal.getCupom().getNrCOO()
                    + " do dia "
                    + DateUtil.dateToStr(cupomNaoFiscal.getCupom().getDataEmissao()));
        }
        m.setValor(cupomNaoFiscal.getValor());
        if ((empresaContabil != null) && (empresaContabil.getGerarLancamentosCupons() != null)
                && (empresaContabil.getGerarLancamentosCupons() == 1)) {
            m.setNaoContabilizarMov((short) 0);
        } else {
            m.setNaoContabilizarMov((short) 1);
        }
        m.setTransferenciaValor(t);
        return m;
    }

    /**
     * Mirrors the credit movement with debCred 0, landing in the transfer's origin account: the
     * register for type 1, back-office for type 2.
     */
    private MovimentoBancario getMovimentoBancarioDebito(CupomNaoFiscal cupomNaoFiscal, CaixaFiscal c, TransferenciaContaValor t, EmpresaContabilidade empresaContabil) {
        MovimentoBancario m = new MovimentoBancario();
        m.setDataCadastro(new Date());
        m.setDataLancamento(ContatoDateUtil.toTimestamp(cupomNaoFiscal.getCupom().getDataEmissao(), cupomNaoFiscal.getCupom().getHoraEmissao()));
        m.setEmpresa(cupomNaoFiscal.getCupom().getEmpresa());
        m.setDebCred((short) 0);

        if (cupomNaoFiscal.getTipoCupomNaoFiscal().equals((short) 1)) {
            m.setContaValor(c.getContaValorCaixa());
            m.setHistorico("Movimento Financeiro gerado pela sangria nr "
                    + cupomNaoFiscal.getCupom().getNrCOO()
                    + " do dia "
                    + DateUtil.dateToStr(cupomNaoFiscal.getCupom().getDataEmissao()));
        } else if (cupomNaoFiscal.getTipoCupomNaoFiscal().equals((short) 2)) {
            m.setContaValor(c.getContaValorRetaguarda());
            m.setHistorico("Movimento Financeiro gerado pelo suprimento nr "
                    + cupomNaoFiscal.getCupom().getNrCOO()
                    + " do dia "
                    + DateUtil.dateToStr(cupomNaoFiscal.getCupom().getDataEmissao()));
        }
        m.setValor(cupomNaoFiscal.getValor());
        if ((empresaContabil != null) && (empresaContabil.getGerarLancamentosCupons() != null)
                && (empresaContabil.getGerarLancamentosCupons() == 1)) {
            m.setNaoContabilizarMov((short) 0);
        } else {
            m.setNaoContabilizarMov((short) 1);
        }
        m.setTransferenciaValor(t);
        return m;
    }

    /**
     * Builds a batch for the company group of the transfer's company, dated on the transfer date,
     * with indicator 0, origin TRANSFERENCIA_CONTA_VALOR and a single entry. The company must have
     * EmpresaDados set.
     */
    private LoteContabil getLoteContabil(TransferenciaContaValor t) {
        LoteContabil lote = new LoteContabil();
        lote.setDataCadastro(new Date());
        lote.setGrupoEmpresa(t.getEmpresa().getEmpresaDados().getGrupoEmpresa());
        lote.setIndicador(0);
        lote.setDataLote(t.getDataTransferencia());
        lote.getLancamentos().add(getLancamentoLoteContabil(t, lote));
        lote.setOrigem(ConstEnumOrigemLoteContabil.TRANSFERENCIA_CONTA_VALOR.getValue());
        return lote;
    }

    /**
     * Credits the origin account's chart-of-accounts entry and debits the destination's. For a
     * sangria, the register's plan account is credited and the back-office one debited. History,
     * standard history and value are copied from the transfer, which must already hold them.
     */
    private Lancamento getLancamentoLoteContabil(TransferenciaContaValor t, LoteContabil lote) {
        Lancamento lancamento = CompLancamentoBase.newLancamento(lote, t.getEmpresa());
        lancamento.setPlanoContaCred(t.getContaOrigem().getPlanoConta());
        lancamento.setPlanoContaDeb(t.getContaDestino().getPlanoConta());
        lancamento.setHistorico(t.getHistorico());
        lancamento.setHistoricoPadrao(t.getHistoricoPadrao());
        lancamento.setValor(t.getValor());
        return lancamento;
    }

    /**
     * Finds the unique EmpresaContabilidade whose empresa matches. The two finders below run the
     * same lookup against their own DAOs.
     */
    private static EmpresaContabilidade getEmpresaContabilidade(Empresa empresa) throws ExceptionService {
        return (EmpresaContabilidade) CoreService.simpleFindByCriteriaUniqueResult(
                CoreDAOFactory.getInstance().getEmpresaContabilidadeDAO(), "empresa", empresa, 0);
    }

    private OpcoesCupomFiscal findOpcoesCupomFiscal(Empresa empresa) throws ExceptionService {
        return (OpcoesCupomFiscal) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory
                .getInstance().getDAOOpcoesCupomFiscal(), "empresa", empresa, 0);
    }

    private OpcoesContabeis findOpcoesContabeis(Empresa empresa) throws ExceptionService {
        return (OpcoesContabeis) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory
                .getInstance().getDAOOpcoesContabeis(), "empresa", empresa, 0);
    }
}
