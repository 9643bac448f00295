/*
 * Builds the accounting batch for a vacation-pay provision. It recreates the provision's batch,
 * then, for each distinct collaborator in the provision's items, sums the vacation, one-third,
 * INSS, third-party, FGTS, RAT and retirement amounts. Each positive amount is posted through the
 * single payroll accounting setup of that collaborator's cost center, and entries that share the
 * credit account, debit account and result center are merged into one. Each entry is then netted
 * against the credit account's balance at the batch date and flips to a reversal when that balance
 * is larger; entries left at zero or below are removed. Callers use gerarLancamentos or
 * contabilizarProvisaoFerias, which run the private steps in the order they need.
 */
package selverio.service.impl.rh.provisoes;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.touchcomp.basementor.constants.enums.provisao.EnumConsiderarEmpresa;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.model.impl.SaldoContaContabil;
import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.CentroResultadoContFin;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.HistoricoPadrao;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.OpcoesContabeisEmp;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaImpostoFolha;
import selverio.model.vo.ProvisaoFerias;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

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

public class UtilLancamentoProvisaoFeriasCentroCusto {

    /**
     * Both helpers are resolved from the Spring context when an instance is constructed, so the
     * context must already be running before this class is created.
     */
    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);

    /**
     * Returns null instead of an empty batch when nothing survives the balance netting and the
     * zero filter, so callers must check for null before using the result.
     */
    public LoteContabil gerarLancamentos(ProvisaoFerias vo, Short ajustarContaInss, Short empresaDesonerada) throws ExceptionService, SQLException {
        LoteContabil lote = contabilizarProvisaoFerias(vo, ajustarContaInss, empresaDesonerada);
        if (lote.getLancamentos() != null && !lote.getLancamentos().isEmpty()) {
            return lote;
        }
        return null;
    }

    /**
     * Every collaborator's entries go into this one batch, and the merging in getLancamento
     * depends on that. The balance check and the zero filter run only after the loop because they
     * work on the merged totals, not on each collaborator's share.
     */
    public LoteContabil contabilizarProvisaoFerias(ProvisaoFerias vo, Short ajustarContaInss, Short empresaDesonerada) throws ExceptionService, SQLException {
        LoteContabil lote = helperLote.criaRecriaLoteContabil(vo.getLoteContabil(), vo.getPeriodo(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.PROVISAO_FERIAS);
        List<Colaborador> colaboradores = findCentroCustos(vo);
        for (Colaborador c : colaboradores) {
            HashMap valores = findValoresProvisaoAnterior(vo.getPeriodo(), c, vo);
            Double vlrFerias = (Double) valores.get("VR_FERIAS");
            Double vlrUmTercFerias = (Double) valores.get("VR_UM_TERC_FERIAS");
            Double vrInssEmpresa = (Double) valores.get("VR_INSS_EMPRESA");
            Double vrInssTerceiros = (Double) valores.get("VR_INSS_TERCEIROS");
            Double vrFgts = (Double) valores.get("VR_FGTS");
            Double vrRat = (Double) valores.get("VR_RAT");
            Double vrAposentadoria = (Double) valores.get("VR_APOSENTADORIA");
            Empresa empresa = c.getEmpresa();
            // When the provision is set to use the movement company of the competence, all entries
            // use the provision's company instead of the collaborator's own. The choice also
            // decides whose accounting options supply the result center in
            // criarLancamentosPorCentroCusto.
            if (ToolMethods.isEquals(vo.getConsiderarEmpresa(), EnumConsiderarEmpresa.CONSIDERAR_EMPRESA_MOVIMENTACAO_COMPETENCIA.getEnumId())) {
                empresa = vo.getEmpresa();
            }
            criarLancamentosPorCentroCusto(lote, c, vlrFerias, vlrUmTercFerias, vrInssEmpresa, vrInssTerceiros, vrFgts, vrRat, vrAposentadoria, ajustarContaInss, empresaDesonerada, empresa);
        }

        // Balance lookups always use the provision's company group, even when the entries were
        // created with each collaborator's own company.
        verificarSaldoContaAnterior(lote, vo.getEmpresa());
        verificarLancamentosZerados(lote);

        return lote;
    }

    /**
     * Despite its name, this returns the distinct collaborators that have items in the provision,
     * not cost centers. A provision without items yields an empty list, so the batch ends with no
     * entries and gerarLancamentos returns null.
     */
    private List findCentroCustos(ProvisaoFerias vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select distinct i.colaborador "
                + " from ItemProvisaoFerias i where i.provisao = :provisao";
        Query q = s.createQuery(hql);
        q.setEntity("provisao", vo);
        return q.list();
    }

    /**
     * Sums each item amount of one collaborator within the given provision. The caller passes the
     * provision's own period, so the period filter matches that provision's items. With no
     * matching rows the aggregate still returns one row, and coalesce turns each null sum into 0,
     * so every key the caller reads is present.
     */
    private HashMap findValoresProvisaoAnterior(Date periodo, Colaborador c, ProvisaoFerias provisaoFerias) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql
                = "select "
                + "   coalesce(sum(i.vlrFerias),0)   as VR_FERIAS, "
                + "   coalesce(sum(i.vlrFerias13),0)        as VR_UM_TERC_FERIAS , "
                + "   coalesce(sum(i.vlrInssEmpresa),0)     as VR_INSS_EMPRESA, "
                + "   coalesce(sum(i.vlrInssTerceiros),0)   as VR_INSS_TERCEIROS, "
                + "   coalesce(sum(i.vlrFgts),0)            as VR_FGTS , "
                + "   coalesce(sum(i.vlrRat),0)             as VR_RAT, "
                + "   coalesce(sum(i.vlrAposentadoria25),0) as VR_APOSENTADORIA "
                + "   from ItemProvisaoFerias i "
                + "  where i.provisao.periodo = :periodo"
                + "  and i.colaborador = :colaborador "
                + "  and i.provisao = :provisaoFerias";
        Query q = s.createQuery(hql);
        q.setDate("periodo", periodo);
        q.setEntity("colaborador", c);
        q.setEntity("provisaoFerias", provisaoFerias);

        // The transformer returns the row as a map keyed by the HQL aliases, which is why the
        // caller reads the values by those same upper-case names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) q.uniqueResult();
    }

    /**
     * Adds a value to the batch, merging it into an existing entry that has the same credit
     * account, debit account and result center. For example, posting 100 and then 50 with the same
     * three keys leaves one entry of 150. A merged entry keeps the history and company of the
     * first call that created it.
     */
    private void getLancamento(Double valor, PlanoConta planoCredito, PlanoConta planoDebito, HistoricoPadrao historicoPadrao, LoteContabil lote, CentroResultadoContFin centroResultado, Empresa emp) {
        for (Lancamento lancamento : lote.getLancamentos()) {
            if (lancamento.getPlanoContaCred().equals(planoCredito) && lancamento.getPlanoContaDeb().equals(planoDebito)
                    && lancamento.getCentroResultadoContFin().equals(centroResultado)) {
                lancamento.setValor(lancamento.getValor() + valor);
                return;
            }
        }
        // A new entry copies the description of the standard history, so historicoPadrao must not
        // be null when no matching entry exists.
        Lancamento vo = helperLancamento.newLancamento(lote, emp);
        vo.setValor(valor);
        vo.setPlanoContaDeb(planoDebito);
        vo.setPlanoContaCred(planoCredito);
        vo.setCentroResultadoContFin(centroResultado);
        vo.setHistoricoPadrao(historicoPadrao);
        vo.setHistorico(historicoPadrao.getDescricao());
        lote.getLancamentos().add(vo);
    }

    private void criarLancamentosPorCentroCusto(LoteContabil lote, Colaborador colaborador, Double vlrFerias, Double vlrUmTercFerias, Double vrInssEmpresa, Double vrInssTerceiros, Double vrFgts, Double vrRat, Double vrAposentadoria, Short ajustarContaInss, Short empresaDesonerada, Empresa empresa) throws ExceptionService {
        // Exactly one payroll accounting setup must exist for the collaborator's cost center.
        // Several setups raise an error that lists their ids, and none raises a different error;
        // either case aborts the whole batch.
        List ret = new UtilCalculoProvisaoFerias().getPlanoContaImpostoProvFerias(colaborador.getCentroCusto());
        // Every entry for this collaborator takes its result center from the accounting options of
        // the company chosen by the caller.
        OpcoesContabeisEmp opcoes = Context.get(InterfaceStaticObjects.class).getOpcoesContabeisEmp(empresa);
        if (ret.size() > 1) {
            String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \n"
                    + "Centro de custo: " + colaborador.getCentroCusto().getNome() + "\n  "
                    + "Id: ";
            for (Object obj : ret) {
                PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) obj;
                retorno += " " + (p.getIdentificador().toString()) + ";";
            }
            throw new ExceptionService(retorno);
        } else if (ret.isEmpty() || ret.size() == 0) {
            throw new ExceptionService("NÃO EXISTE PARAMETRIZAÇÃO PARA: \n"
                    + "Centro de custo: " + colaborador.getCentroCusto().getNome());
        }
        PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) ret.get(0);

        // Each amount below follows the same pattern. Only values above zero are posted, and a
        // positive value whose credit or debit account is unset in the setup aborts the batch with
        // the cost center's code and name.
        if (vlrFerias > 0) {
            if (p.getPlanoCCCreditoFeriasProv() != null && p.getPlanoCCDebitoFeriasProv() != null) {
                getLancamento(vlrFerias, p.getPlanoCCCreditoFeriasProv(), p.getPlanoCCDebitoFeriasProv(),
                        p.getHistoricoFeriasProv(), lote, opcoes.getCentroResultadoContFin(),
                        empresa);
            } else {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de Ferias  encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: "
                        + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome());
            }
        }
        if (vlrUmTercFerias > 0) {
            if (p.getPlanoCCCreditoTercProvFerias() != null && p.getPlanoCCdebitoUmTercProvFerias() != null) {
                getLancamento(vlrUmTercFerias, p.getPlanoCCCreditoTercProvFerias(), p.getPlanoCCdebitoUmTercProvFerias(),
                        p.getHistoricoUmTercFerias(), lote, opcoes.getCentroResultadoContFin(),
                        empresa);
            } else {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de  1/3 de Ferias  encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: "
                        + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome());
            }
        }
        // The company INSS amount is also posted when it is zero or less, if both flags equal 1.
        // That creates an entry which the balance check can then net against the account's
        // existing credit balance. Because of short-circuit evaluation, the two flags are read
        // only when the INSS value is not positive, and in that case they must be non-null.
        if (vrInssEmpresa > 0 || (ajustarContaInss.equals((short) 1) && empresaDesonerada.equals((short) 1))) {
            if (p.getPlanoCCCreditoInssProvFerias() != null && p.getPlanoCCDebitoInssProvFerias() != null) {
                getLancamento(vrInssEmpresa, p.getPlanoCCCreditoInssProvFerias(), p.getPlanoCCDebitoInssProvFerias(),
                        p.getHistoricoInssProvFerias(), lote, opcoes.getCentroResultadoContFin(),
                        empresa);
            } else {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de INSS Empresa encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: "
                        + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome());
            }
        }
        if (vrInssTerceiros > 0) {
            if (p.getPlanoCCCreditoTerceirosProvFerias() != null && p.getPlanoCCDebitoTerceirosProvFerias() != null) {
                getLancamento(vrInssTerceiros, p.getPlanoCCCreditoTerceirosProvFerias(), p.getPlanoCCDebitoTerceirosProvFerias(),
                        p.getHistoricoTerceirosProvFerias(), lote, opcoes.getCentroResultadoContFin(),
                        empresa);
            } else {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de INSS Terceiros encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: "
                        + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome());
            }
        }
        if (vrFgts > 0) {
            if (p.getPlanoCCCreditoFgtsProvFerias() != null && p.getPlanoCCDebitoFgtsProvFerias() != null) {
                getLancamento(vrFgts, p.getPlanoCCCreditoFgtsProvFerias(), p.getPlanoCCDebitoFgtsProvFerias(),
                        p.getHistoricoFgtsProvFerias(), lote, opcoes.getCentroResultadoContFin(),
                        empresa);
            } else {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de FGTS encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: "
                        + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome());
            }
        }
        if (vrRat > 0) {
            if (p.getPlanoCCCreditoRatProvFerias() != null && p.getPlanoCCDebitoRatProvFerias() != null) {
                getLancamento(vrRat, p.getPlanoCCCreditoRatProvFerias(), p.getPlanoCCDebitoRatProvFerias(),
                        p.getHistoricoRatProvFerias(), lote, opcoes.getCentroResultadoContFin(),
                        empresa);
            } else {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de RAT encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: "
                        + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome());
            }
        }
        if (vrAposentadoria > 0) {
            if (p.getPlanoCCCreditoRatProvFerias() != null && p.getPlanoCCDebitoRatProvFerias() != null) {
                getLancamento(vrAposentadoria, p.getPlanoCCCreditoRatProvFerias(), p.getPlanoCCDebitoRatProvFerias(),
                        p.getHistoricoRatProvFerias(), lote, opcoes.getCentroResultadoContFin(),
                        empresa);
            } else {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de RAT encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: "
                        + colaborador.getCentroCusto().getCodigo() + " - " + colaborador.getCentroCusto().getNome());
            }
        }
    }

    /**
     * Replaces each entry's value with that value minus the credit account's balance at the batch
     * date, for the company group and the entry's result center. The balance is negated, so a
     * credit balance (stored as a negative number) counts as positive.
     */
    private void verificarSaldoContaAnterior(LoteContabil lote, Empresa empresa) throws ExceptionService, SQLException {
        List aux = new ArrayList();
        List<String> contasDescontadas = new ArrayList<>();
        for (Lancamento lancamento : lote.getLancamentos()) {
            Date data = lote.getDataLote();
            SaldoContaContabil saldo = new CoreDAOFactory().getDAOSaldoConta()
                    .findSaldoContaUnica(lancamento.getPlanoContaCred().getCodigo(), data, data,
                            empresa.getGrupoEmpresa().getIdentificador(),
                            lancamento.getCentroResultadoContFin().getIdentificador(),
                            lancamento.getCentroResultadoContFin().getIdentificador(),
                            EnumConstantsTipoSaldo.TIPO_SALDO_CENTRO_RESULTADO);
            // o saldo de uma conta de crédito é considerado uma única vez por centro de resultado no lote
            String conta = lancamento.getPlanoContaCred().getIdentificador() + "/" + lancamento.getCentroResultadoContFin().getIdentificador();
            // The key makes sure one account's balance is subtracted only once per result center,
            // so only the first entry for that pair is netted. Example: a value of 1000 against a
            // balance of -800 gives saldoCredor 800 and a posted 200. A balance of +100 gives
            // saldoCredor -100, which raises a value of 50 to 150.
            double saldoCredor = contasDescontadas.contains(conta) ? 0 : saldo.getSaldoAtual() * -1;
            contasDescontadas.add(conta);
            // Entries with nothing posted and nothing to offset are dropped here instead of being
            // kept as zeros.
            if (lancamento.getValor() == 0 && (saldoCredor == 0)) {
                continue;
            }
            if (lancamento.getValor() >= saldoCredor) {
                Double valorLancamento = ContatoFormatUtil.arrredondarNumero(lancamento.getValor() - saldoCredor, 2);
                lancamento.setValor(valorLancamento);
                aux.add(lancamento);
            } else {
                // When the value is below the credit balance, the entry becomes a reversal for the
                // difference. For example, a value of 300 against a balance of -800 becomes a
                // reversal of 500.
                tratarReversao(lancamento, saldo);
                aux.add(lancamento);
            }
        }
        lote.setLancamentos(aux);
    }

    // Inverte débito e crédito e lança a diferença quando o saldo anterior supera o valor provisionado
    private void tratarReversao(Lancamento lancamento, SaldoContaContabil saldo) {

        // Both accounts are read into locals before either one is overwritten, which completes the
        // swap. The amount is the negated balance minus the value, rounded to two decimals, for
        // example -(-800) - 300 = 500.
        PlanoConta contaCredito = lancamento.getPlanoContaDeb();
        PlanoConta contaDebito = lancamento.getPlanoContaCred();
        Double valorLancamento = ContatoFormatUtil.arrredondarNumero((saldo.getSaldoAtual() * -1) - lancamento.getValor(), 2);
        lancamento.setPlanoContaCred(contaCredito);
        lancamento.setPlanoContaDeb(contaDebito);
        lancamento.setValor(valorLancamento);

    }

    /**
     * Keeps only strictly positive values. An entry whose value exactly matched the credit
     * balance, netting to 0, is removed, and so is an INSS entry that stayed at zero. A batch can
     * end with no entries, which gerarLancamentos turns into null.
     */
    private void verificarLancamentosZerados(LoteContabil lote) {
        List<Lancamento> lancs = new ArrayList();
        for (Lancamento lancamento : lote.getLancamentos()) {
            if (lancamento.getValor() > 0) {
                lancs.add(lancamento);
            }
        }
        lote.setLancamentos(lancs);
    }
}
