/*
 * Builds three maintenance work-order reports as JasperPrint objects: a general listing, a cost
 * listing per work-order closing, and a listing grouped by equipment. Each report method assembles
 * an HQL query whose optional range filters are switched on by flag parameters, binds every value,
 * and runs the query on the session from CoreBdUtil with rows turned into alias-keyed maps. It may
 * then enrich the rows, copies the filters into the caller's params map, and lets the
 * report-options service add its entries. Finally it hands path, params and rows to the core
 * report service. Only the cost report uses the two static time totals, which getTempoExecucao
 * adds to and which are reset and read inside a block locked on the class.
 */
package selverio.service.impl.ordemservico;

import selverio.model.vo.Empresa;
import selverio.model.vo.Executante;
import selverio.model.vo.FechamentoOrdemServico;
import selverio.model.vo.ItemConsumoAtivo;
import selverio.model.vo.Nodo;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds only static helpers; every report method takes its whole filter set as arguments and
 * writes into the params map the caller passes, so that map is changed in place.
 */
public class UtilListagemOrdemServico {

    /**
     * Running total of whole hours across every closing passed to getTempoExecucao; it is only
     * zeroed and read inside the block of gerarListaCustoOrdemServico that locks on this class, so
     * calls to getTempoExecucao from anywhere else also add to it.
     */
    private static Long horasExecucao = 0L;
    /**
     * Running total of minutes paired with horasExecucao; it may exceed 59 because each
     * executante's minutes are added without carrying, and transformerTempoEmString folds the
     * excess into hours.
     */
    private static Long minExecucao = 0L;

