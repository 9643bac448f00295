/*
 * Builds the PIS/COFINS summary listing as a JasperReports print. The protected entry method picks
 * the document sources from the report type and the per-source flags. It queries fiscal documents
 * through HQL with Hibernate and gathers every row as a map keyed by its column alias. It then
 * sorts the rows by incidence code and CFOP, fills the shared parameter map, and hands the path,
 * parameters and rows to the core report service. The gerarDados* methods hold a separate set of
 * document-level queries that share the same optional-filter pattern but have different columns.
 */
package selverio.service.impl.listagensfiscais;

import selverio.model.vo.Cfop;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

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
 * Has no fields, so calls share no state; each query method opens its own session lookup and
 * returns a fresh list of alias-keyed maps.
 */
class UtilGerarListagemResumoPisCofins {

	/**
	 * The flags are Short values where 1 switches a filter or source on. Several of them are
	 * unboxed by shortValue() or bound with setShort(String, short), so they must be non-null. The
	 * same holds for every Long range bound, even when its filter is off, because setLong takes a
	 * primitive long. modeloDocFiscal and cfop may be null.
	 */
	protected JasperPrint gerarListagemDocFiscaisPorPeríodo(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarIncPisCofins, //
			Long idIncPisCofinsInicial, Long idIncPisCofinsFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, //
			Short filtrarModeloDocumentoFiscal, ModeloDocFiscal modeloDocFiscal, Short filtrarCfop, Cfop cfop, Short tipoRelatorio, //
			Short filtrarNotasTerceiros, Short filtrarNotasProprias, Short filtrarCuponsFiscais, Short filtrarRps, Short filtrarCte, //
			Short filtrarNFCe, Short imprimirCFOP, Short imprimirDocumentos, Short imprimirItens, Short quebrarProdutoVinculado,
			Nodo nodo, String fecho, HashMap params, Short filtrarCfopReceitaVenda, Short filtrarCfopGeradorCredito, Short filtrarImpostosMaiorZero) throws ExceptionService {
		// Collects rows from every enabled source into one list, so the report sees a single mixed
		// stream of documents.
		List<HashMap> dados = new ArrayList<>();
		// Type 0 selects entry documents and any other value selects exit documents. tipoRelatorio
		// is compared through Short.equals against a boxed (short) 0, so a null type throws
		// instead of falling into the else branch.
		if (tipoRelatorio.equals((short) 0)) {
			// The third-party flag gates both entry queries, so own notes with an entry nature
			// appear only when this flag is 1.
			if (filtrarNotasTerceiros.shortValue() == 1) {
				dados.addAll(putDadosEntradaNotaTerceiros(filtrarData, dataInicial, dataFinal, filtrarIncPisCofins, idIncPisCofinsInicial, //
						idIncPisCofinsFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, filtrarModeloDocumentoFiscal, //
						modeloDocFiscal, filtrarCfop, cfop, filtrarCfopGeradorCredito, filtrarImpostosMaiorZero));
				// filtrarImpostosMaiorZero is not passed here, so the greater-than-zero tax filter
				// affects only third-party entries.
				dados.addAll(putDadosEntradaNotaPropria(filtrarData, dataInicial, dataFinal, filtrarIncPisCofins, idIncPisCofinsInicial, //
						idIncPisCofinsFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, filtrarModeloDocumentoFiscal, //
						modeloDocFiscal, filtrarCfop, cfop, filtrarCfopGeradorCredito));
			}
		} else {
			// On the exit side each source has its own flag, and the results are appended in this
			// order: own notes, RPS, CT-e, NFC-e. Order does not matter because processarDados
			// re-sorts the whole list afterwards.
			if (filtrarNotasProprias.shortValue() == 1) {
				dados.addAll(putDadosSaidaNotasProprias(filtrarData, dataInicial, dataFinal, filtrarIncPisCofins, idIncPisCofinsInicial, //
						idIncPisCofinsFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, filtrarModeloDocumentoFiscal, modeloDocFiscal, //
						filtrarCfop, cfop, filtrarCfopReceitaVenda));
			}
			// The RPS query takes only the date, incidence and company ranges; the model and CFOP
			// filters do not reach it.
			if (filtrarRps.shortValue() == 1) {
				dados.addAll(putDadosSaidaRPS(filtrarData, dataInicial, dataFinal, filtrarIncPisCofins, idIncPisCofinsInicial, //
						idIncPisCofinsFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal));
			}
			// CT-e rows are appended with zeroed ST columns (see putDadosSaidaCte).
			if (filtrarCte.shortValue() == 1) {
				dados.addAll(putDadosSaidaCte(filtrarData, dataInicial, dataFinal, filtrarIncPisCofins, idIncPisCofinsInicial, //
						idIncPisCofinsFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, filtrarModeloDocumentoFiscal, //
						modeloDocFiscal, filtrarCfop, cfop, filtrarCfopReceitaVenda));
			}
			// NFC-e is gated by its own flag. filtrarNFCe is not forwarded to setarParametros, so
			// the report parameters carry no FILTRAR_NFCE entry.
			if (filtrarNFCe.shortValue() == 1) {
				dados.addAll(putDadosSaidaNFCe(filtrarData, dataInicial, dataFinal, filtrarIncPisCofins, idIncPisCofinsInicial, //
						idIncPisCofinsFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, filtrarModeloDocumentoFiscal, //
						modeloDocFiscal, filtrarCfop, cfop, filtrarCfopReceitaVenda));
			}

		}
		// CFOP sub-ordering is always enabled here. With 1, rows inside the same incidence code
		// are ordered by CFOP as well.
		Short quebrarCFOP = 1;
		// Sorting happens before the rows are handed to the report, so rows sharing an incidence
		// code, and then a CFOP, sit next to each other in the data source.
		processarDados(dados, quebrarCFOP);
		// Writes the filter values into the caller's params map in place. The same map is passed
		// next to the options service and then to the report, so this call must come first.
		setarParametros(filtrarData, dataInicial, dataFinal, filtrarIncPisCofins, idIncPisCofinsInicial, idIncPisCofinsFinal, //
				filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, filtrarModeloDocumentoFiscal, modeloDocFiscal, filtrarCfop, cfop, //
				tipoRelatorio, filtrarNotasTerceiros, filtrarNotasProprias, filtrarCuponsFiscais, filtrarRps, filtrarCte, imprimirCFOP, //
				imprimirDocumentos, imprimirItens, quebrarProdutoVinculado, fecho, params);
		// Passes the already-filled params and the nodo to the "setarParametrosRelatorio"
		// operation of the report-options service, which works on the same map instance.
		CoreServiceFactory.getServiceOpcoesRelatorio().execute(//
				CoreRequestContext.newInstance().setAttribute("params", params)//
						.setAttribute("nodo", nodo), "setarParametrosRelatorio");
		// The compiled report lives under a fixed subfolder of the configured reports path;
		// File.separator keeps the path valid on any OS.
		String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() //
				+ File.separator + "controladoria" + File.separator + "gestaotributos" + //
				File.separator + "listagens" + File.separator + "listagemresumopiscofins" + //
				File.separator + "LISTAGEM_RESUMO_PIS_COFINS.jasper";
		// The three attributes below are what "getJasperPrintDataSource" receives: the .jasper
		// path, the parameter map and the list of row maps used as the data source.
		CoreRequestContext relatorio = new CoreRequestContext();
		relatorio.setAttribute("path", path);
		relatorio.setAttribute("parametros", params);
		relatorio.setAttribute("dados", dados);
		// The service result is cast to JasperPrint; a different return type would raise
		// ClassCastException here.
		JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().//
				execute(relatorio, "getJasperPrintDataSource");
		return jasperPrint;
	}

