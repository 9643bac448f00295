/*
 * Builds the Cte listing report in two steps. pesquisarCte assembles an HQL query from the flags,
 * runs it, and returns one map per row keyed by the column aliases. gerarJasperPrintCtePorUf then
 * copies the filter values into the caller's parameter map, lets the report-options service add
 * its settings, and fills LISTAGEM_CTE_POR_UF.jasper with those rows. The same quebraUf and
 * quebraCidade values decide both the query's columns and sort order and the QUEBRA_* report
 * parameters.
 */
package selverio.service.impl.listagemcteporuf;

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

class UtilListagemCtePorUf {

	// Constants quebraUf
	private static final Short QUEBRA_UF_TOMADOR_SERVICO = 0;
	private static final Short QUEBRA_UF_REMETENTE = 1;
	private static final Short QUEBRA_UF_DESTINATARIO = 2;

	// Constants quebraCidade
	private static final Short QUEBRA_CIDADE_TOMADOR_SERVICO = 0;
	private static final Short QUEBRA_CIDADE_REMETENTE = 1;
	private static final Short QUEBRA_CIDADE_DESTINATARIO = 2;

	// Constants ordenacao
	private static final Short NUMERO_CTE = 0;
	private static final Short DATA_EMISSAO = 1;
	private static final Short UF_TOMADOR_SERVICO = 2;
	private static final Short UF_REMETENTE = 3;

	// Constants status
	private static final Short AUTORIZADOS = 0;
	private static final Short CANCELADOS = 1;

	/**
	 * The query runs before the report is built, so if the query throws, the caller's parameter
	 * map is left untouched.
	 */
	JasperPrint gerarListagemCtePorUf(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarEmpresa, Long empresaInicial,
			Long empresaFinal, Short filtrarUfTomadorServico, Long ufTomadorServicoInicial, Long ufTomadorServicoFinal, Short filtrarCidadeTomadorServico,
			Long cidadeTomadorServicoInicial, Long cidadeTomadorServicoFinal, Short filtrarUfRemetente, Long ufRemetenteInicial, Long ufRemetenteFinal,
			Short filtrarCidadeRemetente, Long cidadeRemetenteInicial, Long cidadeRemetenteFinal, Short filtrarUfDestinatario, Long ufDestinatarioInicial,
			Long ufDestinatarioFinal, Short filtrarCidadeDestinatario, Long cidadeDestinatarioInicial, Long cidadeDestinatarioFinal, Short filtrarIncidenciaIcms,
			String incidenciaIcms, Short tipo, Short status, Short quebraUf, Short quebraCidade, Short ordenacao, String fecho, Nodo nodo, HashMap parametros)
			throws ExceptionService {

		List<HashMap> dados = pesquisarCte(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarEmpresa, empresaInicial, empresaFinal,
				filtrarUfTomadorServico, ufTomadorServicoInicial, ufTomadorServicoFinal, filtrarCidadeTomadorServico, cidadeTomadorServicoInicial,
				cidadeTomadorServicoFinal, filtrarUfRemetente, ufRemetenteInicial, ufRemetenteFinal, filtrarCidadeRemetente, cidadeRemetenteInicial,
				cidadeRemetenteFinal, filtrarUfDestinatario, ufDestinatarioInicial, ufDestinatarioFinal, filtrarCidadeDestinatario, cidadeDestinatarioInicial,
				cidadeDestinatarioFinal, filtrarIncidenciaIcms, incidenciaIcms, status, quebraUf, quebraCidade, ordenacao);
		return gerarJasperPrintCtePorUf(filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal, filtrarEmpresa, empresaInicial, empresaFinal,
				filtrarUfTomadorServico, ufTomadorServicoInicial, ufTomadorServicoFinal, filtrarCidadeTomadorServico, cidadeTomadorServicoInicial,
				cidadeTomadorServicoFinal, filtrarUfRemetente, ufRemetenteInicial, ufRemetenteFinal, filtrarCidadeRemetente, cidadeRemetenteInicial,
				cidadeRemetenteFinal, filtrarUfDestinatario, ufDestinatarioInicial, ufDestinatarioFinal, filtrarCidadeDestinatario, cidadeDestinatarioInicial,
				cidadeDestinatarioFinal, filtrarIncidenciaIcms, incidenciaIcms, tipo, quebraUf, quebraCidade, fecho, nodo, parametros, dados);
	}

