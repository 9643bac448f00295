/*
 * Builds the accounting batch for a vacation provision. It creates or recreates the batch and sums
 * the provision items per cost center of their employees. Each positive sum becomes a debit/credit
 * entry, using that cost center's single payroll accounting setup. Entries with the same credit
 * and debit accounts are merged, even across cost centers. Each entry is then netted against the
 * current balance of its credit account, or reversed when that balance already exceeds it. Entries
 * left at zero are dropped, and gerarLancamentos turns an empty result into null.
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
import selverio.model.vo.ProvisaoFerias;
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

public class UtilLancamentoProvisaoFerias {

    /**
     * Both helpers are fetched from the Spring context at construction. helperLote recreates the
     * batch, and helperLancamento builds each new entry from the batch and company.
     */
    private final SCompCriacaoLoteContabilImpl helperLote;
    private final SCompCriacaoLancamentoImpl helperLancamento;

    public UtilLancamentoProvisaoFerias() {
        helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
        helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);
    }

    /**
     * Returns null when no entry survives netting, so callers must handle null. The batch is still
     * created or recreated through contabilizarProvisaoFerias before this check.
     */
    public LoteContabil gerarLancamentos(ProvisaoFerias vo, Short ajustarContaInss, Short empresaDesonerada) throws ExceptionService, SQLException {
        LoteContabil lote = this.contabilizarProvisaoFerias(vo, ajustarContaInss, empresaDesonerada);

        if ((lote.getLancamentos() == null) || (lote.getLancamentos().isEmpty())) {
            return null;
        }
        return lote;
    }

    public LoteContabil contabilizarProvisaoFerias(ProvisaoFerias vo, Short ajustarContaInss, Short empresaDesonerada) throws ExceptionService, SQLException {

        // Passes the provision's current batch together with its period, company and the vacation
        // provision origin, so the helper can recreate that batch.
        LoteContabil lote = helperLote.criaRecriaLoteContabil(vo.getLoteContabil(), vo.getPeriodo(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.PROVISAO_FERIAS);
        List<CentroCusto> centroCustos = findCentroCustos(vo);

        for (CentroCusto centroCusto : centroCustos) {

            // Sums are scoped to both this provision and this cost center. The coalesce calls make
            // a cost center with no amounts yield zeros instead of nulls.
            HashMap valores = findValoresProvisaoAnterior(vo.getPeriodo(), centroCusto, vo);

            Double vlrFerias = (Double) valores.get("VR_FERIAS");
            Double vlrUmTercFerias = (Double) valores.get("VR_UM_TERC_FERIAS");
            Double vrInssEmpresa = (Double) valores.get("VR_INSS_EMPRESA");
            Double vrInssTerceiros = (Double) valores.get("VR_INSS_TERCEIROS");
            Double vrFgts = (Double) valores.get("VR_FGTS");
            Double vrRat = (Double) valores.get("VR_RAT");
            Double vrAposentadoria = (Double) valores.get("VR_APOSENTADORIA");

            criarLancamentosPorCentroCusto(lote, centroCusto, vlrFerias, vlrUmTercFerias, vrInssEmpresa, vrInssTerceiros, vrFgts, vrRat, vrAposentadoria, ajustarContaInss, empresaDesonerada, vo.getEmpresa());

        }
        // Netting must run after every cost center is posted, because it reads each credit
        // account's balance against the merged entries of the whole batch. The zero filter runs
        // last because netting can bring values down to zero.
        verificarSaldoContaAnterior(lote, vo.getEmpresa());
        verificarLancamentosZerados(lote);

        return lote;
    }

    private List findCentroCustos(ProvisaoFerias vo) {

        Session s = CoreBdUtil.getInstance().getSession();

        // Returns the distinct cost centers of the employees on this provision's items, so the
        // loop runs one sum query per cost center.
        String hql = "select distinct i.colaborador.centroCusto  "
                + "from ItemProvisaoFerias i where i.provisao = :provisao";

        Query q = s.createQuery(hql);

        q.setEntity("provisao", vo);

        return q.list();
    }

    private HashMap findValoresProvisaoAnterior(Date periodo, CentroCusto c, ProvisaoFerias provisaoFerias) {

        Session s = CoreBdUtil.getInstance().getSession();

        String hql = "select coalesce(sum(i.vlrFerias),0)   as VR_FERIAS,"
                + "    coalesce(sum(i.vlrFerias13),0)        as VR_UM_TERC_FERIAS ,"
                + "   coalesce(sum(i.vlrInssEmpresa),0)     as VR_INSS_EMPRESA,"
                + "    coalesce(sum(i.vlrInssTerceiros),0)   as VR_INSS_TERCEIROS,"
                + "    coalesce(sum(i.vlrFgts),0)            as VR_FGTS ,"
                + "    coalesce(sum(i.vlrRat),0)             as VR_RAT,"
                + "    coalesce(sum(i.vlrAposentadoria25),0) as VR_APOSENTADORIA "
                + "   from ItemProvisaoFerias i"
                + "   where i.provisao.periodo = :periodo "
                + "  and i.colaborador.centroCusto = :centroCusto "
                + "   and i.provisao = :provisaoFerias";

        Query q = s.createQuery(hql);
        q.setDate("periodo", periodo);
        q.setEntity("centroCusto", c);
        q.setEntity("provisaoFerias", provisaoFerias);
        // Turns the row into a map keyed by the aliases, which is why contabilizarProvisaoFerias
        // reads values by those uppercase names. An aggregate query without grouping returns a
        // single row.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) q.uniqueResult();
    }

    /**
     * Merges by account pair. If the batch already holds an entry with the same credit and debit
     * accounts, the value is added to it and that entry keeps its first history. For example, FGTS
     * of 200 from one cost center and 150 from another with the same accounts become one entry of
     * 350. Otherwise a new entry is appended to the batch list.
     */
    private void getLancamento(Double valor, PlanoConta planoCredito, PlanoConta planoDebito, HistoricoPadrao historicoPadrao, LoteContabil lote, Empresa empresa) {
        for (Lancamento lancamento : lote.getLancamentos()) {
            if (lancamento.getPlanoContaCred().equals(planoCredito) && lancamento.getPlanoContaDeb().equals(planoDebito)) {
                lancamento.setValor(lancamento.getValor() + valor);
                return;
            }
        }

        Lancamento vo = helperLancamento.newLancamento(lote, empresa);
        vo.setValor(valor);
        vo.setPlanoContaDeb(planoDebito);
        vo.setPlanoContaCred(planoCredito);
        vo.setHistoricoPadrao(historicoPadrao);
        vo.setHistorico(historicoPadrao.getDescricao());
        lote.getLancamentos().add(vo);

    }

    private void criarLancamentosPorCentroCusto(LoteContabil lote, CentroCusto centroCusto, Double vlrFerias, Double vlrUmTercFerias, Double vrInssEmpresa, Double vrInssTerceiros, Double vrFgts, Double vrRat, Double vrAposentadoria, Short ajustarContaInss, Short empresaDesonerada, Empresa emp) throws ExceptionService {

        // Exactly one setup must exist for the cost center. More than one throws with their ids
        // listed, and none throws as well.
        List ret = new UtilCalculoProvisaoFerias().getPlanoContaImpostoProvFerias(centroCusto);

        //VERIFICAR SE NAO EXISTE MAIS DE UMA CONFIGURAÇÃO
        if (ret.size() > 1) {
            String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \n"
                    + "Centro de custo: " + centroCusto.getNome() + "\n  Id: ";

            for (Object obj : ret) {
                PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) obj;
                retorno += " " + p.getIdentificador().toString() + ";";
            }

            throw new ExceptionService(retorno);
        }

        //VERIFICAR SE NAO EXISTE CONFIGURAÇÃO
        if (ret.isEmpty() || ret.size() == 0) {
            throw new ExceptionService("NÃO EXISTE PARAMETRIZAÇÃO PARA: \n"
                    + "Centro de custo: " + centroCusto.getNome());
        }

        //CRIAR LANCAMENTOS

        PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) ret.get(0);

        //validação para vlr ferias
        if (vlrFerias > 0) {
            // Each amount is posted only when positive, and only then are its two accounts
            // required. A missing account throws and stops the whole accounting run.
            if (p.getPlanoCCCreditoFeriasProv() == null || p.getPlanoCCDebitoFeriasProv() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de Ferias  encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vlrFerias, p.getPlanoCCCreditoFeriasProv(), p.getPlanoCCDebitoFeriasProv(),
                    p.getHistoricoFeriasProv(), lote, emp);
        }

        //validação para vlr um terço ferias
        if (vlrUmTercFerias > 0) {
            if (p.getPlanoCCCreditoTercProvFerias() == null || p.getPlanoCCdebitoUmTercProvFerias() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de  1/3 de Ferias  encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vlrUmTercFerias, p.getPlanoCCCreditoTercProvFerias(), p.getPlanoCCdebitoUmTercProvFerias(),
                    p.getHistoricoUmTercFerias(), lote, emp);
        }

        //validação para vlr vrInssEmpresa, ou ajuste de INSS para empresa desonerada
        if (vrInssEmpresa > 0 || (ajustarContaInss.equals((short) 1) && (empresaDesonerada.equals((short) 1)))) {
            if (p.getPlanoCCCreditoInssProvFerias() == null || p.getPlanoCCDebitoInssProvFerias() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de INSS Empresa encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrInssEmpresa, p.getPlanoCCCreditoInssProvFerias(), p.getPlanoCCDebitoInssProvFerias(),
                    p.getHistoricoInssProvFerias(), lote, emp);
        }

        //validação para vlr vrInssTerceiros
        if (vrInssTerceiros > 0) {
            if (p.getPlanoCCCreditoTerceirosProvFerias() == null || p.getPlanoCCDebitoTerceirosProvFerias() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de INSS Terceiros encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrInssTerceiros, p.getPlanoCCCreditoTerceirosProvFerias(), p.getPlanoCCDebitoTerceirosProvFerias(),
                    p.getHistoricoTerceirosProvFerias(), lote, emp);
        }

        //validação para vlr vrFgts 
        if (vrFgts > 0) {
            if (p.getPlanoCCCreditoFgtsProvFerias() == null || p.getPlanoCCDebitoFgtsProvFerias() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de FGTS encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrFgts, p.getPlanoCCCreditoFgtsProvFerias(), p.getPlanoCCDebitoFgtsProvFerias(),
                    p.getHistoricoFgtsProvFerias(), lote, emp);
        }

        if (vrRat > 0) {
            if (p.getPlanoCCCreditoRatProvFerias() == null || p.getPlanoCCDebitoRatProvFerias() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de RAT encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrRat, p.getPlanoCCCreditoRatProvFerias(), p.getPlanoCCDebitoRatProvFerias(),
                    p.getHistoricoRatProvFerias(), lote, emp);
        }

        // Uses the RAT account pair and history, so getLancamento adds this amount onto the RAT
        // entry when both are positive.
        if (vrAposentadoria > 0) {
            if (p.getPlanoCCCreditoRatProvFerias() == null || p.getPlanoCCDebitoRatProvFerias() == null) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de RAT encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrAposentadoria, p.getPlanoCCCreditoRatProvFerias(), p.getPlanoCCDebitoRatProvFerias(),
                    p.getHistoricoRatProvFerias(), lote, emp);
        }
    }

    /**
     * Rebuilds the entry list. Each entry is offset by the negated current balance of its credit
     * account, read on the batch date for the company's group with the general balance type.
     */
    private void verificarSaldoContaAnterior(LoteContabil lote, Empresa empresa) throws ExceptionService, SQLException {
        List aux = new ArrayList();
        List<PlanoConta> contasDescontadas = new ArrayList<>();
        for (Lancamento lancamento : lote.getLancamentos()) {
            Date data = lote.getDataLote();
            // desconta do lançamento o saldo já existente na conta de crédito
            SaldoContaContabil saldo = new CoreDAOFactory().getDAOSaldoConta().findSaldoContaUnica(lancamento.getPlanoContaCred().getCodigo(), data, data, empresa.getGrupoEmpresa().getIdentificador(), null, null, EnumConstantsTipoSaldo.TIPO_SALDO_GERAL);
            // o saldo de uma conta de crédito é considerado uma única vez no lote
            double saldoCredor = contasDescontadas.contains(lancamento.getPlanoContaCred()) ? 0 : saldo.getSaldoAtual() * -1;
            // Added for every entry, so a later entry crediting the same account compares against
            // 0 and keeps its merged value.
            contasDescontadas.add(lancamento.getPlanoContaCred());

            // An entry that is zero with nothing to offset is dropped, because only the aux list
            // replaces the batch entries.
            if ((lancamento.getValor().doubleValue() == 0) && (saldoCredor == 0)) {
                continue;

            } else if (lancamento.getValor() >= saldoCredor) {
                // For example, value 1000 and saldoAtual -700 give saldoCredor 700 and a new value
                // of 300. A positive saldoAtual of 200 gives saldoCredor -200 and raises the value
                // to 1200.
                Double valorLancamento = ContatoFormatUtil.arrredondarNumero((lancamento.getValor() - saldoCredor), 2);
                lancamento.setValor(valorLancamento);
                aux.add(lancamento);
            } else {
                // Reached only when the value is below the credit balance. That can happen only on
                // the first entry for an account, since later ones compare non-negative values
                // against 0.
                tratarReversao(lancamento, saldo);
                aux.add(lancamento);
            }
        }
        lote.setLancamentos(aux);
    }

    // inverte débito e crédito e lança a diferença entre o saldo e o valor provisionado
    private void tratarReversao(Lancamento lancamento, SaldoContaContabil saldo) {
        // For example, value 300 with saldoAtual -1000 becomes a 700 entry that debits the former
        // credit account and credits the former debit account.
        PlanoConta contaCredito = lancamento.getPlanoContaDeb();
        PlanoConta contaDebito = lancamento.getPlanoContaCred();

        // Uses the raw balance rather than saldoCredor, which is the same number here because a
        // reversal only happens on an account's first entry.
        Double valorLancamento = ContatoFormatUtil.arrredondarNumero(((saldo.getSaldoAtual() * -1) - lancamento.getValor()), 2);

        lancamento.setPlanoContaCred(contaCredito);
        lancamento.setPlanoContaDeb(contaDebito);
        lancamento.setValor(valorLancamento);
    }

    private void verificarLancamentosZerados(LoteContabil lote) {
        List<Lancamento> lancs = new ArrayList<>();
        for (Lancamento lancamento : lote.getLancamentos()) {
            // Keeps only positive values. Netting leaves values at zero or above, so this removes
            // entries offset or rounded to exactly zero.
            if (lancamento.getValor() > 0) {
                lancs.add(lancamento);
            }
        }
        lote.setLancamentos(lancs);
    }
}