	/**
	 * Lists third-party notes at document level (one row per note), filtered by entry date,
	 * series, supplier person range and company person range.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap> gerarDadosEntrada(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarSerie, String serie, //
			Short filtrarPessoa, Long idPessoaInicial, Long idPessoaFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, //
			Short imprimirNotasServico) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Each condition "(:flag <> 1 OR ...)" is ignored unless its flag is 1. For example,
		// filtrarData = 0 returns notes of any date, while 1 keeps only dataEntrada between the
		// two dates. When imprimirNotasServico is 0, notes whose model code equals
		// codModeloServico are dropped; any other value keeps them. The person and company ranges
		// compare pessoa identifiers, not fornecedor or empresa identifiers.
		String hql = //
				" select distinct n.dataEmissao as DATA_EMISSAO,     n.dataEntrada as DATA_ENTRADA_SAIDA, " + // 
						"n.numeroNota as NUMERO_NOTA,     n.serie as SERIE, " + //
						"n.unidadeFatFornecedor.fornecedor.identificador as ID_FORNECEDOR_CLIENTE, " + //
						" n.unidadeFatFornecedor.fornecedor.pessoa.nome as NOME_FORNECEDOR_CLIENTE, " + //
						" n.valoresNfTerceiros.valorTotal as VALOR_TOTAL, n.modeloDocFiscal.codigo as COD_MOD_DOC_FISCAL," + //
						" n.empresa.pessoa.nomeFantasia as NOME_EMPRESA" + //
						" from NotaFiscalTerceiros n " + //
						" WHERE " + //
						"     (:filtrarData          <> 1 OR (n.dataEntrada  BETWEEN :dataInicial AND :dataFinal)) " + //
						" AND (:filtrarSerie         <> 1 or (n.serie = :serie)) " + //
						" AND (:filtrarPessoa        <> 1 or(n.unidadeFatFornecedor.fornecedor.pessoa.identificador " + //
						"BETWEEN :idPessoaInicial and :idPessoaFinal)) " + //
						" AND (:filtrarEmpresa       <> 1 or(n.empresa.pessoa.identificador " + //
						"BETWEEN :idEmpresaInicial and :idEmpresaFinal))" + //
						" AND (:imprimirNotasServico <> 0 or(n.modeloDocFiscal.codigo  <> :codModeloServico))" + //
						" order by n.dataEntrada, n.numeroNota";
		// All named parameters are bound even when their filter is off, since HQL requires a value
		// for every parameter that appears in the query text.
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
		q.setShort("imprimirNotasServico", imprimirNotasServico);
		// The model code to exclude is a fixed string; it is compared as text against
		// modeloDocFiscal.codigo.
		q.setString("codModeloServico", "99");
		// Turns each result tuple into a map from alias to value, so rows are read by keys such as
		// NUMERO_NOTA.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * Combines own exit notes with RPS when imprimirRps is 1; the RPS rows are appended after the
	 * notes without re-sorting.
	 */
	private List<HashMap> gerarDadosSaida(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarSerie, String serie, //
			Short filtrarPessoa, Long idPessoaInicial, Long idPessoaFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, //
			Short imprimirNotasServico, Short imprimirRps, Short compoeFluxoVenda) {
		List<HashMap> dados = gerarDadosSaidaNotaPropria(filtrarData, dataInicial, dataFinal, filtrarSerie, serie, filtrarPessoa, //
				idPessoaInicial, idPessoaFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, imprimirNotasServico, //
				compoeFluxoVenda);
		// addAll mutates the list returned by the note query, so that list must be modifiable.
		if (imprimirRps.shortValue() == 1) {
			dados.addAll(gerarDadosSaidaRPS(filtrarData, dataInicial, dataFinal, filtrarSerie, serie, filtrarPessoa, //
					idPessoaInicial, idPessoaFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal));
		}
		return dados;
	}