    /**
     * Lists work orders matching the enabled range filters, optionally attaching per-order
     * executante, service/procedure and diagnostic-service sublists before rendering
     * LISTAGEM_ORDEM_SERVICO.jasper. A flag equal to 1 turns its filter on; any other value
     * ignores the range. Status, exibirExecutante, exibirProcedimentos and every Short flag and
     * Long bound must be non-null: the first three are compared with equals, and the rest are
     * unboxed by Hibernate's primitive setShort and setLong even when their filter is off.
     */
    protected static JasperPrint gerarListagemOrdemServico(
	/* Data de Cadastro */
	Short filtrarDataCadastro, Date dataCadastroInicial, Date dataCadastroFinal,

	/* Data de Emissão */
	Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal,

	/* Data de Previsão */
	Short filtrarDataPrevisao, Date dataPrevisaoInicial, Date dataPrevisaoFinal,

	/* Equipamento */
	Short filtrarEquipamento, Long equipamentoInicial, Long equipamentoFinal,

	/* Localização do Ativo */
	Short filtrarLocalAtivo, Long localAtivoInicial, Long localAtivoFinal,

	/* Empresa */
	Short filtrarEmpresa, Long empresaInicial, Long empresaFinal,

	/* Solicitante */
	Short filtrarSolicitante, Long solicitanteInicial, Long solicitanteFinal,

	/* Responsável */
	Short filtrarResponsavel, Long responsavelInicial, Long responsavelFinal,

	/* Setor Executante */
	Short filtrarSetorExecutante, Long setorExecutanteInicial, Long setorExecutanteFinal,

	/* Tipo Serviço */
	Short filtrarTipoServico, Long tipoServicoInicial, Long tipoServicoFinal,

	/* Parâmetros de Pesquisa */
	Short exibirExecutante, Short exibirProcedimentos,

	/* Status da OS */
	Short status,

	/* Observações */
	Short exibirObservacoes,

	/* Fecho */
	String fecho,

	/* Parâmetros do Relatório */
	HashMap params, Empresa empresa,

	Short exibirServicosDiagnostico,

	Nodo nodo) throws ExceptionService {

	Session session = null;
	List dados = null;
	StringBuilder query = null;

	// The session is not opened or closed here; each helper below asks CoreBdUtil for it again, so
	// all queries of one call run against whatever session it returns.
	session = CoreBdUtil.getInstance().getSession();

	query = new StringBuilder();

	query.append("SELECT ");
	query.append("         os.identificador                         AS ID_OS, ");
	query.append("         os.codigo                                AS CODIGO, ");
	query.append("         os.dataProgramada                        AS DATA_PROGRAMADA, ");
	query.append("         os.descricaoServico                      AS DESCRICAO_SERVICO, ");
	query.append("         os.status                                AS STATUS, ");
	query.append("         os.equipamento.identificador             AS ID_ATIVO, ");
	query.append("         os.equipamento.nome                      AS NOME_ATIVO, ");
	query.append("         os.equipamento.codigo                    AS CODIGO_ATIVO, ");
	query.append("         solicitante.nome                         AS SOLICITANTE, ");
	query.append("         responsavel.nome                         AS RESPONSAVEL, ");
	query.append("         setorEx.descricao                        AS SETOR_EXECUTANTE, ");
	query.append("         os.prioridade                            AS PRIORIDADE, ");
	query.append("         f.dataFechamento                         AS DATA_FECHAMENTO, ");
	query.append("         os.tipoServico.nome                      AS TIPO_SERVICO ");
	query.append(" FROM OrdemServico os ");
	// Left joins keep orders with no responsible, requester, executing sector, closing or asset
	// location, giving null in those columns; la is joined so the location filter can test it.
	query.append("  LEFT  JOIN os.responsavel responsavel ");
	query.append(" LEFT  JOIN os.solicitante solicitante ");
	query.append(" LEFT  JOIN os.setorExecutante setorEx");
	query.append(" LEFT  JOIN os.fechamentoOrdemServico f");
	query.append(" LEFT  JOIN os.equipamento equip");
	query.append(" LEFT  JOIN equip.localizacaoAtivo la");
	// Each condition is true when its flag is anything but 1, so the range is ignored; with flag
	// 1, BETWEEN keeps values inside both bounds inclusive, e.g. flag 1 with bounds 10 and 20
	// keeps identifiers 10 through 20, and rows whose tested value is null drop out.
	query.append(" WHERE (:filtrarDataCadastro    <> 1 OR os.dataCadastro                  BETWEEN :dataCadastroInicial    AND :dataCadastroFinal   ) ");
	query.append(" AND   (:filtrarDataEmissao     <> 1 OR os.dataEmissao                   BETWEEN :dataEmissaoInicial     AND :dataEmissaoFinal    ) ");
	query.append(" AND   (:filtrarDataPrevisao    <> 1 OR os.dataPrevisao                  BETWEEN :dataPrevisaoInicial    AND :dataPrevisaoFinal   ) ");
	query.append(" AND   (:filtrarEquipamento     <> 1 OR os.equipamento.identificador     BETWEEN :equipamentoInicial     AND :equipamentoFinal    ) ");
	// With the location filter on, orders whose asset has no location are excluded, because
	// la.identificador is null for them under the left join.
	query.append("AND   (:filtrarLocalAtivo      <> 1 OR la.identificador                 BETWEEN :localAtivoInicial     AND :localAtivoFinal      ) ");
	query.append(" AND   (:filtrarEmpresa         <> 1 OR os.empresa.identificador         BETWEEN :empresaInicial         AND :empresaFinal        ) ");
	query.append(" AND   (:filtrarSolicitante     <> 1 OR os.solicitante.identificador     BETWEEN :solicitanteInicial     AND :solicitanteFinal    ) ");
	query.append(" AND   (:filtrarResponsavel     <> 1 OR os.responsavel.identificador     BETWEEN :responsavelInicial     AND :responsavelFinal    ) ");
	query.append(" AND   (:filtrarSetorExecutante <> 1 OR os.setorExecutante.identificador BETWEEN :setorExecutanteInicial AND :setorExecutanteFinal) ");
	query.append(" AND   (:filtrarTipoServico     <> 1 OR os.tipoServico.identificador     BETWEEN :tipoServicoInicial     AND :tipoServicoFinal    ) ");

	// Status 3 adds no status condition, so every status is listed; this check and the one before
	// binding must stay in agreement, because Hibernate rejects a named parameter that is bound
	// but absent from the query, or present but left unbound.
	if (!status.equals((short) 3)) {
	    query.append(" AND (os.status = :status) ");
	}

	// Sorting by company and then order id keeps each company's orders adjacent and in id order.
	query.append("ORDER BY os.empresa.identificador,");
	query.append("          os.identificador ");

	Query q = session.createQuery(query.toString());

	/* Data de Cadastro */
	q.setShort("filtrarDataCadastro", filtrarDataCadastro);
	// setDate binds through Hibernate's date type, which carries only the day and drops the time
	// of day.
	q.setDate("dataCadastroInicial", dataCadastroInicial);
	q.setDate("dataCadastroFinal", dataCadastroFinal);

	/* Data de Emissão */
	q.setShort("filtrarDataEmissao", filtrarDataEmissao);
	q.setDate("dataEmissaoInicial", dataEmissaoInicial);
	q.setDate("dataEmissaoFinal", dataEmissaoFinal);

	/* Data de Previsão */
	q.setShort("filtrarDataPrevisao", filtrarDataPrevisao);
	q.setDate("dataPrevisaoInicial", dataPrevisaoInicial);
	q.setDate("dataPrevisaoFinal", dataPrevisaoFinal);

	/* Equipamento */
	q.setShort("filtrarEquipamento", filtrarEquipamento);
	// setLong takes a primitive long, so a null bound here throws NullPointerException before the
	// query runs, even with the equipment filter off.
	q.setLong("equipamentoInicial", equipamentoInicial);
	q.setLong("equipamentoFinal", equipamentoFinal);

	/* Localização do Ativo */
	q.setShort("filtrarLocalAtivo", filtrarLocalAtivo);
	q.setLong("localAtivoInicial", localAtivoInicial);
	q.setLong("localAtivoFinal", localAtivoFinal);

	/* Empresa */
	q.setShort("filtrarEmpresa", filtrarEmpresa);
	q.setLong("empresaInicial", empresaInicial);
	q.setLong("empresaFinal", empresaFinal);

	/* Solicitante */
	q.setShort("filtrarSolicitante", filtrarSolicitante);
	q.setLong("solicitanteInicial", solicitanteInicial);
	q.setLong("solicitanteFinal", solicitanteFinal);

	/* Responsável */
	q.setShort("filtrarResponsavel", filtrarResponsavel);
	q.setLong("responsavelInicial", responsavelInicial);
	q.setLong("responsavelFinal", responsavelFinal);

	/* Setor Executante */
	q.setShort("filtrarSetorExecutante", filtrarSetorExecutante);
	q.setLong("setorExecutanteInicial", setorExecutanteInicial);
	q.setLong("setorExecutanteFinal", setorExecutanteFinal);

	/* Tipo Serviço */
	q.setShort("filtrarTipoServico", filtrarTipoServico);
	q.setLong("tipoServicoInicial", tipoServicoInicial);
	q.setLong("tipoServicoFinal", tipoServicoFinal);

	if (!status.equals((short) 3)) {
	    q.setShort("status", status);
	}

	// Each result row becomes a map keyed by the aliases above, such as ID_OS, which the helpers
	// below read and extend.
	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	dados = q.list();

	// Each enrichment runs one or more extra queries per order row, so the cost grows with the
	// number of rows; they change the row maps in place and so must run before dados is handed to
	// the report.
	if (exibirExecutante.equals((short) 1)) {
	    findExecultantesOrdemServico(dados);
	}

	if (exibirProcedimentos.equals((short) 1)) {
	    findServicoFechamentoOrdemServico(dados);
	}

	// Diagnostic services are attached only when exibirServicosDiagnostico equals 1 as tested by
	// ToolMethods.isEquals.
	if (ToolMethods.isEquals(exibirServicosDiagnostico, (short) 1)) {
	    findServicosDiagnostico(dados);
	}

	// The filter values are copied into params under upper-case keys so the report can read them;
	// keys already present in the caller's map are overwritten.
	params.put("FILTRAR_DATA_CADASTRO", filtrarDataCadastro);
	params.put("DATA_CADASTRO_INICIAL", dataCadastroInicial);
	params.put("DATA_CADASTRO_FINAL", dataCadastroFinal);
	params.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
	params.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
	params.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);
	params.put("FILTRAR_DATA_PREVISAO", filtrarDataPrevisao);
	params.put("DATA_PREVISAO_INICIAL", dataPrevisaoInicial);
	params.put("DATA_PREVISAO_FINAL", dataPrevisaoFinal);
	params.put("FILTRAR_EQUIPAMENTO", filtrarEquipamento);
	params.put("EQUIPAMENTO_INICIAL", equipamentoInicial);
	params.put("EQUIPAMENTO_FINAL", equipamentoFinal);
	params.put("FILTRAR_LOCAL_ATIVO", filtrarLocalAtivo);
	params.put("LOCAL_ATIVO_INICIAL", localAtivoInicial);
	params.put("LOCAL_ATIVO_FINAL", localAtivoFinal);
	params.put("FILTRAR_EMPRESA", filtrarEmpresa);
	params.put("EMPRESA_INICIAL", empresaInicial);
	params.put("EMPRESA_FINAL", empresaFinal);

