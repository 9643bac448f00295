/*
 * Builds a JasperReports listing of fiscal documents over a period by running up to three HQL
 * queries, merging their rows into one list of maps and filling the report parameters. The entry
 * method picks the entry or exit branch from tipoDocumento, and each branch joins the rows of its
 * queries into one list. All three queries use the same column aliases, so their rows can feed one
 * report. The caller's params map is filled in place by setarParametros, passed to the
 * report-options service with the nodo, and then handed with the rows and the .jasper path to the
 * core report service, which returns the JasperPrint. Every query turns each optional filter on or
 * off inside the HQL with a Short flag.
 */
package selverio.service.impl.listagensfiscais;

import selverio.model.vo.ModeloDocFiscal;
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
 * Holds no instance fields; each query method gets its Hibernate session from
 * CoreBdUtil.getInstance() at call time.
 */
class UtilGerarListagemDocFiscaisPorPeriodo {

	/**
	 * Situation codes whose RPS rows are left out of the exit listing; bound as a list to the NOT
	 * IN clause in gerarDadosSaidaRPS.
	 */
	private static final String[] SITUACOES = { "02", "03", "04" };
	
	/**
	 * Returns the filled report. The caller's params map is written to directly, so the keys added
	 * by setarParametros and by the report-options service remain in it after the call.
	 */
	protected JasperPrint gerarListagemDocFiscaisPorPeríodo(
			Short filtrarData, Date dataInicial,
			Date dataFinal, Short filtrarSerie, String serie,
			Short filtrarPessoa, Long idPessoaInicial, Long idPessoaFinal,
			Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, 
			Short filtrarTransportador, Long transportadorIncial, Long transportadorFinal,
			Short filtrarModeloDocFiscal, ModeloDocFiscal modeloDocFiscal, 
			Short tipoDocumento, Short imprimirRps, Short compoeFluxoVenda,
			Short imprimirNotasServico, Nodo nodo, String fecho, HashMap params) throws ExceptionService {
				
		List<HashMap> dados;
		
		// The Short is unboxed for the comparison, so a null tipoDocumento throws
		// NullPointerException; only 0 selects entry documents, and any other value, such as 1 or
		// 2, selects exit documents.
		if (tipoDocumento == 0){
			dados = gerarDadosEntrada(filtrarData, dataInicial, 
				dataFinal, filtrarSerie, serie, filtrarPessoa, 
				idPessoaInicial, idPessoaFinal, filtrarEmpresa,
				idEmpresaInicial, idEmpresaFinal, filtrarModeloDocFiscal, 
				modeloDocFiscal, filtrarTransportador, transportadorIncial, transportadorFinal,
				imprimirNotasServico, compoeFluxoVenda);
		}
		else{
			dados = gerarDadosSaida(filtrarData, dataInicial, 
				dataFinal, filtrarSerie, serie, filtrarPessoa, 
				idPessoaInicial, idPessoaFinal, filtrarEmpresa,
				idEmpresaInicial, idEmpresaFinal, filtrarModeloDocFiscal, 
				modeloDocFiscal, filtrarTransportador, transportadorIncial, transportadorFinal, 
				imprimirNotasServico, imprimirRps, compoeFluxoVenda);
		}
		
		// PARÂMETROS
		setarParametros(filtrarData, dataInicial, dataFinal, filtrarSerie, 
				serie, filtrarPessoa, idPessoaInicial, idPessoaFinal, 
				filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, 
				tipoDocumento, imprimirRps, compoeFluxoVenda,
				imprimirNotasServico, fecho, params);
		
		// PARÂMETROS DE OPÇÕES DE RELATÓRIOS
		CoreServiceFactory.getServiceOpcoesRelatorio().execute(
			CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("nodo", nodo),
			"setarParametrosRelatorio");

		// ENDEREÇO DO RELATÓRIO
		String path =
				CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "controladoria"
						+ File.separator + "gestaotributos" + File.separator + "listagens" + File.separator
						+ "listagemdocumentosfiscaisporperiodo" + File.separator + "LISTAGEM_DOC_FISCAIS_POR_PERIODO.jasper";

		// The rows reach the report service as a list of maps whose keys are the HQL aliases, such
		// as NUMERO_NOTA or VALOR_TOTAL.
		CoreRequestContext relatorio = new CoreRequestContext();
		relatorio.setAttribute("path", path);
		relatorio.setAttribute("parametros", params);
		relatorio.setAttribute("dados", dados);
		// The cast requires the getJasperPrintDataSource action to return a JasperPrint; any other
		// result type raises ClassCastException here.
		JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory
				.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
		
		return jasperPrint;
	}