	/**
	 * Lists own notes whose nature has entradaSaida = 1, one row per note, using the same
	 * optional-filter pattern as the entry listing.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap> gerarDadosSaidaNotaPropria(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarSerie, String serie, //
			Short filtrarPessoa, Long idPessoaInicial, Long idPessoaFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, //
			Short imprimirNotasServico, Short compoeFluxoVenda) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The inner join on the items exists only to apply the compoeFluxoVenda test to item
		// fiscal models. Because one note has many items, select distinct collapses the repeated
		// note rows. Notes without items are left out by the inner join. The date filter uses
		// dataEmissaoNota, and the order is by note number and then date.
		String hql = //
				" select distinct n.dataEmissaoNota as DATA_EMISSAO,     n.dataEntradaSaida as DATA_ENTRADA_SAIDA, " + // 
						"n.numeroNota as NUMERO_NOTA,     n.serie as SERIE, " + //
						"n.unidadeFatCliente.cliente.identificador as ID_FORNECEDOR_CLIENTE, " + //
						" n.unidadeFatCliente.cliente.pessoa.nome as NOME_FORNECEDOR_CLIENTE, " + //
						" n.valoresNfPropria.valorTotal as VALOR_TOTAL," + //
						" n.empresa.pessoa.nomeFantasia as NOME_EMPRESA, n.status as STATUS" + //
						" from NotaFiscalPropria n " + //
						" inner join n.itensNotaPropria i " + //
						" WHERE" + //
						"     (:filtrarData          <> 1 OR (n.dataEmissaoNota  BETWEEN :dataInicial AND :dataFinal)) " + //
						" AND (:filtrarSerie         <> 1 or (n.serie = :serie)) " + //
						" AND (:filtrarPessoa        <> 1 or(n.unidadeFatCliente.cliente.pessoa.identificador " + //
						"BETWEEN :idPessoaInicial and :idPessoaFinal)) " + //
						" AND (:filtrarEmpresa       <> 1 or(n.empresa.pessoa.identificador " + //
						"BETWEEN :idEmpresaInicial and :idEmpresaFinal))" + //
						" AND (:imprimirNotasServico <> 0 or (n.modeloDocFiscal.codigo  <> :codModeloServico)) " + //
						" AND (:compoeFluxoVenda     <> 1 or (i.modeloFiscal.compoeFluxoVenda = :compoeFluxoVenda)) " + //
						" AND (n.naturezaOperacao.entradaSaida = 1) " + //
						" order by n.numeroNota, n.dataEmissaoNota";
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
		q.setShort("imprimirNotasServico", imprimirNotasServico);
		q.setString("codModeloServico", "99");
		// compoeFluxoVenda serves both as the switch and as the compared value, so only value 1
		// both turns the filter on and requires items whose model has compoeFluxoVenda = 1.
		q.setShort("compoeFluxoVenda", compoeFluxoVenda);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * Lists RPS documents at document level, mapping dataEmissao to both date columns and
	 * valorServico to VALOR_TOTAL so the rows share the note rows' keys.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap> gerarDadosSaidaRPS(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarSerie, String serie, //
			Short filtrarPessoa, Long idPessoaInicial, Long idPessoaFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Unlike the note queries, there is no status or model condition here; every RPS inside
		// the active ranges is returned.
		String hql = //
				" select distinct n.dataEmissao as DATA_EMISSAO,     n.dataEmissao as DATA_ENTRADA_SAIDA, " + // 
						"n.numero as NUMERO_NOTA,     n.serie as SERIE, " + //
						"n.unidadeTomPrestRPS.tomadorPrestadorRPS.identificador as ID_FORNECEDOR_CLIENTE, " + //
						" n.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.nome as NOME_FORNECEDOR_CLIENTE, " + //
						" n.valorServico as VALOR_TOTAL," + //
						" n.empresa.pessoa.nomeFantasia as NOME_EMPRESA, n.status as STATUS" + //
						" from Rps n " + //
						" WHERE " + //
						"    (:filtrarData           <> 1 OR (n.dataEmissao  BETWEEN :dataInicial AND :dataFinal)) " + //
						" AND (:filtrarSerie         <> 1 or (n.serie = :serie)) " + //
						" AND (:filtrarPessoa        <> 1 or(n.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.identificador " + //
						"BETWEEN :idPessoaInicial and :idPessoaFinal)) " + //
						" AND (:filtrarEmpresa       <> 1 or(n.empresa.pessoa.identificador " + //
						"BETWEEN :idEmpresaInicial and :idEmpresaFinal))" + //
						" order by n.numero, n.dataEmissao";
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
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * Copies the filters into params under the upper-case keys that the report reads. Existing
	 * entries with the same keys are overwritten.
	 */
	private void setarParametros(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarIncPisCofins, //
			Long idIncPisCofinsInicial, Long idIncPisCofinsFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal,//
			Short filtrarModeloDocumentoFiscal, ModeloDocFiscal modeloDocFiscal, Short filtrarCfop, Cfop cfop, Short tipoRelatorio, //
			Short filtrarNotaTerceiros, Short filtrarNotaPropria, Short filtrarCupons, Short filtrarRps, Short filtrarCte, Short imprimirCFOP, //
			Short imprimirDocumentos, Short imprimirItens, Short quebrarProdutoVinculado, String fecho, HashMap params) {
		params.put("FILTRAR_DATA", filtrarData);
		params.put("DATA_INICIAL", dataInicial);
		params.put("DATA_FINAL", dataFinal);
		params.put("FILTRAR_INC_PIS_COFINS", filtrarIncPisCofins);
		params.put("ID_INC_PIS_COFINS_INICIAL", idIncPisCofinsInicial);
		params.put("ID_INC_PIS_COFINS_FINAL", idIncPisCofinsFinal);
		params.put("FILTRAR_EMPRESA", filtrarEmpresa);
		params.put("ID_EMPRESA_INICIAL", idEmpresaInicial);
		params.put("ID_EMPRESA_FINAL", idEmpresaFinal);
		params.put("FILTRAR_MODELO_DOC_FISCAL", filtrarModeloDocumentoFiscal);
		// Only identifiers of the model and CFOP are passed; a null object becomes a null
		// parameter rather than throwing.
		params.put("ID_MODELO_DOC_FISCAL", modeloDocFiscal != null ? modeloDocFiscal.getIdentificador() : null);
		params.put("FILTRAR_CFOP", filtrarCfop);
		params.put("ID_CFOP", cfop != null ? cfop.getIdentificador() : null);
		params.put("TIPO_RELATORIO", tipoRelatorio);
		params.put("FILTRAR_NOTAS_TERCEIROS", filtrarNotaTerceiros);
		params.put("FILTRAR_NOTAS_PROPRIAS", filtrarNotaPropria);
		params.put("FILTRAR_CUPONS", filtrarCupons);
		params.put("FILTRAR_RPS", filtrarRps);
		params.put("FILTRAR_CTE", filtrarCte);
		params.put("IMPRIMIR_CFOP", imprimirCFOP);
		params.put("IMPRIMIR_DOCUMENTOS", imprimirDocumentos);
		params.put("IMPRIMIR_ITENS", imprimirItens);
		params.put("QUEBRAR_PRODUTOS_VINCULADOS", quebrarProdutoVinculado);
		params.put("FECHO", fecho);
	}

