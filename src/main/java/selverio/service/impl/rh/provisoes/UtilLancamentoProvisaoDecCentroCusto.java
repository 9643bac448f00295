/*
 * Turns a thirteenth-salary provision into an accounting batch. It takes each distinct employee on
 * the provision, sums that employee's provision amounts and posts one entry per amount type, using
 * the account pairs set up for the employee's cost center. Entries with the same debit account,
 * credit account and result center are merged by adding their values. After every employee is
 * processed, each entry is netted against the existing credit balance of its credit account, or
 * reversed when that balance already covers it. The batch is rebuilt and shared across these
 * steps, so netting must run only after all entries are merged.
 */
package selverio.service.impl.rh.provisoes;

import com.touchcomp.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.model.impl.SaldoContaContabil;
import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CentroResultadoContFin;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.HistoricoPadrao;
import selverio.model.vo.Lancamento;
import selverio.model.vo.LoteContabil;
import selverio.model.vo.OpcoesContabeisEmp;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaImpostoFolha;
import selverio.model.vo.ProvisaoDec;
import com.touchcomp.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.touchcomp.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.touchcomp.basementorspringcontext.Context;

import selverio.tools.ContatoFormatUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilLancamentoProvisaoDecCentroCusto {

    /**
     * Both helpers are looked up in the Spring context when the object is built, so an instance
     * can only be created once that context is available.
     */
    private final SCompCriacaoLoteContabilImpl helperLote = Context.get(SCompCriacaoLoteContabilImpl.class);
    private final SCompCriacaoLancamentoImpl helperLancamento = Context.get(SCompCriacaoLancamentoImpl.class);

    /**
     * Returns null instead of an empty batch, so callers must check for null when the provision
     * has nothing to post, for example when every amount nets away against an existing balance.
     */
    public LoteContabil gerarLancamentos(ProvisaoDec vo, Short ajustarContaInss, Short empresaDesonerada) throws ExceptionService, SQLException {
        LoteContabil lote = contabilizarProvisaoDec(vo, ajustarContaInss, empresaDesonerada);
        if ((lote.getLancamentos() != null) && (!lote.getLancamentos().isEmpty())) {
            return lote;
        }
        return null;
    }

    public LoteContabil contabilizarProvisaoDec(ProvisaoDec vo, Short ajustarContaInss, Short empresaDesonerada) throws ExceptionService, SQLException {
        // The provision's current batch, period and company are passed to the helper, and the
        // batch is tagged with the provision origin.
        LoteContabil lote = helperLote.criaRecriaLoteContabil(vo.getLoteContabil(), vo.getPeriodo(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.PROVISAO_DEC);
        List<Colaborador> colaboradores = findCentroCustos(vo);
        // Employees who share a cost-center parameterization also share account pairs and the
        // result center, so their amounts add into the same entries.
        for (Colaborador colaborador : colaboradores) {
            Double vrDec = 0.00, vrInssEmpresa = 0.00, vrInssTerceiros = 0.00, vrFgts = 0.00, vrRat = 0.00, vrAposentadoria = 0.00;
            // Keys in the returned map are the aliases of the aggregate query, so they must match
            // the select clause exactly.
            HashMap valores = findValoresProvisao(vo.getPeriodo(), colaborador, vo);
            vrDec = (Double) valores.get("VR_DEC");
            vrInssEmpresa = (Double) valores.get("VR_INSS_EMPRESA");
            vrInssTerceiros = (Double) valores.get("VR_INSS_TERCEIROS");
            vrFgts = (Double) valores.get("VR_FGTS");
            vrRat = (Double) valores.get("VR_RAT");
            vrAposentadoria = (Double) valores.get("VR_APOSENTADORIA");

            criarLancamentosPorCentroCusto(lote, colaborador, vrDec, vrInssEmpresa, vrInssTerceiros, vrFgts, vrRat, vrAposentadoria, ajustarContaInss, empresaDesonerada, vo.getEmpresa());
        }
        // Netting runs once, on the merged totals, so each account balance is compared with the
        // full amount for its pair rather than with one employee's share.
        verificarSaldoAnterior(lote, vo.getEmpresa());
        return lote;
    }

     private List findCentroCustos(ProvisaoDec vo) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Returns the employees named on the provision's items, each only once, even when an
        // employee has several items.
        String hql = "select distinct i.colaborador  from ItemProvisaoDec i where i.provisao = :provisao";
        Query q = s.createQuery(hql);
        q.setEntity("provisao", vo);
        return q.list();
    }

    private HashMap findValoresProvisao(Date periodo, Colaborador c, ProvisaoDec provisaoDec) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Each sum is wrapped in coalesce, so a column with no values gives zero instead of null;
        // the callers' greater-than-zero checks unbox these values and would fail on null.
        String hql = "select coalesce(sum(i.vlrDec),0)                 as VR_DEC, "
                + "  coalesce(sum(i.vlrInssEmpresa),0)                 as VR_INSS_EMPRESA, "
                + "  coalesce(sum(i.vlrInssTerceiros),0)               as VR_INSS_TERCEIROS, "
                + "  coalesce(sum(i.vlrFgts),0)                        as VR_FGTS, "
                + "  coalesce(sum(i.vlrRat),0)                         as VR_RAT, "
                + " coalesce(sum(i.vlrAposentadoria25Anos),0)         as VR_APOSENTADORIA "
                + " from ItemProvisaoDec i "
                + "where i.provisao.periodo = :periodo"
                + " and i.colaborador = :colaborador"
                + " and i.provisao = :provisaoDec";
        Query q = s.createQuery(hql);
        q.setDate("periodo", periodo);
        q.setEntity("colaborador", c);
        q.setEntity("provisaoDec", provisaoDec);
        // The transformer turns the single aggregate row into a map from alias to value, and
        // uniqueResult works because an aggregate query without group by returns exactly one row.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) q.uniqueResult();
    }

    private Date getDataAnterior(Date periodo) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(periodo);
        // Calendar clamps the day when the target month is shorter, so the 31st of a month that
        // follows a 30-day month becomes the 30th.
        g.add(Calendar.MONTH, -1);
        return g.getTime();
    }

  private void getLancamento(Double valor, PlanoConta planoCredito, PlanoConta planoDebito, HistoricoPadrao historicoPadrao, LoteContabil lote, CentroResultadoContFin centroResultado, Empresa emp) {
        // A linear scan over the entries already in the batch. Example: two employees each with
        // 100 of thirteenth salary on the same debit, credit and result center give one entry of
        // 200, not two.
        for (Lancamento lancamento : lote.getLancamentos()) {
            if ((lancamento.getPlanoContaDeb().equals(planoDebito)) && (lancamento.getPlanoContaCred().equals(planoCredito)) && (lancamento.getCentroResultadoContFin().equals(centroResultado))) {
                lancamento.setValor(lancamento.getValor() + valor);
                return;
            }
        }
        Lancamento vo = helperLancamento.newLancamento(lote, emp);
        vo.setValor(valor);
        vo.setPlanoContaDeb(planoDebito);
        vo.setPlanoContaCred(planoCredito);
        vo.setCentroResultadoContFin(centroResultado);
        vo.setHistoricoPadrao(historicoPadrao);
        // The entry text is copied from the standard history's description, so a null history here
        // raises an exception.
        vo.setHistorico(historicoPadrao.getDescricao());
        vo.setLoteContabil(lote);
        lote.getLancamentos().add(vo);
    }

    private void criarLancamentosPorCentroCusto(LoteContabil lote, Colaborador colaborador, Double vrDec, Double vrInssEmpresa, Double vrInssTerceiros, Double vrFgts, Double vrRat, Double vrAposentadoria, Short ajustarContaInss, Short empresaDesonerada, Empresa emp) throws ExceptionService {
        // The accounts come from the employee's cost center, but the result center used for every
        // entry comes from the accounting options of the employee's company.
        CentroCusto centroCusto = colaborador.getCentroCusto();
        OpcoesContabeisEmp opcoes = Context.get(InterfaceStaticObjects.class).getOpcoesContabeisEmp(colaborador.getEmpresa());

        List ret = new UtilCalculoProvisaoDecimoTerceiro().getPlanoContaImpostoProvisaoDec(centroCusto);
        // Exactly one parameterization must exist for the cost center. Two or more stop the run
        // with a message that lists their identifiers, and none stops it as well, so no batch is
        // partly built from an ambiguous setup.
        if (ret.size() > 1) {
            String retorno = "EXISTE MAIS DE UMA PARAMETRIZAÇÃO PARA: \nCentro de custo: " + centroCusto.getNome() + " para Provisão de Dec. Terceiro ";
            for (Object obj : ret) {
                PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) obj;
                retorno += " " + p.getIdentificador().toString() + ";";
            }
            throw new ExceptionService(retorno);
        }

        if ((ret.isEmpty()) || (ret.size() == 0)) {
            throw new ExceptionService("NÃO EXISTE PARAMETRIZAÇÃO PARA: \nCentro de custo: " + centroCusto.getNome() + " para a Provisão de Dec. Terceiro");

        }
        PlanoContaImpostoFolha p = (PlanoContaImpostoFolha) ret.get(0);
        // Each amount type is posted only when positive, and its account pair is checked only
        // then, so a missing pair for an unused amount type does not block posting.
        if (vrDec > (double) 0) {
            if ((p.getPlanoCCCreditoDecSalarioProv() == null) || (p.getPlanoCCDebitoDecSalarioProv() == null)) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de Décimo Salário encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrDec, p.getPlanoCCCreditoDecSalarioProv(), p.getPlanoCCDebitoDecSalarioProv(), p.getHistoricoDecSalarioProv(), lote, opcoes.getCentroResultadoContFin(), emp);
            }
        // When both flags equal 1, the company INSS entry is created even at zero. That lets the
        // netting step reverse an existing INSS balance. Because of short-circuiting, both flags
        // must be non-null whenever the INSS amount is not positive.
        if ((vrInssEmpresa > (double) 0) || ((ajustarContaInss.equals((short) 1)) && (empresaDesonerada.equals((short) 1)))) {
            if ((p.getPlanoCCCreditoInssDecProv() == null) || (p.getPlanoCCDebitoInssDecProv() == null)) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de INSS Empresa encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrInssEmpresa, p.getPlanoCCCreditoInssDecProv(), p.getPlanoCCDebitoInssDecProv(), p.getHistoricoInssDecProv(), lote, opcoes.getCentroResultadoContFin(), emp);
        }
        if (vrInssTerceiros > (double) 0) {
            if ((p.getPlanoCCCreditoTerceirosDecProv() == null) || (p.getPlanoCCDebitoTerceirosDecProv() == null)) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de INSS Terceiros encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrInssTerceiros, p.getPlanoCCCreditoTerceirosDecProv(), p.getPlanoCCDebitoTerceirosDecProv(), p.getHistoricoTerceirosProvDec(), lote, opcoes.getCentroResultadoContFin(), emp);
        }
        if (vrFgts > (double) 0) {
            if ((p.getPlanoCCCreditoFgtsDecProv() == null) || (p.getPlanoCCDebitoFgtsDecProv() == null)) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de FGTS encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrFgts, p.getPlanoCCCreditoFgtsDecProv(), p.getPlanoCCDebitoFgtsDecProv(), p.getHistoricoFgtsDecProv(), lote, opcoes.getCentroResultadoContFin(), emp);
        }
        if (vrRat > (double) 0) {
            if ((p.getPlanoCCCreditoRatDecProv() == null) || (p.getPlanoCCDebitoRatDecProv() == null)) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de RAT encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrRat, p.getPlanoCCCreditoRatDecProv(), p.getPlanoCCDebitoRatDecProv(), p.getHistoricoRatDecProv(), lote, opcoes.getCentroResultadoContFin(), emp);
        }
        if (vrAposentadoria > (double) 0) {
            if ((p.getPlanoCCCreditoRatDecProv() == null) || (p.getPlanoCCDebitoRatDecProv() == null)) {
                throw new ExceptionService("Nenhum Plano de Contas de Débito/Crédito de RAT encontrado na Parametrização de Contabilização da Folha encontrada para o Centro de Custo: " + centroCusto.getCodigo() + " - " + centroCusto.getNome());
            }
            getLancamento(vrAposentadoria, p.getPlanoCCCreditoRatDecProv(), p.getPlanoCCDebitoRatDecProv(), p.getHistoricoRatDecProv(), lote, opcoes.getCentroResultadoContFin(), emp);
        }
    }

    private void verificarSaldoAnterior(LoteContabil lote, Empresa empresa) throws ExceptionService, SQLException {
        List aux = new ArrayList();
        List<String> contasDescontadas = new ArrayList<>();
        for (Lancamento lancamento : lote.getLancamentos()) {
            Date data = lote.getDataLote();
            // The balance is read at the batch date, for the credit account within the entry's
            // result center and the company's group.
            SaldoContaContabil saldo = new CoreDAOFactory().getDAOSaldoConta().findSaldoContaUnica(lancamento.getPlanoContaCred().getCodigo(), data, data, empresa.getGrupoEmpresa().getIdentificador(), lancamento.getCentroResultadoContFin().getIdentificador(), lancamento.getCentroResultadoContFin().getIdentificador(), EnumConstantsTipoSaldo.TIPO_SALDO_CENTRO_RESULTADO);
            // o saldo de uma conta de crédito é considerado uma única vez por centro de resultado no lote
            String conta = lancamento.getPlanoContaCred().getIdentificador() + "/" + lancamento.getCentroResultadoContFin().getIdentificador();
            // Credit balances come back negative, so the sign is flipped. A pair seen before
            // counts as zero, so a second entry on the same credit account and result center posts
            // its full value.
            double saldoCredor = contasDescontadas.contains(conta) ? 0 : saldo.getSaldoAtual() * -1;
            contasDescontadas.add(conta);
            // Entries skipped here are dropped from the batch, because the batch is replaced by
            // the list built in this loop.
            if ((lancamento.getValor() == 0) && (saldoCredor == 0)) {
                continue;
            }

            // Example: an entry of 500 against a balance of -300 gives a credit balance of 300, so
            // the entry is reduced to 200, rounded to two decimals.
            if (lancamento.getValor() > saldoCredor) {
                Double valorLancamento = ContatoFormatUtil.arrredondarNumero((lancamento.getValor() - saldoCredor), 2);
                lancamento.setValor(valorLancamento);
                aux.add(lancamento);
            } else {
                // Example: an entry of 200 against a balance of -500 becomes a reversed entry of
                // 300. An entry equal to the balance is kept, reversed, with value zero.
                tratarReversao(lancamento, saldo);
                aux.add(lancamento);
            }
        }
        lote.setLancamentos(aux);
    }

    // Inverte débito e crédito e lança a diferença entre o saldo existente e o valor provisionado
    private void tratarReversao(Lancamento lancamento, SaldoContaContabil saldo) {
        PlanoConta contaCredito = lancamento.getPlanoContaDeb();
        PlanoConta contaDebito = lancamento.getPlanoContaCred();
        // Example: a zero company INSS entry that was forced by the flags, against a balance of
        // -150, becomes a 150 entry that debits the former credit account.
        Double valorLancamento = ContatoFormatUtil.arrredondarNumero(((saldo.getSaldoAtual() * -1) - lancamento.getValor()), 2);

        lancamento.setPlanoContaCred(contaCredito);
        lancamento.setPlanoContaDeb(contaDebito);
        lancamento.setValor(valorLancamento);
    }
}