	params.put("FILTRAR_SOLICITANTE", filtrarSolicitante);
	params.put("SOLICITANTE_INICIAL", solicitanteInicial);
	params.put("SOLICITANTE_FINAL", solicitanteFinal);

	params.put("FILTRAR_RESPONSAVEL", filtrarResponsavel);
	params.put("RESPONSAVEL_INICIAL", responsavelInicial);
	params.put("RESPONSAVEL_FINAL", responsavelFinal);

	params.put("FILTRAR_SETOR_EXECUTANTE", filtrarSetorExecutante);
	params.put("SETOR_EXECUTANTE_INICIAL", setorExecutanteInicial);
	params.put("SETOR_EXECUTANTE_FINAL", setorExecutanteFinal);

	params.put("FILTRAR_TIPO_SERVICO", filtrarTipoServico);
	params.put("TIPO_SERVICO_INICIAL", tipoServicoInicial);
	params.put("TIPO_SERVICO_FINAL", tipoServicoFinal);

	params.put("EXIBIR_SERVICOS_DIAGNOSTICO", exibirServicosDiagnostico);

	params.put("EXIBIR_OBSERVACOES", exibirObservacoes);
	params.put("STATUS", status);
	params.put("FECHO", fecho);

	// The report-options service receives the same params map and the nodo under the operation
	// name setarParametrosRelatorio; it runs after the filters are copied and before rendering, so
	// whatever it puts into params reaches the report.
	CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance()
		.setAttribute("params", params).setAttribute("nodo", nodo), "setarParametrosRelatorio");

	// The compiled template sits under the report base directory in
	// manutencequipamentos/ordemservico, joined with the platform's file separator.
	String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator
		+ "manutencequipamentos" + File.separator + "ordemservico" + File.separator
		+ "LISTAGEM_ORDEM_SERVICO.jasper";

	// The core report service reads path, parametros and dados from this context and returns the
	// filled print, cast here to JasperPrint.
	CoreRequestContext context = new CoreRequestContext();
	context.setAttribute("path", path);
	context.setAttribute("parametros", params);
	context.setAttribute("dados", dados);
	JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(context,
		"getJasperPrintDataSource");

	return jasperPrint;
    }

    /**
     * Produces one row per work-order closing with asset, location, execution time, labour cost
     * and material cost, plus a grand time total in params, and renders
     * LISTAGEM_CUSTO_ORDEM_SERVICO.jasper. The non-null rules for flags, status and bounds are the
     * same as in the general listing; a flag of 1 enables its range and status 3 drops the status
     * condition.
     */
    protected static JasperPrint gerarListaCustoOrdemServico(
	/* Data de Cadastro */
	Short filtrarDataCadastro, Date dataCadastroInicial, Date dataCadastroFinal,

	/* Data de Emissão */
	Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal,

	/* Data de Previsão */
	Short filtrarDataPrevisao, Date dataPrevisaoInicial, Date dataPrevisaoFinal,

	/* Equipamento */
	Short filtrarEquipamento, Long equipamentoInicial, Long equipamentoFinal,

	/* Empresa */
	Short filtrarEmpresa, Long empresaInicial, Long empresaFinal,

	/* Solicitante */
	Short filtrarSolicitante, Long solicitanteInicial, Long solicitanteFinal,

	/* Responsável */
	Short filtrarResponsavel, Long responsavelInicial, Long responsavelFinal,

	/* Setor Executante */
	Short filtrarSetorExecutante, Long setorExecutanteInicial, Long setorExecutanteFinal,

	/* Tipo Serviço */
	Short filtrarTipoServico, Long tipoServicoInicial, Long tipoServicoFinal,

	/* Localizacao Ativo */
	Short filtrarLocalizacaoAtivo, Long localizacaoAtivoInicial, Long localizacaoAtivoFinal,

	/* Status da OS */
	Short status,

	/* Fecho */
	String fecho,

	/* Parâmetros do Relatório */
	HashMap params,

	Nodo nodo) throws ExceptionService {

	Session session = null;
	StringBuilder query = null;

	session = CoreBdUtil.getInstance().getSession();

	query = new StringBuilder();

	// The closing entity itself is selected as FECHAMENTO_AUX so its executantes and material
	// items can be summed in Java; it is removed from each row before rendering.
	query.append("SELECT DISTINCT f.empresa.identificador       AS ID_EMPRESA, ");
	query.append("f.empresa.pessoa.nome         AS EMPRESA, ");
	query.append("la.identificador              AS ID_LOCALIZACAO_ATIVO, ");
	query.append("la.nome                       AS LOCALIZACAO_ATIVO, ");
	query.append("e.nome                        AS ATIVO, ");
	query.append("e.codigo                      AS COD_ATIVO, ");
	query.append("os.codigo                     AS CODIGO, ");
	query.append("os.dataEmissao                AS DATA_EMISSAO, ");
	query.append("f                             AS FECHAMENTO_AUX ");

	// Starting from the closing with inner joins means orders without a closing or without an
	// asset never appear; the left join keeps assets with no location, whose location columns are
	// then null.
	query.append("FROM FechamentoOrdemServico f ");
	query.append("inner join f.ordemServico os ");
	query.append("inner join os.equipamento e ");
	query.append("left join e.localizacaoAtivo la ");

	query.append("WHERE (:filtrarDataCadastro     <> 1 OR os.dataCadastro                    BETWEEN :dataCadastroInicial     AND :dataCadastroFinal     ) ");
	query.append("AND   (:filtrarDataEmissao      <> 1 OR os.dataEmissao                     BETWEEN :dataEmissaoInicial      AND :dataEmissaoFinal      ) ");
	query.append("AND   (:filtrarDataPrevisao     <> 1 OR os.dataPrevisao                    BETWEEN :dataPrevisaoInicial     AND :dataPrevisaoFinal     ) ");
	query.append("AND   (:filtrarEquipamento      <> 1 OR e.identificador                    BETWEEN :equipamentoInicial      AND :equipamentoFinal      ) ");
	query.append("AND   (:filtrarEmpresa          <> 1 OR os.empresa.identificador           BETWEEN :empresaInicial          AND :empresaFinal          ) ");
	query.append("AND   (:filtrarSolicitante      <> 1 OR os.solicitante.identificador       BETWEEN :solicitanteInicial      AND :solicitanteFinal      ) ");
	query.append("AND   (:filtrarResponsavel      <> 1 OR os.responsavel.identificador       BETWEEN :responsavelInicial      AND :responsavelFinal      ) ");
	query.append("AND   (:filtrarSetorExecutante  <> 1 OR os.setorExecutante.identificador   BETWEEN :setorExecutanteInicial  AND :setorExecutanteFinal  ) ");
	query.append("AND   (:filtrarTipoServico      <> 1 OR os.tipoServico.identificador       BETWEEN :tipoServicoInicial      AND :tipoServicoFinal      ) ");
	// With this filter on, rows whose asset has no location are dropped, because a null identifier
	// fails BETWEEN.
	query.append("AND   (:filtrarLocalizacaoAtivo <> 1 OR la.identificador                   BETWEEN :localizacaoAtivoInicial AND :localizacaoAtivoFinal ) ");

	if (!status.equals((short) 3)) {
	    query.append("AND os.status = :status ");
	}

	// Sorting by company and then location keeps rows of the same company and location adjacent.
	query.append("ORDER BY os.empresa.identificador, ");
	query.append("        la.identificador ");

	Query q = session.createQuery(query.toString());

	/* Data de Cadastro */
	q.setShort("filtrarDataCadastro", filtrarDataCadastro);
	q.setDate("dataCadastroInicial", dataCadastroInicial);
	q.setDate("dataCadastroFinal", dataCadastroFinal);

	/* Data de Emissão */
	q.setShort("filtrarDataEmissao", filtrarDataEmissao);
	q.setDate("dataEmissaoInicial", dataEmissaoInicial);
	q.setDate("dataEmissaoFinal", dataEmissaoFinal);

	/* Data de Previsão */
	q.setShort("filtrarDataPrevisao", filtrarDataPrevisao);
	q.setDate("dataPrevisaoInicial", dataPrevisaoInicial);
	q.setDate("dataPrevisaoFinal", dataPrevisaoFinal);

	/* Equipamento */
	q.setShort("filtrarEquipamento", filtrarEquipamento);
	q.setLong("equipamentoInicial", equipamentoInicial);
	q.setLong("equipamentoFinal", equipamentoFinal);

	/* Empresa */
	q.setShort("filtrarEmpresa", filtrarEmpresa);
	q.setLong("empresaInicial", empresaInicial);
	q.setLong("empresaFinal", empresaFinal);

	/* Solicitante */
	q.setShort("filtrarSolicitante", filtrarSolicitante);
	q.setLong("solicitanteInicial", solicitanteInicial);
	q.setLong("solicitanteFinal", solicitanteFinal);

	/* Responsável */
	q.setShort("filtrarResponsavel", filtrarResponsavel);
	q.setLong("responsavelInicial", responsavelInicial);
	q.setLong("responsavelFinal", responsavelFinal);

	/* Setor Executante */
	q.setShort("filtrarSetorExecutante", filtrarSetorExecutante);
	q.setLong("setorExecutanteInicial", setorExecutanteInicial);
	q.setLong("setorExecutanteFinal", setorExecutanteFinal);

	/* Tipo Serviço */
	q.setShort("filtrarTipoServico", filtrarTipoServico);
	q.setLong("tipoServicoInicial", tipoServicoInicial);
	q.setLong("tipoServicoFinal", tipoServicoFinal);

	/* Localizacao Ativo */
	q.setShort("filtrarLocalizacaoAtivo", filtrarLocalizacaoAtivo);
	q.setLong("localizacaoAtivoInicial", localizacaoAtivoInicial);
	q.setLong("localizacaoAtivoFinal", localizacaoAtivoFinal);

	if (!status.equals((short) 3)) {
	    q.setShort("status", status);
	}

	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

	// Mantém apenas uma linha por fechamento
	List<HashMap> result = q.list();
	// Keyed by closing identifier, the LinkedHashMap keeps the first row met for each key and the
	// query's sort order, so a later row whose identifier was already seen is dropped without
	// merging its columns.
	Map<Long, HashMap> deduplicado = new LinkedHashMap<>();

	for (HashMap h : result) {
	    // The cast expects every row to carry a closing entity, which holds because f is the root
	    // of the query.
	    FechamentoOrdemServico f = (FechamentoOrdemServico) h.get("FECHAMENTO_AUX");
	    Long id = f.getIdentificador();
	    if (!deduplicado.containsKey(id)) {
		deduplicado.put(id, h);
	    }
	}

	List<HashMap> resultFinal = new ArrayList<>(deduplicado.values());
	// Locking on the class makes the reset, the per-row accumulation inside getTempoExecucao and
	// the read of the totals one unit, so two cost reports running at once cannot mix their
	// totals; the reset is needed because the totals are static and otherwise carry over from the
	// previous call.
	synchronized (UtilListagemOrdemServico.class) {
	    horasExecucao = 0L;
	    minExecucao = 0L;
	    for (HashMap h : resultFinal) {
		FechamentoOrdemServico fechamentoAux = (FechamentoOrdemServico) h.get("FECHAMENTO_AUX");
		// getTempoExecucao must run for every row inside this block, since it is what adds to
		// horasExecucao and minExecucao; the three calls do not depend on one another's order.
		h.put("TEMPO_EXECUCAO", getTempoExecucao(fechamentoAux));
		h.put("CUSTO_EXECUCAO", getCustoExecucao(fechamentoAux));
		h.put("CUSTO_MATERIAL", getCustoMaterial(fechamentoAux));
		h.remove("FECHAMENTO_AUX");// Nao deve ir para o relatorio.
	    }

	    // The grand total is built from the accumulated totals before the lock is released; for
	    // example, 3 hours and 135 minutes become 5 hours and 15 minutes.
	    params.put("TEMPO_EXECUCAO_TOTAL", transformerTempoEmString(horasExecucao, minExecucao));
	}

	// The filters are copied into params as in the general listing, with the location filter under
	// the LOCALIZACAO_ATIVO keys and no observation or diagnostic flags.
	params.put("FILTRAR_DATA_CADASTRO", filtrarDataCadastro);
	params.put("DATA_CADASTRO_INICIAL", dataCadastroInicial);
	params.put("DATA_CADASTRO_FINAL", dataCadastroFinal);
	params.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
	params.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
	params.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);
	params.put("FILTRAR_DATA_PREVISAO", filtrarDataPrevisao);
	params.put("DATA_PREVISAO_INICIAL", dataPrevisaoInicial);
	params.put("DATA_PREVISAO_FINAL", dataPrevisaoFinal);
	params.put("FILTRAR_EQUIPAMENTO", filtrarEquipamento);
	params.put("EQUIPAMENTO_INICIAL", equipamentoInicial);
	params.put("EQUIPAMENTO_FINAL", equipamentoFinal);
	params.put("FILTRAR_EMPRESA", filtrarEmpresa);
	params.put("EMPRESA_INICIAL", empresaInicial);
	params.put("EMPRESA_FINAL", empresaFinal);
	params.put("FILTRAR_SOLICITANTE", filtrarSolicitante);
	params.put("SOLICITANTE_INICIAL", solicitanteInicial);
	params.put("SOLICITANTE_FINAL", solicitanteFinal);
	params.put("FILTRAR_RESPONSAVEL", filtrarResponsavel);
	params.put("RESPONSAVEL_INICIAL", responsavelInicial);
	params.put("RESPONSAVEL_FINAL", responsavelFinal);
	params.put("FILTRAR_SETOR_EXECUTANTE", filtrarSetorExecutante);
	params.put("SETOR_EXECUTANTE_INICIAL", setorExecutanteInicial);
	params.put("SETOR_EXECUTANTE_FINAL", setorExecutanteFinal);
	params.put("FILTRAR_TIPO_SERVICO", filtrarTipoServico);
	params.put("TIPO_SERVICO_INICIAL", tipoServicoInicial);
	params.put("TIPO_SERVICO_FINAL", tipoServicoFinal);
	params.put("FILTRAR_LOCALIZACAO_ATIVO", filtrarLocalizacaoAtivo);
	params.put("LOCALIZACAO_ATIVO_INICIAL", localizacaoAtivoInicial);
	params.put("LOCALIZACAO_ATIVO_FINAL", localizacaoAtivoFinal);
	params.put("STATUS", status);
	params.put("FECHO", fecho);

	CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance()
		.setAttribute("params", params).setAttribute("nodo", nodo), "setarParametrosRelatorio");

	String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator
		+ "manutencequipamentos" + File.separator + "ordemservico" + File.separator
		+ "LISTAGEM_CUSTO_ORDEM_SERVICO.jasper";

	CoreRequestContext context = new CoreRequestContext();
	context.setAttribute("path", path);
	context.setAttribute("parametros", params);
	// The deduplicated and enriched rows are passed here, not the raw query result.
	context.setAttribute("dados", resultFinal);
	JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(context,
		"getJasperPrintDataSource");

	return jasperPrint;
    }

    /**
     * Sums getValorTotal over every executante on the closing, giving 0.0 when there are none;
     * each value is unboxed by +=, so a null total throws NullPointerException. Unlike
     * getTempoExecucao, it does not skip executantes that lack start or end times.
     */
    protected static Double getCustoExecucao(FechamentoOrdemServico fechamentoAux) {
	Double custoExecucao = 0d;
	for (Executante executante : fechamentoAux.getExecutantes()) {
	    custoExecucao += executante.getValorTotal();
	}

	return custoExecucao;
    }

    /**
     * Returns the execution time of one closing as formatted by transformerTempoEmString, and as a
     * side effect adds the same hours and minutes to the static totals. Executantes missing a
     * start or end, or whose difference is null or not above zero, contribute nothing.
     */
    protected static String getTempoExecucao(FechamentoOrdemServico fechamentoAux) {
	Long minTotal = 0L;
	Long horasTotal = 0L;

	for (Executante executante : fechamentoAux.getExecutantes()) {
	    if ((executante.getDataHoraInicio() != null) && (executante.getDataHoraFinal() != null)) {
		Double t = DateUtil.calcularDifHoras(executante.getDataHoraInicio(), executante.getDataHoraFinal());
		if ((t != null) && (t > 0)) {
		    // The difference is treated as hours: it is turned into rounded seconds and split into
		    // whole hours and leftover whole minutes, dropping any leftover seconds. For t = 2.5,
		    // segundos is 9000, horas is 2 and minutos is (9000 - 7200) / 60 = 30; for t = 0.01,
		    // segundos is 36 and both parts are 0.
		    Long segundos = Math.round(t * (60 * 60));
		    Long horas = (segundos / (60 * 60));
		    Long minutos = ((segundos - (horas * (60 * 60))) / 60);
		    // Minutes are summed per executante without carrying into hours, so two executantes of
		    // 45 minutes give minTotal 90; the carry happens only when formatting.
		    horasTotal += horas;
		    minTotal += minutos;

		    // These two lines feed the report-wide total that gerarListaCustoOrdemServico reads.
		    horasExecucao += horas;
		    minExecucao += minutos;
		}
	    }
	}

	return transformerTempoEmString(horasTotal, minTotal);
    }

    /**
     * Sums getValorTotal over each item of the closing's consumoAtivo, returning 0.0 when
     * consumoAtivo is null or has no items; a null item total fails on unboxing.
     */
    protected static Double getCustoMaterial(FechamentoOrdemServico fechamentoAux) {
	Double custoMaterial = 0d;

	if (fechamentoAux.getConsumoAtivo() != null) {
	    for (ItemConsumoAtivo item : fechamentoAux.getConsumoAtivo().getItemConsumoAtivo()) {
		custoMaterial += item.getValorTotal();
	    }
	}

	return custoMaterial;
    }

    /**
     * Lists work orders filtered by dates, executing sector, asset, asset type, service type and
     * cost center, sorted by asset, and renders LISTAGEM_ORDEM_SERVICO_POR_ATIVO.jasper without
     * any per-row enrichment. Flags, status and bounds follow the same non-null rules and meaning
     * as in the other two reports.
     */
    protected static JasperPrint gerarListagemOrdemServicoPorEquipamento(
	/* Data de Cadastro */
	Short filtrarDataCadastro, Date dataCadastroInicial, Date dataCadastroFinal,

	/* Data de Emissão */
	Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal,

	/* Data de Previsão */
	Short filtrarDataPrevisao, Date dataPrevisaoInicial, Date dataPrevisaoFinal,

	/* Setor Executante */
	Short filtrarSetorExecutante, Long setorExecutanteInicial, Long setorExecutanteFinal,

	/* Ativo */
	Short filtrarAtivo, Long ativoInicial, Long ativoFinal,

	/* Tipo Equipamento */
	Short filtrarTipoAtivo, Long tipoAtivoInicial, Long tipoAtivoFinal,

	/* Tipo Serviço */
	Short filtrarTipoServico, Long tipoServicoInicial, Long tipoServicoFinal,

	/* Centro de Custo */
	Short filtrarCentroCusto, Long centroCustoInicial, Long centroCustoFinal,

	/* Status da OS */
	Short status,

	/* Fecho */
	String fecho,

	/* Parâmetros do Relatório */
	HashMap params,

	Nodo nodo) throws ExceptionService {

	Session session = null;
	StringBuilder query = null;

	session = CoreBdUtil.getInstance().getSession();

	query = new StringBuilder();

	query.append("SELECT os.identificador             AS ID_OS, ");
	query.append("os.codigo                    AS CODIGO, ");
	query.append("os.dataProgramada            AS DATA_PROGRAMADA, ");
	query.append("os.descricaoServico          AS DESCRICAO_SERVICO, ");
	query.append("os.status                    AS STATUS, ");
	query.append("os.equipamento.identificador AS ID_ATIVO, ");
	query.append("os.equipamento.nome          AS NOME_ATIVO, ");
	query.append("os.equipamento.codigo        AS CODIGO_ATIVO ");

	// Only the work order is named in FROM; every other entity is reached through path expressions
	// in the select, where and order clauses.
	query.append("FROM OrdemServico os ");

	query.append("WHERE (:filtrarDataCadastro    <> 1 OR os.dataCadastro                              BETWEEN :dataCadastroInicial    AND :dataCadastroFinal    ) ");
	query.append("AND   (:filtrarDataEmissao     <> 1 OR os.dataEmissao                               BETWEEN :dataEmissaoInicial     AND :dataEmissaoFinal     ) ");
	query.append("AND   (:filtrarDataPrevisao    <> 1 OR os.dataPrevisao                              BETWEEN :dataPrevisaoInicial    AND :dataPrevisaoFinal    ) ");
	query.append("AND   (:filtrarSetorExecutante <> 1 OR os.setorExecutante.identificador             BETWEEN :setorExecutanteInicial AND :setorExecutanteFinal ) ");
	query.append("AND   (:filtrarAtivo           <> 1 OR os.equipamento.identificador                 BETWEEN :ativoInicial           AND :ativoFinal           ) ");
	query.append("AND   (:filtrarTipoAtivo       <> 1 OR os.equipamento.tipoEquipamento.identificador BETWEEN :tipoAtivoInicial       AND :tipoAtivoFinal       ) ");
	query.append("AND   (:filtrarTipoServico     <> 1 OR os.tipoServico.identificador                 BETWEEN :tipoServicoInicial     AND :tipoServicoFinal     ) ");
	query.append("AND   (:filtrarCentroCusto     <> 1 OR os.centroCusto.identificador                 BETWEEN :centroCustoInicial     AND :centroCustoFinal     ) ");

	if (!status.equals((short) 3)) {
	    query.append("AND os.status = :status ");
	}

	// Sorting by asset and then order id keeps each asset's orders adjacent and in id order.
	query.append("ORDER BY os.equipamento.identificador, ");
	query.append("         os.identificador ");

	Query q = session.createQuery(query.toString());

	/* Data de Cadastro */
	q.setShort("filtrarDataCadastro", filtrarDataCadastro);
	q.setDate("dataCadastroInicial", dataCadastroInicial);
	q.setDate("dataCadastroFinal", dataCadastroFinal);

	/* Data de Emissão */
	q.setShort("filtrarDataEmissao", filtrarDataEmissao);
	q.setDate("dataEmissaoInicial", dataEmissaoInicial);
	q.setDate("dataEmissaoFinal", dataEmissaoFinal);

	/* Data de Previsão */
	q.setShort("filtrarDataPrevisao", filtrarDataPrevisao);
	q.setDate("dataPrevisaoInicial", dataPrevisaoInicial);
	q.setDate("dataPrevisaoFinal", dataPrevisaoFinal);

	/* Setor Executante */
	q.setShort("filtrarSetorExecutante", filtrarSetorExecutante);
	q.setLong("setorExecutanteInicial", setorExecutanteInicial);
	q.setLong("setorExecutanteFinal", setorExecutanteFinal);

	/* Ativo */
	q.setShort("filtrarAtivo", filtrarAtivo);
	q.setLong("ativoInicial", ativoInicial);
	q.setLong("ativoFinal", ativoFinal);

	/* Tipo Equipamento */
	q.setShort("filtrarTipoAtivo", filtrarTipoAtivo);
	q.setLong("tipoAtivoInicial", tipoAtivoInicial);
	q.setLong("tipoAtivoFinal", tipoAtivoFinal);

	/* Tipo Serviço */
	q.setShort("filtrarTipoServico", filtrarTipoServico);
	q.setLong("tipoServicoInicial", tipoServicoInicial);
	q.setLong("tipoServicoFinal", tipoServicoFinal);

	/* Centro de Custo */
	q.setShort("filtrarCentroCusto", filtrarCentroCusto);
	q.setLong("centroCustoInicial", centroCustoInicial);
	q.setLong("centroCustoFinal", centroCustoFinal);

	if (!status.equals((short) 3)) {
	    q.setShort("status", status);
	}

	q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

	// Here the filters are copied into params before the query executes, because the query runs
	// only when q.list() is evaluated while the context is built below.
	params.put("FILTRAR_DATA_CADASTRO", filtrarDataCadastro);
	params.put("DATA_CADASTRO_INICIAL", dataCadastroInicial);
	params.put("DATA_CADASTRO_FINAL", dataCadastroFinal);

	params.put("FILTRAR_DATA_PREVISAO", filtrarDataPrevisao);
	params.put("DATA_PREVISAO_INICIAL", dataPrevisaoInicial);
	params.put("DATA_PREVISAO_FINAL", dataPrevisaoFinal);

	params.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
	params.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
	params.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);

	params.put("FILTRAR_SETOR_EXECUTANTE", filtrarSetorExecutante);
	params.put("SETOR_EXECUTANTE_INICIAL", setorExecutanteInicial);
	params.put("SETOR_EXECUTANTE_FINAL", setorExecutanteFinal);

	params.put("FILTRAR_ATIVO", filtrarAtivo);
	params.put("ATIVO_INICIAL", ativoInicial);
	params.put("ATIVO_FINAL", ativoFinal);

	params.put("FILTRAR_TIPO_ATIVO", filtrarTipoAtivo);
	params.put("TIPO_ATIVO_INICIAL", tipoAtivoInicial);
	params.put("TIPO_ATIVO_FINAL", tipoAtivoFinal);

	params.put("FILTRAR_TIPO_SERVICO", filtrarTipoServico);
	params.put("TIPO_SERVICO_INICIAL", tipoServicoInicial);
	params.put("TIPO_SERVICO_FINAL", tipoServicoFinal);

	params.put("FILTRAR_CENTRO_CUSTO", filtrarCentroCusto);
	params.put("CENTRO_CUSTO_INICIAL", centroCustoInicial);
	params.put("CENTRO_CUSTO_FINAL", centroCustoFinal);

	params.put("STATUS", status);
	params.put("FECHO", fecho);

	CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance()
		.setAttribute("params", params).setAttribute("nodo", nodo), "setarParametrosRelatorio");

	String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator
		+ "manutencequipamentos" + File.separator + "ordemservico" + File.separator
		+ "LISTAGEM_ORDEM_SERVICO_POR_ATIVO.jasper";

	CoreRequestContext context = new CoreRequestContext();
	context.setAttribute("path", path);
	context.setAttribute("parametros", params);
	// q.list() runs the query at this point, and its rows go straight to the report.
	context.setAttribute("dados", q.list());
	JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(context,
		"getJasperPrintDataSource");

	return jasperPrint;
    }

    /**
     * Turns an hour count and a possibly oversized minute count into an hours, colon, minutes
     * string. Minutes are split into whole hours, added to horasTotal, and a remainder below 60:
     * horasTotal 3 and minTotal 135 give 3 + 2 = 5 hours and 135 % 60 = 15 minutes. Each part is
     * passed to ContatoFormatUtil.completaZerosEsquerda with width 2. A zero or negative minTotal
     * leaves horasTotal unchanged and shows 0 minutes. Both arguments must be non-null.
     */
    private static String transformerTempoEmString(Long horasTotal, Long minTotal) {

	/*
	 * CALCULA A HORA E NORMALIZA A DE MINUTOS
	 */
	Long calcHoraPorSomaMin = 0L;
	if (minTotal > 0) {
	    calcHoraPorSomaMin = (minTotal / 60);
	    // Reassigning the parameter only changes the local reference; the caller's value is
	    // untouched.
	    horasTotal = horasTotal + calcHoraPorSomaMin;
	}
	Long calcMinutos = 0L;
	if (minTotal > 0) {
	    calcMinutos = (minTotal % 60);
	}

	return ContatoFormatUtil.completaZerosEsquerda(horasTotal.toString(), 2) + ":"
		+ ContatoFormatUtil.completaZerosEsquerda(calcMinutos.toString(), 2);
    }

    /**
     * For each listed order, runs one query for the executantes of its closing and stores the
     * alias-keyed rows under LIST_EXECUTANTES, ordered by executante id. The inner joins make the
     * list empty for an order with no closing or no executantes. Every row needs a non-null ID_OS,
     * since setLong unboxes it.
     */
    private static void findExecultantesOrdemServico(List<HashMap> dados) {
	for (HashMap h : dados) {
	    Long idOrdemServico = (Long) h.get("ID_OS");
	    Session session = CoreBdUtil.getInstance().getSession();
	    StringBuilder query = new StringBuilder();

	    query.append("SELECT ex.pessoa.nome     AS NOME_PESSOA, ");
	    query.append("ex.pessoa.identificador       AS ID_PESSOA, ");
	    query.append("ex.colaborador.pessoa.nome    AS NOME_COLABORADOR, ");
	    query.append("ex.colaborador.numeroRegistro AS NR_REGISTRO_COLABORADOR, ");
	    query.append("ex.dataHoraInicio             AS DATA_HORA_INICIO, ");
	    query.append("ex.dataHoraFinal              AS DATA_HORA_FINAL, ");
	    query.append("ex.valorHora                  AS VALOR_HORA, ");
	    query.append("ex.valorTotal                 AS VALOR_TOTAL, ");
	    query.append("ex.valorAdicional             AS VALOR_ADICIONAL ");

	    query.append("FROM OrdemServico os ");
	    query.append("  INNER JOIN os.fechamentoOrdemServico f ");
	    query.append("INNER JOIN f.executantes ex ");
	    query.append(" WHERE os.identificador = :id_os ");
	    query.append("ORDER BY ex.identificador");

	    Query q = session.createQuery(query.toString());
	    q.setLong("id_os", idOrdemServico);
	    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	    h.put("LIST_EXECUTANTES", q.list());
	}
    }

    /**
     * For each order, lists its closing's service-procedure entries with service name and executed
     * flag under LIST_SERVICOS, and gives each entry its procedures under LIST_PROCEDIMENTOS
     * through a second query per entry. Because every join is a left join, an order without a
     * closing still yields one row with a null ID_SERVICO_PROCEDIMENTO, which stays in
     * LIST_SERVICOS but gets no LIST_PROCEDIMENTOS key.
     */
    private static void findServicoFechamentoOrdemServico(List<HashMap> dados) {
	for (HashMap h : dados) {
	    Long idOrdemServico = (Long) h.get("ID_OS");
	    Session session = CoreBdUtil.getInstance().getSession();
	    StringBuilder query = new StringBuilder();

	    query.append("SELECT sr.nome  AS SERVICO, ");
	    query.append(" sp.identificador    AS ID_SERVICO_PROCEDIMENTO, ");
	    query.append(" sp.executado        AS EXECUTADO ");

	    query.append(" FROM OrdemServico os ");
	    query.append("  LEFT JOIN os.fechamentoOrdemServico f ");
	    query.append("LEFT JOIN f.servicoProcedimentos sp ");
	    query.append(" LEFT JOIN sp.servico sr ");
	    query.append(" WHERE os.identificador = :id_os ");
	    query.append("ORDER BY sp.identificador");

	    Query q = session.createQuery(query.toString());
	    q.setLong("id_os", idOrdemServico);
	    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	    List<HashMap> aux = q.list();

	    if ((aux != null) && (!aux.isEmpty())) {
		for (HashMap h1 : aux) {
		    Long idServicoProcedimento = (Long) h1.get("ID_SERVICO_PROCEDIMENTO");

		    // A null identifier comes from the left joins finding no entry, and binding it would
		    // fail on setLong unboxing.
		    if (idServicoProcedimento != null) {

			// The query builder and q are reused for the procedure query; the service rows are
			// already held in aux, so overwriting q does not affect them.
			query = new StringBuilder();

			query.append("SELECT pr.descricao     AS PROCEDIMENTO, ");
			query.append("pr.executado                AS EXECUTADO ");

			query.append(" FROM OrdemServico os ");
			query.append("  LEFT JOIN os.fechamentoOrdemServico f ");
			query.append("LEFT JOIN f.servicoProcedimentos sp ");
			query.append(" LEFT JOIN sp.procedimento pr ");
			// Filtering on sp.identificador narrows the result to one entry, and the left join to
			// procedimento gives rows with null columns when no procedure is linked.
			query.append(" WHERE sp.identificador = :idServicoProcedimento ");
			query.append("ORDER BY pr.identificador");

			q = session.createQuery(query.toString());
			q.setLong("idServicoProcedimento", idServicoProcedimento);
			q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

			h1.put("LIST_PROCEDIMENTOS", q.list());
		    }
		}
	    }

	    // aux is stored even when empty, and its rows now carry the LIST_PROCEDIMENTOS lists added
	    // above.
	    h.put("LIST_SERVICOS", aux);
	}
    }

    /**
     * For each row, fetches the names of the services listed on the diagnostics of that order and
     * stores them under LIST_SERVICO_DIAGNOSTICO; the inner joins give an empty list when the
     * order has no diagnostic or no services on it.
     */
    private static void findServicosDiagnostico(List<Map> dados) {
	// The HQL text is built once and reused for every row, with only P_ID_OS rebound per order.
	String query = "select\n" + "s.nome as F_DESCRICAO_SERVICO\n" + "from DiagnosticoOSAtivo d\n"
		+ "     inner join d.servicos ss\n" + "         inner join ss.servico s\n"
		+ "WHERE d.ordemServico.identificador = :P_ID_OS";

	for (Map m : dados) {
	    Session session = CoreBdUtil.getInstance().getSession();
	    Long idOS = (Long) m.get("ID_OS");
	    Query q = session.createQuery(query);
	    q.setLong("P_ID_OS", idOS);
	    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
	    m.put("LIST_SERVICO_DIAGNOSTICO", q.list());
	}

    }

}
