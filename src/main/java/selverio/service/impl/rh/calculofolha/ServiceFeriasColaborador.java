/*
 * Vacation operations exposed through the generic service entry point. Each method reads its
 * inputs from named CoreRequestContext attributes and hands the work to a DAO or to a calculation
 * helper, so the attribute names used here must match the ones callers set. Most methods only
 * delegate. The two deletion methods first detach and delete a vacation's eSocial pre-events, and
 * only then delete the vacation or the whole vacation period. The last method queries events
 * directly on the shared session.
 */
package selverio.service.impl.rh.calculofolha;

import selverio.model.vo.Colaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.PeriodoFerias;
import selverio.model.vo.Recisao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

public class ServiceFeriasColaborador extends CoreService {

    /**
     * Each constant's value is the name of a method below, which is the form operation names take
     * in execute calls; this one maps to findDiasTrabalhadoFerias.
     */
    public static final String FIND_DIAS_TRABALHADOS_FERIAS_COLABORADOR = "findDiasTrabalhadoFerias";
    public static final String FIND_EVENTOS_FERIAS_RESCISAO = "findEventosFeriasRescisao";
    public static final String FIND_ADICIONAL_FERIAS_NAO_PAGAS = "findAdicionalFeriasNaoPagas";
    public static final String ATUALIZAR_MAIOR_SALARIO_FERIAS = "atualizarMaiorSalarioFerias";
    public static final String VERIFICAR_PAGAMENTO_ADD_DEC = "verificarPagamentoAddDec";
    public static final String VERIFICAR_EXISTENCIA_FERIAS_PERIODO = "verificarExistenciaFeriasPeriodo";
    public static final String EXCLUIR_FERIAS_SEM_ENVIO = "excluirFeriasSemEnvio";
    public static final String EXCLUIR_FERIAS_SEM_ENVIO_INDIVIDUAL = "excluirFeriasSemEnvioIndividual";
    public static final String FIND_ECONSIGNADO_FERIAS = "findEconsignadoFerias";

    /**
     * Expects the attributes DATA_INICIO_ABERTURA, DATA_FINAL_ABERTURA, MOVIMENTO_FOLHA,
     * TIPO_FOLHA and EMPRESA_RH. It returns nothing to the caller, so the outcome is whatever the
     * DAO does with the movement it is given.
     */
    public void findDiasTrabalhadoFerias(CoreRequestContext r) throws ExceptionService {
        Date dataInicial = (Date) r.getAttribute("DATA_INICIO_ABERTURA");
        Date dataFinal = (Date) r.getAttribute("DATA_FINAL_ABERTURA");
        MovimentoFolha mov = (MovimentoFolha) r.getAttribute("MOVIMENTO_FOLHA");
        Short tipoCalculo = (Short) r.getAttribute("TIPO_FOLHA");
        EmpresaRh empresaRh = (EmpresaRh) r.getAttribute("EMPRESA_RH");
        CoreDAOFactory.getInstance().getDAOFeriasColaborador().getDiasTrabalhadosFerias(dataInicial, dataFinal, mov, tipoCalculo, empresaRh);
    }

    /**
     * Both rescission methods read the recisao and empresaRh attributes and pass them to a new
     * UtilCalculoEventosFeriasRescisao; they return nothing, so any result lies in what the helper
     * does with the rescission object.
     */
    public void findEventosFeriasRescisao(CoreRequestContext request) {
        Recisao vo = (Recisao) request.getAttribute("recisao");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        new UtilCalculoEventosFeriasRescisao().buscarEventoFeriasRescisao(vo, empresaRh);
    }

    public void findAdicionalFeriasNaoPagas(CoreRequestContext request) {
        Recisao vo = (Recisao) request.getAttribute("recisao");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        new UtilCalculoEventosFeriasRescisao().buscarAdicionalFeriasNaoPagas(vo, empresaRh);
    }

    public Double atualizarMaiorSalarioFerias(CoreRequestContext request) {
        FeriasColaborador ferias = (FeriasColaborador) request.getAttribute("ferias");
        Date periodo = (Date) request.getAttribute("periodo");
        EmpresaRh empresaRh = (EmpresaRh) request.getAttribute("empresaRh");
        return new UtilCalculoFolhaPagamento().maiorSalarioFerias(ferias, periodo, empresaRh);
    }

