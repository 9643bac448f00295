/*
 * Builds the cancelled-service-order listing in four steps that run in a fixed order: query,
 * parameter map, report-options call, then report fill. One HQL query over
 * CancelamentoOrdemServico applies eleven optional inclusive range filters and returns each row as
 * a map keyed by its SELECT alias. Every filter value and the closing text are then written into
 * the parameter map. That map goes to the report-options service together with the Nodo, and the
 * compiled .jasper template is filled with the parameter map and the row list. The query rows and
 * the parameter map are the only data carried from one step to the next.
 */
package selverio.service.impl.cancelamentoordemservico;

import selverio.model.vo.Nodo;

import java.io.File;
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
 * Holds only the package-private static method, so it is reached through
 * ServiceCancelamentoOrdemServico.
 */
public class UtilCancelamentoOrdemServico {

	/**
	 * Each WHERE clause is true when its flag is not 1, so a disabled filter drops out. For
	 * example, with filtrarEmpresa = 0 the company bounds are bound but ignored. With
	 * filtrarEmpresa = 1, empresaInicial = 3 and empresaFinal = 7, only rows whose company id is 3
	 * through 7 are kept, because BETWEEN includes both ends. Enabled filters combine with AND.
	 */
	static JasperPrint gerarListagemCancelamentoOrdemServico(Short filtrarDataCancelamento, Date dataCancelamentoInicial,
			Date dataCancelamentoFinal, Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal,
			Short filtrarOrdemServico, Long ordemServicoInicial, Long ordemServicoFinal, Short filtrarAutorizador, Long autorizadorInicial,
			Long autorizadorFinal, Short filtrarAtivo, Long ativoInicial, Long ativoFinal, Short filtrarEmpresa, Long empresaInicial,
			Long empresaFinal, Short filtrarSolicitante, Long solicitanteInicial, Long solicitanteFinal, Short filtrarResponsavel,
			Long responsavelInicial, Long responsavelFinal, Short filtrarSetorExecutante, Long setorExecutanteInicial,
			Long setorExecutanteFinal, Short filtrarTipoServico, Long tipoServicoInicial, Long tipoServicoFinal,
			Short filtrarLocalizacaoAtivo, Long localizacaoAtivoInicial, Long localizacaoAtivoFinal, HashMap defaultParams, Nodo nodo,
			String fecho) throws ExceptionService {

		// each range condition only applies when its filter flag is 1
		String query = "SELECT\r\n"
				+ "            c.ordemServico.identificador             AS ID_OS,\r\n"
				+ "            c.ordemServico.codigo                    AS CODIGO_OS,\r\n"
				+ "            c.ordemServico.equipamento.identificador AS ID_ATIVO,\r\n"
				+ "            c.ordemServico.equipamento.nome          AS ATIVO,\r\n"
				+ "            c.ordemServico.dataEmissao               AS DATA_EMISSAO,\r\n"
				+ "            c.dataCadastro                           AS DATA_CANCELAMENTO,\r\n"
				+ "            c.motivoCancelamento                     AS MOTIVO_CANCELAMENTO,\r\n"
				+ "            c.autorizador.nome                       AS AUTORIZADOR\r\n" + "FROM CancelamentoOrdemServico c\r\n"
				+ "WHERE (:filtrarDataCancelamento <> 1 OR c.dataCadastro                                            BETWEEN :dataCancelamentoInicial AND :dataCancelamentoFinal)\r\n"
				+ "  AND (:filtrarDataEmissao        <> 1 OR c.ordemServico.dataEmissao                                BETWEEN :dataEmissaoInicial      AND :dataEmissaoFinal     )\r\n"
				+ "  AND (:filtrarOrdemServico       <> 1 OR c.ordemServico.identificador                              BETWEEN :ordemServicoInicial     AND :ordemServicoFinal    )\r\n"
				+ "  AND (:filtrarAutorizador        <> 1 OR c.autorizador.identificador                               BETWEEN :autorizadorInicial      AND :autorizadorFinal     )\r\n"
				+ "  AND (:filtrarAtivo              <> 1 OR c.ordemServico.equipamento.identificador                  BETWEEN :ativoInicial            AND :ativoFinal           )\r\n"
				+ "  AND (:filtrarEmpresa            <> 1 OR c.empresa.identificador                                   BETWEEN :empresaInicial          AND :empresaFinal         )\r\n"
				+ "  AND (:filtrarSolicitante        <> 1 OR c.ordemServico.solicitante.identificador                  BETWEEN :solicitanteInicial      AND :solicitanteFinal     )\r\n"
				+ "  AND (:filtrarResponsavel        <> 1 OR c.ordemServico.responsavel.identificador                  BETWEEN :responsavelInicial      AND :responsavelFinal     )\r\n"
				+ "  AND (:filtrarSetorExecutante    <> 1 OR c.ordemServico.setorExecutante.identificador              BETWEEN :setorExecutanteInicial  AND :setorExecutanteFinal )\r\n"
				+ "  AND (:filtrarTipoServico        <> 1 OR c.ordemServico.tipoServico.identificador                  BETWEEN :tipoServicoInicial      AND :tipoServicoFinal     )\r\n"
				+ "  AND (:filtrarLocalizacaoAtivo   <> 1 OR c.ordemServico.equipamento.localizacaoAtivo.identificador BETWEEN :localizacaoAtivoInicial AND :localizacaoAtivoFinal) ";

		// The session comes from the CoreBdUtil singleton; this method neither opens nor closes
		// it, so its lifecycle stays with CoreBdUtil.
		Session s = CoreBdUtil.getInstance().getSession();

		Query q = s.createQuery(query);
		// setShort takes a primitive short, so a null flag fails on auto-unboxing with a
		// NullPointerException. The parameters are named, so binding order does not matter;
		// autorizador is bound before ordemServico here without effect.
		q.setShort("filtrarDataCancelamento", filtrarDataCancelamento);
		q.setDate("dataCancelamentoInicial", dataCancelamentoInicial);
		q.setDate("dataCancelamentoFinal", dataCancelamentoFinal);
		q.setShort("filtrarDataEmissao", filtrarDataEmissao);
		q.setDate("dataEmissaoInicial", dataEmissaoInicial);
		q.setDate("dataEmissaoFinal", dataEmissaoFinal);
		q.setShort("filtrarAutorizador", filtrarAutorizador);
		// setLong also takes a primitive, so every Long bound needs a value even when its flag
		// turns the range off; any non-null number works there, since the clause ignores it.
		q.setLong("autorizadorInicial", autorizadorInicial);
		q.setLong("autorizadorFinal", autorizadorFinal);
		q.setShort("filtrarOrdemServico", filtrarOrdemServico);
		q.setLong("ordemServicoInicial", ordemServicoInicial);
		q.setLong("ordemServicoFinal", ordemServicoFinal);
		q.setShort("filtrarAtivo", filtrarAtivo);
		q.setLong("ativoInicial", ativoInicial);
		q.setLong("ativoFinal", ativoFinal);
		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("empresaInicial", empresaInicial);
		q.setLong("empresaFinal", empresaFinal);
		q.setShort("filtrarSolicitante", filtrarSolicitante);
		q.setLong("solicitanteInicial", solicitanteInicial);
		q.setLong("solicitanteFinal", solicitanteFinal);
		q.setShort("filtrarResponsavel", filtrarResponsavel);
		q.setLong("responsavelInicial", responsavelInicial);
		q.setLong("responsavelFinal", responsavelFinal);
		q.setShort("filtrarSetorExecutante", filtrarSetorExecutante);
		q.setLong("setorExecutanteInicial", setorExecutanteInicial);
		q.setLong("setorExecutanteFinal", setorExecutanteFinal);
		q.setShort("filtrarTipoServico", filtrarTipoServico);
		q.setLong("tipoServicoInicial", tipoServicoInicial);
		q.setLong("tipoServicoFinal", tipoServicoFinal);
		q.setShort("filtrarLocalizacaoAtivo", filtrarLocalizacaoAtivo);
		q.setLong("localizacaoAtivoInicial", localizacaoAtivoInicial);
		q.setLong("localizacaoAtivoFinal", localizacaoAtivoFinal);

		// Turns each result row into a Map from the aliases in the SELECT list, such as ID_OS,
		// ATIVO and AUTORIZADOR, to their values; these maps become the report's data rows.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		// Runs the query now and loads every matching row into memory before any report work
		// starts.
		List result = q.list();

		// When the caller supplied a map, the puts below change that caller's object in place
		// rather than a copy.
		if (defaultParams == null) {
			defaultParams = new HashMap();
		}

		// The keys repeat the request attribute names read by the service class, so the template
		// sees each filter under the same name the caller used. An existing entry with the same
		// key is overwritten.
		defaultParams.put("FILTRAR_DATA_CANCELAMENTO", filtrarDataCancelamento);
		defaultParams.put("DATA_CANCELAMENTO_INICIAL", dataCancelamentoInicial);
		defaultParams.put("DATA_CANCELAMENTO_FINAL", dataCancelamentoFinal);
		defaultParams.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
		defaultParams.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
		defaultParams.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);
		defaultParams.put("FILTRAR_ORDEM_SERVICO", filtrarOrdemServico);
		defaultParams.put("ORDEM_SERVICO_INICIAL", ordemServicoInicial);
		defaultParams.put("ORDEM_SERVICO_FINAL", ordemServicoFinal);
		defaultParams.put("FILTRAR_AUTORIZADOR", filtrarAutorizador);
		defaultParams.put("AUTORIZADOR_INICIAL", autorizadorInicial);
		defaultParams.put("AUTORIZADOR_FINAL", autorizadorFinal);
		defaultParams.put("FILTRAR_ATIVO", filtrarAtivo);
		defaultParams.put("ATIVO_INICIAL", ativoInicial);
		defaultParams.put("ATIVO_FINAL", ativoFinal);
		defaultParams.put("FILTRAR_EMPRESA", filtrarEmpresa);
		defaultParams.put("EMPRESA_INICIAL", empresaInicial);
		defaultParams.put("EMPRESA_FINAL", empresaFinal);
		defaultParams.put("FILTRAR_SOLICITANTE", filtrarSolicitante);
		defaultParams.put("SOLICITANTE_INICIAL", solicitanteInicial);
		defaultParams.put("SOLICITANTE_FINAL", solicitanteFinal);
		defaultParams.put("FILTRAR_RESPONSAVEL", filtrarResponsavel);
		defaultParams.put("RESPONSAVEL_INICIAL", responsavelInicial);
		defaultParams.put("RESPONSAVEL_FINAL", responsavelFinal);
		defaultParams.put("FILTRAR_SETOR_EXECUTANTE", filtrarSetorExecutante);
		defaultParams.put("SETOR_EXECUTANTE_INICIAL", setorExecutanteInicial);
		defaultParams.put("SETOR_EXECUTANTE_FINAL", setorExecutanteFinal);
		defaultParams.put("FILTRAR_TIPO_SERVICO", filtrarTipoServico);
		defaultParams.put("TIPO_SERVICO_INICIAL", tipoServicoInicial);
		defaultParams.put("TIPO_SERVICO_FINAL", tipoServicoFinal);
		defaultParams.put("FILTRAR_LOCALIZACAO_ATIVO", filtrarLocalizacaoAtivo);
		defaultParams.put("LOCALIZACAO_ATIVO_INICIAL", localizacaoAtivoInicial);
		defaultParams.put("LOCALIZACAO_ATIVO_FINAL", localizacaoAtivoFinal);
		// The closing text is stored here only; it never enters the query.
		defaultParams.put("FECHO", fecho);

		// Called after all filter entries are in the map and before the report is filled, passing
		// that same map reference with the Nodo under the attribute names params and nodo.
		CoreServiceFactory.getServiceOpcoesRelatorio()
				.execute(CoreRequestContext.newInstance().setAttribute("params", defaultParams).setAttribute("nodo", nodo),
						"setarParametrosRelatorio");

		// File.separator makes the path use the platform separator under the root returned by the
		// report utility; the .jasper file there must already be compiled.
		String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "manutencequipamentos"
				+ File.separator + "cancelamentoordemservico" + File.separator + "LISTAGEM_CANCELAMENTO_ORDEM_SERVICO.jasper";

		// Gathers the template path, the parameter map and the row list under the attribute names
		// path, parametros and dados for the core report service.
		CoreRequestContext relatorio = new CoreRequestContext();
		relatorio.setAttribute("path", path);
		relatorio.setAttribute("parametros", defaultParams);
		relatorio.setAttribute("dados", result);

		// The cast relies on getJasperPrintDataSource returning a JasperPrint; any other result
		// type throws ClassCastException here.
		JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

		return jasperPrint;
	}
}
