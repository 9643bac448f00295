/*
 * Builds the service-request listing report. A status of 3 or the open status runs an HQL query on
 * the requests themselves, restricted to open ones. Any status other than open runs a second query
 * through the control items, which also returns the linked order code. Both queries share the same
 * switchable range filters, and their rows come back as alias-keyed maps that are merged into one
 * list. The filter values are then copied into the caller's parameter map, passed to the
 * report-options service with the node, and finally used with the rows to fill the compiled
 * listing report.
 */
package selverio.service.impl.solicitacaoservico;

import com.touchcomp.basementor.constants.enums.ordemservico.EnumConstStatusOrdemServico;
import selverio.model.vo.Nodo;
import com.touchcomp.basementortools.tools.date.ToolDate;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Package-private with a single static method, so the service class in this package is its only
 * entry point here.
 */
class UtilListagemSolicitacaoServico {

    /**
     * Each range filter is a Short flag plus an inclusive pair of bounds: a flag of 1 applies the
     * BETWEEN, and any other value makes its WHERE clause true. solicitacaoAnterior chooses
     * whether requests with or without a previous request are kept.
     */
    static JasperPrint gerarListagemSolicitacaoServico(Short status, Short solicitacaoAnterior, Short filtrarDataCadastro,
                                                       Date dataCadastroInicial, Date dataCadastroFinal, Short filtrarDataParada, Date dataParadaInicial,
                                                       Date dataParadaFinal, Short filtrarSolicitante, Long solicitanteInicial, Long solicitanteFinal,
                                                       Short filtrarAtivo, Long ativoInicial, Long ativoFinal, Short filtrarLocalizacaoAtivo,
                                                       Long localizacaoAtivoInicial, Long localizacaoAtivoFinal,
                                                       Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short exibirSolicitacaoAnterior,
                                                       String fecho, HashMap defaultParams, Nodo nodo)
            throws ExceptionService {
        // Both query blocks reassign these, so each branch opens its own session from CoreBdUtil
        // and builds its own query.
        Query q;
        Session s;
        // A stop-date filter covers whole days: the start is set to 00:00:00 and the end to
        // 23:59:59. When the filter is
        // off, both bounds are null.
        Date dataParadaInicialConsulta = ((filtrarDataParada.intValue() == 0) ? null : (ToolDate.colocarHorasEmData(dataParadaInicial, 0, 0, 0)));
        // Only a flag of exactly 0 gives null bounds; any other flag sets the times. For example,
        // a start at 14:30 becomes 00:00:00 of that day, so a stop earlier that morning still
        // matches. The query reads these bounds only when the flag is 1, so null bounds are
        // harmless there.
        Date dataParadaFinalConsulta = ((filtrarDataParada.intValue() == 0) ? null : (ToolDate.colocarHorasEmData(dataParadaFinal, 23, 59, 59)));
        // Start as empty lists so the merge below works when a branch is skipped: status open
        // skips the second query, and any status other than 3 or open skips the first.
        List<HashMap> solicitacoesAbertas = new ArrayList<HashMap>();
        List<HashMap> solicitacoesAceitasCanceladas = new ArrayList<HashMap>();
        // status 3 lists every status: open requests plus the accepted/cancelled ones
        if ((status == 3 || status == EnumConstStatusOrdemServico.ABERTO.getValue())) {
            // Columns are reached through LEFT JOINs for the previous request, location and asset,
            // so those columns can be null in a row. Aliases become the map keys the report reads,
            // and the second query keeps the same names so the merged rows line up.
            String query1 =
                    "SELECT s.identificador         AS ID_SOLICITACAO, "
                    + "             s.dataCadastro          AS DATA_SOLICITACAO, "
                    + "             s.dataHoraParada        AS DATA_PARADA, "
                    + "             s.tipoServico.nome      AS TIPO_SERVICO, "
                    + "             local.nome              AS LOCALIZACAO_ATIVO, "
                    + "             ativo.nome              AS ATIVO, "
                    + "             s.status                AS STATUS, "
                    + "             s.descricao             AS DESCRICAO, "
                    + "             s.usuario.usuarioBasico.pessoa.nome   AS SOLICITANTE, "
                    + "             ant.identificador       AS ID_SOLICITACAO_ANTERIOR, "
                    + "             ant.descricao           AS DESCRICAO_SOL_ANTERIOR, "
                    + "             ant.dataCadastro        AS DATA_SOL_ANTERIOR "
                    + "FROM SolicitacaoServico s "
                    + " LEFT JOIN s.solicitacaoAnterior.solicitacaoServico ant "
                    + " LEFT JOIN s.localizacaoAtivo  local "
                    + " LEFT JOIN s.ativo ativo "
                    + "WHERE (:filtrarDataCadastro     <> 1 OR s.dataCadastro          BETWEEN :dataCadastroInicial     AND :dataCadastroFinal    ) "
                    + "AND   (:filtrarDataParada       <> 1 OR s.dataHoraParada        BETWEEN :dataParadaInicial       AND :dataParadaFinal      ) "
                    + "AND   (:filtrarSolicitante      <> 1 OR s.usuario.identificador BETWEEN :solicitanteInicial      AND :solicitanteFinal     ) "
                    + "AND   (:filtrarAtivo            <> 1 OR s.ativo.identificador   BETWEEN :ativoInicial            AND :ativoFinal           ) "
                    + "AND   (:filtrarLocalizacaoAtivo <> 1 OR s.localizacaoAtivo      BETWEEN :localizacaoAtivoInicial AND :localizacaoAtivoFinal) "
                    + "AND   (:filtrarEmpresa          <> 1 OR s.empresa.identificador BETWEEN :empresaInicial          AND :empresaFinal         ) "
                    + "AND   s.status = :statusAberto ";

            // 0 keeps only requests that have a previous request, 1 keeps only those without one,
            // and any other value adds no condition.
            if (solicitacaoAnterior.equals((short) 0)) {
                query1 = query1 + "AND s.solicitacaoAnterior is not null ";
            } else if (solicitacaoAnterior.equals((short) 1)) {
                query1 = query1 + "AND s.solicitacaoAnterior is null ";
            }
            s = CoreBdUtil.getInstance().getSession();
            q = s.createQuery(query1);
            q.setShort("filtrarDataCadastro", filtrarDataCadastro);
            // setDate binds only the date part in Hibernate, so the registration-date range
            // compares whole dates. The stop-date bounds use setTimestamp so the times set above
            // are kept.
            q.setDate("dataCadastroInicial", dataCadastroInicial);
            q.setDate("dataCadastroFinal", dataCadastroFinal);

            q.setShort("filtrarDataParada", filtrarDataParada);
            q.setTimestamp("dataParadaInicial", dataParadaInicialConsulta);
            q.setTimestamp("dataParadaFinal", dataParadaFinalConsulta);

            q.setShort("filtrarSolicitante", filtrarSolicitante);
            q.setLong("solicitanteInicial", solicitanteInicial);
            q.setLong("solicitanteFinal", solicitanteFinal);

            q.setShort("filtrarAtivo", filtrarAtivo);
            q.setLong("ativoInicial", ativoInicial);
            q.setLong("ativoFinal", ativoFinal);

            q.setShort("filtrarLocalizacaoAtivo", filtrarLocalizacaoAtivo);
            q.setLong("localizacaoAtivoInicial", localizacaoAtivoInicial);
            q.setLong("localizacaoAtivoFinal", localizacaoAtivoFinal);

            q.setShort("filtrarEmpresa", filtrarEmpresa);
            q.setLong("empresaInicial", empresaInicial);
            q.setLong("empresaFinal", empresaFinal);

            // This query is always limited to the open status, whatever status was asked for.
            q.setShort("statusAberto", EnumConstStatusOrdemServico.ABERTO.getValue());

            // Turns each row into a map keyed by the select aliases instead of an Object array.
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            solicitacoesAbertas = q.list();
        }
        // Covers status 3 and every specific non-open status. The open status is left to the first
        // query alone, which avoids listing open requests twice when status is 3.
        if (status != EnumConstStatusOrdemServico.ABERTO.getValue()) {
            // Rows come from control items, so one request appears once for each of its matching
            // items. COD_OS stays null when an item has no order; rows from the first query have
            // no COD_OS key at all.
            String query2 =
                    "SELECT i.solicitacaoServico.identificador         AS ID_SOLICITACAO, "
                    + "             i.solicitacaoServico.dataCadastro          AS DATA_SOLICITACAO, "
                    + "             i.solicitacaoServico.dataHoraParada        AS DATA_PARADA, "
                    + "             i.solicitacaoServico.tipoServico.nome      AS TIPO_SERVICO, "
                    + "             local.nome                                 AS LOCALIZACAO_ATIVO, "
                    + "             ativo.nome                                 AS ATIVO, "
                    + "             i.solicitacaoServico.status                AS STATUS, "
                    + "             i.solicitacaoServico.descricao             AS DESCRICAO, "
                    + "             i.solicitacaoServico.usuario.usuarioBasico.pessoa.nome   AS SOLICITANTE, "
                    + "             ant.identificador                          AS ID_SOLICITACAO_ANTERIOR, "
                    + "             ant.descricao                              AS DESCRICAO_SOL_ANTERIOR, "
                    + "             ant.dataCadastro                           AS DATA_SOL_ANTERIOR, "
                    + "             os.codigo                                  AS COD_OS "
                    + "FROM ItemControleSolicitacaoServico i "
                    + " LEFT JOIN i.ordemServico os "
                    + " LEFT JOIN i.solicitacaoServico.localizacaoAtivo local "
                    + " LEFT JOIN i.solicitacaoServico.ativo ativo "
                    + " LEFT JOIN i.solicitacaoServico.solicitacaoAnterior.solicitacaoServico ant "
                    + "WHERE (:filtrarDataCadastro     <> 1 OR i.solicitacaoServico.dataCadastro                   BETWEEN :dataCadastroInicial     AND :dataCadastroFinal     ) "
                    + "AND   (:filtrarDataParada       <> 1 OR i.solicitacaoServico.dataHoraParada                 BETWEEN :dataParadaInicial       AND :dataParadaFinal       ) "
                    + "AND   (:filtrarSolicitante      <> 1 OR i.solicitacaoServico.usuario.identificador          BETWEEN :solicitanteInicial      AND :solicitanteFinal      ) "
                    + "AND   (:filtrarAtivo            <> 1 OR i.solicitacaoServico.ativo.identificador            BETWEEN :ativoInicial            AND :ativoFinal            ) "
                    + "AND   (:filtrarLocalizacaoAtivo <> 1 OR i.solicitacaoServico.localizacaoAtivo.identificador BETWEEN :localizacaoAtivoInicial AND :localizacaoAtivoFinal ) "
                    + "AND   (:filtrarEmpresa          <> 1 OR i.solicitacaoServico.empresa.identificador          BETWEEN :empresaInicial          AND :empresaFinal          ) ";


            // The status condition is added only for a specific status; 3 leaves it out so every
            // status on the items is listed.
            if (status != 3) {
                query2 = query2 + "AND   i.solicitacaoServico.status = :status ";
            }
            if (solicitacaoAnterior.equals((short) 0)) {
                query2 = query2 + "AND i.solicitacaoServico.solicitacaoAnterior is not null ";
            } else if (solicitacaoAnterior.equals((short) 1)) {
                query2 = query2 + "AND i.solicitacaoServico.solicitacaoAnterior is null ";
            }

            s = CoreBdUtil.getInstance().getSession();
            q = s.createQuery(query2);
            q.setShort("filtrarDataCadastro", filtrarDataCadastro);
            q.setDate("dataCadastroInicial", dataCadastroInicial);
            q.setDate("dataCadastroFinal", dataCadastroFinal);

            q.setShort("filtrarDataParada", filtrarDataParada);
            q.setTimestamp("dataParadaInicial", dataParadaInicialConsulta);
            q.setTimestamp("dataParadaFinal", dataParadaFinalConsulta);

            q.setShort("filtrarSolicitante", filtrarSolicitante);
            q.setLong("solicitanteInicial", solicitanteInicial);
            q.setLong("solicitanteFinal", solicitanteFinal);

            q.setShort("filtrarAtivo", filtrarAtivo);
            q.setLong("ativoInicial", ativoInicial);
            q.setLong("ativoFinal", ativoFinal);

            q.setShort("filtrarLocalizacaoAtivo", filtrarLocalizacaoAtivo);
            q.setLong("localizacaoAtivoInicial", localizacaoAtivoInicial);
            q.setLong("localizacaoAtivoFinal", localizacaoAtivoFinal);

            q.setShort("filtrarEmpresa", filtrarEmpresa);
            q.setLong("empresaInicial", empresaInicial);
            q.setLong("empresaFinal", empresaFinal);

            // Must stay in step with the check above, because Hibernate rejects binding a named
            // parameter the query text does not contain and also fails when a named parameter is
            // left unbound.
            if (status != 3) {
                q.setShort("status", status);
            }

            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            solicitacoesAceitasCanceladas = q.list();
        }
        // Open rows come first, followed by the item rows. Neither query has an ORDER BY, so the
        // order inside each group is whatever the database returns.
        solicitacoesAbertas.addAll(solicitacoesAceitasCanceladas);

        // The filter values are written back so the report can print them. This overwrites any
        // entries with the same keys in the caller's map.
        defaultParams.put("FILTRAR_DATA_CADASTRO", filtrarDataCadastro);
        defaultParams.put("DATA_CADASTRO_INICIAL", dataCadastroInicial);
        defaultParams.put("DATA_CADASTRO_FINAL", dataCadastroFinal);

        defaultParams.put("FILTRAR_DATA_PARADA", filtrarDataParada);
        // The adjusted whole-day stop-date bounds are stored, not the raw inputs, so the report
        // shows the range that was actually queried (null when the flag is 0).
        defaultParams.put("DATA_PARADA_INICIAL", dataParadaInicialConsulta);
        defaultParams.put("DATA_PARADA_FINAL", dataParadaFinalConsulta);

        defaultParams.put("FILTRAR_SOLICITANTE", filtrarSolicitante);
        defaultParams.put("SOLICITANTE_INICIAL", solicitanteInicial);
        defaultParams.put("SOLICITANTE_FINAL", solicitanteFinal);

        defaultParams.put("FILTRAR_ATIVO", filtrarAtivo);
        defaultParams.put("ATIVO_INICIAL", ativoInicial);
        defaultParams.put("ATIVO_FINAL", ativoFinal);

        defaultParams.put("FILTRAR_LOCALIZACAO_ATIVO", filtrarLocalizacaoAtivo);
        defaultParams.put("LOCALIZACAO_ATIVO_INICIAL", localizacaoAtivoInicial);
        defaultParams.put("LOCALIZACAO_ATIVO_FINAL", localizacaoAtivoFinal);

        defaultParams.put("FILTRAR_EMPRESA", filtrarEmpresa);
        defaultParams.put("EMPRESA_INICIAL", empresaInicial);
        defaultParams.put("EMPRESA_FINAL", empresaFinal);

        // EXIBIR_SOLICITACAO_ANTERIOR and FECHO play no part in either query; they reach the
        // report only as parameters.
        defaultParams.put("EXIBIR_SOLICITACAO_ANTERIOR", exibirSolicitacaoAnterior);
        defaultParams.put("FECHO", fecho);

        // Receives the same map instance that is later given to the report, so any entries this
        // service sets are seen by the report as well.
        CoreServiceFactory.getServiceOpcoesRelatorio().execute(
                CoreRequestContext.newInstance().
                setAttribute("params", defaultParams).
                setAttribute("nodo", nodo),
                "setarParametrosRelatorio");

        // The path is built from the reports root with the platform separator, down to the
        // compiled listing template in the equipment-maintenance service-request folder.
        String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "manutencequipamentos" + File.separator + "solicitacaoservico" + File.separator + "LISTAGEM_SOLICITACAO_SERVICO.jasper";
        CoreRequestContext relatorio = new CoreRequestContext();
        relatorio.setAttribute("path", path);
        relatorio.setAttribute("parametros", defaultParams);
        relatorio.setAttribute("dados", solicitacoesAbertas);
        // The merged list of maps is passed as "dados" with the parameter map as "parametros", and
        // the filled JasperPrint is returned as is.
        JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(
                relatorio, "getJasperPrintDataSource");

        return jasperPrint;
    }
}