	/**
	 * query.list() returns a raw List; each element is a HashMap because of the result transformer
	 * set below.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap> pesquisarCte(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarEmpresa, Long empresaInicial,
			Long empresaFinal, Short filtrarUfTomadorServico, Long ufTomadorServicoInicial, Long ufTomadorServicoFinal, Short filtrarCidadeTomadorServico,
			Long cidadeTomadorServicoInicial, Long cidadeTomadorServicoFinal, Short filtrarUfRemetente, Long ufRemetenteInicial, Long ufRemetenteFinal,
			Short filtrarCidadeRemetente, Long cidadeRemetenteInicial, Long cidadeRemetenteFinal, Short filtrarUfDestinatario, Long ufDestinatarioInicial,
			Long ufDestinatarioFinal, Short filtrarCidadeDestinatario, Long cidadeDestinatarioInicial, Long cidadeDestinatarioFinal, Short filtrarIncidenciaIcms,
			String incidenciaIcms, Short status, Short quebraUf, Short quebraCidade, Short ordenacao) {

		// The session comes from the shared CoreBdUtil instance; this method opens no transaction
		// and does not close the session.
		Session session = CoreBdUtil.getInstance().getSession();
		// These fixed columns appear in every row, and each AS alias becomes a map key.
		String hql = "SELECT c.empresa.identificador AS ID_EMPRESA, c.empresa.pessoa.nome AS EMPRESA, c.numero AS NUMERO, c.dataEmissao AS DATA_EMISSAO, c.clienteTomador.pessoa.endereco.cidade.uf.sigla AS UF_TOMADOR_SERVICO"
				+ ", c.remetenteDestinatario.pessoaRemetente.endereco.cidade.uf.sigla AS UF_REMETENTE, c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.uf.sigla AS UF_DESTINATARIO"
				+ ", c.cteVlrImpostos.incidenciaIcmsOutraUf.codigo AS INCIDENCIA_ICMS_OUTRA_UF, c.cteVlrImpostos.incidenciaIcms.codigo AS INCIDENCIA_ICMS"
				+ ", c.cteVlrImpostos.vrPrestacao AS VALOR_PRESTACAO, c.cteVlrImpostos.vrIcmsOutraUf AS VALOR_ICMS_OUTRA_UF, c.cteVlrImpostos.vrIcms AS VALOR_ICMS"
				+ ", c.cteVlrImpostos.vrIcmsIsento AS VALOR_ICMS_ISENTO, c.cteVlrImpostos.vrIcmsOutros AS VALOR_ICMS_OUTROS, c.cteVlrImpostos.vrICMSSimples AS VALOR_ICMS_SIMPLES"
				+ ", c.cteVlrImpostos.vrIcmsTributado AS VALOR_ICMS_TRIBUTADO";
		
		// The CIDADE column is added here only for quebraCidade 0, 1 or 2, and the same choice is
		// repeated in ORDER BY below.
		if ( quebraCidade == QUEBRA_CIDADE_TOMADOR_SERVICO ) {
			hql += ", c.clienteTomador.pessoa.endereco.cidade.descricao AS CIDADE";
		}
		else if ( quebraCidade == QUEBRA_CIDADE_REMETENTE ) {
			hql += ", c.remetenteDestinatario.pessoaRemetente.endereco.cidade.descricao AS CIDADE";
		}
		else if ( quebraCidade == QUEBRA_CIDADE_DESTINATARIO ) {
			hql += ", c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.descricao AS CIDADE";
		}
		
		hql += " FROM Cte c";

		// A WHERE clause is always emitted, which lets every filter below start with AND.
		if ( status == AUTORIZADOS )
			hql += " WHERE c.cteInfo.status = 100";
		else if ( status == CANCELADOS )
			hql += " WHERE c.cteInfo.status = 101";
		else
			hql += " WHERE c.cteInfo.status <> 100 AND c.cteInfo.status <> 101";				
		
		// Each filter holds when its flag is not 1, so a disabled filter passes every row. For
		// example, filtrarEmpresa 0 keeps all companies, while 1 with bounds 3 and 5 keeps
		// identifiers 3, 4 and 5. CAST to date drops the time, so both end days are included
		// whole.
		hql += " AND (:filtrarDataEmissao <> 1 OR CAST(c.dataEmissao AS date) BETWEEN :dataEmissaoInicial AND :dataEmissaoFinal)"
			+ " AND (:filtrarEmpresa <> 1 OR c.empresa.identificador BETWEEN :empresaInicial and :empresaFinal)"
			+ " AND (:filtrarUfTomadorServico <> 1 OR c.clienteTomador.pessoa.endereco.cidade.uf.identificador BETWEEN :ufTomadorServicoInicial AND :ufTomadorServicoFinal)"
			+ " AND (:filtrarCidadeTomadorServico <> 1 OR c.clienteTomador.pessoa.endereco.cidade.identificador BETWEEN :cidadeTomadorServicoInicial AND :cidadeTomadorServicoFinal)"
			+ " AND (:filtrarUfRemetente <> 1 OR c.remetenteDestinatario.pessoaRemetente.endereco.cidade.uf.identificador BETWEEN :ufRemetenteInicial AND :ufRemetenteFinal)"
			+ " AND (:filtrarCidadeRemetente <> 1 OR c.remetenteDestinatario.pessoaRemetente.endereco.cidade.identificador BETWEEN :cidadeRemetenteInicial AND :cidadeRemetenteFinal)"
			+ " AND (:filtrarUfDestinatario <> 1 OR c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.uf.identificador BETWEEN :ufDestinatarioInicial AND :ufDestinatarioFinal)"
			+ " AND (:filtrarCidadeDestinatario <> 1 OR c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.identificador BETWEEN :cidadeDestinatarioInicial AND :cidadeDestinatarioFinal)"
			+ " AND (:filtrarIncidenciaIcms <> 1 OR c.cteVlrImpostos.incidenciaIcms.codigo = :incidenciaIcms)"
			+ " ORDER BY c.empresa.identificador,";
		
		// Every sort key here ends with a comma, because the ordenacao key always follows. For
		// example, quebraUf 1, quebraCidade 2 and ordenacao 0 give ORDER BY company, remetente UF
		// sigla, destinatario city, c.numero.
		if ( quebraUf == QUEBRA_UF_TOMADOR_SERVICO )
			hql += " c.clienteTomador.pessoa.endereco.cidade.uf.sigla,";
		else if ( quebraUf == QUEBRA_UF_REMETENTE )
			hql += " c.remetenteDestinatario.pessoaRemetente.endereco.cidade.uf.sigla,";
		else if ( quebraUf == QUEBRA_UF_DESTINATARIO )
			hql += " c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.uf.sigla,";
		
		if ( quebraCidade == QUEBRA_CIDADE_TOMADOR_SERVICO ) {
			hql += " c.clienteTomador.pessoa.endereco.cidade.descricao,";
		}
		else if ( quebraCidade == QUEBRA_CIDADE_REMETENTE ) {
			hql += " c.remetenteDestinatario.pessoaRemetente.endereco.cidade.descricao,";
		}
		else if ( quebraCidade == QUEBRA_CIDADE_DESTINATARIO ) {
			hql += " c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.descricao,";
		}
		
		// Exactly one key is always appended here without a comma, closing the ORDER BY list the
		// earlier keys left open.
		if ( ordenacao == NUMERO_CTE )
			hql += " c.numero";
		else if ( ordenacao == DATA_EMISSAO )
			hql += " c.dataEmissao";
		else if ( ordenacao == UF_TOMADOR_SERVICO )
			hql += " c.clienteTomador.pessoa.endereco.cidade.uf.sigla";
		else if ( ordenacao == UF_REMETENTE )
			hql += " c.remetenteDestinatario.pessoaRemetente.endereco.cidade.uf.sigla";
		else
			hql += " c.remetenteDestinatario.pessoaDestinatario.endereco.cidade.uf.sigla";
		
		// Every named parameter appears in the HQL whatever the flags, so all of them must be
		// bound before list() or Hibernate rejects the query.
		Query query = session.createQuery(hql);
		// The Short and Long values unbox into these primitive setters, so a null value throws
		// NullPointerException here.
		query.setShort("filtrarDataEmissao", filtrarDataEmissao);
		// setDate binds only the date part, which matches the CAST comparison in the WHERE clause.
		query.setDate("dataEmissaoInicial", dataEmissaoInicial);
		query.setDate("dataEmissaoFinal", dataEmissaoFinal);
		query.setShort("filtrarEmpresa", filtrarEmpresa);
		query.setLong("empresaInicial", empresaInicial);
		query.setLong("empresaFinal", empresaFinal);
		query.setShort("filtrarUfTomadorServico", filtrarUfTomadorServico);
		query.setLong("ufTomadorServicoInicial", ufTomadorServicoInicial);
		query.setLong("ufTomadorServicoFinal", ufTomadorServicoFinal);
		query.setShort("filtrarCidadeTomadorServico", filtrarCidadeTomadorServico);
		query.setLong("cidadeTomadorServicoInicial", cidadeTomadorServicoInicial);
		query.setLong("cidadeTomadorServicoFinal", cidadeTomadorServicoFinal);
		query.setShort("filtrarUfRemetente", filtrarUfRemetente);
		query.setLong("ufRemetenteInicial", ufRemetenteInicial);
		query.setLong("ufRemetenteFinal", ufRemetenteFinal);
		query.setShort("filtrarCidadeRemetente", filtrarCidadeRemetente);
		query.setLong("cidadeRemetenteInicial", cidadeRemetenteInicial);
		query.setLong("cidadeRemetenteFinal", cidadeRemetenteFinal);
		query.setShort("filtrarUfDestinatario", filtrarUfDestinatario);
		query.setLong("ufDestinatarioInicial", ufDestinatarioInicial);
		query.setLong("ufDestinatarioFinal", ufDestinatarioFinal);
		query.setShort("filtrarCidadeDestinatario", filtrarCidadeDestinatario);
		query.setLong("cidadeDestinatarioInicial", cidadeDestinatarioInicial);
		query.setLong("cidadeDestinatarioFinal", cidadeDestinatarioFinal);
		query.setShort("filtrarIncidenciaIcms", filtrarIncidenciaIcms);
		query.setString("incidenciaIcms", incidenciaIcms);
		// Turns each result row into a map from alias to value, such as NUMERO or VALOR_ICMS,
		// instead of an Object array.
		query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
			
		// All matching rows are loaded at once; no matches gives an empty list, and the report is
		// still filled from it.
		return query.list();
	}

	/**
	 * Gets its result by preparing the report parameters and then delegating the fill to the core
	 * report service with the rows from pesquisarCte.
	 */
	private JasperPrint gerarJasperPrintCtePorUf(Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal, Short filtrarEmpresa,
			Long empresaInicial, Long empresaFinal, Short filtrarUfTomadorServico, Long ufTomadorServicoInicial, Long ufTomadorServicoFinal,
			Short filtrarCidadeTomadorServico, Long cidadeTomadorServicoInicial, Long cidadeTomadorServicoFinal, Short filtrarUfRemetente,
			Long ufRemetenteInicial, Long ufRemetenteFinal, Short filtrarCidadeRemetente, Long cidadeRemetenteInicial, Long cidadeRemetenteFinal,
			Short filtrarUfDestinatario, Long ufDestinatarioInicial, Long ufDestinatarioFinal, Short filtrarCidadeDestinatario,
			Long cidadeDestinatarioInicial, Long cidadeDestinatarioFinal, Short filtrarIncidenciaIcms, String incidenciaIcms, Short tipo, Short quebraUf,
			Short quebraCidade, String fecho, Nodo nodo, HashMap parametros, List<HashMap> dados) throws ExceptionService {		

		// These puts write into the caller's own map and replace any values it already held under
		// these keys.
		parametros.put("FILTRAR_DATA_EMISSAO", filtrarDataEmissao);
		parametros.put("DATA_EMISSAO_INICIAL", dataEmissaoInicial);
		parametros.put("DATA_EMISSAO_FINAL", dataEmissaoFinal);
		parametros.put("FILTRAR_EMPRESA", filtrarEmpresa);
		parametros.put("EMPRESA_INICIAL", empresaInicial);
		parametros.put("EMPRESA_FINAL", empresaFinal);
		parametros.put("FILTRAR_UF_TOMADOR_SERVICO", filtrarUfTomadorServico);
		parametros.put("UF_TOMADOR_SERVICO_INICIAL", ufTomadorServicoInicial);
		parametros.put("UF_TOMADOR_SERVICO_FINAL", ufTomadorServicoFinal);
		parametros.put("FILTRAR_CIDADE_TOMADOR_SERVICO", filtrarCidadeTomadorServico);
		parametros.put("CIDADE_TOMADOR_SERVICO_INICIAL", cidadeTomadorServicoInicial);
		parametros.put("CIDADE_TOMADOR_SERVICO_FINAL", cidadeTomadorServicoFinal);
		parametros.put("FILTRAR_UF_REMETENTE", filtrarUfRemetente);
		parametros.put("UF_REMETENTE_INICIAL", ufRemetenteInicial);
		parametros.put("UF_REMETENTE_FINAL", ufRemetenteFinal);
		parametros.put("FILTRAR_CIDADE_REMETENTE", filtrarCidadeRemetente);
		parametros.put("CIDADE_REMETENTE_INICIAL", cidadeRemetenteInicial);
		parametros.put("CIDADE_REMETENTE_FINAL", cidadeRemetenteFinal);
		parametros.put("FILTRAR_UF_DESTINATARIO", filtrarUfDestinatario);
		parametros.put("UF_DESTINATARIO_INICIAL", ufDestinatarioInicial);
		parametros.put("UF_DESTINATARIO_FINAL", ufDestinatarioFinal);
		parametros.put("FILTRAR_CIDADE_DESTINATARIO", filtrarCidadeDestinatario);
		parametros.put("CIDADE_DESTINATARIO_INICIAL", cidadeDestinatarioInicial);
		parametros.put("CIDADE_DESTINATARIO_FINAL", cidadeDestinatarioFinal);
		parametros.put("FILTRAR_INCIDENCIA_ICMS", filtrarIncidenciaIcms);
		parametros.put("INCIDENCIA_ICMS", incidenciaIcms);
		// TIPO is used only as a report parameter here; it plays no part in the query.
		parametros.put("TIPO", tipo);
		parametros.put("QUEBRA_UF", quebraUf);
		parametros.put("QUEBRA_CIDADE", quebraCidade);
		parametros.put("FECHO", fecho);

		// The options service gets the same map instance, so whatever it adds under "params" is
		// part of the map sent to the report. isPaisagem is passed as true.
		CoreServiceFactory.getServiceOpcoesRelatorio().execute( CoreRequestContext.newInstance()
				.setAttribute("params", parametros).setAttribute("isPaisagem", true).setAttribute("nodo", nodo), 
				"setarParametrosRelatorio");

		// The path is resolved under the configured reports directory using the platform separator
		// between each folder.
		String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "transportador" + File.separator + "relatorios"
				+ File.separator + "listagemcteporuf" + File.separator + "LISTAGEM_CTE_POR_UF.jasper";

		// This context carries the compiled report path, the parameters and the row maps;
		// getJasperPrintDataSource returns the filled JasperPrint, which is cast on return.
		CoreRequestContext requestContext = new CoreRequestContext();
		requestContext.setAttribute("path", path);
		requestContext.setAttribute("parametros", parametros);
		requestContext.setAttribute("dados", dados);
		return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(requestContext, "getJasperPrintDataSource");
	}
}