	/**
	 * Entry listing: third-party notes with at least one item of entry nature 0, followed by own
	 * notes whose nature equals 2.
	 */
	private List<HashMap> gerarDadosEntrada(Short filtrarData,
			Date dataInicial, Date dataFinal, Short filtrarSerie, String serie,
			Short filtrarPessoa, Long idPessoaInicial, Long idPessoaFinal,
			Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal,
			Short filtrarModeloDocFiscal, ModeloDocFiscal modeloDocFiscal,
			Short filtrarTransportador, Long transportadorIncial, Long transportadorFinal, 
			Short imprimirNotasServico, Short compoeFluxoVenda) {

		List<HashMap> dados = gerarDadosNotaTerceiros(filtrarData, dataInicial, dataFinal, filtrarSerie, 
				serie, filtrarPessoa, idPessoaInicial, idPessoaFinal, filtrarEmpresa,
				idEmpresaInicial, idEmpresaFinal, filtrarModeloDocFiscal, modeloDocFiscal, 
				filtrarTransportador, transportadorIncial, transportadorFinal, imprimirNotasServico);
		
		// addAll appends without re-sorting, so third-party rows come first in entry-date and
		// number order, followed by own notes in number and emission-date order.
		dados.addAll(gerarDadosNotaPropria(filtrarData, dataInicial, dataFinal, filtrarSerie, 
				serie, filtrarPessoa, idPessoaInicial, idPessoaFinal, filtrarEmpresa,
				idEmpresaInicial, idEmpresaFinal, filtrarTransportador, transportadorIncial, transportadorFinal,
				filtrarModeloDocFiscal, modeloDocFiscal, imprimirNotasServico, compoeFluxoVenda, (short) 2));
		
		return dados;
	}

	/**
	 * Exit listing: own notes whose nature equals 1, plus RPS rows when imprimirRps is 1.
	 */
	private List<HashMap> gerarDadosSaida(Short filtrarData, Date dataInicial,
			Date dataFinal, Short filtrarSerie, String serie,
			Short filtrarPessoa, Long idPessoaInicial, Long idPessoaFinal,
			Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal,
			Short filtrarModeloDocFiscal, ModeloDocFiscal modeloDocFiscal, 
			Short filtrarTransportador, Long transportadorIncial, Long transportadorFinal,
			Short imprimirNotasServico, Short imprimirRps, Short compoeFluxoVenda) {

		List<HashMap> dados = gerarDadosNotaPropria(filtrarData, dataInicial, dataFinal, filtrarSerie, 
				serie, filtrarPessoa, idPessoaInicial, idPessoaFinal, filtrarEmpresa,
				idEmpresaInicial, idEmpresaFinal, filtrarTransportador, transportadorIncial, transportadorFinal, 
				filtrarModeloDocFiscal, modeloDocFiscal, imprimirNotasServico, compoeFluxoVenda, (short) 1);
		
		// imprimirRps is unboxed here, so null throws; only the value 1 adds RPS rows, and 0 or 2
		// leaves the list with own notes only.
		if (imprimirRps == 1){
			dados.addAll(gerarDadosSaidaRPS(filtrarData, dataInicial, dataFinal, filtrarSerie, 
					serie, filtrarPessoa, idPessoaInicial, idPessoaFinal, filtrarEmpresa, 
					idEmpresaInicial, idEmpresaFinal));
		}

		return dados;
	}