    public Integer verificarPagamentoAddDec(CoreRequestContext request) {
        Colaborador colaborador = (Colaborador) request.getAttribute("colaborador");
        Date periodo = (Date) request.getAttribute("periodo");

        return new UtilCalculoEventosFeriasRescisao().verificarPagamentoDecimoTerceiroFerias(colaborador, periodo);
    }

    public Integer verificarExistenciaFeriasPeriodo(CoreRequestContext request) {
        FeriasColaborador feriasColaborador = (FeriasColaborador) request.getAttribute("feriasColaborador");
        return new UtilCalculoEventosFeriasRescisao().verificarExistenciaFeriasPeriodo(feriasColaborador);
    }

    public void excluirFeriasSemEnvio(CoreRequestContext r) throws ExceptionDatabase {
        PeriodoFerias vo = (PeriodoFerias) r.getAttribute("periodoFerias");

        // For each vacation in the period, the pre-event list is replaced by an empty list and
        // each event's back-reference is cleared before that event is deleted. This way neither
        // side still points at a deleted row when the period itself is deleted last.
        for (FeriasColaborador ferias : vo.getFeriasColaborador()) {
            if (!ferias.getPreEventosEsocial().isEmpty()) {

                // The current list is kept in a local so it can still be walked after the vacation
                // receives the empty replacement.
                List<EsocPreEvento> eventos = ferias.getPreEventosEsocial();

                ferias.setPreEventosEsocial(new ArrayList<EsocPreEvento>());

                for (EsocPreEvento e : eventos) {
                    e.setFeriasColaborador(null);
                    CoreDAOFactory.getInstance().getDAOEsocPreEvento().delete(e);
                }

            }
        }

        // The period is deleted only after every pre-event of its vacations has been deleted.
        CoreDAOFactory.getInstance().getDAOPeriodoFerias().delete(vo);
    }


    /**
     * Runs the same detach-then-delete sequence as excluirFeriasSemEnvio on the single vacation in
     * the ferias attribute, which is deleted after its pre-events.
     */
    public void excluirFeriasSemEnvioIndividual(CoreRequestContext r) throws ExceptionDatabase {
        FeriasColaborador ferias = (FeriasColaborador) r.getAttribute("ferias");

        if (!ferias.getPreEventosEsocial().isEmpty()) {
            List<EsocPreEvento> eventos = ferias.getPreEventosEsocial();
            ferias.setPreEventosEsocial(new ArrayList<EsocPreEvento>());

            for (EsocPreEvento e : eventos) {
                e.setFeriasColaborador(null);
                CoreDAOFactory.getInstance().getDAOEsocPreEvento().delete(e);
            }

        }

        CoreDAOFactory.getInstance().getDAOFeriasColaborador().delete(ferias);
    }

    /**
     * Returns the collaborator's events that have eventoConsignado set and whose dataInicial falls
     * in the same calendar month and year as dataInicioGozo. A rest that starts on 15 July matches
     * events that start on any day of that July. The collaborator entity itself is bound as the
     * parameter.
     */
    public List findEconsignadoFerias(CoreRequestContext r) {
        Colaborador colaborador = (Colaborador) r.getAttribute("colaborador");
        Date dataInicioGozo = (Date) r.getAttribute("dataInicioGozo");
        String hql =
            " from EventoColaborador evt "

                + " where "

                + " evt.colaborador = :colaborador "

                + " and "

                + " extract(month from evt.dataInicial) = :mesGozo "

                + "  and "

                + " extract(year from evt.dataInicial) = :anoGozo "

                + " and "

                + " evt.eventoConsignado != null ";


        return  CoreBdUtil.getInstance().getSession().createQuery(hql)
        .setInteger("mesGozo", DateUtil.monthFromDate(dataInicioGozo))
        .setInteger("anoGozo", DateUtil.yearFromDate(dataInicioGozo))
        .setParameter("colaborador", colaborador).list();
    }

}
