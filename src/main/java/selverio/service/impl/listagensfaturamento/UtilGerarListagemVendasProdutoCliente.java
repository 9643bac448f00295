/*
 * Queries sales-invoice items, totals value and quantity per client and product, and fills a
 * compiled Jasper report with the resulting rows. The public method runs three steps in order: it
 * fetches the rows, copies the filter values into the caller's parameter map, and asks the
 * report-options service to add its parameters to that same map. Only then does it hand the path,
 * the map and the rows to the core report service. The query and the map both use the
 * flag-plus-range convention, so the report receives the same filter values the query used.
 */
package selverio.service.impl.listagensfaturamento;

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
 * Package-private and stateless; the only shared state is the params map it receives and mutates.
 */
class UtilGerarListagemVendasProdutoCliente {

    public JasperPrint gerarListagemVendasProdutoCliente(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, Short filtrarCliente, Long idClienteInicial, Long idClienteFinal, Short filtrarFabricante, Long idFabricanteInicial, Long idFabricanteFinal, Short filtrarRamoAtividade, Long idRamoAtividadeInicial, Long idRamoAtividadeFinal, Short filtrarProduto, Long idProdutoInicial, Long idProdutoFinal, Short filtrarEspecie, Long idEspecieInicial, Long idEspecieFinal, Short filtrarSubEspecie, Long idSubEspecieInicial, Long idSubEspecieFinal, Short filtrarClassProduto, Long idClassProdutoInicial, Long idClassProdutoFinal, Short buscarNotasCfopVenda, Short filtrarSupervisor, Long idSupervisorInicial, Long idSupervisorFinal, Short tipoOrdenacao, Short filtrarRepresentante, Long idRepresentanteInicial, Long idRepresentanteFinal, Nodo nodo, String fecho, HashMap params) throws ExceptionService {

	// Rows are fetched before the map is touched, so a query failure leaves the caller's map
	// unchanged.
	List dados = getDadosVendasPorProdutoECliente(filtrarData, dataInicial, dataFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, filtrarCliente, idClienteInicial, idClienteFinal, filtrarFabricante, idFabricanteInicial, idFabricanteFinal, filtrarRamoAtividade, idRamoAtividadeInicial, idRamoAtividadeFinal, filtrarProduto, idProdutoInicial, idProdutoFinal, filtrarEspecie, idEspecieInicial, idEspecieFinal, filtrarSubEspecie, idSubEspecieInicial, idSubEspecieFinal, filtrarClassProduto, idClassProdutoInicial, idClassProdutoFinal, buscarNotasCfopVenda, filtrarSupervisor, idSupervisorInicial, idSupervisorFinal, filtrarRepresentante, idRepresentanteInicial, idRepresentanteFinal, tipoOrdenacao);
	
	// Filter entries go in before the options service runs, so that service sees them in the map
	// when it works on it.
	setarParametros(filtrarData, dataInicial, dataFinal, filtrarEmpresa, idEmpresaInicial, idEmpresaFinal, filtrarCliente, idClienteInicial, idClienteFinal, filtrarFabricante, idFabricanteInicial, idFabricanteFinal, filtrarRamoAtividade, idRamoAtividadeInicial, idRamoAtividadeFinal, filtrarProduto, idProdutoInicial, idProdutoFinal, filtrarEspecie, idEspecieInicial, idEspecieFinal, filtrarSubEspecie, idSubEspecieInicial, idSubEspecieFinal, filtrarClassProduto, idClassProdutoInicial, idClassProdutoFinal, filtrarSupervisor, idSupervisorInicial, idSupervisorFinal, filtrarRepresentante, idRepresentanteInicial, idRepresentanteFinal, tipoOrdenacao, fecho, params);
	
	// The same params map is passed by reference with the Nodo, so whatever this service puts
	// there reaches the report below.
	CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("nodo", nodo), "setarParametrosRelatorio");
	