	/**
	 * Queries third-party notes. The inner join to items yields one row per item, and select
	 * distinct collapses rows whose selected columns are equal. Because the join to complemento is
	 * a left join, a person without one is still listed, with CPF_CNPJ null.
	 */
	private List<HashMap> gerarDadosNotaTerceiros(Short filtrarData,
			Date dataInicial, Date dataFinal, Short filtrarSerie, String serie,
			Short filtrarPessoa, Long idPessoaInicial, Long idPessoaFinal,
			Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal,
			Short filtrarModeloDocFiscal, ModeloDocFiscal modeloDocFiscal,
			Short filtrarTransportador, Long transportadorIncial, Long transportadorFinal, 
			Short imprimirNotasServico) {
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		// Each optional filter reads (:flag <> 1 OR condition): a flag of 1 applies the condition,
		// and any other value makes the OR true. For example, filtrarSerie 0 matches every series
		// whatever serie holds. The service-model clause is inverted: imprimirNotasServico 0
		// excludes notes whose model code is "99", and any other value keeps them. The date filter
		// here uses the entry date, not the emission date.
		String hql = " select distinct " +
				"n.dataEmissao as DATA_EMISSAO, " +
				"n.dataEntrada as DATA_ENTRADA_SAIDA, " +
				"n.numeroNota as NUMERO_NOTA, " +
				"n.serie as SERIE, " +
				"n.unidadeFatFornecedor.fornecedor.identificador as ID_FORNECEDOR_CLIENTE, " +
				" n.unidadeFatFornecedor.pessoa.nome as NOME_FORNECEDOR_CLIENTE, " +
				" n.valoresNfTerceiros.valorTotal as VALOR_TOTAL, " +
				"n.modeloDocFiscal.codigo as COD_MOD_DOC_FISCAL, "+
				"n.empresa.pessoa.nomeFantasia as NOME_EMPRESA, " +
				"SD.codigo as F_CODIGO_SITUACAO, " +
				"c.cnpj as CPF_CNPJ " +
				" from NotaFiscalTerceiros n " +
				"    Inner Join n.situacaoDocumento SD " +
				"    Inner Join n.itemNotaTerceiros IT " +
				"    INNER JOIN n.unidadeFatFornecedor uf " + 
				"         INNER JOIN uf.pessoa p " +
				"             LEFT JOIN p.complemento c" +
				" WHERE " +
				"     (:filtrarData          <> 1 OR (n.dataEntrada  BETWEEN :dataInicial " +
				"           AND :dataFinal)) " +
				"AND (:filtrarSerie         <> 1 or (n.serie = :serie)) " +
				"AND (:filtrarPessoa        <> 1 or(n.unidadeFatFornecedor.pessoa.identificador BETWEEN :idPessoaInicial and :idPessoaFinal)) " +
				"AND (:filtrarEmpresa       <> 1 or(n.empresa.identificador BETWEEN :idEmpresaInicial and :idEmpresaFinal)) " +
				"AND (:filtrarModDocFiscal  <> 1 or(n.modeloDocFiscal.identificador = :idModDocFiscal)) " +
				"AND (:imprimirNotasServico <> 0 or(n.modeloDocFiscal.codigo  <> :codModeloServico)) " +
				"and (:filtrarTransportador <>1 or (n.transportador.identificador between :transportadorIncial and :transportadorFinal)) " +
				"and IT.naturezaOperacao.entradaSaida = :entrada " +
				" order by n.dataEntrada, n.numeroNota";
		
		Query q = s.createQuery(hql);
		
		// Every named parameter in the HQL must be bound even when its filter is off, so all
		// ranges are bound unconditionally; setShort and setLong take primitives, so a null flag
		// or id passed here unboxes and throws NullPointerException.
		q.setShort("filtrarData", filtrarData);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("filtrarSerie", filtrarSerie);
		q.setString("serie", serie);
		
		q.setShort("filtrarModDocFiscal", filtrarModeloDocFiscal);
		// Without a model, the fixed id 999999 is bound only so the parameter is set; it affects
		// the rows only when filtrarModeloDocFiscal is 1.
		if (modeloDocFiscal != null){
			q.setLong("idModDocFiscal", modeloDocFiscal.getIdentificador());
		} else{
			q.setLong("idModDocFiscal", 999999L);
		}
		
		q.setShort("filtrarTransportador", filtrarTransportador);
		q.setLong("transportadorIncial", transportadorIncial);
		q.setLong("transportadorFinal", transportadorFinal);
		
		q.setShort("filtrarPessoa", filtrarPessoa);
		q.setLong("idPessoaInicial", idPessoaInicial);
		q.setLong("idPessoaFinal", idPessoaFinal);

		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("idEmpresaInicial", idEmpresaInicial);
		q.setLong("idEmpresaFinal", idEmpresaFinal);
		
		q.setShort("imprimirNotasServico", imprimirNotasServico);
		q.setString("codModeloServico", "99");
		
		// Fixed at 0 because this query serves only the entry branch.
		q.setShort("entrada", (short) 0);

		// Turns each result row into a map keyed by the select aliases, for example NUMERO_NOTA to
		// the note number, instead of an Object array.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();	
	}

