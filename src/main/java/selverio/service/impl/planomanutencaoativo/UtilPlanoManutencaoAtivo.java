/*
 * Finds maintenance plans whose assets are due and turns them into work orders, each with a
 * schedule and either a closing record or a diagnosis. An asset is due when its collected meter
 * value passes the plan's limit, or when its periodicity in days has elapsed or falls inside a
 * date range. The search runs from findPlanoManutencaoExcedido through the two plan queries and
 * their in-memory filters to buildPlanoManutencaoAtivoAtivo, which makes one control entry per
 * qualifying asset. gerarOrdemServicoPorPlano builds unsaved orders from those entries,
 * salvarGeracao persists a generation with its orders, and deleteGeracao removes one. Queries run
 * on the Hibernate session from CoreBdUtil, and gerarListagemPlanoManutencao builds a separate
 * JasperReports listing.
 */
package selverio.service.impl.planomanutencaoativo;

import com.touchcomp.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.touchcomp.basementor.constants.enums.opcoesmanutencaoativos.EnumConstGerarDiagnosticoFechamento;
import com.touchcomp.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import selverio.model.vo.AtivoDataUltimaManutencao;
import selverio.model.vo.AtivoTipoPontoControle;
import selverio.model.vo.Coleta;
import selverio.model.vo.CronogramaOrdemServico;
import selverio.model.vo.CronogramaPlanoManutencaoAtivo;
import selverio.model.vo.DiagnosticoOSAtivo;
import selverio.model.vo.DiagnosticoOSAtivoItens;
import selverio.model.vo.DiagnosticoOSAtivoServProc;
import selverio.model.vo.DiagnosticoOSAtivoServico;
import selverio.model.vo.Empresa;
import selverio.model.vo.Equipamento;
import selverio.model.vo.FechamentoOrdemServico;
import selverio.model.vo.GeracaoOrdemServicoPlanoManutencao;
import selverio.model.vo.LocalizacaoAtivo;
import selverio.model.vo.Nodo;
import selverio.model.vo.OpcoesManutencEquip;
import selverio.model.vo.OrdemServico;
import selverio.model.vo.OrdemServicoAlteracaoDataProgramacao;
import selverio.model.vo.OrdemServicoNecMateriais;
import selverio.model.vo.Pessoa;
import selverio.model.vo.PlanoManutencaoAtivo;
import selverio.model.vo.PlanoManutencaoAtivoAtivo;
import selverio.model.vo.PreProcedimento;
import selverio.model.vo.PreProdutoPrevManutencao;
import selverio.model.vo.PreServicoProcedimento;
import selverio.model.vo.Procedimento;
import selverio.model.vo.ProdutoPrevManutencao;
import selverio.model.vo.ServicoProcedimento;
import selverio.model.vo.SetorExecutante;
import selverio.model.vo.SetorExecutanteServicos;
import selverio.model.vo.TipoPontoControle;
import com.touchcomp.basementorservice.service.impl.coleta.ServiceColetaImpl;
import com.touchcomp.basementorservice.service.impl.ordemservico.ServiceOrdemServicoImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilPlanoManutencaoAtivo {

    /**
     * The order-service implementation is looked up once, when the class is initialized, and every
     * call shares it; only validarOSAtivoPlanoMan uses it.
     */
    private static final ServiceOrdemServicoImpl serviceOrdemServicoImpl = Context.get(ServiceOrdemServicoImpl.class);

    /**
     * Collects the plans that are due and builds them with validation on and no on-demand plans,
     * then drops groupings whose asset list ended up empty. The range is normalized only when
     * dataInicial is given, so a null start leaves dataFinal untouched and the periodic check
     * compares against today instead.
     */
    static List<PlanoManutencaoAtivoAtivo>
    findPlanoManutencaoExcedido(
            Date dataInicial,
            Date dataFinal,
            SetorExecutante setorExecutante,
            LocalizacaoAtivo localizacaoAtivo,
            Short pesquisarPlanoManAtivoEmpresaLogada,
            Empresa empresaLogada,
            Short opcaoPesquisa,
            Short gerarOSAtivoNaoExisteOS) throws ExceptionService {

        // Example: a start at 14:30 becomes 00:00:00 of that day and an end at 09:00 becomes
        // 23:59:59, so the whole final day counts.
        if (dataInicial != null) {
            dataInicial = dateMaxMinTime(dataInicial, false);
            dataFinal = dateMaxMinTime(dataFinal, true);
        }

        // Accumulative plans take no dates; the range only narrows the periodic plans.
        List<PlanoManutencaoAtivo> planosAcumulativos = getPlanoManutencaoAcumulativos(setorExecutante, pesquisarPlanoManAtivoEmpresaLogada, empresaLogada, localizacaoAtivo);
        List<PlanoManutencaoAtivo> planosPeriodicos = getPlanoManutencaoPeriodicos(dataInicial, dataFinal, setorExecutante, localizacaoAtivo, pesquisarPlanoManAtivoEmpresaLogada, empresaLogada, opcaoPesquisa);
        return clearPlanosSemAtivo(buildPlanoManutencaoAtivoAtivo(planosAcumulativos, planosPeriodicos, new LinkedList<>(), empresaLogada, localizacaoAtivo, dataInicial, dataFinal, true, opcaoPesquisa, gerarOSAtivoNaoExisteOS));
    }

    /**
     * Keeps only groupings with at least one asset control entry, in their original order, and
     * leaves the input list unchanged. Every grouping must have a non-null entry list, because
     * isEmpty is called on it directly.
     */
    public static List<PlanoManutencaoAtivoAtivo> clearPlanosSemAtivo(List<PlanoManutencaoAtivoAtivo> planos) {
        List<PlanoManutencaoAtivoAtivo> toReturn = new ArrayList<>();
        for (PlanoManutencaoAtivoAtivo planoManutencaoAtivoAtivo : planos) {
            if (!planoManutencaoAtivoAtivo.getAtivoTipoPontoControle().isEmpty()) {
                toReturn.add(planoManutencaoAtivoAtivo);
            }
        }
        return toReturn;
    }

    /**
     * Returns the date moved to the first (00:00:00) or last (23:59:59) second of its day in the
     * default time zone. isMax must be non-null because it is unboxed.
     */
    private static Date dateMaxMinTime(final Date date, final Boolean isMax) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (isMax) {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }
        return calendar.getTime();
    }

    private static List<PlanoManutencaoAtivo>
    getPlanoManutencaoAcumulativos(final SetorExecutante setorExecutante, final Short pesquisarPlanoManAtivoEmpresaLogada, Empresa empresaLogada, final LocalizacaoAtivo localizacaoAtivo) throws ExceptionService {
        // DISTINCT is needed because the joins to executing sectors and assets repeat a plan once
        // per combination. The inner joins also mean a plan with no sector or no asset is never
        // returned. With the location filter, a plan qualifies when any one of its assets is at
        // that location.
        String query = "SELECT DISTINCT p FROM PlanoManutencaoAtivo p "
                + "INNER JOIN p.setorExecutantesServicos s "
                + "INNER JOIN p.ativos a "
                + "WHERE p.tipoControle.identificador = :acumulativo "
                + "AND p.ativo = :ativo ";
        // Each optional clause is appended here, and its parameter is bound below under the
        // identical condition. The two checks must stay in step, or Hibernate fails on a named
        // parameter that is left unbound or not found.
        if (ToolMethods.isEquals(pesquisarPlanoManAtivoEmpresaLogada, EnumConstantsMentorSimNao.SIM.getValue())
                && empresaLogada != null) {
            query += "AND p.empresa.identificador = :idEmpresa ";
        }
        if (setorExecutante != null) {
            query += "AND s.setorExecutante.identificador = :idSetorExecutante ";
        }
        if (localizacaoAtivo != null) {
            query += "AND a.ativo.localizacaoAtivo.identificador = :idLocalizacaoAtivo ";
        }

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(query);
        // Only plans flagged active (1) with control type identifier 1 are read. These are the
        // plans that getPlanosLimitesExcedidos judges by collected values against their limite.
        q.setShort("ativo", (short) 1);
        q.setLong("acumulativo", 1);
        if (ToolMethods.isEquals(pesquisarPlanoManAtivoEmpresaLogada, EnumConstantsMentorSimNao.SIM.getValue())
                && empresaLogada != null) {
            q.setLong("idEmpresa", empresaLogada.getIdentificador());
        }
        if (setorExecutante != null) {
            q.setLong("idSetorExecutante", setorExecutante.getIdentificador());
        }
        if (localizacaoAtivo != null) {
            q.setLong("idLocalizacaoAtivo", localizacaoAtivo.getIdentificador());
        }
        // The raw result is narrowed to plans where at least one asset has gone past its limit.
        List<PlanoManutencaoAtivo> planosAcumulados = q.list();
        return getPlanosLimitesExcedidos(planosAcumulados);
    }

    /**
     * Keeps a plan, once, when any of its assets has a reading whose accumulated value is strictly
     * greater than the value recorded at its last maintenance plus the plan's limite. Example:
     * last maintenance at 1000 and limite 500; an accumulated 1600 passes (1600 > 1500), but
     * exactly 1500 does not. Assets with no reading are skipped.
     */
    private static List<PlanoManutencaoAtivo> getPlanosLimitesExcedidos(
            final List<PlanoManutencaoAtivo> planosAcumulados) throws ExceptionService {
        List<PlanoManutencaoAtivo> planosLimitesExcedidos = new ArrayList<>();
        for (PlanoManutencaoAtivo planoManutencaoAtivo : planosAcumulados) {
            for (AtivoDataUltimaManutencao ativoDataUltimaManutencao : planoManutencaoAtivo.getAtivos()) {
                ServiceColetaImpl service = Context.get(ServiceColetaImpl.class);
                // The reading returned for this asset and the plan's point-control type is the one
                // compared below; a null skips the asset.
                Coleta ultimaColeta = service.findColetaAnterior(ativoDataUltimaManutencao.getAtivo(), planoManutencaoAtivo.getTipoPontoControle());
                Integer valorUltimaManutencao = getValorUltimaManutencao(ativoDataUltimaManutencao.getAtivo(), planoManutencaoAtivo.getTipoPontoControle(), planoManutencaoAtivo);

                // getLimite() and the reading's getValorAcumulado() must be non-null for plans
                // that reach this point, because both are unboxed with intValue().
                if (ultimaColeta != null && ultimaColeta.getValorAcumulado().intValue() > (valorUltimaManutencao.intValue() + planoManutencaoAtivo.getLimite().intValue())) {
                    if (!planosLimitesExcedidos.contains(planoManutencaoAtivo)) {
                        planosLimitesExcedidos.add(planoManutencaoAtivo);
                    }
                }
            }
        }
        return planosLimitesExcedidos;
    }

    /**
     * Reads the collected value of the limit reading on the most recent control entry (highest
     * identificador) for this asset, point-control type and plan. Returns 0 when no entry exists,
     * so on a first run the threshold in getPlanosLimitesExcedidos is the limite alone.
     */
    private static Integer getValorUltimaManutencao(Equipamento ativo, TipoPontoControle tipoPontoControle, PlanoManutencaoAtivo planoManutencaoAtivo) {
        final String query = "SELECT a.coletaLimite.valorColeta "
                + "FROM AtivoTipoPontoControle a "
                + "WHERE a.ativo.identificador = :idAtivo "
                + "AND a.tipoPontoControle.identificador = :idTipoPontoControle "
                + "AND a.planoManutencaoAtivoAtivo.planoManutencaoAtivo.identificador = :idPlanoManutencaoAtivo "
                + "AND a.identificador = (SELECT MAX(a2.identificador)"
                + "                       FROM AtivoTipoPontoControle a2"
                + "                       WHERE a2.ativo.identificador = :idAtivo"
                + "                       AND a2.tipoPontoControle.identificador = :idTipoPontoControle"
                + "                       AND a2.planoManutencaoAtivoAtivo.planoManutencaoAtivo.identificador =:idPlanoManutencaoAtivo"
                + "                       )";
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(query);
        q.setLong("idAtivo", ativo.getIdentificador());
        q.setLong("idTipoPontoControle", tipoPontoControle.getIdentificador());
        q.setLong("idPlanoManutencaoAtivo", planoManutencaoAtivo.getIdentificador());
        // The cast assumes valorColeta is mapped as Integer. The MAX subquery pins the match to a
        // single entry, so uniqueResult sees at most one row.
        Integer valorToReturn = (Integer) q.uniqueResult();
        if (valorToReturn != null) {
            return valorToReturn;
        }
        return 0;
    }

    private static List<PlanoManutencaoAtivo>
    getPlanoManutencaoPeriodicos(final Date dataInicial, final Date dataFinal, final SetorExecutante setorExecutante, final LocalizacaoAtivo localizacaoAtivo,
                                 final Short pesquisarPlanoManAtivoEmpresaLogada, Empresa empresaLogada, final Short opcaoPesquisa) {
        // Same shape as the accumulative search but for control type identifier 2, whose plans are
        // judged by periodicidade and dates. DISTINCT again collapses repeats from the sector and
        // asset joins.
        String query = "SELECT DISTINCT p FROM PlanoManutencaoAtivo p "
                + "INNER JOIN p.setorExecutantesServicos s "
                + "INNER JOIN p.ativos a "
                + "WHERE p.tipoControle.identificador = :periodico "
                + "AND p.ativo = :ativo ";
        if (ToolMethods.isEquals(pesquisarPlanoManAtivoEmpresaLogada, EnumConstantsMentorSimNao.SIM.getValue())
                && empresaLogada != null) {
            query += "AND p.empresa.identificador = :idEmpresa ";
        }
        if (setorExecutante != null) {
            query += "AND s.setorExecutante.identificador = :idSetorExecutante ";
        }
        if (localizacaoAtivo != null) {
            query += "AND a.ativo.localizacaoAtivo.identificador =:idLocalizacaoAtivo";
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(query);
        q.setShort("ativo", (short) 1);
        q.setLong("periodico", 2);
        if (ToolMethods.isEquals(pesquisarPlanoManAtivoEmpresaLogada, EnumConstantsMentorSimNao.SIM.getValue())
                && empresaLogada != null) {
            q.setLong("idEmpresa", empresaLogada.getIdentificador());
        }
        if (setorExecutante != null) {
            q.setLong("idSetorExecutante", setorExecutante.getIdentificador());
        }
        if (localizacaoAtivo != null) {
            q.setLong("idLocalizacaoAtivo", localizacaoAtivo.getIdentificador());
        }
        List<PlanoManutencaoAtivo> planosPeriodicos = q.list();

        // Date filtering happens in memory, with one DAO lookup per asset of every candidate plan.
        return getPlanosPeriodicosExcedidos(planosPeriodicos, dataInicial, dataFinal, opcaoPesquisa);
    }

    /**
     * Keeps a plan, once, when any of its assets is due. Without a start date the test is against
     * today: the asset is due when today, without time, is on or after the last maintenance date
     * plus periodicidade days. Example: with periodicidade 30 and last maintenance on day 0, the
     * asset is due from day 30 but not on day 29. With a start date, the first due date and its
     * later multiples are checked against the range instead.
     */
    private static List<PlanoManutencaoAtivo> getPlanosPeriodicosExcedidos(
            final List<PlanoManutencaoAtivo> planosPeriodicos, final Date dataInicial, final Date dataFinal, final Short opcaoPesquisa) {
        List<PlanoManutencaoAtivo> planosExcedidos = new ArrayList<>();

        if (dataInicial == null) {
            for (PlanoManutencaoAtivo planoManutencaoAtivo : planosPeriodicos) {
                for (AtivoDataUltimaManutencao ativoDataUltimaManutencao : planoManutencaoAtivo.getAtivos()) {
                    // The date from the equipment DAO for this plan, asset and search option takes
                    // precedence. The date stored on the plan's asset link is the fallback when
                    // the DAO returns none.
                    Date dataUltimaManutencao = CoreDAOFactory.getInstance().getDAOEquipamento().getUltimaDataManutencao(planoManutencaoAtivo,
                            ativoDataUltimaManutencao.getAtivo(), opcaoPesquisa);
                    if (dataUltimaManutencao == null) {
                        dataUltimaManutencao = ativoDataUltimaManutencao.getDataUltimaManutencao();
                    }
                    if (DateUtil.dataSemHora(new Date()).after(DateUtil.nextDays(DateUtil.dataSemHora(dataUltimaManutencao), planoManutencaoAtivo.getPeriodicidade()))
                            || DateUtil.dataSemHora(new Date()).equals(DateUtil.nextDays(DateUtil.dataSemHora(dataUltimaManutencao), planoManutencaoAtivo.getPeriodicidade()))) {
                        if (!planosExcedidos.contains(planoManutencaoAtivo)) {
                            planosExcedidos.add(planoManutencaoAtivo);
                        }
                    }
                }
            }
        } else {
            for (PlanoManutencaoAtivo planoManutencaoAtivo : planosPeriodicos) {
                for (AtivoDataUltimaManutencao ativoDataUltimaManutencao : planoManutencaoAtivo.getAtivos()) {
                    Date dataUltimaManutencao = CoreDAOFactory.getInstance().getDAOEquipamento().getUltimaDataManutencao(planoManutencaoAtivo,
                            ativoDataUltimaManutencao.getAtivo(), opcaoPesquisa);
                    // Here the first due date, not the last maintenance date, is handed to
                    // verificaIntevaloDataUltimaManutencao. Its own first check therefore tests
                    // that due date, and each later step adds one more period.
                    dataUltimaManutencao = DateUtil.nextDays(DateUtil.dataSemHora(getDateUltimaManutencao(ativoDataUltimaManutencao, dataUltimaManutencao)), planoManutencaoAtivo.getPeriodicidade());
                    // contains is checked first, so a plan already kept skips the interval
                    // computation for its remaining assets.
                    if (!planosExcedidos.contains(planoManutencaoAtivo) && verificaIntevaloDataUltimaManutencao(dataUltimaManutencao, dataInicial, dataFinal, planoManutencaoAtivo.getPeriodicidade())) {
                        planosExcedidos.add(planoManutencaoAtivo);
                    }
                }
            }
        }

        return planosExcedidos;
    }

    /**
     * Inclusive on both ends: a date equal to either bound counts as inside.
     */
    private static Boolean dateBetween(Date date, Date inicialTarget, Date finalTarget) {
        if (date.equals(inicialTarget) || date.after(inicialTarget)) {
            if (date.equals(finalTarget) || date.before(finalTarget)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accumulative and periodic plans are built with their asset control entries, and groupings
     * left with none are removed. On-demand plans are appended only after that cleanup and built
     * without entries, so they always stay, each with an empty list. The result lists accumulative
     * plans first, then periodic, then on-demand.
     */
    static List<PlanoManutencaoAtivoAtivo> buildPlanoManutencaoAtivoAtivo(final List<PlanoManutencaoAtivo> planosAcumulativos,
                                                                           final List<PlanoManutencaoAtivo> planosPeriodicos,
                                                                           final List<PlanoManutencaoAtivo> planosSobDemanda,
                                                                           final Empresa empresaLogada, final LocalizacaoAtivo localizacaoAtivo,
                                                                           Date dataInicial, Date dataFinal, Boolean validar, Short opcaoPesquisa, Short gerarOSAtivoNaoExisteOS) throws ExceptionService {
        List<PlanoManutencaoAtivoAtivo> planosToReturn = new ArrayList<>();
        for (PlanoManutencaoAtivo planoManutencaoAtivo : planosAcumulativos) {
            planosToReturn.add(buildPlanoManutencaoAtivoAtivoInternal(planoManutencaoAtivo, empresaLogada, localizacaoAtivo, dataInicial, dataFinal, validar, opcaoPesquisa, true, gerarOSAtivoNaoExisteOS));
        }
        for (PlanoManutencaoAtivo planoManutencaoAtivo : planosPeriodicos) {
            planosToReturn.add(buildPlanoManutencaoAtivoAtivoInternal(planoManutencaoAtivo, empresaLogada, localizacaoAtivo, dataInicial, dataFinal, validar, opcaoPesquisa, true, gerarOSAtivoNaoExisteOS));
        }

        planosToReturn = clearPlanosSemAtivo(planosToReturn);
        for (PlanoManutencaoAtivo planoManutencaoAtivo : planosSobDemanda) {
            planosToReturn.add(buildPlanoManutencaoAtivoAtivoInternal(planoManutencaoAtivo, empresaLogada, localizacaoAtivo, dataInicial, dataFinal, validar, opcaoPesquisa, false, gerarOSAtivoNaoExisteOS));
        }

        return planosToReturn;
    }

    /**
     * Creates a new, unsaved grouping for the plan, stamped with now and the logged company. When
     * setTipoPontoControle is false the grouping gets no asset control entries at all, whatever
     * validar says.
     */
    private static PlanoManutencaoAtivoAtivo buildPlanoManutencaoAtivoAtivoInternal(
            final PlanoManutencaoAtivo planoManutencaoAtivo, final Empresa empresaLogada,
            final LocalizacaoAtivo localizacaoAtivo, Date dataInicial, Date dataFinal, Boolean validar, Short opcaoPesquisa, boolean setTipoPontoControle, Short gerarOSAtivoNaoExisteOS) throws ExceptionService {
        PlanoManutencaoAtivoAtivo newPlanoManutencaoAtivoAtivo = new PlanoManutencaoAtivoAtivo();
        newPlanoManutencaoAtivoAtivo.setDataCadastro(new Date());
        newPlanoManutencaoAtivoAtivo.setEmpresa(empresaLogada);
        newPlanoManutencaoAtivoAtivo.setPlanoManutencaoAtivo(planoManutencaoAtivo);
        if (setTipoPontoControle) {
            newPlanoManutencaoAtivoAtivo.getAtivoTipoPontoControle()
                    .addAll(getAtivoTipoPontoControle(planoManutencaoAtivo, empresaLogada, localizacaoAtivo,
                            newPlanoManutencaoAtivoAtivo, dataInicial, dataFinal, validar, opcaoPesquisa, gerarOSAtivoNaoExisteOS));
        }
        return newPlanoManutencaoAtivoAtivo;
    }

    /**
     * Builds one control entry per asset of the plan that passes two gates: the open-order option
     * first, then the plan's control-type check. With validar false, every asset that passes the
     * first gate is taken for types 1 and 2. Type 3 never checks further, and entries for any
     * other control type are never added.
     */
    private static List<AtivoTipoPontoControle> getAtivoTipoPontoControle(
            final PlanoManutencaoAtivo planoManutencaoAtivo, final Empresa empresaLogada,
            final LocalizacaoAtivo localizacaoAtivo, final PlanoManutencaoAtivoAtivo newPlanoManutencaoAtivoAtivo,
            final Date dataInicial, final Date dataFinal, final Boolean validar, final Short opcaoPesquisa, Short gerarOSAtivoNaoExisteOS) throws ExceptionService {
        List<AtivoTipoPontoControle> toReturn = new ArrayList<>();
        for (AtivoDataUltimaManutencao ativoDataUltimaManutencao : planoManutencaoAtivo.getAtivos()) {
            // NAO admits every asset, and SIM admits only assets with no open order already linked
            // to this plan. A value matching neither admits none.
            if (ToolMethods.isEquals(gerarOSAtivoNaoExisteOS, EnumConstantsMentorSimNao.NAO.value)
                    || (ToolMethods.isEquals(gerarOSAtivoNaoExisteOS, EnumConstantsMentorSimNao.SIM.value)
                    && validarOSAtivoPlanoMan(empresaLogada, planoManutencaoAtivo, ativoDataUltimaManutencao.getAtivo()))) {

                AtivoTipoPontoControle ativoTipoPontoControle = new AtivoTipoPontoControle();
                ativoTipoPontoControle.setEmpresa(empresaLogada);
                ativoTipoPontoControle.setDataCadastro(new Date());
                ativoTipoPontoControle.setPlanoManutencaoAtivoAtivo(newPlanoManutencaoAtivoAtivo);
                ativoTipoPontoControle.setAtivo(ativoDataUltimaManutencao.getAtivo());
                ativoTipoPontoControle.setTipoPontoControle(planoManutencaoAtivo.getTipoPontoControle());
                // For plans with a point-control type, the entry starts with this asset's reading
                // as its limit reading, and isValidAcumulativo may overwrite it on success. Order
                // generation for control type 1 later takes its emission date from this limit
                // reading.
                if (planoManutencaoAtivo.getTipoPontoControle() != null) {
                    ServiceColetaImpl service = Context.get(ServiceColetaImpl.class);
                    Coleta ultimaColeta = service.findColetaAnterior(ativoDataUltimaManutencao.getAtivo(), planoManutencaoAtivo.getTipoPontoControle());
                    ativoTipoPontoControle.setColetaLimite(ultimaColeta);
                }
                // Type 2 is the date-based check, type 1 the meter-based check, and type 3 passes
                // without one. getIdentificador() must be non-null, because == unboxes it.
                if (planoManutencaoAtivo.getTipoControle().getIdentificador() == 2) {
                    if (!validar || (validar && isValidPeriodico(
                            planoManutencaoAtivo,
                            ativoDataUltimaManutencao,
                            localizacaoAtivo, dataInicial, dataFinal, opcaoPesquisa))) {
                        // The contains guard depends on AtivoTipoPontoControle.equals, since each
                        // entry here is a freshly created object.
                        if (!toReturn.contains(ativoTipoPontoControle)) {
                            toReturn.add(ativoTipoPontoControle);
                        }
                    }
                } else if (planoManutencaoAtivo.getTipoControle().getIdentificador() == 1) {
                    if (!validar || (validar && isValidAcumulativo(
                            planoManutencaoAtivo,
                            ativoDataUltimaManutencao,
                            localizacaoAtivo, ativoTipoPontoControle))) {
                        if (!toReturn.contains(ativoTipoPontoControle)) {
                            toReturn.add(ativoTipoPontoControle);
                        }
                    }
                } else if (planoManutencaoAtivo.getTipoControle().getIdentificador() == 3) {
                    if (!toReturn.contains(ativoTipoPontoControle)) {
                        toReturn.add(ativoTipoPontoControle);
                    }
                }
            }
        }
        return toReturn;
    }

    //Validar se já existe OS em aberto para este ativo e Plano de Manutenção
    private static boolean validarOSAtivoPlanoMan(Empresa empresa, PlanoManutencaoAtivo planoManutencaoAtivo, Equipamento ativo) {
        // Returns true, meaning the asset may get a new order, when the service finds no order
        // with status ABERTO for this company, asset and plan. A null list is treated like an
        // empty one.
        List<OrdemServico> listOrdemServico = serviceOrdemServicoImpl.pesquisarOrdemServicoEmpresaAtivoStatusPlanoManAtivo(empresa, ativo, EnumConstStatusOrdemServico.ABERTO.getValue(), planoManutencaoAtivo);
        return listOrdemServico == null || listOrdemServico.isEmpty();
    }

    /**
     * Returns true when at least one order with status ABERTO links this asset and this plan, with
     * no company restriction.
     */
    private static Boolean existsOsAberta(Equipamento ativo, PlanoManutencaoAtivo plano) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT os.identificador FROM OrdemServico os "
                + "INNER JOIN os.planosManutencaoAtivo plano "
                + "WHERE os.equipamento.identificador = :idAtivo "
                + "AND plano.identificador = :idPlano "
                + "AND os.status = :aberta ";
        Query q = s.createQuery(query);
        s.createQuery(query);
        q.setLong("idAtivo", ativo.getIdentificador());
        q.setLong("idPlano", plano.getIdentificador());
        q.setShort("aberta", EnumConstStatusOrdemServico.ABERTO.getValue());

        return !q.list().isEmpty();
    }

    /**
     * Applies the same due test as getPlanosPeriodicosExcedidos to a single asset, with two
     * differences. The raw last maintenance date, not the first due date, goes to the interval
     * check. The asset must also be at localizacaoAtivo when one is given; because equals is used,
     * an asset with a null location fails a non-null filter.
     */
    private static boolean isValidPeriodico(PlanoManutencaoAtivo planoManutencaoAtivo,
                                            AtivoDataUltimaManutencao ativoDataUltimaManutencao, LocalizacaoAtivo localizacaoAtivo, Date dataInicial, Date dataFinal, Short opcaoPesquisa) {
        Date dataUltimaManutencao = CoreDAOFactory.getInstance().getDAOEquipamento().getUltimaDataManutencao(planoManutencaoAtivo,
                ativoDataUltimaManutencao.getAtivo(), opcaoPesquisa);
        if (dataUltimaManutencao == null) {
            dataUltimaManutencao = ativoDataUltimaManutencao.getDataUltimaManutencao();
        }
        if (dataInicial == null) {
            if ((DateUtil.dataSemHora(new Date()).after(
                    DateUtil.nextDays(DateUtil.dataSemHora(dataUltimaManutencao), planoManutencaoAtivo.getPeriodicidade())) || DateUtil.dataSemHora(new Date()).equals(DateUtil.nextDays(DateUtil.dataSemHora(dataUltimaManutencao), planoManutencaoAtivo.getPeriodicidade())))) {
                if (localizacaoAtivo == null || (localizacaoAtivo.equals(ativoDataUltimaManutencao.getAtivo().getLocalizacaoAtivo()))) {
                    return true;
                }
            }
        } else {
            if (verificaIntevaloDataUltimaManutencao(dataUltimaManutencao, dataInicial, dataFinal, planoManutencaoAtivo.getPeriodicidade())) {
                if (localizacaoAtivo == null || (localizacaoAtivo.equals(ativoDataUltimaManutencao.getAtivo().getLocalizacaoAtivo()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike getPlanosLimitesExcedidos, this compares the accumulated value stored on the plan's
     * asset link with limite, using >=; for example, a stored 500 against limite 500 passes. A
     * missing reading fails. On success the entry's point-control type and limit reading are
     * replaced by the reading's, so the order date later comes from that reading.
     */
    private static boolean isValidAcumulativo(PlanoManutencaoAtivo planoManutencaoAtivo, AtivoDataUltimaManutencao ativoDataUltimaManutencao,
                                              LocalizacaoAtivo localizacaoAtivo, AtivoTipoPontoControle ativoTipoPontoControle) throws ExceptionService {
        ServiceColetaImpl service = Context.get(ServiceColetaImpl.class);
        Coleta ultimaColeta = service.findColetaAnterior(ativoDataUltimaManutencao.getAtivo(), planoManutencaoAtivo.getTipoPontoControle());
        if (ultimaColeta == null) {
            return false;
        }
        if (ativoDataUltimaManutencao.getValorAcumulado().intValue() >= planoManutencaoAtivo.getLimite().intValue()) {
            ativoTipoPontoControle.setTipoPontoControle(ultimaColeta.getTipoPontoControle());
            ativoTipoPontoControle.setColetaLimite(ultimaColeta);
            return true;
        }
        return false;
    }

    /**
     * For each grouping, each of its asset control entries and each executing sector of its plan,
     * the orders are built and appended to one shared list. Example: two entries and three sectors
     * make six calls, and each periodic call may add several orders. Nothing is saved here.
     */
    static List<OrdemServicoAlteracaoDataProgramacao> gerarOrdemServicoPorPlano(
            final List<PlanoManutencaoAtivoAtivo> planosManutencaoAtivoAtivo, final Short opcaoPesquisa,
            final Date dataInicial, final Date dataFinal, final OpcoesManutencEquip op, final Pessoa solicitante, final Pessoa responsavel)
            throws ExceptionService {
        List<OrdemServicoAlteracaoDataProgramacao> ordensServicoGeradas = new ArrayList<>();
        for (PlanoManutencaoAtivoAtivo planoManutencaoAtivoAtivo : planosManutencaoAtivoAtivo) {
            for (AtivoTipoPontoControle ativoPontoControle : planoManutencaoAtivoAtivo.getAtivoTipoPontoControle()) {
                for (SetorExecutanteServicos setorExec : planoManutencaoAtivoAtivo.getPlanoManutencaoAtivo().getSetorExecutantesServicos()) {
                    ordensServicoGeradas
                            = getOrdemServicoAlteracaoDataProgramacao(ativoPontoControle, setorExec,
                            ordensServicoGeradas, opcaoPesquisa, dataInicial, dataFinal, op, solicitante, responsavel);
                }
            }
        }
        return ordensServicoGeradas;
    }

    /**
     * Merges the sector's pre-services into the order's closing record. A pre-service whose
     * servico identificador already appears gets its procedures appended to that service;
     * otherwise a new service is created and added. The order must already carry a closing record,
     * which criarFechamento sets before calling this. Each procedure built also adds material
     * needs to the order, so a second call for the same order adds them again.
     */
    private static void setServicosOS(OrdemServicoAlteracaoDataProgramacao found, List<PreServicoProcedimento> preServicosProcedimentos) {
        Boolean achou = false;
        for (PreServicoProcedimento preServicoProcedimento : preServicosProcedimentos) {
            achou = false;
            for (ServicoProcedimento servProcedimento : found.getOrdemServico().getFechamentoOrdemServico().getServicoProcedimentos()) {
                if (servProcedimento.getServico().getIdentificador().equals(preServicoProcedimento.getServico().getIdentificador())) {
                    servProcedimento.getProcedimento().addAll(getProcedimentos(preServicoProcedimento, servProcedimento, found));
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                ServicoProcedimento servicoProcedimento = new ServicoProcedimento();
                servicoProcedimento.setDataCadastro(new Date());
                servicoProcedimento.setPreServicoProcedimento(preServicoProcedimento);
                servicoProcedimento.setEmpresa(preServicoProcedimento.getEmpresa());
                servicoProcedimento.setFechamentoOrdemServico(found.getOrdemServico().getFechamentoOrdemServico());
                servicoProcedimento.setServico(preServicoProcedimento.getServico());

                servicoProcedimento.setProcedimento(getProcedimentos(preServicoProcedimento, servicoProcedimento, found));
                found.getOrdemServico().getFechamentoOrdemServico().getServicoProcedimentos().add(servicoProcedimento);
            }
        }
    }

    /**
     * Creates one procedure per pre-procedure, linked to the given service and to its template,
     * and fills in its forecast products. found is passed down only so those products can add
     * material needs to the order.
     */
    private static List<Procedimento> getProcedimentos(PreServicoProcedimento preServicoProcedimento, ServicoProcedimento servicoProcedimento, OrdemServicoAlteracaoDataProgramacao found) {
        List<Procedimento> procedimentos = new ArrayList<>();
        for (PreProcedimento preProcedimento : preServicoProcedimento.getPreProcedimento()) {
            Procedimento procedimento = new Procedimento();
            procedimento.setDataCadastro(new Date());
            procedimento.setDescricao(preProcedimento.getDescricao());
            procedimento.setEmpresa(preProcedimento.getEmpresa());
            procedimento.setServicoProcedimento(servicoProcedimento);
            procedimento.setPreProcedimento(preProcedimento);
            procedimento.setProdutosPrevisaoManutencao(getProdutosPrevisaoManutencao(procedimento, preProcedimento, found));
            procedimentos.add(procedimento);
        }
        return procedimentos;
    }

    /**
     * For every forecast product template, creates both a forecast product on the procedure and a
     * material need on the order, with the same grade/color and quantity. The need is added to the
     * order's list as a side effect; only the forecast products are returned.
     */
    private static List<ProdutoPrevManutencao> getProdutosPrevisaoManutencao(Procedimento procedimento, PreProcedimento preProcedimento, OrdemServicoAlteracaoDataProgramacao found) {
        List<ProdutoPrevManutencao> produtosPrevManutencao = new ArrayList<>();
        for (PreProdutoPrevManutencao preProdutoPrevManutencao : preProcedimento.getPreProdutosPrevisaoManutencao()) {
            ProdutoPrevManutencao produtoPrevManutencao = new ProdutoPrevManutencao();
            produtoPrevManutencao.setDataCadastro(new Date());
            produtoPrevManutencao.setEmpresa(preProdutoPrevManutencao.getEmpresa());
            produtoPrevManutencao.setPreProdutoPrevManutencao(preProdutoPrevManutencao);
            produtoPrevManutencao.setProcedimento(procedimento);
            produtoPrevManutencao.setGradeCor(preProdutoPrevManutencao.getGradeCor());
            produtoPrevManutencao.setQtdPrevista(preProdutoPrevManutencao.getQtdPrevista());

            produtosPrevManutencao.add(produtoPrevManutencao);
            OrdemServicoNecMateriais necMateriais = new OrdemServicoNecMateriais();
            necMateriais.setGradeCor(preProdutoPrevManutencao.getGradeCor());
            necMateriais.setQuantidade(preProdutoPrevManutencao.getQtdPrevista());
            necMateriais.setOrdemServico(found.getOrdemServico());
            found.getOrdemServico().getOrdemServicoNecMateriais().add(necMateriais);


        }


        return produtosPrevManutencao;

    }

    /**
     * Builds the orders for one control entry and one sector, wraps each in a programming-change
     * record that keeps its programmed date as the old date, and returns the same
     * ordensServicoGeradas list with the wrappers added. Control type 1 gives one order dated at
     * its limit reading's collection time, and type 3 one order dated now. Type 2 gives one order
     * per date from geraDataUltimaManutencaoComPeriodicidade, which may be none.
     */
    private static List<OrdemServicoAlteracaoDataProgramacao>
    getOrdemServicoAlteracaoDataProgramacao(
            final AtivoTipoPontoControle ativoPontoControle, SetorExecutanteServicos setorExec,
            final List<OrdemServicoAlteracaoDataProgramacao> ordensServicoGeradas,
            final Short opcaoPesquisa, final Date dataInicial, final Date dataFinal,
            final OpcoesManutencEquip op, final Pessoa solicitante, final Pessoa responsavel) throws ExceptionService {
        Timestamp dataUltimaManutencao = CoreDAOFactory.getInstance().getDAOEquipamento().getUltimaDataManutencao(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo(),
                ativoPontoControle.getAtivo(), opcaoPesquisa);
        List<OrdemServico> temp = new ArrayList<>();
        OrdemServicoAlteracaoDataProgramacao ordemServicoAlteracaoDataProgramacao;

        if (ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getTipoControle().getIdentificador() == 1) {
            OrdemServico os = new OrdemServico();
            // getColetaLimite() must be set for control type 1 entries; getAtivoTipoPontoControle
            // sets it when the plan has a point-control type.
            os.setDataEmissao(ativoPontoControle.getColetaLimite().getDataHoraColeta());
            os.setDataProgramada(DateUtil.toTimestamp(os.getDataEmissao()));

            setOutrosDadosOSAndCronograma(os, solicitante, responsavel, ativoPontoControle, setorExec);

            temp.add(os);

        } else if (ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getTipoControle().getIdentificador() == 2) {
            // With a DAO date the due dates are projected from it. Otherwise the date stored on
            // the plan's link for this same asset is used, found by scanning the plan's assets
            // with equals.
            if (dataUltimaManutencao != null) {
                List<Date> newDatasUltimaManutencao = geraDataUltimaManutencaoComPeriodicidade
                        (dataUltimaManutencao,
                                dataInicial, dataFinal,
                                ativoPontoControle
                                        .getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getPeriodicidade());
                for (Date newDataUltimaManutencao : newDatasUltimaManutencao) {
                    OrdemServico os = new OrdemServico();
                    os.setDataEmissao(newDataUltimaManutencao);
                    os.setDataProgramada(DateUtil.toTimestamp(os.getDataEmissao()));

                    setOutrosDadosOSAndCronograma(os, solicitante, responsavel, ativoPontoControle, setorExec);

                    temp.add(os);
                }
            } else {
                for (AtivoDataUltimaManutencao ativoDataUltimaManutencao
                        : ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getAtivos()) {
                    if (ativoDataUltimaManutencao.getAtivo().equals(ativoPontoControle.getAtivo())) {
                        List<Date> newDatasUltimaManutencao = geraDataUltimaManutencaoComPeriodicidade
                                (ativoDataUltimaManutencao.getDataUltimaManutencao(),
                                        dataInicial, dataFinal,
                                        ativoPontoControle
                                                .getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getPeriodicidade());

                        for (Date newDataUltimaManutencao : newDatasUltimaManutencao) {
                            OrdemServico os = new OrdemServico();
                            os.setDataEmissao(newDataUltimaManutencao);
                            os.setDataProgramada(DateUtil.toTimestamp(os.getDataEmissao()));

                            setOutrosDadosOSAndCronograma(os, solicitante, responsavel, ativoPontoControle, setorExec);

                            temp.add(os);
                        }
                    }
                }
            }
        } else if (ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getTipoControle().getIdentificador() == 3) {
            OrdemServico os = new OrdemServico();
            os.setDataEmissao(new Date());
            os.setDataProgramada(DateUtil.toTimestamp(os.getDataEmissao()));
            setOutrosDadosOSAndCronograma(os, solicitante, responsavel, ativoPontoControle, setorExec);

            temp.add(os);
        }

        // Only wrappers with a programmed date are added to the result, but the closing record or
        // diagnosis is created for every order.
        for (OrdemServico os : temp) {
            ordemServicoAlteracaoDataProgramacao = new OrdemServicoAlteracaoDataProgramacao();
            ordemServicoAlteracaoDataProgramacao.setDataCadastro(new Date());
            ordemServicoAlteracaoDataProgramacao.setEmpresa(os.getEmpresa());
            ordemServicoAlteracaoDataProgramacao.setOrdemServico(os);
            ordemServicoAlteracaoDataProgramacao.setDataProgramacaoAntiga(os.getDataProgramada());
            if (os.getDataProgramada() != null) {
                ordensServicoGeradas.add(ordemServicoAlteracaoDataProgramacao);
            }

            criarFechDiagnostico(ordemServicoAlteracaoDataProgramacao, setorExec, op);
        }

        return ordensServicoGeradas;
    }

    /**
     * Persists a generation. Each wrapper's real date is first copied onto its order's planned
     * date, then the generation is saved, then each wrapper is saved pointing at the saved
     * generation. Finally the generation's list is replaced with the instances that saveOrUpdate
     * returned, so callers hold the persisted objects.
     */
    static GeracaoOrdemServicoPlanoManutencao salvarGeracao(final GeracaoOrdemServicoPlanoManutencao vo)
            throws ExceptionDatabase, ExceptionService {
        atualizaDataOs(vo.getOrdemServicoAlteracaoDataProgramacao());
        List<OrdemServicoAlteracaoDataProgramacao> ordensAlteracaoSaved = new ArrayList<>();
        GeracaoOrdemServicoPlanoManutencao geracaoToReturn = (GeracaoOrdemServicoPlanoManutencao) CoreDAOFactory.getInstance()
                .getDAOGeracaoOrdemServicoPlanoManutencao()
                .saveOrUpdate(vo);
        for (OrdemServicoAlteracaoDataProgramacao os : vo.getOrdemServicoAlteracaoDataProgramacao()) {
            // The closing record and the diagnosis are read before the save and then re-pointed at
            // the order the save returned. When both exist, only the closing record is re-pointed.
            FechamentoOrdemServico fechamento = os.getOrdemServico().getFechamentoOrdemServico();
            DiagnosticoOSAtivo diagnostico = os.getOrdemServico().getDiagnosticoOSAtivo();
            os.setGeracaoOrdemServicoPlanoManutencao(geracaoToReturn);
            OrdemServicoAlteracaoDataProgramacao osAlteracaoSaved = (OrdemServicoAlteracaoDataProgramacao) CoreDAOFactory.getInstance()
                    .getDAOOrdemServicoAlteracaoDataProgramacao().saveOrUpdate(os);
            OrdemServico osSaved = osAlteracaoSaved.getOrdemServico();
            if (fechamento != null) {
                fechamento.setOrdemServico(osSaved);
            } else if (diagnostico != null) {
                diagnostico.setOrdemServico(osSaved);
            }
            ordensAlteracaoSaved.add(osAlteracaoSaved);
        }
        geracaoToReturn.getOrdemServicoAlteracaoDataProgramacao().clear();
        geracaoToReturn.getOrdemServicoAlteracaoDataProgramacao().addAll(ordensAlteracaoSaved);
        return geracaoToReturn;
    }

    /**
     * A wrapper with no real date leaves the order's generated programmed date alone. A wrapper
     * with one overrides it, while dataProgramacaoAntiga keeps the generated value.
     */
    private static void atualizaDataOs(final List<OrdemServicoAlteracaoDataProgramacao> ordensServicoAlteracaoDataProgramacao) {
        for (OrdemServicoAlteracaoDataProgramacao ordemServicoAlteracaoDataProgramacao : ordensServicoAlteracaoDataProgramacao) {
            if (ordemServicoAlteracaoDataProgramacao.getDataProgramacaoReal() != null) {
                ordemServicoAlteracaoDataProgramacao.getOrdemServico().setDataProgramada(ordemServicoAlteracaoDataProgramacao.getDataProgramacaoReal());
            }
        }
    }

    /**
     * Closing records are deleted first because they reference the orders of this generation. The
     * generation is then reloaded by its identificador and deleted.
     */
    static void deleteGeracao(GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao) throws ExceptionDatabase, ExceptionService {
        deleteFechamentosGerados(geracaoOrdemServicoPlanoManutencao);
        geracaoOrdemServicoPlanoManutencao = (GeracaoOrdemServicoPlanoManutencao) CoreDAOFactory.getInstance()
                .getDAOGeracaoOrdemServicoPlanoManutencao()
                .findByPrimaryKey(geracaoOrdemServicoPlanoManutencao.getIdentificador());
        CoreDAOFactory.getInstance()
                .getDAOGeracaoOrdemServicoPlanoManutencao()
                .delete(geracaoOrdemServicoPlanoManutencao);
    }

    /**
     * Looks up each order's closing record in the database, clears the link on both sides and
     * collects the record; orders without one are skipped. All collected records are deleted in
     * one call after the loop.
     */
    private static void deleteFechamentosGerados(GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao)
            throws ExceptionDatabase, ExceptionService {
        FechamentoOrdemServico fechamentosToDelete;
        List<FechamentoOrdemServico> fechamentos = new ArrayList<>();
        for (OrdemServicoAlteracaoDataProgramacao ordemServicoAlteracaoDataProgramacao : geracaoOrdemServicoPlanoManutencao.getOrdemServicoAlteracaoDataProgramacao()) {
            fechamentosToDelete = findFechamentoOSPorOS(ordemServicoAlteracaoDataProgramacao.getOrdemServico());
            ordemServicoAlteracaoDataProgramacao.getOrdemServico().setFechamentoOrdemServico(null);
            if (fechamentosToDelete != null) {
                fechamentosToDelete.setOrdemServico(null);
                fechamentos.add(fechamentosToDelete);
            }
        }
        CoreService.simpleDeleteCollection(CoreDAOFactory.getInstance().getDAOFechamentoOrdemServicoCore(), fechamentos);
    }

    /**
     * Returns null when the order has no closing record; uniqueResult throws if more than one row
     * matches. The order's identificador is bound against the association itself.
     */
    private static FechamentoOrdemServico findFechamentoOSPorOS(final OrdemServico ordemServico) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "FROM FechamentoOrdemServico f where f.ordemServico = :idOs";
        Query q = s.createQuery(query);
        q.setLong("idOs", ordemServico.getIdentificador());
        return (FechamentoOrdemServico) q.uniqueResult();
    }

    /**
     * Returns the active plans linked to the asset whose point-control type matches, with no
     * filter on control type. It returns null, not an empty list, when either argument is null.
     */
    static List<PlanoManutencaoAtivo>
    findPlanoManutencaoAcumulativo(final Equipamento ativo,
                                   final TipoPontoControle tipoPontoControle) {
        if (ativo != null && tipoPontoControle != null) {
            final String query = "SELECT DISTINCT a.planoManutencaoAtivo FROM AtivoDataUltimaManutencao a "
                    + "WHERE a.ativo.identificador = :idAtivo "
                    + "AND a.planoManutencaoAtivo.tipoPontoControle.identificador = :idTipoPontoControle "
                    + "AND a.planoManutencaoAtivo.ativo = 1 ";
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setLong("idAtivo", ativo.getIdentificador());
            q.setLong("idTipoPontoControle", tipoPontoControle.getIdentificador());
            return q.list();
        } else {
            return null;
        }
    }

    /**
     * Returns the limit reading of the most recent control entry (highest identificador) for this
     * asset, point-control type and active plan. It returns null when any argument is null or no
     * entry exists. The comparison against :idTipoPontoControle is bound with the type's
     * identificador.
     */
    static Coleta findColetaLimite(final Equipamento ativo,
                                   final TipoPontoControle tipoPontoControle,
                                   final PlanoManutencaoAtivo planoManutencaoAtivo) {
        if (ativo != null && tipoPontoControle != null && planoManutencaoAtivo != null) {
            final String query = "SELECT a.coletaLimite FROM AtivoTipoPontoControle a "
                    + "WHERE a.ativo.identificador = :idAtivo "
                    + "AND a.tipoPontoControle = :idTipoPontoControle "
                    + "AND a.planoManutencaoAtivoAtivo.planoManutencaoAtivo.identificador = :idPlanoManutencaoAtivo "
                    + "AND a.planoManutencaoAtivoAtivo.planoManutencaoAtivo.ativo = 1 "
                    + "AND a.identificador = (SELECT MAX(a2.identificador)"
                    + "                       FROM AtivoTipoPontoControle a2"
                    + "                       WHERE a2.ativo.identificador = :idAtivo"
                    + "                       AND a2.tipoPontoControle = :idTipoPontoControle"
                    + "                       AND a2.planoManutencaoAtivoAtivo.planoManutencaoAtivo.identificador = :idPlanoManutencaoAtivo"
                    + "                       AND a2.planoManutencaoAtivoAtivo.planoManutencaoAtivo.ativo = 1 ) ";
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(query);
            q.setLong("idAtivo", ativo.getIdentificador());
            q.setLong("idTipoPontoControle", tipoPontoControle.getIdentificador());
            q.setLong("idPlanoManutencaoAtivo", planoManutencaoAtivo.getIdentificador());

            return (Coleta) q.uniqueResult();
        } else {
            return null;
        }
    }

    /**
     * Builds the plan listing report. Each filtrar flag equal to 1 turns on its identifier range
     * through the '<> 1 OR' pattern, and any other value ignores it; every range bound is still
     * bound with setLong, so each must be non-null. tipoControle must also be non-null: 0 keeps
     * plans described Periodico, 1 keeps Acumulativo, and any other value keeps all. Each plan row
     * then gets its assets, with the highest reading per point-control type, and its sectors
     * before the report is filled.
     */
    static JasperPrint
    gerarListagemPlanoManutencao(Short tipoControle, Short filtrarPlanoManutencaoAtivo,
                                 Long planoManutencaoAtivoInicial, Long planoManutencaoAtivoFinal, Short filtrarAtivo,
                                 Long ativoInicial, Long ativoFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short filtrarTipoServico,
                                 Long tipoServicoInicial, Long tipoServicoFinal, Short filtrarSetorExecutante, Long setorExecutanteInicial,
                                 Long setorExecutanteFinal, Short exibirDetalhesPlano, Short nivelDetalhamento, String fecho, Nodo nodo, HashMap defaultParams)
            throws ExceptionService {
        String query
                = "SELECT DISTINCT plano.identificador          AS ID_PLANO, " +
                "            plano.descricao              AS DESCRICAO_PLANO, " +
                "            plano.tipoControle.descricao AS TIPO_CONTROLE, " +
                "            plano.tipoServico.nome       AS TIPO_SERVICO, " +
                "            plano.periodicidade          AS PERIODICIDADE, " +
                "            tipoPontoControle.descricao  AS TIPO_PONTO_CONTROLE, " +
                "            plano.limite                 AS LIMITE, " +
                "            plano.limiteAlerta           AS LIMITE_ALERTA" +
                " FROM PlanoManutencaoAtivo                " +
                " plano LEFT JOIN plano.tipoPontoControle tipoPontoControle" +
                " WHERE (:filtrarPlanoManutencaoAtivo <> 1 OR plano.identificador                " +
                " BETWEEN :planoManutencaoAtivoInicial AND :planoManutencaoAtivoFinal) " +
                "AND   (:filtrarEmpresa              <> 1 OR plano.empresa.identificador         " +
                " BETWEEN :empresaInicial              AND :empresaFinal             ) " +
                "AND   (:filtrarTipoServico          <> 1 OR plano.tipoServico.identificador     " +
                " BETWEEN :tipoServicoInicial          AND :tipoServicoFinal         ) ";
        if (tipoControle == 0) {
            query += "AND plano.tipoControle.descricao like 'Periodico' ";
        } else if (tipoControle == 1) {
            query += "AND plano.tipoControle.descricao like 'Acumulativo' ";
        }
        query += "ORDER BY plano.identificador ";

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(query);
        q.setShort("filtrarPlanoManutencaoAtivo", filtrarPlanoManutencaoAtivo);
        q.setLong("planoManutencaoAtivoInicial", planoManutencaoAtivoInicial);
        q.setLong("planoManutencaoAtivoFinal", planoManutencaoAtivoFinal);
        q.setShort("filtrarEmpresa", filtrarEmpresa);
        q.setLong("empresaInicial", empresaInicial);
        q.setLong("empresaFinal", empresaFinal);
        q.setShort("filtrarTipoServico", filtrarTipoServico);
        q.setLong("tipoServicoInicial", tipoServicoInicial);
        q.setLong("tipoServicoFinal", tipoServicoFinal);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the AS aliases,
        // which the report reads as fields. The maps are then enriched in place below.
        List<HashMap> planos = q.list();

        String queryAtivos;
        String querySetores;
        for (HashMap plano : planos) {
            Long idPlano = (Long) plano.get("ID_PLANO");
            // The left joins yield one row per asset and point-control type, plus a row with a
            // null ID_TIPO_PONTO_CONTROLE for an asset that has none, so one asset can appear
            // several times.
            queryAtivos = "SELECT DISTINCT " +
                    "t.identificador AS ID_ATIVO, " +
                    "t.codigo        AS COD_ATIVO, " +
                    "t.nome          AS ATIVO," +
                    "c.identificador AS ID_TIPO_PONTO_CONTROLE " +
                    "FROM AtivoDataUltimaManutencao a " +
                    "INNER JOIN a.ativo t " +
                    "LEFT JOIN t.tipoPontoControleAtivo p " +
                    "LEFT JOIN p.tipoPontoControle c " +
                    "WHERE a.planoManutencaoAtivo.identificador = :idPlano " +
                    "AND (:filtrarAtivo <> 1 OR t.identificador BETWEEN :ativoInicial AND :ativoFinal)";
            q = s.createQuery(queryAtivos);
            q.setLong("idPlano", idPlano);
            q.setShort("filtrarAtivo", filtrarAtivo);
            q.setLong("ativoInicial", ativoInicial);
            q.setLong("ativoFinal", ativoFinal);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

            List<HashMap> ativos = q.list();

            for (HashMap h : ativos) {
                Long idAtivo = (Long) h.get("ID_ATIVO");
                Long idTipoPontoControle = (Long) h.get("ID_TIPO_PONTO_CONTROLE");
                // VALOR_COLETA is set only on rows that have both identifiers; other rows have no
                // such key. Example: an asset with two point-control types gets two rows, each
                // with the highest reading of its own type.
                if (idAtivo != null && idTipoPontoControle != null) {
                    String queryColeta = "SELECT DISTINCT MAX(c.valorColeta) " +
                            "FROM Coleta c " +
                            "INNER JOIN c.ativo a " +
                            "INNER JOIN c.tipoPontoControle t " +
                            "WHERE a.identificador = :idAtivo " +
                            "AND t.identificador = :idTipoPontoControle";
                    q = s.createQuery(queryColeta);
                    q.setLong("idAtivo", idAtivo);
                    q.setLong("idTipoPontoControle", idTipoPontoControle);
                    Integer valorColeta = (Integer) q.uniqueResult();
                    h.put("VALOR_COLETA", valorColeta);
                }
            }

            plano.put("ATIVOS", ativos);

            querySetores = "FROM SetorExecutanteServicos s " +
                    "WHERE s.planoManutencaoAtivo.identificador = :idPlano " +
                    "AND (:filtrarSetorExecutante <> 1 OR s.setorExecutante.identificador BETWEEN :setorExecutanteInicial AND :setorExecutanteFinal)";
            q = s.createQuery(querySetores);
            q.setLong("idPlano", idPlano);
            q.setShort("filtrarSetorExecutante", filtrarSetorExecutante);
            q.setLong("setorExecutanteInicial", setorExecutanteInicial);
            q.setLong("setorExecutanteFinal", setorExecutanteFinal);
            // This query has no transformer, so the list holds SetorExecutanteServicos entities
            // rather than maps.
            List<HashMap> setores = q.list();

            plano.put("SETORES", setores);
        }

        // A null map is replaced with a new one; a given map is filled in place, so the caller's
        // map also receives these entries.
        if (defaultParams == null) {
            defaultParams = new HashMap<>();
        }

        defaultParams.put("TIPO_CONTROLE", tipoControle);
        defaultParams.put("FILTRAR_PLANO_MANUTENCAO_ATIVO", filtrarPlanoManutencaoAtivo);
        defaultParams.put("PLANO_MANUTENCAO_ATIVO_INICIAL", planoManutencaoAtivoInicial);
        defaultParams.put("PLANO_MANUTENCAO_ATIVO_FINAL", planoManutencaoAtivoFinal);

        defaultParams.put("FILTRAR_ATIVO", filtrarAtivo);
        defaultParams.put("ATIVO_INICIAL", ativoInicial);
        defaultParams.put("ATIVO_FINAL", ativoFinal);

        defaultParams.put("FILTRAR_EMPRESA", filtrarEmpresa);
        defaultParams.put("EMPRESA_INICIAL", empresaInicial);
        defaultParams.put("EMPRESA_FINAL", empresaFinal);

        defaultParams.put("FILTRAR_SETOR_EXECUTANTE", filtrarSetorExecutante);
        defaultParams.put("SETOR_EXECUTANTE_INICIAL", setorExecutanteInicial);
        defaultParams.put("SETOR_EXECUTANTE_FINAL", setorExecutanteFinal);

        defaultParams.put("FILTRAR_TIPO_SERVICO", filtrarTipoServico);
        defaultParams.put("TIPO_SERVICO_INICIAL", tipoServicoInicial);
        defaultParams.put("TIPO_SERVICO_FINAL", tipoServicoFinal);

        defaultParams.put("EXIBIR_DETALHES", exibirDetalhesPlano);
        // A null detail level is passed to the report as 0.
        defaultParams.put("NIVEL_DETALHAMENTO", (nivelDetalhamento == null ? (short) 0 : nivelDetalhamento));
        defaultParams.put("FECHO", fecho);

        CoreRequestContext request = CoreRequestContext.newInstance()
                .setAttribute("params", defaultParams)
                .setAttribute("nodo", nodo);
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(request, "setarParametrosRelatorio");

        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports()
                + File.separator + "manutencequipamentos" + File.separator + "planomanutencaoativo"
                + File.separator + "LISTAGEM_PLANO_MANUTENCAO.jasper";
        CoreRequestContext relatorio = new CoreRequestContext();
        // With the asset filter on, plans left with no asset in the range are dropped; with it
        // off, plans without assets stay. filtrarAtivo is unboxed here, so it must be non-null.
        if (filtrarAtivo == 1) {
            planos = cleanPlanosSemAtivo(planos);
        }
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", defaultParams);
        relatorio.setAttribute("dados", planos);
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService()
                .execute(relatorio, "getJasperPrintDataSource");

        return jasperPrint;
    }

    /**
     * Keeps, in order, the maps whose ATIVOS entry is present and non-empty.
     */
    private static List<HashMap> cleanPlanosSemAtivo(List<HashMap> planos) {
        List<HashMap> planosToReturn = new ArrayList<>();
        for (HashMap h : planos) {
            if (h.get("ATIVOS") != null && !((List) h.get("ATIVOS")).isEmpty()) {
                planosToReturn.add(h);
            }
        }
        return planosToReturn;
    }

    /**
     * Prefers the date found by the DAO and falls back to the one stored on the plan's asset link;
     * the result is null when both are null.
     */
    private static Date getDateUltimaManutencao(AtivoDataUltimaManutencao ativoDataUltimaManutencao, Date dataUltimaManutencao) {
        if (dataUltimaManutencao != null) {
            return dataUltimaManutencao;
        }
        return ativoDataUltimaManutencao.getDataUltimaManutencao();
    }

    /**
     * Tells whether the given date, or a later date spaced by periodicidade days up to dataFinal,
     * falls within the whole-day range. osPendentes counts the full periods between the date and
     * dataFinal, so periodicidade must be non-zero for the division. Example: date on day 0,
     * periodicidade 30, dataFinal on day 95 gives 95 / 30 = 3. Day 0 and days 30, 60 and 90 are
     * tested, so a range starting on day 80 matches day 90.
     */
    private static Boolean verificaIntevaloDataUltimaManutencao(Date dataUltimaManutencao, Date dataInicial, Date dataFinal, Integer periodicidade) {
        Integer periodicidadeReal = periodicidade;
        Integer diffDiasDatas = DateUtil.diferenceDayBetweenDates(dataUltimaManutencao, dataFinal);
        Integer osPendentes = (diffDiasDatas) / (periodicidadeReal);
        dataInicial = dateMaxMinTime(dataInicial, false);
        dataFinal = dateMaxMinTime(dataFinal, true);

        if (DateUtil.dateBetween(dataUltimaManutencao, dataInicial, dataFinal)) {
            return true;
        }

        for (int i = 0; i < osPendentes; i++) {
            // periodicidade doubles as a running offset: it grows by periodicidadeReal after each
            // miss, so each pass looks one more period ahead of the same base date.
            Date newDataUltimaManutencao = DateUtil.nextDays(dataUltimaManutencao, periodicidade);
            if (DateUtil.dateBetween(newDataUltimaManutencao, dataInicial, dataFinal)) {
                return true;
            } else {
                periodicidade += periodicidadeReal;
            }
        }
        return false;
    }

    /**
     * Projects order dates from the last maintenance date. With no range at all it returns just
     * the next due date. Otherwise it makes one date per full period up to dataFinal and returns
     * them all only when the last one lies in the whole-day range, including earlier dates before
     * the start. If the last date is outside the range, the list is empty and no order is built.
     * Example: last on day 0, periodicidade 30, dataFinal day 95, start day 80 returns days 30, 60
     * and 90.
     */
    private static List<Date> geraDataUltimaManutencaoComPeriodicidade(Date dataUltimaManutencao, Date dataInicial, Date dataFinal, Integer periodicidade) {
        List<Date> datas = new ArrayList<>();
        if (dataInicial == null && dataFinal == null) {
            datas.add(DateUtil.nextDays(dataUltimaManutencao, periodicidade));
            return datas;
        }
        List<Date> datasManutencoes = new ArrayList<>();
        Integer periodicidadeReal = periodicidade;
        Integer diffDiasDatas = DateUtil.diferenceDayBetweenDates(dataUltimaManutencao, dataFinal);
        Integer osPendentes = (diffDiasDatas) / (periodicidadeReal);
        dataInicial = dateMaxMinTime(dataInicial, false);
        dataFinal = dateMaxMinTime(dataFinal, true);

        for (int i = 0; i < osPendentes; i++) {
            Date newDataUltimaManutencao = DateUtil.nextDays(dataUltimaManutencao, periodicidade);
            datasManutencoes.add(newDataUltimaManutencao);
            periodicidade += periodicidadeReal;
        }

        // When less than one full period separates the two dates, the projection is empty and the
        // empty list is returned.
        if (!datasManutencoes.isEmpty() && DateUtil.dateBetween(datasManutencoes.get(datasManutencoes.size() - 1), dataInicial, dataFinal)) {
            return datasManutencoes;
        }

        return datas;
    }

    /**
     * Gives one schedule link per plan of the order, each pointing at the given schedule; an order
     * with no plans yields an empty list. It must run after the plan has been added to the order.
     */
    private static List<CronogramaPlanoManutencaoAtivo> getPlanoManutencaoCronograma(final OrdemServico os, final CronogramaOrdemServico crono) {
        final List<CronogramaPlanoManutencaoAtivo> planos = new ArrayList<>();
        if (os.getPlanosManutencaoAtivo() != null && !os.getPlanosManutencaoAtivo().isEmpty()) {
            for (PlanoManutencaoAtivo p : os.getPlanosManutencaoAtivo()) {
                final CronogramaPlanoManutencaoAtivo c = new CronogramaPlanoManutencaoAtivo();
                c.setCronograma(crono);
                c.setPlanoManutencaoAtivo(p);
                planos.add(c);
            }
        }
        return planos;
    }

    /**
     * The option on OpcoesManutencEquip decides whether the order gets a closing record with
     * services, a diagnosis with services, or neither; any other value creates nothing.
     */
    private static void criarFechDiagnostico(
            final OrdemServicoAlteracaoDataProgramacao osProgramacao,
            final SetorExecutanteServicos setorExec, final OpcoesManutencEquip op) {
        if (ToolMethods.isEquals(op.getGerarDiagnosticoFechamento(), EnumConstGerarDiagnosticoFechamento.TIPO_GERA_FECHA_DIAG_FECHAMENTO.getValue())) {
            criarFechamento(osProgramacao, setorExec);
        } else if (ToolMethods.isEquals(op.getGerarDiagnosticoFechamento(), EnumConstGerarDiagnosticoFechamento.TIPO_GERA_FECHA_DIAG_DIAGNOSTICO.getValue())) {
            criarDiagnostico(osProgramacao, setorExec.getPreServicoProcedimentos());
        }
    }

    /**
     * An existing diagnosis on the order is reused, with its dates, warehouse-request flag and
     * observation reset; otherwise a new one is made. The two-way link with the order is set
     * before the services are added.
     */
    private static void criarDiagnostico(OrdemServicoAlteracaoDataProgramacao osProgramacao, List<PreServicoProcedimento> preServicoProcedimentos) {
        DiagnosticoOSAtivo vo = osProgramacao.getOrdemServico().getDiagnosticoOSAtivo();
        if (vo == null) {
            vo = new DiagnosticoOSAtivo();
        }
        vo.setDataCadastro(new Date());
        vo.setDataNecessidade(null);
        vo.setGerarPedAlmoxarifado((short) 0);
        vo.setObservacao("Diagnostico OS.");
        vo.setOrdemServico(osProgramacao.getOrdemServico());
        vo.getOrdemServico().setDiagnosticoOSAtivo(vo);
        setServicosOSDiagnostico(vo, preServicoProcedimentos);
    }

    /**
     * Adds a diagnosis service for each pre-service not already present, matched by
     * PreServicoProcedimento equals. Only newly added services are filled with procedures;
     * services already present get none.
     */
    private static void setServicosOSDiagnostico(DiagnosticoOSAtivo vo, List<PreServicoProcedimento> preServicosProcedimentos) {
        for (PreServicoProcedimento preServicoProcedimento : preServicosProcedimentos) {

            List<DiagnosticoOSAtivoServico> filtered
                    = vo.getServicos().stream().filter(item -> item.getPreServicoProcedimento().equals(preServicoProcedimento))
                    .collect(Collectors.toList());
            if (filtered.isEmpty()) {
                DiagnosticoOSAtivoServico found = new DiagnosticoOSAtivoServico();
                found.setPreServicoProcedimento(preServicoProcedimento);
                found.setDiagnosticoOSAtivo(vo);
                found.setServico(preServicoProcedimento.getServico());
                vo.getServicos().add(found);
                getProcedimentosDiagnostico(preServicoProcedimento, found);
            }
        }
    }

    /**
     * For each pre-procedure, when the filter over the service's existing procedures finds no
     * match, a procedure entry is added with the pre-procedure's description as its observation
     * and then filled with forecast items.
     */
    private static void getProcedimentosDiagnostico(PreServicoProcedimento preServicoProcedimento, DiagnosticoOSAtivoServico vo) {
        for (PreProcedimento preProcedimento : preServicoProcedimento.getPreProcedimento()) {

            List<DiagnosticoOSAtivoServProc> filtered
                    = vo.getProcedimentos().stream().filter(item -> item.getPreProcedimento().equals(preServicoProcedimento))
                    .collect(Collectors.toList());

            if (filtered.isEmpty()) {
                DiagnosticoOSAtivoServProc found = new DiagnosticoOSAtivoServProc();
                found.setDiagnosticoOSAtivoServ(vo);
                found.setObservacaoProcedimento(preProcedimento.getDescricao());
                found.setPreProcedimento(preProcedimento);

                vo.getProcedimentos().add(found);
                getProdutosPrevisaoManutencaoDiagnostico(preProcedimento, found);
            }
        }
    }

    /**
     * Each forecast product template becomes one diagnosis item with the same grade/color and
     * quantity. Unlike the closing-record path, no material needs are added to the order here.
     */
    private static void getProdutosPrevisaoManutencaoDiagnostico(PreProcedimento preProcedimento, DiagnosticoOSAtivoServProc found) {
        for (PreProdutoPrevManutencao preProdutoPrevManutencao : preProcedimento.getPreProdutosPrevisaoManutencao()) {
            DiagnosticoOSAtivoItens produtoPrevManutencao = new DiagnosticoOSAtivoItens();
            produtoPrevManutencao.setDiagnosticoOSAtivoServProc(found);
            produtoPrevManutencao.setGradeCor(preProdutoPrevManutencao.getGradeCor());
            produtoPrevManutencao.setQuantidade(preProdutoPrevManutencao.getQtdPrevista());
            found.getItens().add(produtoPrevManutencao);
        }
    }

    /**
     * Creates an open closing record (osFechada 0) for the order's company, links it both ways,
     * then fills it with the sector's services. Any closing record already on the order is
     * replaced by the new one.
     */
    private static void criarFechamento(OrdemServicoAlteracaoDataProgramacao osProgramacao, SetorExecutanteServicos setorExec) {
        FechamentoOrdemServico fechamento = new FechamentoOrdemServico();
        fechamento.setDataCadastro(new Date());
        fechamento.setEmpresa(osProgramacao.getOrdemServico().getEmpresa());
        fechamento.setOrdemServico(osProgramacao.getOrdemServico());
        fechamento.setOsFechada((short) 0);
        osProgramacao.getOrdemServico().setFechamentoOrdemServico(fechamento);
        setServicosOS(osProgramacao, setorExec.getPreServicoProcedimentos());
    }

    /**
     * Adds services to the record the option selects without creating that record, so the order
     * must already carry the matching closing record or diagnosis.
     */
    private static void setarServicoAndProcedimentoFechamentoOrDiagnostico(
            final OrdemServicoAlteracaoDataProgramacao os, final SetorExecutanteServicos setorExec,
            final OpcoesManutencEquip op) {
        if (ToolMethods.isEquals(op.getGerarDiagnosticoFechamento(), EnumConstGerarDiagnosticoFechamento.TIPO_GERA_FECHA_DIAG_FECHAMENTO.getValue())) {
            setServicosOS(os, setorExec.getPreServicoProcedimentos());
        } else if (ToolMethods.isEquals(op.getGerarDiagnosticoFechamento(), EnumConstGerarDiagnosticoFechamento.TIPO_GERA_FECHA_DIAG_DIAGNOSTICO.getValue())) {
            setServicosOSDiagnostico(os.getOrdemServico().getDiagnosticoOSAtivo(), setorExec.getPreServicoProcedimentos());
        }
    }

    /**
     * Fills an order from its plan and asset, with status ABERTO and marked as generated, and
     * gives it a schedule dated at its emission date. The plan is added to the order before
     * getPlanoManutencaoCronograma runs, so the schedule lists it.
     */
    private static void setOutrosDadosOSAndCronograma(final OrdemServico os, final Pessoa solicitante, final Pessoa responsavel,
                                                      final AtivoTipoPontoControle ativoPontoControle, SetorExecutanteServicos setorExec)
            throws ExceptionService {
        os.setDataCadastro(new Date());
        os.setEmpresa(ativoPontoControle.getEmpresa());
        os.setSolicitante(solicitante);
        os.setResponsavel(responsavel);
        os.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        os.setGerado((short) 1);
        os.setTipoServico(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getTipoServico());
        os.setPrioridade(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getPrioridade());
        os.setDescricaoServico("Ordem Serviço gerada por Plano de Manutenção Id. " + ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getIdentificador()
                + " - " + ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getDescricao());
        os.setEquipamento(ativoPontoControle.getAtivo());
        // An asset without a cost center raises ExceptionService, which propagates out of
        // gerarOrdemServicoPorPlano and stops the whole generation.
        if (ToolMethods.isNull(ativoPontoControle.getAtivo().getCentroCusto())) {
            throw new ExceptionService("Não foi encontrado centro de custo informado no Ativo " + ativoPontoControle.getAtivo().getIdentificador() + " - " + ativoPontoControle.getAtivo().getNome());
        }
        os.setCentroCusto(ativoPontoControle.getAtivo().getCentroCusto());
        os.setSetorExecutante(setorExec.getSetorExecutante());
        os.setFornecedor(setorExec.getFornecedor());
        os.setReservarEstoque(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getReservarEstoque());
        os.getPlanosManutencaoAtivo().add(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo());

        CronogramaOrdemServico cronograma = new CronogramaOrdemServico();
        // The schedule date comes from getDataEmissao, which every branch of
        // getOrdemServicoAlteracaoDataProgramacao sets before calling this.
        cronograma.setDataProgramada(DateUtil.toTimestamp(os.getDataEmissao()));
        cronograma.setCentroCusto(ativoPontoControle.getAtivo().getCentroCusto());
        cronograma.setDataCadastro(new Date());
        cronograma.setStatus(EnumConstStatusOrdemServico.ABERTO.getValue());
        cronograma.setTipoServico(ativoPontoControle.getPlanoManutencaoAtivoAtivo().getPlanoManutencaoAtivo().getTipoServico());
        cronograma.setEquipamento(ativoPontoControle.getAtivo());
        cronograma.setSimulado((short) 0);
        cronograma.setSetorExecutante(setorExec.getSetorExecutante());
        cronograma.setEmpresa(ativoPontoControle.getEmpresa());
        cronograma.setOrdemServico(os);
        cronograma.setPlanoManutencao(getPlanoManutencaoCronograma(os, cronograma));
        os.setCronogramaOrdemServico(cronograma);
    }

}
