/*
 * Builds the accounting batch for a thirteenth-salary provision (ProvisaoDec).
 * contabilizarProvisaoDec creates or recreates the provision's batch, finds each cost center that
 * appears among the provision's items, and sums six amounts per center with one aggregate query.
 * It then posts each positive amount to the debit/credit pair configured for that center, merging
 * amounts that share a pair. Last, it nets each entry against the credit account's current
 * balance, reversing the entry when the balance already covers it. gerarLancamentos wraps this and
 * returns null when the batch ends with no entries.
 */
package selverio.service.impl.rh.provisoes;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.Empresa;
import selverio.model.vo.HistoricoPadrao;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaImpostoFolha;
import selverio.model.vo.ProvisaoDec;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;

import selverio.tools.ContatoFormatUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Stateless apart from the two helpers, so one instance can be reused for several provisions.
 */
public class UtilLancamentoProvisaoDec {

    private final SCompCriacaoLoteContabilImpl helperLote;
    private final SCompCriacaoLancamentoImpl helperLancamento;

    /**
     * Both helpers come from the Spring context, so an instance can only be built once that
     * context is running.
     */
    public UtilLancamentoProvisaoDec() {
        helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
        helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);
    }

    /**
     * Callers get null rather than an empty batch. That covers a null entry list and also a list
     * that verificarSaldoAnterior emptied because every entry was zero with no credit balance.
     */
    public LoteContabil gerarLancamentos(ProvisaoDec vo, Short ajustarContaInss, Short empresaDesonerada) throws ExceptionService, SQLException {
        LoteContabil lote = contabilizarProvisaoDec(vo, ajustarContaInss, empresaDesonerada);
        if (lote.getLancamentos() != null && !lote.getLancamentos().isEmpty()) {
            return lote;
        }
        return null;
    }

    /**
     * The order matters. Every cost center is posted before verificarSaldoAnterior runs, because
     * that step adjusts the merged per-account entries. Running it per center would net the same
     * account balance several times.
     */
    public LoteContabil contabilizarProvisaoDec(ProvisaoDec vo, Short ajustarContaInss, Short empresaDesonerada) throws ExceptionService, SQLException {
        // The origin PROVISAO_DEC is passed so the helper can recreate the provision's existing
        // batch, reached through vo.getLoteContabil().
        LoteContabil lote = helperLote.criaRecriaLoteContabil(vo.getLoteContabil(), vo.getPeriodo(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.PROVISAO_DEC);
        List<CentroCusto> centroCustos = findCentroCustos(vo);
        for (CentroCusto centroCusto : centroCustos) {
            Double vrDec = 0.0, vrInssEmpresa = 0.0, vrInssTerceiros = 0.0, vrFgts = 0.0, vrRat = 0.0, vrAposentadoria = 0.0;
            // The map keys are the aliases used in the HQL select, so the string keys below must
            // match them exactly.
            HashMap valores = findValoresProvisao(vo.getPeriodo(), centroCusto, vo);
            vrDec = (Double) valores.get("VR_DEC");
            vrInssEmpresa = (Double) valores.get("VR_INSS_EMPRESA");
            vrInssTerceiros = (Double) valores.get("VR_INSS_TERCEIROS");
            vrFgts = (Double) valores.get("VR_FGTS");
            vrRat = (Double) valores.get("VR_RAT");
            vrAposentadoria = (Double) valores.get("VR_APOSENTADORIA");
            criarLancamentosPorCentroCusto(lote, centroCusto, vrDec, vrInssEmpresa, vrInssTerceiros, vrFgts, vrRat, vrAposentadoria, ajustarContaInss, empresaDesonerada, vo.getEmpresa());
        }
        verificarSaldoAnterior(lote, vo.getEmpresa());
        return lote;
    }

    /**
     * Returns each distinct cost center that has at least one collaborator item in this provision.
     * A provision without items yields an empty list and a batch with no entries.
     */
    private List findCentroCustos(ProvisaoDec vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct i.colaborador.centroCusto "
                + " from ItemProvisaoDec i"
                + " where i.provisao = :provisao";
        Query q = s.createQuery(hql);
        q.setEntity("provisao", vo);
        return q.list();
    }

    /**
     * Without a group by, the aggregate returns a single row, so uniqueResult is safe. coalesce
     * turns a missing sum into 0, which keeps the Double unboxing and the "> 0" tests in
     * criarLancamentosPorCentroCusto from seeing null. The period filter is redundant with the
     * provision filter unless the date differs from the provision's own period.
     */
    private HashMap findValoresProvisao(Date periodo, CentroCusto c, ProvisaoDec provisaoDec) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select coalesce(sum(i.vlrDec),0)                 as VR_DEC,  "
                + " coalesce(sum(i.vlrInssEmpresa),0)                 as VR_INSS_EMPRESA,  "
                + " coalesce(sum(i.vlrInssTerceiros),0)               as VR_INSS_TERCEIROS,  "
                + " coalesce(sum(i.vlrFgts),0)                        as VR_FGTS,  "
                + " coalesce(sum(i.vlrRat),0)                         as VR_RAT, "
                + " coalesce(sum(i.vlrAposentadoria25Anos),0)         as VR_APOSENTADORIA "
                + " from ItemProvisaoDec i"
                + " where i.provisao.periodo = :periodo"
                + " and i.colaborador.centroCusto = :centroCusto"
                + " and i.provisao = :provisaoDec";
        Query q = s.createQuery(hql);
        q.setDate("periodo", periodo);
        q.setEntity("centroCusto", c);
        q.setEntity("provisaoDec", provisaoDec);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) q.uniqueResult();
    }

    /**
     * Entries are keyed by their debit/credit account pair. If a pair already exists in the batch,
     * the value is added and the original history is kept. For example, center A posting DEC 100
     * and center B posting DEC 250 to the same accounts give one entry of 350.
     */
    private void getLancamento(Double valor, PlanoConta planoCredito, PlanoConta planoDebito, HistoricoPadrao historicoPadrao, LoteContabil lote, Empresa emp) {
        for (Lancamento lancamento : lote.getLancamentos()) {
            if (lancamento.getPlanoContaDeb().equals(planoDebito) && lancamento.getPlanoContaCred().equals(planoCredito)) {
                lancamento.setValor(lancamento.getValor() + valor);
                return;
            }
        }
        Lancamento vo = helperLancamento.newLancamento(lote, emp);
        vo.setValor(valor);
        vo.setPlanoContaDeb(planoDebito);
        vo.setPlanoContaCred(planoCredito);
        vo.setHistoricoPadrao(historicoPadrao);
        vo.setHistorico(historicoPadrao.getDescricao());
        lote.getLancamentos().add(vo);
    }

    /**
     * Needs exactly one PlanoContaImpostoFolha parametrization for the cost center. More than one
     * fails with a message listing each identifier, and none fails as well. An amount is posted
     * only when it is positive, and then both of its accounts must be configured or an exception
     * stops the whole batch.
     */
    private void criarLancamentosPorCentroCusto(LoteContabil lote, CentroCusto centroCusto, Double vrDec, Double vrInssEmpresa, Double vrInssTerceiros, Double vrFgts, Double vrRat,
            Double vrAposentadoria, Short ajustarContaInss, Short empresaDesonerada, Empresa emp) throws ExceptionService {
        List ret = new UtilCalculoProvisaoDecimoTerceiro().getPlanoContaImpostoProvisaoDec(centroCusto);
        if (ret.size() > 1) {
            String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: " + "\n" + "Centro de custo: "
                    + centroCusto.getNome() + " para Provisão de Dec. Terceiro ";
            for (Object obj : ret) {
                PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) obj;
                retorno += " " + p.getIdentificador().toString() + ";";
            }
            throw new ExceptionService(retorno);
        } else if (ret.isEmpty() || ret.size() == 0) {
            throw new ExceptionService("NÃO EXISTE PARAMETRIZAÇÃO PARA: " + "\n" + "Centro de custo: "
                    + centroCusto.getNome() + " para a Provisão de Dec. Terceiro");
        }
        PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) ret.get(0);
        if (vrDec > 0) {
            if (p.getPlanoCCCreditoDecSalarioProv() == null || p.getPlanoCCDebitoDecSalarioProv() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de Décimo Salário encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrDec, p.getPlanoCCCreditoDecSalarioProv(), p.getPlanoCCDebitoDecSalarioProv(), p.getHistoricoDecSalarioProv(), lote, emp);
        }
        // When both flags equal 1, this branch runs even when the INSS amount is 0, so a
        // zero-value entry can be created or merged. Both Shorts must be non-null for equals to be
        // called.
        if (vrInssEmpresa > 0 || (ajustarContaInss.equals((short) 1) && empresaDesonerada.equals((short) 1))) {
            if (p.getPlanoCCCreditoInssDecProv() == null || p.getPlanoCCDebitoInssDecProv() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de INSS Empresa encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrInssEmpresa, p.getPlanoCCCreditoInssDecProv(), p.getPlanoCCDebitoInssDecProv(), p.getHistoricoInssDecProv(), lote, emp);
        }
        if (vrInssTerceiros > 0) {
            if (p.getPlanoCCCreditoTerceirosDecProv() == null || p.getPlanoCCDebitoTerceirosDecProv() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de INSS Terceiros encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrInssTerceiros, p.getPlanoCCCreditoTerceirosDecProv(), p.getPlanoCCDebitoTerceirosDecProv(), p.getHistoricoTerceirosProvDec(), lote, emp);
        }
        if (vrFgts > 0) {
            if (p.getPlanoCCCreditoFgtsDecProv() == null || p.getPlanoCCDebitoFgtsDecProv() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de FGTS encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrFgts, p.getPlanoCCCreditoFgtsDecProv(), p.getPlanoCCDebitoFgtsDecProv(), p.getHistoricoFgtsDecProv(), lote, emp);
        }
        if (vrRat > 0) {
            if (p.getPlanoCCCreditoRatDecProv() == null || p.getPlanoCCDebitoRatDecProv() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de RAT encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrRat, p.getPlanoCCCreditoRatDecProv(), p.getPlanoCCDebitoRatDecProv(), p.getHistoricoRatDecProv(), lote, emp);
        }
        // This amount uses the same RAT account pair and history as the previous block, so
        // getLancamento merges it into the RAT entry.
        if (vrAposentadoria > 0) {
            if (p.getPlanoCCCreditoRatDecProv() == null || p.getPlanoCCDebitoRatDecProv() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de RAT encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrAposentadoria, p.getPlanoCCCreditoRatDecProv(), p.getPlanoCCDebitoRatDecProv(), p.getHistoricoRatDecProv(), lote, emp);
        }
    }

    /**
     * The credit balance is read at the batch date for the whole company group. The sign is
     * flipped so a credit balance becomes positive. Only entries kept in aux survive, so an entry
     * is dropped when both its value and the counted balance are 0.
     */
    private void verificarSaldoAnterior(LoteContabil lote, Empresa empresa) throws ExceptionService, SQLException {
        List aux = new ArrayList();
        List<PlanoConta> contasDescontadas = new ArrayList<>();
        for (Lancamento lancamento : lote.getLancamentos()) {
            Date data = lote.getDataLote();
            SaldoContaContabil saldo = new CoreDAOFactory().getDAOSaldoConta().findSaldoContaUnica(lancamento.getPlanoContaCred().getCodigo(), data, data, empresa.getGrupoEmpresa().getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
            // o saldo de uma conta de crédito é considerado uma única vez no lote
            double saldoCredor = contasDescontadas.contains(lancamento.getPlanoContaCred()) ? 0 : saldo.getSaldoAtual() * -1;
            contasDescontadas.add(lancamento.getPlanoContaCred());
            if ((lancamento.getValor() == 0) && (saldoCredor == 0)){
                continue;
            } else if (lancamento.getValor() > saldoCredor) {
                Double valorLancamento = ContatoFormatUtil.arrredondarNumero((lancamento.getValor() - saldoCredor), 2);
                lancamento.setValor(valorLancamento);
                aux.add(lancamento);
            } else {
                tratarReversao(lancamento, saldo);
                aux.add(lancamento);
            }
        }
        lote.setLancamentos(aux);
    }

    /**
     * Swaps debit and credit and posts the surplus balance back. For example, saldoAtual -1500 and
     * value 1000 give a reversed entry of 500. A balance exactly equal to the value yields a
     * swapped entry of 0 that is still kept in the batch.
     */
    private void tratarReversao(Lancamento lancamento, SaldoContaContabil saldo) {
        PlanoConta contaCredito = lancamento.getPlanoContaDeb();
        PlanoConta contaDebito = lancamento.getPlanoContaCred();
        Double valorLancamento = ContatoFormatUtil.arrredondarNumero(((saldo.getSaldoAtual() * -1) - lancamento.getValor()), 2);
        lancamento.setPlanoContaCred(contaCredito);
        lancamento.setPlanoContaDeb(contaDebito);
        lancamento.setValor(valorLancamento);
    }

}