	// Resolved under the configured reports root with File.separator, so the same code builds the
	// path on either path style.
	String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports()
		+ File.separator + "mercado" + File.separator + "gestaofaturamento" + File.separator + "listagens" + File.separator + "listagemavendasprodutocliente"
		+ File.separator + "LISTAGEM_VENDAS_POR_PRODUTO_CLIENTE.jasper";

	// The attribute names "path", "parametros" and "dados" are the keys this report service call
	// reads, so renaming one breaks the call.
	CoreRequestContext relatorio = new CoreRequestContext();
	relatorio.setAttribute("path", path);
	relatorio.setAttribute("parametros", params);
	relatorio.setAttribute("dados", dados);

	// The rows from the query become the report's data source, and their map keys must match the
	// field names declared in the .jasper file.
	JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

	return jasperPrint;
    }
    
    /**
     * Returns one row per client and product pair. Every flag, id bound and the sort type must be
     * non-null, because setShort, setLong and the == 0 test unbox them, and a null throws a
     * NullPointerException.
     */
    private List getDadosVendasPorProdutoECliente(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, Short filtrarCliente, Long idClienteInicial, Long idClienteFinal, Short filtrarFabricante, Long idFabricanteInicial, Long idFabricanteFinal, Short filtrarRamoAtividade, Long idRamoAtividadeInicial, Long idRamoAtividadeFinal, Short filtrarProduto, Long idProdutoInicial, Long idProdutoFinal, Short filtrarEspecie, Long idEspecieInicial, Long idEspecieFinal, Short filtrarSubEspecie, Long idSubEspecieInicial, Long idSubEspecieFinal, Short filtrarClassProduto, Long idClassProdutoInicial, Long idClassProdutoFinal, Short buscarNotasCfopVenda, Short filtrarSupervisor, Long idSupervisorInicial, Long idSupervisorFinal, Short filtrarRepresentante, Long idRepresentanteInicial, Long idRepresentanteFinal, Short tipoOrdenacao) {
	
	// Item, note, ledger item and CFOP are inner-joined, so items without a ledger item or CFOP
	// drop out. Expedition, order, representative and supervisor are left-joined, so notes lacking
	// them stay in unless the supervisor or representative filter is on, since a null id fails
	// BETWEEN. Each filter reads ":flag <> 1 OR field BETWEEN a AND b". For example,
	// filtrarProduto 0 makes the first term true and ignores the range, while 1 with bounds 10 and
	// 20 keeps ids 10 to 20 inclusive. Only the five listed situation codes are kept, and the CFOP
	// test requires cfopReceitaVenda = 1 when its flag is 1.
	String query = " select n.unidadeFatCliente.cliente.identificador as ID_CLIENTE, n.unidadeFatCliente.pessoa.nome as NOME_CLIENTE, " +
		" n.unidadeFatCliente.pessoa.endereco.logradouro as LOGRADOURO_CLIENTE, " +
		" n.unidadeFatCliente.pessoa.endereco.numero as NUMERO_CLIENTE, " +
		" n.unidadeFatCliente.pessoa.endereco.cidade.descricao as CIDADE_CLIENTE, " +
		" n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla as UF_CLIENTE, " +
		" n.unidadeFatCliente.pessoa.complemento.fone1 as TELEFONE_CLIENTE, " +
		" n.unidadeFatCliente.pessoa.complemento.inscEst as INSC_ESTADUAL, " +
		" i.produto.identificador as ID_PRODUTO, i.produto.nome as NOME_PRODUTO, " +
		"sum(i.itemNotaLivroFiscal.valorTotal) as VALOR_TOTAL, sum(i.quantidadeTotal) as QUANTIDADE " +
	
		"from ItemNotaFiscalPropria i " +
		
		" inner join i.notaFiscalPropria n " +
		"INNER JOIN i.itemNotaLivroFiscal    l " +
		"INNER JOIN l.cfop                  lc " +
		"LEFT JOIN  n.expedicao             ex " +
		"LEFT JOIN  ex.pedido              ped " +
		"LEFT JOIN  ped.representante      rep " +
		"LEFT JOIN  rep.supervisor         sup " +

		"where n.naturezaOperacao.entradaSaida = :faturamentoSaida " +
		
		"AND (:filtrarData          <> 1 OR (n.dataEmissaoNota  BETWEEN :dataInicial AND :dataFinal)) "
		+ "AND (:filtrarEmpresa       <> 1 or(n.empresa.identificador BETWEEN :idEmpresaInicial and :idEmpresaFinal)) "
		+ "AND (:filtrarCliente       <> 1 or(n.unidadeFatCliente.cliente.identificador BETWEEN :idClienteInicial and :idClienteFinal)) "
		+ "AND (:filtrarRamoAtividade <> 1 or(n.unidadeFatCliente.cliente.faturamento.ramoAtividade.identificador BETWEEN :idRamoAtividadeInicial and :idRamoAtividadeFinal)) "
		+ "AND (:filtrarFabricante    <> 1 or(i.produto.fabricante.identificador BETWEEN :idFabricanteInicial and :idFabricanteFinal)) "
		+ "AND (:filtrarProduto       <> 1 or(i.produto.identificador BETWEEN :idProdutoInicial and :idProdutoFinal)) "
		+ "AND (:filtrarEspecie       <> 1 or(i.produto.especie.identificador BETWEEN :idEspecieInicial and :idEspecieFinal)) "
		+ "AND (:filtrarSubEspecie    <> 1 or(i.produto.subEspecie.identificador BETWEEN :idSubEspecieInicial and :idSubEspecieFinal)) "
		+ "AND (:filtrarClassProduto  <> 1 or(i.produto.classificacaoProdutos.identificador BETWEEN :idClassProdutoInicial and :idClassProdutoFinal)) " +
		"AND (:filtrarSupervisor    <> 1 or(sup.identificador BETWEEN :idSupervisorInicial and :idSupervisorFinal)) "
		+ "AND (n.situacaoDocumento.codigo = '00' or n.situacaoDocumento.codigo = '01'  or "
		+ "     n.situacaoDocumento.codigo = '06' or n.situacaoDocumento.codigo = '07'  or n.situacaoDocumento.codigo = '08') "
		+ "AND (:buscarNotasCfopVenda <> 1 OR lc.cfopReceitaVenda = :buscarNotasCfopVenda) "
		
		+ "AND (:P_FILTRAR_REPRESENTANTE <> 1 OR rep.identificador BETWEEN :P_REPRESENTANTE_INICIAL AND :P_REPRESENTANTE_FINAL) "
		
		+ "GROUP BY n.unidadeFatCliente.cliente.identificador, n.unidadeFatCliente.pessoa.nome , "
		+ " n.unidadeFatCliente.pessoa.endereco.logradouro, "
		+ " n.unidadeFatCliente.pessoa.endereco.numero, "
		+ " n.unidadeFatCliente.pessoa.endereco.cidade.descricao , "
		+ " n.unidadeFatCliente.pessoa.endereco.cidade.uf.sigla , "
		+ " n.unidadeFatCliente.pessoa.complemento.fone1 , "
		+ " n.unidadeFatCliente.pessoa.complemento.inscEst , i.produto.identificador , i.produto.nome "
		+ "  ORDER BY "
		+ "      n.unidadeFatCliente.cliente.identificador,";
	// The string ends with a comma after the client id, so one of these two branches must always
	// complete the ORDER BY. Rows stay grouped by client, and within each client they run by total
	// value: ascending for 0, descending for any other value.
	if (tipoOrdenacao == 0) {
	    query += "      sum(i.itemNotaLivroFiscal.valorTotal) asc";
	} else
	    query += "      sum(i.itemNotaLivroFiscal.valorTotal) desc";

	// Uses the session CoreBdUtil provides rather than opening one here, and leaves its lifecycle
	// to that class.
	Session session = CoreBdUtil.getInstance().getSession();

	// The string is HQL over mapped entities, so paths like n.unidadeFatCliente.pessoa.nome are
	// resolved through the entity mappings.
	Query sqlQuery = session.createQuery(query);
	// Every named parameter in the string must be bound before list(), even one whose flag
	// disables its range, because Hibernate rejects a query with unbound parameters.
	sqlQuery.setShort("filtrarData", filtrarData);
	// setDate binds these as date values, so the range compares emission dates inclusively at both
	// ends.
	sqlQuery.setDate("dataInicial", dataInicial);
	sqlQuery.setDate("dataFinal", dataFinal);
	// Fixed at 1 and not taken from the caller, so only notes whose nature of operation has
	// entradaSaida equal to 1 are listed.
	sqlQuery.setShort("faturamentoSaida", Short.valueOf("1"));
	sqlQuery.setShort("filtrarEmpresa", filtrarEmpresa);
	sqlQuery.setShort("filtrarProduto", filtrarProduto);
	sqlQuery.setShort("filtrarEspecie", filtrarEspecie);
	sqlQuery.setShort("filtrarSubEspecie", filtrarSubEspecie);
	sqlQuery.setShort("filtrarClassProduto", filtrarClassProduto);
	sqlQuery.setShort("filtrarRamoAtividade", filtrarRamoAtividade);
	sqlQuery.setShort("filtrarCliente", filtrarCliente);
	sqlQuery.setShort("filtrarFabricante", filtrarFabricante);
	// Long bounds are bound even when their flag is off, so callers must still pass non-null ids,
	// 0 for example, for unused ranges.
	sqlQuery.setLong("idEmpresaInicial", idEmpresaInicial);
	sqlQuery.setLong("idEmpresaFinal", idEmpresaFinal);
	sqlQuery.setShort("filtrarSupervisor", filtrarSupervisor);
	sqlQuery.setLong("idSupervisorInicial", idSupervisorInicial);
	sqlQuery.setLong("idSupervisorFinal", idSupervisorFinal);
	sqlQuery.setLong("idProdutoInicial", idProdutoInicial);
	sqlQuery.setLong("idProdutoFinal", idProdutoFinal);
	sqlQuery.setLong("idEspecieInicial", idEspecieInicial);
	sqlQuery.setLong("idEspecieFinal", idEspecieFinal);
	sqlQuery.setLong("idSubEspecieInicial", idSubEspecieInicial);
	sqlQuery.setLong("idSubEspecieFinal", idSubEspecieFinal);
	sqlQuery.setLong("idClassProdutoInicial", idClassProdutoInicial);
	sqlQuery.setLong("idClassProdutoFinal", idClassProdutoFinal);
	sqlQuery.setLong("idClienteInicial", idClienteInicial);
	sqlQuery.setLong("idClienteFinal", idClienteFinal);
	sqlQuery.setLong("idFabricanteInicial", idFabricanteInicial);
	sqlQuery.setLong("idFabricanteFinal", idFabricanteFinal);
	sqlQuery.setLong("idRamoAtividadeInicial", idRamoAtividadeInicial);
	sqlQuery.setLong("idRamoAtividadeFinal", idRamoAtividadeFinal);
	// Bound once but used twice in the query: in the flag test and as the required
	// cfopReceitaVenda value.
	sqlQuery.setShort("buscarNotasCfopVenda", buscarNotasCfopVenda);
	
	// The representative parameters use P_-prefixed names, unlike the others, and setarParametros
	// puts them under the same names.
	sqlQuery.setShort("P_FILTRAR_REPRESENTANTE", filtrarRepresentante);
	sqlQuery.setLong("P_REPRESENTANTE_INICIAL", idRepresentanteInicial);
	sqlQuery.setLong("P_REPRESENTANTE_FINAL", idRepresentanteFinal);
	
	// Turns each result tuple into a Map keyed by its select alias, such as ID_CLIENTE or
	// VALOR_TOTAL.
	sqlQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

	// An empty list comes back when nothing matches, and the report is still filled with no rows.
	return sqlQuery.list();
    }

    
    /**
     * Writes every filter value into params under the names the report reads, overwriting any
     * earlier entry with the same key. A null params map throws on the first put.
     */
    private void setarParametros(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarEmpresa, Long idEmpresaInicial, Long idEmpresaFinal, Short filtrarCliente, Long idClienteInicial, Long idClienteFinal, Short filtrarFabricante, Long idFabricanteInicial, Long idFabricanteFinal, Short filtrarRamoAtividade, Long idRamoAtividadeInicial, Long idRamoAtividadeFinal, Short filtrarProduto, Long idProdutoInicial, Long idProdutoFinal, Short filtrarEspecie, Long idEspecieInicial, Long idEspecieFinal, Short filtrarSubEspecie, Long idSubEspecieInicial, Long idSubEspecieFinal, Short filtrarClassProduto, Long idClassProdutoInicial, Long idClassProdutoFinal, Short filtrarSupervisor, Long idSupervisorInicial, Long idSupervisorFinal, Short filtrarRepresentante, Long idRepresentanteInicial, Long idRepresentanteFinal, Short tipoOrdenacao, String fecho, HashMap params) {
	
	// The keys match the context attribute names read by the service, so a value keeps one name
	// from request to report.
	params.put("FILTRAR_DATA", filtrarData);
	params.put("DATA_INICIAL", dataInicial);
	params.put("DATA_FINAL", dataFinal);

	params.put("FILTRAR_CLIENTE", filtrarCliente);
	params.put("ID_CLIENTE_INICIAL", idClienteInicial);
	params.put("ID_CLIENTE_FINAL", idClienteFinal);

	params.put("FILTRAR_EMPRESA", filtrarEmpresa);
	params.put("ID_EMPRESA_INICIAL", idEmpresaInicial);
	params.put("ID_EMPRESA_FINAL", idEmpresaFinal);

	params.put("FILTRAR_FABRICANTE", filtrarFabricante);
	params.put("ID_FABRICANTE_INICIAL", idFabricanteInicial);
	params.put("ID_FABRICANTE_FINAL", idFabricanteFinal);

	params.put("FILTRAR_SUPERVISOR", filtrarSupervisor);
	params.put("ID_SUPERVISOR_INICIAL", idSupervisorInicial);
	params.put("ID_SUPERVISOR_FINAL", idSupervisorFinal);

	// Passed on so the report can know whether the query sorted ascending (0) or descending.
	params.put("TIPO_ORDENACAO", tipoOrdenacao);

	params.put("FILTRAR_PRODUTO", filtrarProduto);
	params.put("ID_PRODUTO_INICIAL", idProdutoInicial);
	params.put("ID_PRODUTO_FINAL", idProdutoFinal);

	params.put("FILTRAR_ESPECIE", filtrarEspecie);
	params.put("ID_ESPECIE_INICIAL", idEspecieInicial);
	params.put("ID_ESPECIE_FINAL", idEspecieFinal);

	params.put("FILTRAR_SUB_ESPECIE", filtrarSubEspecie);
	params.put("ID_SUB_ESPECIE_INICIAL", idSubEspecieInicial);
	params.put("ID_SUB_ESPECIE_FINAL", idSubEspecieFinal);

	params.put("FILTRAR_CLASS_PRODUTO", filtrarClassProduto);
	params.put("ID_CLASS_PRODUTO_INICIAL", idClassProdutoInicial);
	params.put("ID_CLASS_PRODUTO_FINAL", idClassProdutoFinal);

	params.put("FILTRAR_RAMO_ATIVIDADE", filtrarRamoAtividade);
	params.put("ID_RAMO_ATIVIDADE_INICIAL", idRamoAtividadeInicial);
	params.put("ID_RAMO_ATIVIDADE_FINAL", idRamoAtividadeFinal);

	// Stored with the P_ prefix used by the query parameters, not the ID_REPRESENTANTE_* names
	// read from the context.
	params.put("P_FILTRAR_REPRESENTANTE", filtrarRepresentante);
	params.put("P_REPRESENTANTE_INICIAL", idRepresentanteInicial);
	params.put("P_REPRESENTANTE_FINAL", idRepresentanteFinal);
	
	// Copies the caller's "FECHO" text into the report parameters unchanged.
	params.put("FECHO", fecho);
    }
    
}