	/**
	 * Queries own notes. tipoFaturamento is the nature value the note must match: the entry branch
	 * passes 2 and the exit branch passes 1. The date filter here uses the emission date.
	 */
	private List<HashMap> gerarDadosNotaPropria(Short filtrarData,
			Date dataInicial, Date dataFinal, Short filtrarSerie, String serie,
			Short filtrarPessoa, Long idPessoaInicial, Long idPessoaFinal,
			Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal,
			Short filtrarTransportador, Long transportadorIncial, Long transportadorFinal, 
			Short filtrarModeloDocFiscal, ModeloDocFiscal modeloDocFiscal, 
			Short imprimirNotasServico, Short compoeFluxoVenda, Short tipoFaturamento) {
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		// Unlike the third-party query, this one selects STATUS and has no COD_MOD_DOC_FISCAL, so
		// each map holds only its own query's keys. The compoeFluxoVenda clause, when the flag is
		// 1, keeps only notes that have an item whose fiscal model matches. The transporter range
		// follows dadosTransNfPropria.
		String hql = " select distinct " +
				"n.dataEmissaoNota as DATA_EMISSAO, " +
				"n.dataEntradaSaida as DATA_ENTRADA_SAIDA, " +
				"n.numeroNota as NUMERO_NOTA, " +
				"n.serie as SERIE, " +
				"n.unidadeFatCliente.cliente.identificador as ID_FORNECEDOR_CLIENTE, " +
				" n.unidadeFatCliente.pessoa.nome as NOME_FORNECEDOR_CLIENTE, " +
				" n.valoresNfPropria.valorTotal as VALOR_TOTAL, " +
				"n.empresa.pessoa.nomeFantasia as NOME_EMPRESA, " +
				"n.status as STATUS, " +
				"SD.codigo as F_CODIGO_SITUACAO, " +
				"c.cnpj as CPF_CNPJ " +
				" from NotaFiscalPropria n " +
				"inner join n.itensNotaPropria i " +
				"inner join n.situacaoDocumento SD " + 
				"     INNER JOIN n.unidadeFatCliente uc "+
				"         INNER JOIN uc.pessoa p " +
				"             LEFT join p.complemento c "+
				" WHERE " +
				"     (:filtrarData          <> 1 OR (n.dataEmissaoNota  BETWEEN :dataInicial " +
				"           AND :dataFinal)) " +
				"AND (:filtrarSerie         <> 1 or (n.serie = :serie)) " +
				"AND (:filtrarPessoa        <> 1 or(n.unidadeFatCliente.pessoa.identificador BETWEEN :idPessoaInicial and :idPessoaFinal)) " +
				"AND (:filtrarEmpresa       <> 1 or(n.empresa.identificador BETWEEN :idEmpresaInicial and :idEmpresaFinal)) " +
				"AND (:filtrarModDocFiscal  <> 1 or(n.modeloDocFiscal.identificador = :idModDocFiscal)) " +
				"AND (:imprimirNotasServico <> 0 or(n.modeloDocFiscal.codigo  <> :codModeloServico)) " +
				"AND (:compoeFluxoVenda     <> 1 or (i.modeloFiscal.compoeFluxoVenda = :compoeFluxoVenda)) " + 
				"and (:filtrarTransportador <> 1 or (n.dadosTransNfPropria.transportador.identificador between :transportadorIncial and :transportadorFinal))\n" +
				" AND (n.naturezaOperacao.entradaSaida = :tipoFaturamento) order by n.numeroNota, n.dataEmissaoNota";
		
		Query q = s.createQuery(hql);
		
		q.setShort("filtrarData", filtrarData);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("filtrarSerie", filtrarSerie);
		q.setString("serie", serie);
		
		q.setShort("filtrarModDocFiscal", filtrarModeloDocFiscal);
		if (modeloDocFiscal != null){
			q.setLong("idModDocFiscal", modeloDocFiscal.getIdentificador());
		} else{
			q.setLong("idModDocFiscal", 999999L);
		}
		
		q.setShort("filtrarTransportador", filtrarTransportador);
		q.setLong("transportadorIncial", transportadorIncial);
		q.setLong("transportadorFinal", transportadorFinal);
		
		q.setShort("filtrarPessoa", filtrarPessoa);
		q.setLong("idPessoaInicial", idPessoaInicial);
		q.setLong("idPessoaFinal", idPessoaFinal);

		q.setShort("filtrarEmpresa", filtrarEmpresa);
		// Null company bounds become 0 and 999 before binding, so setLong never unboxes null here;
		// the range filters rows only when filtrarEmpresa is 1.
		q.setLong("idEmpresaInicial", idEmpresaInicial == null ? 0L:idEmpresaInicial);
		q.setLong("idEmpresaFinal", idEmpresaFinal == null ? 999L:idEmpresaFinal);

		q.setShort("imprimirNotasServico", imprimirNotasServico);
		q.setString("codModeloServico", "99");
		
		// One Short serves both as the on/off flag and as the compared value, so when it is 1 the
		// item's model must hold exactly 1.
		q.setShort("compoeFluxoVenda", compoeFluxoVenda);
		// Compared with the note's own nature, not its items', unlike the third-party query.
		q.setShort("tipoFaturamento", tipoFaturamento);
		
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();	
	}

	
	/**
	 * Queries RPS rows for the exit listing. No model, transporter, service-model or
	 * compoeFluxoVenda filter applies, and the company bounds are bound without null defaults.
	 */
	private List<HashMap> gerarDadosSaidaRPS(Short filtrarData,
			Date dataInicial, Date dataFinal, Short filtrarSerie, String serie,
			Short filtrarPessoa, Long idPessoaInicial, Long idPessoaFinal,
			Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal) {

		Session s = CoreBdUtil.getInstance().getSession();
		
		// The emission date fills both DATA_EMISSAO and DATA_ENTRADA_SAIDA, so RPS rows carry the
		// same date keys as the note rows, and the number is cast to int in the query. SD is
		// joined only to exclude situation codes, so no F_CODIGO_SITUACAO key appears in these
		// maps.
		String hql = " select distinct " +
				"n.dataEmissao as DATA_EMISSAO, " +
				"n.dataEmissao as DATA_ENTRADA_SAIDA, " +
				"CAST(n.numero AS int) as NUMERO_NOTA, " +
				"n.serie as SERIE, " +
				"n.unidadeTomPrestRPS.tomadorPrestadorRPS.identificador as ID_FORNECEDOR_CLIENTE, " +
				" n.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.nome as NOME_FORNECEDOR_CLIENTE, " +
				" n.valorServico as VALOR_TOTAL, " + 
				"n.empresa.pessoa.nomeFantasia as NOME_EMPRESA, " +
				"n.status as STATUS, " + 
				" c.cnpj as CPF_CNPJ " +
				" from Rps n " + 
				"inner join n.situacaoDocumento SD " +
				"     Inner join n.unidadeTomPrestRPS ut " + 
				"         INNER JOIN ut.tomadorPrestadorRPS tp " +
				"            INNER JOIN tp.pessoa p " +
				"                 LEFT JOIN p.complemento c" +
				" WHERE " + 
				"    (:filtrarData           <> 1 OR (n.dataEmissao  BETWEEN :dataInicial " +
				"           AND :dataFinal)) " +
				"AND (:filtrarSerie         <> 1 or (n.serie = :serie)) " +  
				"AND (:filtrarPessoa        <> 1 or(n.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.identificador BETWEEN :idPessoaInicial and :idPessoaFinal)) " + 
				"AND (:filtrarEmpresa       <> 1 or(n.empresa.identificador BETWEEN :idEmpresaInicial and :idEmpresaFinal)) " +
				"AND (SD.codigo not in (:situacoes)) order by n.numero, n.dataEmissao";
		
		Query q = s.createQuery(hql);
		
		q.setShort("filtrarData", filtrarData);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("filtrarSerie", filtrarSerie);
		q.setString("serie", serie);
		
		q.setShort("filtrarPessoa", filtrarPessoa);
		q.setLong("idPessoaInicial", idPessoaInicial);
		q.setLong("idPessoaFinal", idPessoaFinal);

		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("idEmpresaInicial", idEmpresaInicial);
		q.setLong("idEmpresaFinal", idEmpresaFinal);
		
		// setParameterList expands the array into the NOT IN list, giving SD.codigo not in
		// ('02','03','04'); rows with any other situation code pass.
		q.setParameterList("situacoes", SITUACOES);

		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();	
	}

