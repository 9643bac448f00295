/*
 * Builds the project-listing report in two steps. An HQL query over projects, their owner,
 * subprojects and tasks returns one map per row, and a second query per row attaches that task's
 * protocol maps. The rows, plus the filter and display values, then go to the report service,
 * which fills LISTAGEM_PROJETOS.jasper. Both queries take their Hibernate session from CoreBdUtil.
 * The caller's parameter map is written into here and then shared with the report options service
 * and the report service.
 */
package selverio.service.impl.listagemprojetos;

import selverio.model.vo.Nodo;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilListagemProjetos {

    /**
     * Values of the status argument that add a projetoConcluido condition; any other value lists
     * projects in both states.
     */
    private static final Short ABERTO = 0;
    private static final Short CONCLUIDO = 1;


    public UtilListagemProjetos() {
    }

    /**
     * Queries first, then fills the report; fecho, nodo and parametros are used only when filling
     * the report.
     */
    JasperPrint gerarListagemProjetos(Short filtrarDataPrevisaoInicial, Date dataPrevisaoIniInicial, Date dataPrevisaoIniFinal,
            Short filtrarPessoaAlvo, Long pessoaAlvoInicial, Long pessoaAlvoFinal, Short mostrarSubprojetos,
            Short mostrarTarefas, Short mostrarResponsaveis, Short mostrarAgendamentos,
            Short status, String fecho, Nodo nodo, HashMap parametros, Short filtrarProjetos, Long projetoInicial, Long projetoFinal,
            Short mostrarGrafico, Short mostrarProtocolos, Short filtrarStatus, Long statusInicial, Long statusFinal) throws ExceptionService {

        List<HashMap> dados = pesquisarProjetos(filtrarDataPrevisaoInicial, dataPrevisaoIniInicial, dataPrevisaoIniFinal, filtrarPessoaAlvo, pessoaAlvoInicial, pessoaAlvoFinal, status, filtrarProjetos, projetoInicial, projetoFinal, mostrarGrafico, filtrarStatus, statusInicial, statusFinal);

        return gerarJasperPrintProjetos(filtrarDataPrevisaoInicial, dataPrevisaoIniInicial, dataPrevisaoIniFinal, filtrarPessoaAlvo,
                pessoaAlvoInicial, pessoaAlvoFinal, mostrarSubprojetos, mostrarTarefas, mostrarResponsaveis,
                mostrarAgendamentos, fecho, nodo, parametros, dados, filtrarProjetos, projetoInicial, projetoFinal, mostrarGrafico, mostrarProtocolos);
    }

    /**
     * Every flag, bound and status must be non-null. status is dereferenced by equals, and the
     * Short and Long values are unboxed by setShort and setLong, so a null throws
     * NullPointerException even when its filter is off.
     */
    private List<HashMap> pesquisarProjetos(Short filtrarDataPrevisaoInicial, Date dataPrevisaoIniInicial, Date dataPrevisaoIniFinal,
            Short filtrarPessoaAlvo, Long pessoaAlvoInicial, Long pessoaAlvoFinal,
            Short status, Short filtrarProjeto, Long projetoInicial, Long projetoFinal, Short mostrarGrafico, Short filtrarStatus, Long statusInicial, Long statusFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The inner joins drop projects with no owner, no subproject or no task. The left joins
        // keep tasks lacking a status, responsible or schedule, leaving those columns null. A task
        // with two responsibles and three schedules yields six rows, and DISTINCT removes only
        // exact duplicates. Each filter reads flag <> 1 OR range, so only a flag of 1 applies its
        // inclusive BETWEEN; with filtrarPessoaAlvo 0 that clause is simply true. When
        // filtrarStatus is 1, tasks without a status are dropped, since a null u.identificador
        // fails BETWEEN.
        String hql =
                "SELECT     distinct " +
                        "              p.identificador                        AS ID_PROJETO, " +
                        "              p.descricao                            AS PROJETO, " +
                        "              e.nome                                 AS PESSOA, " +
                        "              e.identificador                        AS ID_PESSOA, " +
                        "              p.dataInicial                          AS DATA_PREVISAO_INICIAL, " +
                        "              p.dataFinal                            AS DATA_PREVISAO_FINAL, " +
                        "              p.percentualTotal                      AS PERCENTUAL_TOTAL_PROJETO, " +
                        "              s.identificador                        AS ID_SUBPROJETO, " +
                        "              s.descricao                            AS SUBPROJETO, " +
                        "              s.percentualSubprojeto                 AS PERCENTUAL_SUBPROJETO, " +
                        "              s.dataInicial                          AS DATA_INICIAL_SUBPROJETO, " +
                        "              s.dataFinal                            AS DATA_FINAL_SUBPROJETO," +
                        "              s.indice                               AS INDICE_SUBPROJETO, " +
                        "              t.identificador                        AS ID_TAREFA, " +
                        "              t.descricaoTarefa                      AS TAREFA, " +
                        "              t.localExecucao                        AS LOCAL_EXECUCAO, " +
                        "              u.descricao                            AS TAREFA_STATUS, " +
                        "              u.percConclusao                        AS TAREFA_PERCENTUAL, " +
                        "              o.nome                                 AS RESPONSAVEL, " +
                        "              a.dataInicial                          AS DATA_AGENDAMENTO_INICIAL, " +
                        "              a.dataFinal                            AS DATA_AGENDAMENTO_FINAL, " +
                        "              t.indice                               AS INDICE, " +
                        "              t.observacao                           AS OBSERVACAO_TAREFA " +
                        "FROM \t Projeto p INNER JOIN " +
                        "  p.pessoa e " +
                        "INNER JOIN\t p.subprojetos s " +
                        "    INNER JOIN   s.subprojetoTarefas t " +
                        " " +
                        "        LEFT JOIN    t.subprojetoTarefasStat u " +
                        "        LEFT JOIN    t.responsaveis r " +
                        "            LEFT JOIN    r.pessoa o " +
                        "        LEFT JOIN    t.temposExecucao a " +
                        "WHERE (:filtrarDataPrevisaoInicial <> 1 OR p.dataInicial   BETWEEN :dataPrevisaoIniInicial AND :dataPrevisaoIniFinal) " +
                        "AND   (:filtrarPessoaAlvo          <> 1 OR e.identificador BETWEEN :pessoaAlvoInicial      AND :pessoaAlvoFinal) " +
                        "AND   (:filtrarProjeto          <> 1 OR p.identificador BETWEEN :projetoInicial      AND :projetoFinal) " +
                        "AND   (:filtrarStatus <> 1 OR u.identificador BETWEEN :statusInicial AND :statusFinal) ";
        // A status of 0 lists only open projects and 1 only concluded ones; this runs before ORDER
        // BY is appended so the condition stays inside the WHERE clause.
        if (status.equals(ABERTO)) {
            hql += " AND p.projetoConcluido = 0";
        } else if (status.equals(CONCLUIDO)) {
            hql += " AND p.projetoConcluido = 1";
        }

        // Keeps each project's rows together, with its subprojects and their tasks in index order.
        hql += " ORDER BY p.identificador,s.indice,s.identificador, t.indice";
        Query q = s.createQuery(hql);
        q.setShort("filtrarDataPrevisaoInicial", filtrarDataPrevisaoInicial);
        q.setDate("dataPrevisaoIniInicial", dataPrevisaoIniInicial);
        q.setDate("dataPrevisaoIniFinal", dataPrevisaoIniFinal);
        q.setShort("filtrarPessoaAlvo", filtrarPessoaAlvo);
        q.setLong("pessoaAlvoInicial", pessoaAlvoInicial);
        q.setLong("pessoaAlvoFinal", pessoaAlvoFinal);
        // filtrarProjeto is a Short bound here as a long, and the comparison with 1 behaves the
        // same.
        q.setLong("filtrarProjeto", filtrarProjeto);
        q.setLong("projetoInicial", projetoInicial);
        q.setLong("projetoFinal", projetoFinal);
        q.setShort("filtrarStatus", filtrarStatus);
        q.setLong("statusInicial", statusInicial);
        q.setLong("statusFinal", statusFinal);

        // Turns each result row into a map keyed by the AS aliases above, such as ID_TAREFA, which
        // the loop below reads.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List<HashMap> dados = q.list();
        // Runs one protocol query per row, so a task repeated across rows by its responsibles or
        // schedules is queried once per repetition; each row gets its own list under F_PROTOCOLOS.
        for (HashMap h : dados) {
            // ID_TAREFA is non-null because tasks are inner-joined, which matters since
            // getProtocolos unboxes it.
            Long idTarefa = (Long) h.get("ID_TAREFA");
            List<Map> protocolos = getProtocolos(idTarefa);
            h.put("F_PROTOCOLOS", protocolos);
        }
        return dados;
    }

    /**
     * The relationship joins are LEFT, but the nrProtocolo is not null condition keeps only linked
     * protocols, so a task without any gets an empty list rather than a row of nulls.
     */
    private List<Map> getProtocolos(Long idTarefa) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "SELECT DISTINCT " +
                " r.nrProtocolo as NR_PROTOCOLO, " +
                " r.nrProtocolo          AS NR_PROTOCOLO, " +
                " r.dataPrevFinalizacao  AS DATA_PREV_FINALIZACAO, " +
                " r.dataFinalizacao      AS DATA_FINALIZACAO, " +
                " r.finalizado           AS SOLUCIONADO " +
                " FROM Projeto p " +
                "     INNER JOIN\t p.subprojetos s " +
                "         INNER JOIN      s.subprojetoTarefas t " +
                "             LEFT JOIN    t.relacionamentosVinculados rv " +
                "             LEFT JOIN rv.relPessoaContato r " +
                "WHERE t.identificador = :idTarefa " +
                " and r.nrProtocolo is not null";
        Query q = s.createQuery(query);
        q.setLong("idTarefa", idTarefa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }


    /**
     * Writes every filter and display value into the caller's parametros map, so the map must be
     * non-null and the added entries stay visible to the caller after return.
     */
    private JasperPrint gerarJasperPrintProjetos(Short filtrarDataPrevisaoInicial, Date dataPrevisaoIniInicial, Date dataPrevisaoIniFinal, Short filtrarPessoaAlvo, Long pessoaAlvoInicial, Long pessoaAlvoFinal, Short mostrarSubprojetos,
            Short mostrarTarefas, Short mostrarResponsaveis, Short mostrarAgendamentos,
            String fecho, Nodo nodo, HashMap parametros, List<HashMap> dados, Short filtrarProjeto, Long projetoInicial, Long projetoFinal, Short mostrarGrafico, Short mostrarProtocolos)
            throws ExceptionService {

        parametros.put("FILTRAR_PROJETOS", filtrarProjeto);
        parametros.put("PROJETO_INICIAL", projetoInicial);
        parametros.put("PROJETO_FINAL", projetoFinal);
        parametros.put("FILTRAR_DATA_PREVISAO_INICIAl", filtrarDataPrevisaoInicial);
        parametros.put("DATA_PREVISAO_INI_INICIAL", dataPrevisaoIniInicial);
        parametros.put("DATA_PREVISAO_INI_FINAL", dataPrevisaoIniFinal);
        parametros.put("FILTRAR_PESSOA_ALVO", filtrarPessoaAlvo);
        parametros.put("PESSOA_ALVO_INICIAL", pessoaAlvoInicial);
        parametros.put("PESSOA_ALVO_FINAL", pessoaAlvoFinal);
        parametros.put("MOSTRAR_SUBPROJETOS", mostrarSubprojetos);
        parametros.put("MOSTRAR_TAREFAS", mostrarTarefas);
        parametros.put("MOSTRAR_RESPONSAVEIS", mostrarResponsaveis);
        parametros.put("MOSTRAR_AGENDAMENTOS", mostrarAgendamentos);
        parametros.put("MOSTRAR_GRAFICOS", mostrarGrafico);
        parametros.put("MOSTRAR_PROTOCOLOS", mostrarProtocolos);


        parametros.put("FECHO", fecho);

        // The map goes to the report options service under setarParametrosRelatorio, with a
        // landscape flag and the node. Whatever that service adds therefore lands in the same map
        // given to the report below.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(

                CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("isPaisagem", true).setAttribute("nodo", nodo),
                "setarParametrosRelatorio");

        // Resolves to the reports root followed by gestaoprojetos, relatorios, listagemprojetos
        // and LISTAGEM_PROJETOS.jasper, joined with the platform separator.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "gestaoprojetos" + File.separator
                + "relatorios" + File.separator + "listagemprojetos" + File.separator + "LISTAGEM_PROJETOS.jasper";

        // A fresh context carries the compiled report path, the filled parameter map and the row
        // maps to the core report service.
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("path", path);
        r.setAttribute("parametros", parametros);
        r.setAttribute("dados", dados);
        // The cast assumes getJasperPrintDataSource returns a JasperPrint; any other result throws
        // ClassCastException.
        return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(r, "getJasperPrintDataSource");

    }
}