	/**
	 * Item-level rows for third-party entry notes: one map per note item joined to its fiscal-book
	 * item, carrying the incidence, the CFOP, the values and the document and product data.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap> putDadosEntradaNotaTerceiros(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarIncPisCofins, //
			Long idIncPisCofinsInicial, Long idIncPisCofinsFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, //
			Short filtrarModeloDocumentoFiscal, ModeloDocFiscal modeloDocFiscal, Short filtrarCfop, Cfop cfop, Short filtrarCfopGeradorCredito, //
			Short filtrarImpostosMaiorZero) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Values come from the fiscal-book item (ilv), not the note item. All joins are inner, so
		// an item without a fiscal-book item, CFOP, model or note totals is left out. The
		// entry/exit nature is tested on the item (entradaSaida 0 or 2), while the
		// greater-than-zero tax test reads the note totals (v), so one taxed item admits every
		// item of its note. The company filter compares empresa.identificador directly, unlike the
		// document-level queries that go through pessoa.
		String hql = // 
				" select " +//
						" i.incidenciaPisCofins.codigo    as COD_INC_PIS_COFINS, " + //
						"i.incidenciaPisCofins.descricao as DESC_INC_PIS_COFINS, " + //
						"c.codigo                        as CFOP, " + // 
						"ilv.valorTotal                  as VALOR_TOTAL, " +// 
						"ilv.vrPis                       as VALOR_PIS, " + //
						"ilv.vrPisSt                     as VALOR_PIS_ST, " + //
						"ilv.vrCofins                    as VALOR_COFINS, " + //
						"ilv.vrCofinsSt                  as VALOR_COFINS_ST, " + //
						"ilv.vrBCPis                     as VALOR_BC_PIS, " +// 
						"ilv.vrBCPisSt  	            as VALOR_BC_PIS_ST, " + // 
						" n.numeroNota                    as NUMERO_DOC, " + //
						"n.dataEntrada                   as DATA_ENTRADA_SAIDA_DOC, " +// 
						"n.dataEmissao                   as DATA_EMISSAO_DOC, " +// 
						"n.serie                         as SERIE_DOC, " +// 
						"n.unidadeFatFornecedor.fornecedor.pessoa.identificador as ID_PESSOA, " +// 
						"n.unidadeFatFornecedor.fornecedor.identificador        as ID_CLIENTE_FORNECEDOR_DOC, " +// 
						"n.unidadeFatFornecedor.fornecedor.pessoa.nome          as NOME_CLIENTE_FORNECEDOR_DOC," + //
						" i.produto.identificador as ID_PRODUTO, i.produto.nome as NOME_PRODUTO, " + // 
						" i.produto.vinculadoAtividadeCooperado as PRODUTO_VINCULADO " +//
						" from NotaFiscalTerceiros n " + //
						" inner join n.itemNotaTerceiros i " + //
						" inner join i.itemNotaLivroFiscal ilv " + //
						" inner join n.modeloDocFiscal m " + //
						" inner join ilv.cfop c " + //
						" inner join n.valoresNfTerceiros v " + //
						" WHERE" + // 
						"     (:filtrarData         <>1 OR n.dataEntrada between :dataInicial and :dataFinal) " + //
						" AND (:filtrarEmpresa      <>1 OR n.empresa.identificador between :idEmpresaInicial and :idEmpresaFinal) " + //
						" AND (:filtrarIncPisCofins <>1 OR i.incidenciaPisCofins.identificador " + // 
						"between :idIncPisCofinsInicial and :idIncPisCofinsFinal) " +//
						" AND (n.situacaoDocumento.codigo <> :cancelado AND n.situacaoDocumento.codigo <> :canceladoExtemporaneo) " + //
						" AND (i.naturezaOperacao.entradaSaida = 0 OR i.naturezaOperacao.entradaSaida = 2) " + //
						" AND (:filtrarModeloDocumentoFiscal <> 1 OR m.identificador = :idModeloDocFiscal)" + //
						" AND (:filtrarCfop <> 1 OR c.identificador = :idCfop)" + //
						" AND (:filtrarCfopGeradorCredito <> 1 OR c.cfopGeradorCredito = :filtrarCfopGeradorCredito)" + //
						" AND (:filtrarImpostosMaiorZero <> 1 OR v.valorCofins > 0 or v.valorPis > 0 )";
		Query q = s.createQuery(hql);
		q.setShort("filtrarData", filtrarData);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("filtrarIncPisCofins", filtrarIncPisCofins);
		q.setLong("idIncPisCofinsInicial", idIncPisCofinsInicial);
		q.setLong("idIncPisCofinsFinal", idIncPisCofinsFinal);
		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("idEmpresaInicial", idEmpresaInicial);
		q.setLong("idEmpresaFinal", idEmpresaFinal);
		// Notes whose situation code equals either of these two strings are excluded.
		q.setString("cancelado", "02");
		q.setString("canceladoExtemporaneo", "03");
		q.setShort("filtrarModeloDocumentoFiscal", filtrarModeloDocumentoFiscal);
		// With no model chosen, 0 is bound so the parameter still has a value. If the filter flag
		// is 1 and the model is null, the query compares the model id with 0.
		q.setLong("idModeloDocFiscal", modeloDocFiscal != null ? modeloDocFiscal.getIdentificador() : 0L);
		q.setShort("filtrarCfop", filtrarCfop);
		q.setLong("idCfop", cfop != null ? cfop.getIdentificador() : 0L);
		q.setShort("filtrarCfopGeradorCredito", filtrarCfopGeradorCredito);
		// This flag is only a switch; the positive test itself is fixed in the query text.
		q.setShort("filtrarImpostosMaiorZero", filtrarImpostosMaiorZero);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * Item-level rows for own notes whose note nature has entradaSaida 0 or 2, so returned goods
	 * and similar own entries are counted with the third-party entries.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap> putDadosEntradaNotaPropria(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarIncPisCofins, //
			Long idIncPisCofinsInicial, Long idIncPisCofinsFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, //
			Short filtrarModeloDocumentoFiscal, ModeloDocFiscal modeloDocFiscal, Short filtrarCfop, Cfop cfop, Short filtrarCfopGeradorCredito) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Uses dataEmissaoNota for the date range and excludes three situation codes instead of
		// two. Same columns and aliases as the third-party query, so rows from both mix in one
		// list. filtrarCfopGeradorCredito is both the switch and the compared value, so with 1
		// only CFOPs whose cfopGeradorCredito is 1 remain.
		String hql = // 
				" select " +//
						" i.incidenciaPisCofins.codigo    as COD_INC_PIS_COFINS, " + //
						"i.incidenciaPisCofins.descricao as DESC_INC_PIS_COFINS, " + //
						"c.codigo                        as CFOP, " + // 
						"ilv.valorTotal                  as VALOR_TOTAL, " +// 
						"ilv.vrPis                       as VALOR_PIS, " + //
						"ilv.vrPisSt                     as VALOR_PIS_ST, " + //
						"ilv.vrCofins                    as VALOR_COFINS, " + //
						"ilv.vrCofinsSt                  as VALOR_COFINS_ST, " + //
						"ilv.vrBCPis                     as VALOR_BC_PIS, " +// 
						"ilv.vrBCPisSt  	            as VALOR_BC_PIS_ST, " + // 
						" n.numeroNota                    as NUMERO_DOC, " + //
						"n.dataEntradaSaida              as DATA_ENTRADA_SAIDA_DOC, " +// 
						"n.dataEmissaoNota               as DATA_EMISSAO_DOC, " +// 
						"n.serie                         as SERIE_DOC, " +// 
						"n.unidadeFatCliente.cliente.pessoa.identificador as ID_PESSOA, " +// 
						"n.unidadeFatCliente.cliente.identificador        as ID_CLIENTE_FORNECEDOR_DOC, " +// 
						"n.unidadeFatCliente.cliente.pessoa.nome          as NOME_CLIENTE_FORNECEDOR_DOC," + //
						" i.produto.identificador as ID_PRODUTO, i.produto.nome as NOME_PRODUTO," + //
						" i.produto.vinculadoAtividadeCooperado as PRODUTO_VINCULADO " + //
						" from NotaFiscalPropria n " + //
						" inner join n.itensNotaPropria i " + //
						" inner join i.itemNotaLivroFiscal ilv " + //
						" inner join n.modeloDocFiscal m " + //
						" inner join ilv.cfop c" + //
						" WHERE" + // 
						"     (:filtrarData         <>1 OR n.dataEmissaoNota between :dataInicial and :dataFinal) " + //
						" AND (:filtrarEmpresa      <>1 OR n.empresa.identificador between :idEmpresaInicial and :idEmpresaFinal) " + //
						" AND (:filtrarIncPisCofins <>1 OR i.incidenciaPisCofins.identificador " + // 
						"between :idIncPisCofinsInicial and :idIncPisCofinsFinal) " +//
						" AND (n.situacaoDocumento.codigo <> :cancelado AND n.situacaoDocumento.codigo <> :canceladoExtemporaneo" + //
						" AND n.situacaoDocumento.codigo <> :denegada )" + //
						" AND (n.naturezaOperacao.entradaSaida = 0 OR n.naturezaOperacao.entradaSaida = 2)" + // 
						" AND (:filtrarModeloDocumentoFiscal <> 1 OR m.identificador = :idModeloDocFiscal)" + //
						" AND (:filtrarCfop <> 1 OR c.identificador = :idCfop)" + //
						" AND (:filtrarCfopGeradorCredito <> 1 OR c.cfopGeradorCredito = :filtrarCfopGeradorCredito)";
		Query q = s.createQuery(hql);
		q.setShort("filtrarData", filtrarData);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("filtrarIncPisCofins", filtrarIncPisCofins);
		q.setLong("idIncPisCofinsInicial", idIncPisCofinsInicial);
		q.setLong("idIncPisCofinsFinal", idIncPisCofinsFinal);
		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("idEmpresaInicial", idEmpresaInicial);
		q.setLong("idEmpresaFinal", idEmpresaFinal);
		q.setString("cancelado", "02");
		q.setString("canceladoExtemporaneo", "03");
		// This third situation code is excluded only by own-note, NFC-e and CT-e queries, not by
		// the third-party entry query.
		q.setString("denegada", "04");
		q.setShort("filtrarModeloDocumentoFiscal", filtrarModeloDocumentoFiscal);
		q.setLong("idModeloDocFiscal", modeloDocFiscal != null ? modeloDocFiscal.getIdentificador() : 0L);
		q.setShort("filtrarCfopGeradorCredito", filtrarCfopGeradorCredito);
		q.setShort("filtrarCfop", filtrarCfop);
		q.setLong("idCfop", cfop != null ? cfop.getIdentificador() : 0L);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * Item-level rows for own exit notes (note nature entradaSaida = 1), with the same aliases as
	 * the entry queries.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap> putDadosSaidaNotasProprias(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarIncPisCofins, //
			Long idIncPisCofinsInicial, Long idIncPisCofinsFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, //
			Short filtrarModeloDocumentoFiscal, ModeloDocFiscal modeloDocFiscal, Short filtrarCfop, Cfop cfop, Short filtrarCfopReceitaVenda) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The CFOP column reads ilv.cfop.codigo while the filters use the joined alias c, which is
		// the same association. With filtrarCfopReceitaVenda = 1, only CFOPs whose
		// cfopReceitaVendaSped equals 1 remain.
		String hql = // 
				" select " +//
						" i.incidenciaPisCofins.codigo    as COD_INC_PIS_COFINS, " + //
						"i.incidenciaPisCofins.descricao as DESC_INC_PIS_COFINS, " + //
						"ilv.cfop.codigo                 as CFOP, " + // 
						"ilv.valorTotal                  as VALOR_TOTAL, " +// 
						"ilv.vrPis                       as VALOR_PIS, " + //
						"ilv.vrPisSt                     as VALOR_PIS_ST, " + //
						"ilv.vrCofins                    as VALOR_COFINS, " + //
						"ilv.vrCofinsSt                  as VALOR_COFINS_ST, " + //
						"ilv.vrBCPis                     as VALOR_BC_PIS, " +// 
						"ilv.vrBCPisSt  	            as VALOR_BC_PIS_ST, " + // 
						" n.numeroNota                    as NUMERO_DOC, " + //
						"n.dataEntradaSaida              as DATA_ENTRADA_SAIDA_DOC, " +// 
						"n.dataEmissaoNota               as DATA_EMISSAO_DOC, " +// 
						"n.serie                         as SERIE_DOC, " +// 
						"n.unidadeFatCliente.cliente.pessoa.identificador as ID_PESSOA, " +// 
						"n.unidadeFatCliente.cliente.identificador        as ID_CLIENTE_FORNECEDOR_DOC, " +// 
						"n.unidadeFatCliente.cliente.pessoa.nome          as NOME_CLIENTE_FORNECEDOR_DOC," + //
						" i.produto.identificador as ID_PRODUTO, i.produto.nome as NOME_PRODUTO," + //
						" i.produto.vinculadoAtividadeCooperado as PRODUTO_VINCULADO " + //
						" from NotaFiscalPropria n " + //
						" inner join n.itensNotaPropria i " + //
						" inner join i.itemNotaLivroFiscal ilv " + //
						" inner join n.modeloDocFiscal m " + //
						" inner join ilv.cfop c" + //
						" WHERE" + // 
						"     (:filtrarData         <>1 OR n.dataEmissaoNota between :dataInicial and :dataFinal) " + //
						" AND (:filtrarEmpresa      <>1 OR n.empresa.identificador between :idEmpresaInicial and :idEmpresaFinal) " + //
						" AND (:filtrarIncPisCofins <>1 OR i.incidenciaPisCofins.identificador " + // 
						"between :idIncPisCofinsInicial and :idIncPisCofinsFinal) " +//
						" AND (n.situacaoDocumento.codigo <> :cancelado" + //
						"       AND n.situacaoDocumento.codigo <> :canceladoExtemporaneo" + //
						"      AND n.situacaoDocumento.codigo <> :denegada) " + // 
						" AND (n.naturezaOperacao.entradaSaida = 1) " + // 
						" AND (:filtrarModeloDocumentoFiscal <> 1 OR m.identificador = :idModeloDocFiscal)" + //
						" AND (:filtrarCfop <> 1 OR c.identificador = :idCfop)" + //
						" AND (:filtrarCfopReceitaVenda <> 1 or c.cfopReceitaVendaSped = :filtrarCfopReceitaVenda)";
		Query q = s.createQuery(hql);
		q.setShort("filtrarData", filtrarData);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("filtrarIncPisCofins", filtrarIncPisCofins);
		q.setLong("idIncPisCofinsInicial", idIncPisCofinsInicial);
		q.setLong("idIncPisCofinsFinal", idIncPisCofinsFinal);
		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("idEmpresaInicial", idEmpresaInicial);
		q.setLong("idEmpresaFinal", idEmpresaFinal);
		q.setString("cancelado", "02");
		q.setString("canceladoExtemporaneo", "03");
		q.setString("denegada", "04");
		q.setShort("filtrarModeloDocumentoFiscal", filtrarModeloDocumentoFiscal);
		q.setLong("idModeloDocFiscal", modeloDocFiscal != null ? modeloDocFiscal.getIdentificador() : 0L);
		// Binding order does not matter; Hibernate matches parameters by name.
		q.setShort("filtrarCfopReceitaVenda", filtrarCfopReceitaVenda);
		q.setShort("filtrarCfop", filtrarCfop);
		q.setLong("idCfop", cfop != null ? cfop.getIdentificador() : 0L);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * Item-level NFC-e rows taken from the item's own PIS and COFINS records instead of a
	 * fiscal-book item.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap> putDadosSaidaNFCe(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarIncPisCofins, //
			Long idIncPisCofinsInicial, Long idIncPisCofinsFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, //
			Short filtrarModeloDocumentoFiscal, ModeloDocFiscal modeloDocFiscal, Short filtrarCfop, Cfop cfop, Short filtrarCfopReceitaVenda) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The incidence comes from the COFINS record (ic), and VALOR_BC_PIS from the PIS record.
		// Only items with status 1 are kept. Rows carry no ST, COFINS base or person keys; the
		// report gets null for those. Every join is inner, so an item missing a COFINS, PIS, CFOP,
		// product or incidence record drops out.
		String hql = // 
				" SELECT" + //
						"	n.numero		as NUMERO_DOC," + // 
						"	n.dataEmissao 	as DATA_EMISSAO_DOC," + //
						"	n.dataEmissao  	as DATA_ENTRADA_SAIDA_DOC," + //
						"	n.serie		as SERIE_DOC," + //
						"	ipc.codigo 		as COD_INC_PIS_COFINS," + //
						"	ipc.descricao 	as DESC_INC_PIS_COFINS," + //
						" 	cfop.codigo        as CFOP," + //
						"	i.valorTotal 	as VALOR_TOTAL," + //
						"	pis.valor 		as VALOR_PIS," + //
						"	ic.valor 		as VALOR_COFINS," + //
						"	p.identificador 	as ID_PRODUTO," + //
						"	p.nome 		as NOME_PRODUTO," + //
						"	p.vinculadoAtividadeCooperado as PRODUTO_VINCULADO," + //
						"	pis.valorBaseCalculo as VALOR_BC_PIS" + //
						" FROM NFCe n " + //
						" 	INNER JOIN n.itens i" + //
						" 		INNER JOIN i.cofins ic" + //
						" 			INNER JOIN ic.incidenciaPisCofins ipc" + //
						" 		INNER JOIN i.cfop cfop" + //
						" 		INNER JOIN i.pis pis" + //
						" 		INNER JOIN i.produto p" + //
						" 	INNER JOIN n.modeloDocFiscal ml" + //
						" WHERE (:filtrarData         <>1 OR n.dataEmissao between :dataInicial and :dataFinal) " + //
						" AND (:filtrarEmpresa      <>1 OR n.empresa.identificador between :idEmpresaInicial and :idEmpresaFinal) " + //
						"     	AND (n.situacaoDocumento.codigo <> :cancelado" + //
						"       	AND n.situacaoDocumento.codigo <> :canceladoExtemporaneo" + // 
						"       	AND n.situacaoDocumento.codigo <> :denegada)" + //
						" AND (n.naturezaOperacao.entradaSaida = 1)" + //
						" AND (i.status = 1)" + //
						" AND (:filtrarModeloDocumentoFiscal <> 1 OR ml.identificador = :idModeloDocFiscal)" + //
						" AND (:filtrarCfop <> 1 OR cfop.identificador = :idCfop)" + //
						" AND (:filtrarCfopReceitaVenda <> 1 OR cfop.cfopReceitaVendaSped = :filtrarCfopReceitaVenda)" + //
						" AND (:filtrarIncPisCofins <>1 OR ipc.identificador " + // 
						"between :idIncPisCofinsInicial and :idIncPisCofinsFinal) " + //
						" ";
		Query q = s.createQuery(hql);
		q.setShort("filtrarData", filtrarData);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("filtrarIncPisCofins", filtrarIncPisCofins);
		q.setLong("idIncPisCofinsInicial", idIncPisCofinsInicial);
		q.setLong("idIncPisCofinsFinal", idIncPisCofinsFinal);
		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("idEmpresaInicial", idEmpresaInicial);
		q.setLong("idEmpresaFinal", idEmpresaFinal);
		q.setString("cancelado", "02");
		q.setString("canceladoExtemporaneo", "03");
		q.setString("denegada", "04");
		q.setShort("filtrarModeloDocumentoFiscal", filtrarModeloDocumentoFiscal);
		q.setLong("idModeloDocFiscal", modeloDocFiscal != null ? modeloDocFiscal.getIdentificador() : 0L);
		q.setShort("filtrarCfopReceitaVenda", filtrarCfopReceitaVenda);
		q.setShort("filtrarCfop", filtrarCfop);
		q.setLong("idCfop", cfop != null ? cfop.getIdentificador() : 0L);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		return q.list();
	}

	/**
	 * Builds RPS rows with the item-level aliases, taking incidence from the RPS model and using
	 * the service value as both total and PIS base.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap> putDadosSaidaRPS(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarIncPisCofins, //
			Long idIncPisCofinsInicial, Long idIncPisCofinsFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		// The status is excluded as a short value bound to :cancelado, unlike the string situation
		// codes of the note queries. There is no model or CFOP filter because RPS has no such join
		// here.
		String hql = // 
				"select " +//
						" r.modeloRps.incidenciaPisCofins.codigo    as COD_INC_PIS_COFINS, " + //
						"r.modeloRps.incidenciaPisCofins.descricao as DESC_INC_PIS_COFINS," + //
						" r.valorServico                            as VALOR_TOTAL, " +// 
						"r.valorPis                                as VALOR_PIS, " + //
						"r.valorCofins                             as VALOR_COFINS, " + //
						"r.valorServico                            as VALOR_BC_PIS, " +// 
						"r.numero                                  as NUMERO_DOC, " + //
						"r.dataEmissao                             as DATA_ENTRADA_SAIDA_DOC, " +// 
						"r.dataEmissao                             as DATA_EMISSAO_DOC, " +// 
						"r.serie                                   as SERIE_DOC, " +// 
						"r.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.identificador as ID_PESSOA, " +// 
						"r.unidadeTomPrestRPS.tomadorPrestadorRPS.identificador        as ID_CLIENTE_FORNECEDOR_DOC, " +// 
						"r.unidadeTomPrestRPS.tomadorPrestadorRPS.pessoa.nome          as NOME_CLIENTE_FORNECEDOR_DOC," + //
						" r.discriminacao                                               as NOME_PRODUTO " + // 
						" FROM Rps r " + //
						" WHERE " + // 
						"     ( r.status <> :cancelado) " + //
						" AND (:filtrarData         <> 1 OR r.dataEmissao between :dataInicial and :dataFinal) " + //
						" AND (:filtrarIncPisCofins <> 1 OR r.modeloRps.incidenciaPisCofins.identificador " + // 
						"between :idIncPisCofinsInicial and :idIncPisCofinsFinal) " + //
						" AND (:filtrarEmpresa      <> 1 OR r.empresa.identificador between :idEmpresaInicial and :idEmpresaFinal)";
		Query q = s.createQuery(hql);
		// Short.valueOf parses the string into a Short, matching the numeric status column.
		q.setShort("cancelado", Short.valueOf("2"));
		q.setShort("filtrarData", filtrarData);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("filtrarIncPisCofins", filtrarIncPisCofins);
		q.setLong("idIncPisCofinsInicial", idIncPisCofinsInicial);
		q.setLong("idIncPisCofinsFinal", idIncPisCofinsFinal);
		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("idEmpresaInicial", idEmpresaInicial);
		q.setLong("idEmpresaFinal", idEmpresaFinal);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		// Post-processing fills the columns the other sources supply from the database, so every
		// row has the same keys.
		List<HashMap> result = q.list();
		// RPS não tem CFOP nem ST: completa as colunas esperadas pelo relatório
		for (HashMap h : result) {
			// The literal CFOP makes all RPS rows share one CFOP group. Within an incidence code,
			// "OUTROS" sorts after numeric CFOP strings because letters compare higher than
			// digits.
			h.put("CFOP", "OUTROS");
			h.put("VALOR_PIS_ST", 0.0);
			h.put("VALOR_COFINS_ST", 0.0);
			h.put("VALOR_BC_PIS_ST", 0.0);
			// When PIS is zero or negative, the PIS and COFINS bases are zeroed. For example, a
			// 1000.0 service with VALOR_PIS 0.0 ends with VALOR_BC_PIS 0.0, while one with
			// VALOR_PIS 6.5 keeps VALOR_BC_PIS 1000.0. The cast expects valorPis to come back as a
			// Double.
			if ((Double) h.get("VALOR_PIS") <= 0) {
				h.put("VALOR_BC_PIS", 0.0);
				h.put("VALOR_BC_COFINS", 0.0);
			}
		}
		return result;
	}

	/**
	 * One row per CT-e with its CFOP, incidence from the CT-e fiscal model, tax values and
	 * predominant cargo product.
	 */
	@SuppressWarnings("unchecked")
	private List<HashMap> putDadosSaidaCte(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarIncPisCofins, //
			Long idIncPisCofinsInicial, Long idIncPisCofinsFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, //
			Short filtrarModeloDocumentoFiscal, ModeloDocFiscal modeloDocFiscal, Short filtrarCfop, Cfop cfop, Short filtrarCfopReceitaVenda) {
		Session s = CoreBdUtil.getInstance().getSession();
		// Left joins keep a CT-e even when the model, CFOP, taxes, taker or product are missing,
		// as long as the active filters do not touch those joins. Such rows carry null values. The
		// situation test uses st.codigo, so a CT-e with no situation yields null comparisons and
		// is excluded. The CAST to date drops the time of day, so a CT-e issued late on dataFinal
		// still falls within the BETWEEN.
		Query q = s.createQuery(" SELECT" +
				" i.codigo          AS COD_INC_PIS_COFINS," +
				" 	i.descricao       AS DESC_INC_PIS_COFINS," +
				" 	f.codigo          AS CFOP," +
				" 	ct.vrPrestacao    AS VALOR_TOTAL," +
				" 	ct.vrPis          AS VALOR_PIS," +
				" 	ct.vrCofins       AS VALOR_COFINS," +
				" 	ct.baseCalcPis    AS VALOR_BC_PIS," +
				" 	c.numero          AS NUMERO_DOC," +
				" 	c.dataEmissao     AS DATA_ENTRADA_SAIDA_DOC," +
				" 	c.dataEmissao     AS DATA_EMISSAO_DOC," +
				" 	c.serie           AS SERIE_DOC," +
				" 	pe.identificador  AS ID_PESSOA," +
				" 	cli.identificador AS ID_CLIENTE_FORNECEDOR_DOC," +
				" 	pe.nome           AS NOME_CLIENTE_FORNECEDOR_DOC," +
				" 	pr.descricao      AS NOME_PRODUTO" +
				" FROM Cte c" +
				" LEFT JOIN c.modeloDocFiscal m" +
				" LEFT JOIN c.cfop f" +
				" LEFT JOIN c.modeloFiscalCte mf" +
				" LEFT JOIN mf.incidenciaPisCofins i" +
				" LEFT JOIN c.cteVlrImpostos ct" +
				" LEFT JOIN c.clienteTomador cl" +
				" LEFT JOIN cl.cliente cli" +
				" LEFT JOIN cli.pessoa pe" +
				" LEFT JOIN c.cteInfCarga car" +
				" LEFT JOIN car.produtoPredominante pr" +
				" LEFT JOIN c.empresa em" +
				" LEFT JOIN c.situacaoDocumento st" +
				" " +
				" WHERE (st.codigo <> :cancelado AND st.codigo <> :canceladoExtemporaneo AND st.codigo <> :denegada)" +
				" AND (:filtrarData <> 1 OR CAST(c.dataEmissao AS date) BETWEEN :dataInicial AND :dataFinal)" +
				" AND (:filtrarIncPisCofins <> 1 OR i.identificador BETWEEN :idIncPisCofinsInicial AND :idIncPisCofinsFinal)" +
				" AND (:filtrarEmpresa <> 1 OR em.identificador BETWEEN :idEmpresaInicial AND :idEmpresaFinal)" +
				" AND (:filtrarModeloDocumentoFiscal <> 1 OR m.identificador = :idModeloDocFiscal)" +
				" AND (:filtrarCfop <> 1 OR f.identificador = :idCfop)" +
				" AND (:filtrarCfopReceitaVenda <> 1 OR f.cfopReceitaVendaSped = :filtrarCfopReceitaVenda) ");
		// Three situation codes are excluded, the same set as in the own-note and NFC-e queries.
		q.setString("cancelado", "02");
		q.setString("canceladoExtemporaneo", "03");
		q.setString("denegada", "04");
		q.setShort("filtrarData", filtrarData);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);
		q.setShort("filtrarIncPisCofins", filtrarIncPisCofins);
		q.setLong("idIncPisCofinsInicial", idIncPisCofinsInicial);
		q.setLong("idIncPisCofinsFinal", idIncPisCofinsFinal);
		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("idEmpresaInicial", idEmpresaInicial);
		q.setLong("idEmpresaFinal", idEmpresaFinal);
		q.setShort("filtrarModeloDocumentoFiscal", filtrarModeloDocumentoFiscal);
		q.setLong("idModeloDocFiscal", modeloDocFiscal != null ? modeloDocFiscal.getIdentificador() : 0L);
		q.setShort("filtrarCfopReceitaVenda", filtrarCfopReceitaVenda);
		q.setShort("filtrarCfop", filtrarCfop);
		q.setLong("idCfop", cfop != null ? cfop.getIdentificador() : 0L);
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List<HashMap> result = q.list();
		// CT-e has no ST columns in the select, so they are set to 0.0 to keep the row shape of
		// the note rows.
		for (HashMap h : result) {
			h.put("VALOR_PIS_ST", 0.0);
			h.put("VALOR_COFINS_ST", 0.0);
			h.put("VALOR_BC_PIS_ST", 0.0);
		}
		return result;
	}

	// Ordena por código de incidência PIS/COFINS e, se quebrarCFOP = 1, também por CFOP
	private void processarDados(List<HashMap> dados, final Short quebrarCFOP) {
		// Collections.sort is a stable sort, so rows that compare equal keep their insertion
		// order, which is source order and then query order.
		Collections.sort(dados, new Comparator() {

			@Override
			public int compare(Object o1, Object o2) {
				HashMap h1 = (HashMap) o1;
				HashMap h2 = (HashMap) o2;
				// Null codes become "", so they sort before any non-empty code instead of
				// throwing.
				String codIncPisCofins1 = Objects.toString(h1.get("COD_INC_PIS_COFINS"), "");
				String codIncPisCofins2 = Objects.toString(h2.get("COD_INC_PIS_COFINS"), "");
				// CFOPs are compared as strings, so lexical order applies. For example, "10" sorts
				// before "9", and "5101" before "5102".
				String cfop1 = Objects.toString(h1.get("CFOP"), "");
				String cfop2 = Objects.toString(h2.get("CFOP"), "");
				// Within the same incidence code, the CFOP decides the order only when quebrarCFOP
				// is 1. For example, rows ("01","5102"), ("02","1102"), ("01","5101") end as
				// ("01","5101"), ("01","5102"), ("02","1102").
				if (codIncPisCofins1.equals(codIncPisCofins2)) {
					// quebrarCFOP is compared through Short.equals with a boxed (short) 1, so it
					// must be non-null.
					if (quebrarCFOP.equals((short) 1)) {
						return cfop1.compareTo(cfop2);
					}
					// Reached only when both codes are equal, so this returns 0 and leaves those
					// rows in their current order.
					return codIncPisCofins1.compareTo(codIncPisCofins2);
				}
				// Different incidence codes are ordered by plain string comparison of the codes.
				return codIncPisCofins1.compareTo(codIncPisCofins2);
			}

		});
	}

}