	/**
	 * Copies the filter choices into the report parameter map under fixed upper-case keys, and put
	 * replaces any earlier value of the same key. The transporter and fiscal-model filters are not
	 * copied, so the report receives no parameters for them.
	 */
	private void setarParametros(Short filtrarData, Date dataInicial,
			Date dataFinal, Short filtrarSerie, String serie,
			Short filtrarPessoa, Long idPessoaInicial, Long idPessoaFinal,
			Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal,
			Short tipoDocumento, Short imprimirRps, Short compoeFluxoVenda,
			Short imprimirNotasServico, String fecho, HashMap params) {

		params.put("FILTRAR_DATA", filtrarData);
		params.put("DATA_INICIAL", dataInicial);
		params.put("DATA_FINAL", dataFinal);
		
		params.put("FILTRAR_SERIE", filtrarSerie);
		params.put("SERIE", serie);
		
		params.put("FILTRAR_PESSOA", filtrarPessoa);
		params.put("ID_PESSOA_INICIAL", idPessoaInicial);
		params.put("ID_PESSOA_FINAL", idPessoaFinal);

		params.put("FILTRAR_EMPRESA", filtrarEmpresa);
		params.put("ID_EMPRESA_INICIAL", idEmpresaInicial);
		params.put("ID_EMPRESA_FINAL", idEmpresaFinal);
		
		params.put("TIPO_DOCUMENTO", tipoDocumento);
		params.put("COMPOE_FLUXO_VENDA", compoeFluxoVenda);
		params.put("IMPRIMIR_RPS", imprimirRps);
		params.put("IMPRIMIR_NOTAS_SERVICO", imprimirNotasServico);
		params.put("FECHO", fecho);
			
	}
	
}
