/*
 * Builds a landscape Jasper listing of sold value and quantity per product, comparing up to three
 * date periods side by side, optionally broken down by representative or by client. Each enabled
 * period runs one aggregated HQL query through getDadosProdutoPorCliente, which picks between two
 * query builders depending on the order-situation filter mode. The three result lists are merged
 * by gerarDadosRelatorio into one row per client (or representative) and product, and each row
 * gets its average unit value. Rows are then optionally filtered by the client's latest logged
 * situation and sorted, and the filters are copied into the report parameters before the report
 * service fills the template.
 */
package selverio.service.impl.pedido;

import selverio.model.vo.Nodo;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
 * Stateless helper whose static methods share no fields; every database access goes through the
 * session returned by CoreBdUtil, and every row is a HashMap keyed by the HQL aliases.
 */
class UtilListagemAnaliticoVendasPorProduto {

	/**
	 * Orchestrates the whole listing: query each enabled period, merge, compute averages, filter,
	 * sort, fill the parameter map, then ask the report service for the filled print. The caller's
	 * params map is modified in place. All Long range bounds and Short flags must be non-null,
	 * because they are later unboxed into primitive query setters and comparisons.
	 */
	protected static JasperPrint gerarListagemAnaliticoVendasPorProduto(Short tipoData, Short filtrarData1, Date dataInicial1, Date dataFinal1,
	        Short filtrarData2, Date dataInicial2, Date dataFinal2, Short filtrarData3, Date dataInicial3, Date dataFinal3, Short filtrarSitPedido,
	        Long sitPedidoInicial, Long sitPedidoFinal, Short filtrarGrupoSitPedido, Long grupoSitPedidoInicial, Long grupoSitPedidoFinal,
	        Short filtrarCliente, Long clienteInicial, Long clienteFinal, Short filtrarRepresentante, Long representanteInicial,
	        Long representanteFinal, Short filtrarSupervisor, Long supervisorInicial, Long supervisorFinal, Short filtrarSitCliente,
	        Long sitClienteInicial, Long sitClienteFinal, Short filtrarGrupoPessoas, Long grupoPessoasInicial, Long grupoPessoasFinal,
	        Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short filtrarProduto, Long produtoInicial, Long produtoFinal,
	        Short filtrarEspecie, Long especieInicial, Long especieFinal, Short filtrarSubEspecie, Long subEspecieInicial, Long subEspecieFinal,
	        Short clienteAtivos, Short ordenacao, Short quebrarRepresentanteCliente, Short quebra, String fecho, Nodo nodo, HashMap params)
	        throws ExceptionService {

		// Disabled periods keep these empty lists, so the merge step simply finds nothing to match
		// or add for them.
		List<HashMap> result1 = new ArrayList<HashMap>();
		List<HashMap> result2 = new ArrayList<HashMap>();
		List<HashMap> result3 = new ArrayList<HashMap>();

		// Only the value 1 enables a period; any other value skips its query entirely.
		if (filtrarData1 == 1) {
			result1 = getDadosProdutoPorCliente(tipoData, filtrarData1, dataInicial1, dataFinal1, filtrarSitPedido,
			        sitPedidoInicial, sitPedidoFinal, filtrarGrupoSitPedido, grupoSitPedidoInicial, grupoSitPedidoFinal,
			        filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal,
			        filtrarSupervisor, supervisorInicial, supervisorFinal, filtrarGrupoPessoas, grupoPessoasInicial, grupoPessoasFinal,
			        filtrarEmpresa, empresaInicial, empresaFinal, filtrarProduto, produtoInicial, produtoFinal,
			        filtrarEspecie, especieInicial, especieFinal, filtrarSubEspecie, subEspecieInicial, subEspecieFinal,
			        clienteAtivos, quebra, quebrarRepresentanteCliente);

			// Rows from period 1 start with zero in the other two periods' slots, so a product
			// sold only in period 1 still shows 0.0 for periods 2 and 3. The merge later
			// overwrites these zeros when a matching row exists in another period.
			for (HashMap h1 : result1) {
				h1.put("VALOR_PRODUTO_2", 0.0);
				h1.put("VALOR_PRODUTO_3", 0.0);
				h1.put("QTDE_PRODUTO_2", 0.0);
				h1.put("QTDE_PRODUTO_3", 0.0);
			}
		}

		// Same pattern as period 1: zero-fill periods 1 and 3 so that rows added by the merge from
		// this list alone still carry all six value and quantity keys.
		if (filtrarData2 == 1) {
			result2 = getDadosProdutoPorCliente(tipoData, filtrarData2, dataInicial2, dataFinal2, filtrarSitPedido,
			        sitPedidoInicial, sitPedidoFinal, filtrarGrupoSitPedido, grupoSitPedidoInicial, grupoSitPedidoFinal,
			        filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal,
			        filtrarSupervisor, supervisorInicial, supervisorFinal, filtrarGrupoPessoas, grupoPessoasInicial, grupoPessoasFinal,
			        filtrarEmpresa, empresaInicial, empresaFinal, filtrarProduto, produtoInicial, produtoFinal,
			        filtrarEspecie, especieInicial, especieFinal, filtrarSubEspecie, subEspecieInicial, subEspecieFinal,
			        clienteAtivos, quebra, quebrarRepresentanteCliente);

			for (HashMap h2 : result2) {
				h2.put("VALOR_PRODUTO_1", 0.0);
				h2.put("VALOR_PRODUTO_3", 0.0);
				h2.put("QTDE_PRODUTO_1", 0.0);
				h2.put("QTDE_PRODUTO_3", 0.0);
			}
		}

		if (filtrarData3 == 1) {
			result3 = getDadosProdutoPorCliente(tipoData, filtrarData3, dataInicial3, dataFinal3, filtrarSitPedido,
			        sitPedidoInicial, sitPedidoFinal, filtrarGrupoSitPedido, grupoSitPedidoInicial, grupoSitPedidoFinal,
			        filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal,
			        filtrarSupervisor, supervisorInicial, supervisorFinal, filtrarGrupoPessoas, grupoPessoasInicial, grupoPessoasFinal,
			        filtrarEmpresa, empresaInicial, empresaFinal, filtrarProduto, produtoInicial, produtoFinal,
			        filtrarEspecie, especieInicial, especieFinal, filtrarSubEspecie, subEspecieInicial, subEspecieFinal,
			        clienteAtivos, quebra, quebrarRepresentanteCliente);

			for (HashMap h3 : result3) {
				h3.put("VALOR_PRODUTO_1", 0.0);
				h3.put("VALOR_PRODUTO_2", 0.0);
				h3.put("QTDE_PRODUTO_1", 0.0);
				h3.put("QTDE_PRODUTO_2", 0.0);
			}
		}

		// After the merge each client/product pair appears once, with its period 1, 2 and 3 totals
		// in the _1, _2 and _3 keys.
		List<HashMap> dados = gerarDadosRelatorio(result1, result2, result3);

		// Averages are computed after merging so that they use the final per-period value and
		// quantity of each row.
		for (HashMap main : dados) {
			calcularValorMedioPorCliente(main);
		}

		// The client situation filter needs a client id on every row, so it applies only when
		// grouping by client.
		if (filtrarSitCliente == 1 && quebrarRepresentanteCliente.equals((short) 1) && quebra != 0) {
			// Each remaining row costs one extra query against the client log, so this step grows
			// with the number of rows.
			dados = filtrarPorSituacaoCliente(dados, sitClienteInicial, sitClienteFinal);
		}

		// When the merged list is empty this returns null, and null is what reaches the report as
		// the data source.
		dados = getOrdenacao(ordenacao, dados, quebrarRepresentanteCliente);

		// The filter values are copied into the report parameters so the template can print the
		// criteria used; the keys must match the parameter names declared in the template.
		params.put("FILTRAR_DATA_1", filtrarData1);
		params.put("DATA_INICIAL_1", dataInicial1);
		params.put("DATA_FINAL_1", dataFinal1);

		params.put("FILTRAR_DATA_2", filtrarData2);
		params.put("DATA_INICIAL_2", dataInicial2);
		params.put("DATA_FINAL_2", dataFinal2);

		params.put("FILTRAR_DATA_3", filtrarData3);
		params.put("DATA_INICIAL_3", dataInicial3);
		params.put("DATA_FINAL_3", dataFinal3);

		params.put("FILTRAR_SIT_PEDIDO", filtrarSitPedido);
		params.put("ID_SIT_PEDIDO_INICIAL", sitPedidoInicial);
		params.put("ID_SIT_PEDIDO_FINAL", sitPedidoFinal);

		params.put("FILTRAR_GRUPO_SIT_PEDIDO", filtrarGrupoSitPedido);
		params.put("ID_GRUPO_SIT_PEDIDO_INICIAL", grupoSitPedidoInicial);
		params.put("ID_GRUPO_SIT_PEDIDO_FINAL", grupoSitPedidoFinal);

		params.put("FILTRAR_CLIENTE", filtrarCliente);
		params.put("ID_CLIENTE_INICIAL", clienteInicial);
		params.put("ID_CLIENTE_FINAL", clienteFinal);

		params.put("FILTRAR_REPRESENTANTE", filtrarRepresentante);
		params.put("ID_REPRESENTANTE_INICIAL", representanteInicial);
		params.put("ID_REPRESENTANTE_FINAL", representanteFinal);

		params.put("FILTRAR_SUPERVISOR", filtrarSupervisor);
		params.put("ID_SUPERVISOR_INICIAL", supervisorInicial);
		params.put("ID_SUPERVISOR_FINAL", supervisorFinal);

		params.put("FILTRAR_SIT_CLIENTE", filtrarSitCliente);
		params.put("ID_SIT_CLIENTE_INICIAL", sitClienteInicial);
		params.put("ID_SIT_CLIENTE_FINAL", sitClienteFinal);

		params.put("FILTRAR_GRUPO_PESSOAS", filtrarGrupoPessoas);
		params.put("ID_GRUPO_PESSOAS_INICIAL", grupoPessoasInicial);
		params.put("ID_GRUPO_PESSOAS_FINAL", grupoPessoasFinal);

		params.put("FILTRAR_EMPRESA", filtrarEmpresa);
		params.put("ID_EMPRESA_INICIAL", empresaInicial);
		params.put("ID_EMPRESA_FINAL", empresaFinal);

		params.put("FILTRAR_PRODUTO", filtrarProduto);
		params.put("ID_PRODUTO_INICIAL", produtoInicial);
		params.put("ID_PRODUTO_FINAL", produtoFinal);

		params.put("FILTRAR_ESPECIE", filtrarEspecie);
		params.put("ID_ESPECIE_INICIAL", especieInicial);
		params.put("ID_ESPECIE_FINAL", especieFinal);

		params.put("FILTRAR_SUB_ESPECIE", filtrarSubEspecie);
		params.put("ID_SUB_ESPECIE_INICIAL", subEspecieInicial);
		params.put("ID_SUB_ESPECIE_FINAL", subEspecieFinal);

		params.put("CLIENTES_ATIVOS", clienteAtivos);

		params.put("FECHO", fecho);
		params.put("QUEBRA", quebra);
		params.put("QUEBRAR_REPRESENTANTE_CLIENTE", quebrarRepresentanteCliente);

		// The options-report service receives the same params map and adds its common header
		// settings to it; isPaisagem true requests landscape layout.
		CoreServiceFactory.getServiceOpcoesRelatorio().execute(
		        CoreRequestContext.newInstance().setAttribute("params", params).setAttribute("nodo", nodo).setAttribute("isPaisagem", true), "setarParametrosRelatorio");

		// The compiled template is located under the reports root using platform separators, e.g.
		// root/mercado/gestaofaturamento/listagens/listagemanaliticovendasproduto/LISTAGEM_ANALITICO_VENDAS_POR_PRODUTO.jasper.
		String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + File.separator + "mercado" + File.separator + "gestaofaturamento"
		        + File.separator + "listagens" + File.separator + "listagemanaliticovendasproduto" + File.separator
		        + "LISTAGEM_ANALITICO_VENDAS_POR_PRODUTO.jasper";

		CoreRequestContext relatorio = new CoreRequestContext();
		relatorio.setAttribute("path", path);
		relatorio.setAttribute("parametros", params);
		relatorio.setAttribute("dados", dados);
		// The report service fills the template with the sorted rows as its data source and the
		// params map as its parameters.
		JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");

		return jasperPrint;

	}

	/**
	 * Runs the aggregated query for one date period and returns one map per product (and per
	 * representative or client when breaking down). Each map holds VALOR_PRODUTO, QTDE_PRODUTO,
	 * ID_PRODUTO and NOME_PRODUTO, plus ID_CLIENTE and NOME_CLIENTE only when
	 * quebrarRepresentanteCliente is 1.
	 */
	private static List getDadosProdutoPorCliente(Short tipoData, Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarSitPedido,
	        Long sitPedidoInicial, Long sitPedidoFinal, Short filtrarGrupoSitPedido, Long grupoSitPedidoInicial, Long grupoSitPedidoFinal,
	        Short filtrarCliente, Long clienteInicial, Long clienteFinal, Short filtrarRepresentante, Long representanteInicial, Long representanteFinal,
	        Short filtrarSupervisor, Long supervisorInicial, Long supervisorFinal, Short filtrarGrupoPessoas, Long grupoPessoasInicial,
	        Long grupoPessoasFinal, Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, Short filtrarProduto, Long produtoInicial,
	        Long produtoFinal, Short filtrarEspecie, Long especieInicial, Long especieFinal, Short filtrarSubEspecie, Long subEspecieInicial,
	        Long subEspecieFinal, Short clienteAtivos, Short quebra, Short quebrarRepresentanteCliente) {

		Session s = CoreBdUtil.getInstance().getSession();

		String hql = "";

		// The situation query is chosen when the situation filter is on or the group filter is
		// off; only when the situation filter is off and the group filter is on does the group
		// query, with its joins to situation groups, take over.
		if ((filtrarSitPedido == 1) || (filtrarGrupoSitPedido == 0)) {
			hql = getQuerySitPedido(tipoData, quebra, quebrarRepresentanteCliente);
		} else {
			hql = getQueryGrupoSitPedido(tipoData, quebra, quebrarRepresentanteCliente);
		}

		Query q = s.createQuery(hql);

		// Every range is bound even when its flag is off, because the HQL tests each flag inside
		// the WHERE clause as ":flag <> 1 OR range" instead of leaving the condition out.
		q.setShort("filtrarData", filtrarData);
		q.setDate("dataInicial", dataInicial);
		q.setDate("dataFinal", dataFinal);

		// This test must stay identical to the one above, because each query text declares only
		// its own situation parameters, and the names bound here have to be the ones present in
		// the chosen HQL.
		if ((filtrarSitPedido == 1) || (filtrarGrupoSitPedido == 0)) {
			q.setShort("filtrarSitPedido", filtrarSitPedido);
			q.setLong("sitPedidoInicial", sitPedidoInicial);
			q.setLong("sitPedidoFinal", sitPedidoFinal);
		} else {
			q.setShort("filtrarGrupoSitPedido", filtrarGrupoSitPedido);
			q.setLong("grupoSitPedidoInicial", grupoSitPedidoInicial);
			q.setLong("grupoSitPedidoFinal", grupoSitPedidoFinal);
		}

		// setLong takes a primitive long, so a null bound unboxes into a NullPointerException even
		// when its filter is off; callers must pass some value for every bound.
		q.setShort("filtrarCliente", filtrarCliente);
		q.setLong("clienteInicial", clienteInicial);
		q.setLong("clienteFinal", clienteFinal);

		q.setShort("filtrarRepresentante", filtrarRepresentante);
		q.setLong("representanteInicial", representanteInicial);
		q.setLong("representanteFinal", representanteFinal);

		q.setShort("filtrarSupervisor", filtrarSupervisor);
		q.setLong("supervisorInicial", supervisorInicial);
		q.setLong("supervisorFinal", supervisorFinal);

		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("empresaInicial", empresaInicial);
		q.setLong("empresaFinal", empresaFinal);

		q.setShort("filtrarProduto", filtrarProduto);
		q.setLong("produtoInicial", produtoInicial);
		q.setLong("produtoFinal", produtoFinal);

		q.setShort("filtrarEspecie", filtrarEspecie);
		q.setLong("especieInicial", especieInicial);
		q.setLong("especieFinal", especieFinal);

		q.setShort("filtrarSubEspecie", filtrarSubEspecie);
		q.setLong("subEspecieInicial", subEspecieInicial);
		q.setLong("subEspecieFinal", subEspecieFinal);

		q.setShort("filtrarGrupoPessoas", filtrarGrupoPessoas);
		q.setLong("grupoPessoasInicial", grupoPessoasInicial);
		q.setLong("grupoPessoasFinal", grupoPessoasFinal);

		q.setShort("clienteAtivos", clienteAtivos);
		// The literals 1 and 0 are bound as parameters and are used for the active-person check
		// and for excluding situations flagged to cancel titles.
		q.setShort("sim", (short) 1);
		q.setShort("nao", (short) 0);
		q.setShort("tipoData", tipoData);

		// The transformer turns each result tuple into a map keyed by the select aliases, which is
		// the shape the merge and sort code reads.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		List result = q.list();

		return result;

	}

	/**
	 * Answers whether the client's most recent log entry, by update date, has a situation id
	 * inside the given range. Returns false when the client has no log or the latest situation
	 * lies outside the range.
	 */
	private static Boolean getSituacaoCliente(Long idCliente, Long sitClienteInicial, Long sitClienteFinal) {

		Session s = CoreBdUtil.getInstance().getSession();

		// The subquery pins the row to the newest dataAtualizacao of this client, so older
		// situations never count, even if they fall inside the range.
		String hql = "   select distinct "
		        + "     s.situacaoCliente.identificador "
		        + "  from LogCliente s "
		        + "  where s.cliente.identificador  = :cliente and s.situacaoCliente.identificador between :sitClienteInicial and :sitClienteFinal "
		        + "  and s.dataAtualizacao = "
		        + "   ( select max(ss.dataAtualizacao) "
		        + "          from LogCliente ss "
		        + "          where ss.cliente.identificador = s.cliente.identificador" + "   ) " + "";

		Query q = s.createQuery(hql);
		q.setLong("cliente", idCliente);
		q.setLong("sitClienteInicial", sitClienteInicial);
		q.setLong("sitClienteFinal", sitClienteFinal);

		// uniqueResult yields null when nothing matches; it expects at most one distinct situation
		// at that latest date.
		Long idSitCliente = (Long) q.uniqueResult();

		if (idSitCliente == null) {
			return false;
		}

		return true;

	}

	/**
	 * Stores the average unit value per period as value divided by quantity in VALOR_MEDIO_1 to
	 * _3. For example, value 150.0 and quantity 3.0 give 50.0.
	 */
	private static void calcularValorMedioPorCliente(HashMap main) {
		
		Double media1 = 0.0;
		Double media2 = 0.0;
		Double media3 = 0.0;
		
		// A missing key, or a value or quantity that is zero or negative, leaves the average at
		// 0.0, so a zero quantity never reaches the division.
		if (main.get("VALOR_PRODUTO_1") != null && main.get("QTDE_PRODUTO_1") != null) {
			if ((Double) main.get("VALOR_PRODUTO_1") > 0 && (Double) main.get("QTDE_PRODUTO_1") > 0) {
				media1 = (Double) main.get("VALOR_PRODUTO_1") / (Double) main.get("QTDE_PRODUTO_1");
			}
		}
		
		if (main.get("VALOR_PRODUTO_2") != null && main.get("QTDE_PRODUTO_2") != null){
			if ((Double) main.get("VALOR_PRODUTO_2") > 0 && (Double) main.get("QTDE_PRODUTO_2") > 0) {
				media2 = (Double) main.get("VALOR_PRODUTO_2") / (Double) main.get("QTDE_PRODUTO_2");
			}
		}
		
		if (main.get("VALOR_PRODUTO_3") != null && main.get("QTDE_PRODUTO_3") != null){
			if ((Double) main.get("VALOR_PRODUTO_3") > 0 && (Double) main.get("QTDE_PRODUTO_3") > 0) {
				media3 = (Double) main.get("VALOR_PRODUTO_3") / (Double) main.get("QTDE_PRODUTO_3");
			}
		}
		
		// All three keys are always written, so the template can read them on every row regardless
		// of which periods had data.
		main.put("VALOR_MEDIO_1", media1);
		main.put("VALOR_MEDIO_2", media2);
		main.put("VALOR_MEDIO_3", media3);
		
	}

	/**
	 * Sorts rows by product alone, or by client (or representative) id and then product when
	 * breaking down. The list is sorted in place and returned.
	 */
	private static List getOrdenacao(final Short ordenacao, List dados, short quebrarRepresentanteCliente) {

		// An empty or missing list yields null rather than an empty list.
		if (!ToolMethods.isWithData(dados)) {
			return null;
		}

		// The short parameter receives the caller's Short by unboxing.
		if (ToolMethods.isEquals(quebrarRepresentanteCliente, (short) 0)) {
			Collections.sort(dados, new Comparator<HashMap>() {

				@Override
				public int compare(HashMap o1, HashMap o2) {
					return ordenacaoProduto(o1, o2, ordenacao);
				}
			});
		} else {
			// This first pass orders rows by ID_CLIENTE only; the next sort orders again over the
			// whole list.
			Collections.sort(dados, new Comparator<HashMap>() {

				@Override
				public int compare(HashMap o1, HashMap o2) {
					Long cliente1 = (Long) o1.get("ID_CLIENTE");
					Long cliente2 = (Long) o2.get("ID_CLIENTE");

					return cliente1.compareTo(cliente2);
				}
			});

			// Final order: ascending client id, and for equal ids the product order chosen by
			// ordenacao. Every row must carry ID_CLIENTE here, otherwise the compareTo call hits a
			// null.
			Collections.sort(dados, new Comparator<HashMap>() {

				@Override
				public int compare(HashMap o1, HashMap o2) {

					Long idCliente1 = (Long) o1.get("ID_CLIENTE");
					Long idCliente2 = (Long) o2.get("ID_CLIENTE");

					if (idCliente1.equals(idCliente2))
						return ordenacaoProduto(o1, o2, ordenacao);
					return idCliente1.compareTo(idCliente2);
				}

			});

		}

		return dados;
	}

	/**
	 * Compares two rows by product: ordenacao 0 compares ID_PRODUTO numerically, any other value
	 * compares NOME_PRODUTO ignoring case.
	 */
	private static int ordenacaoProduto(HashMap m, HashMap m2, short ordenacao) {
		if (ordenacao == 0) {
			Long idProduto1 = (Long) m.get("ID_PRODUTO");
			Long idProduto2 = (Long) m2.get("ID_PRODUTO");

			return idProduto1.compareTo(idProduto2);
		}

		// Upper-casing both names makes "abc" and "ABC" compare equal, and puts "banana" after
		// "Apple".
		String nomeProduto1 = (String) m.get("NOME_PRODUTO");
		String nomeProduto2 = (String) m2.get("NOME_PRODUTO");

		return nomeProduto1.toUpperCase().compareTo(nomeProduto2.toUpperCase());
	}

	/**
	 * Builds the HQL filtering by individual order situation. The select, join and group-by pieces
	 * depend on the break-down flags and tipoData, and the chosen grouping columns must match the
	 * ones appended to the group by at the end.
	 */
	private static String getQuerySitPedido(Short tipoData, Short quebra, Short quebrarRepresentanteCliente) {
		
		String hql = " select distinct";

		// When quebra is 0 the representative's id and name are selected under the ID_CLIENTE and
		// NOME_CLIENTE aliases, so the rest of the code handles both break-downs through the same
		// keys.
		if (quebrarRepresentanteCliente.equals((short) 1)) {
			if (quebra == 0) {
				hql += " p.representante.identificador as ID_CLIENTE, p.representante.pessoa.nome as NOME_CLIENTE,";
			} else {
				hql += " p.unidadeFatCliente.cliente.identificador as ID_CLIENTE, p.unidadeFatCliente.cliente.pessoa.nome as NOME_CLIENTE,";
			}
		}

		// Each item contributes quantity times (unit price plus the discount table value), and the
		// left join keeps items that have no discount table, with 0 added. For example, 2 units at
		// 10.0 with valorDesc 1.5 sum to 23.0.
		hql += " sum(i.quantidadeTotal * (i.valorUnitario + coalesce(t.valorDesc, 0))) AS VALOR_PRODUTO, "
		        + "sum(i.quantidadeTotal) as QTDE_PRODUTO,  i.produto.identificador as ID_PRODUTO, i.produto.nome as NOME_PRODUTO  "
		        + "from Pedido p inner join p.itemPedido i "
		        + "left  join i.tabDesFinancProduto t";

		// The invoice joins exist only for tipoData 3; as inner joins they drop orders without a
		// shipment and its own invoice.
		if (tipoData.equals((short) 3)) {
			hql += " inner join p.expedicao e inner join e.notaFiscalPropria n";
		}

		// tipoData selects the date column: 0 emission, 1 expected shipping, 2 expected billing,
		// and 3 invoice emission when the invoice joins were added.
		hql += " WHERE (:filtrarData <> 1 OR (       "
		        + "(:tipoData           = 0  AND p.dataEmissao                                                   "
		        + " BETWEEN :dataInicial           AND :dataFinal) "
		        + "OR        "
		        + "(:tipoData           = 1  AND p.dataPrevisaoSaida  "
		        + " BETWEEN :dataInicial           AND :dataFinal) "
		        + "OR        "
		        + "(:tipoData           = 2  AND p.dataPrevisaoFat "
		        + "  BETWEEN :dataInicial           AND :dataFinal) ";

		if (tipoData.equals((short) 3)) {
			hql += "    OR (:tipoData           = 3  AND n.dataEmissaoNota "
			        + "                                               BETWEEN :dataInicial           AND :dataFinal) ";
		}

		// Closes the date group and appends the remaining range filters, each skipped when its
		// flag is not 1; orders whose situation is flagged to cancel titles are always excluded.
		hql += ")) " + ""
		        + " AND  (:filtrarSitPedido       <> 1 OR p.situacaoPedido.identificador   "
		        + "                                                BETWEEN :sitPedidoInicial      AND :sitPedidoFinal) "
		        + " AND   (:filtrarCliente         <> 1 OR p.unidadeFatCliente.cliente.identificador "
		        + "                       BETWEEN :clienteInicial         AND :clienteFinal  ) "
		        + " AND   (:filtrarRepresentante   <> 1 OR p.representante.identificador "
		        + "                       BETWEEN :representanteInicial   AND :representanteFinal   ) "
		        + " AND   (:filtrarSupervisor      <> 1 OR p.representante.supervisor.identificador   "
		        + "                    BETWEEN :supervisorInicial  AND :supervisorFinal   ) "
		        + " AND   (:filtrarEmpresa         <> 1 OR p.empresa.identificador "
		        + "                       BETWEEN :empresaInicial         AND :empresaFinal       ) "
		        + " AND   (:filtrarProduto         <> 1 OR i.produto.identificador  "
		        + "                         BETWEEN :produtoInicial         AND :produtoFinal   ) "
		        + " AND   (:filtrarEspecie         <> 1 OR i.produto.especie.identificador   "
		        + "                     BETWEEN :especieInicial         AND :especieFinal   ) "
		        + " AND   (:filtrarSubEspecie         <> 1 OR i.produto.subEspecie.identificador   "
		        + "                     BETWEEN :subEspecieInicial         AND :subEspecieFinal   ) "
		        + " AND   (:filtrarGrupoPessoas    <> 1 OR p.unidadeFatCliente.cliente.pessoa.grupoPessoas.identificador   "
		        + "               BETWEEN :grupoPessoasInicial    AND :grupoPessoasFinal   ) "
		        + " AND   (:clienteAtivos          <> 1 OR p.unidadeFatCliente.cliente.pessoa.ativo = :sim  ) "
		        + " AND   (p.situacaoPedido.cancelarTitulos = :nao) group by  i.produto.identificador, i.produto.nome";
		// The grouping columns added here mirror the extra select columns, since every
		// non-aggregated selected field has to appear in the group by.
		if (quebrarRepresentanteCliente.equals((short) 1)) {
			if (quebra == 0) {
				hql += ", p.representante.identificador, p.representante.pessoa.nome";
			} else {
				hql += ", p.unidadeFatCliente.cliente.identificador, p.unidadeFatCliente.cliente.pessoa.nome";
			}
		}
		return hql;
	}

	/**
	 * Same query as getQuerySitPedido, except that the situation range is replaced by a range on
	 * the situation's group, reached through joins on the situation and its grouping entity.
	 */
	private static String getQueryGrupoSitPedido(Short tipoData, Short quebra, Short quebrarRepresentanteCliente) {
		
		String hql = " select ";
		
		if (quebrarRepresentanteCliente.equals((short) 1)) {
			if (quebra == 0) {
				hql += " p.representante.identificador as ID_CLIENTE, p.representante.pessoa.nome as NOME_CLIENTE,";
			} else {
				hql += " p.unidadeFatCliente.cliente.identificador as ID_CLIENTE, p.unidadeFatCliente.cliente.pessoa.nome as NOME_CLIENTE,";
			}
		}
		// The explicit joins to situation s and group g give the WHERE clause the aliases it needs
		// for the group range and the cancel-titles check.
		hql += " sum(i.quantidadeTotal * (i.valorUnitario + coalesce(t.valorDesc, 0))) AS VALOR_PRODUTO, "
		        + "sum(i.quantidadeTotal) as QTDE_PRODUTO,  i.produto.identificador as ID_PRODUTO, i.produto.nome as NOME_PRODUTO  "
		        + "from Pedido p inner join p.itemPedido i "
		        + "left  join i.tabDesFinancProduto t "
		        + "inner join p.situacaoPedido s "
		        + "inner  join s.grupoDeSituacoes g";

		if (tipoData.equals((short) 3)) {
			hql += " inner join p.expedicao e inner join e.notaFiscalPropria n";
		}
		hql += " WHERE (:filtrarData <> 1 OR (       "
		        + "(:tipoData           = 0  AND p.dataEmissao                                                   "
		        + " BETWEEN :dataInicial           AND :dataFinal) "
		        + "OR        "
		        + "(:tipoData           = 1  AND p.dataPrevisaoSaida  "
		        + " BETWEEN :dataInicial           AND :dataFinal) "
		        + "OR        "
		        + "(:tipoData           = 2  AND p.dataPrevisaoFat "
		        + "  BETWEEN :dataInicial           AND :dataFinal) ";

		if (tipoData.equals((short) 3)) {
			hql += "    OR (:tipoData           = 3  AND n.dataEmissaoNota "
			        + "                                               BETWEEN :dataInicial           AND :dataFinal) ";
		}

		// The group filter compares g.grupoDeSituacoes.identificador against the bounds bound as
		// grupoSitPedidoInicial and grupoSitPedidoFinal.
		hql += ")) " + ""
		        + " AND  (:filtrarGrupoSitPedido  <> 1 OR g.grupoDeSituacoes.identificador   "
		        + "                                             BETWEEN :grupoSitPedidoInicial AND :grupoSitPedidoFinal) "
		        + " AND   (:filtrarCliente         <> 1 OR p.unidadeFatCliente.cliente.identificador "
		        + "                       BETWEEN :clienteInicial         AND :clienteFinal  ) "
		        + " AND   (:filtrarRepresentante   <> 1 OR p.representante.identificador "
		        + "                       BETWEEN :representanteInicial   AND :representanteFinal   ) "
		        + " AND   (:filtrarSupervisor      <> 1 OR p.representante.supervisor.identificador   "
		        + "                    BETWEEN :supervisorInicial     AND :supervisorFinal   ) "
		        + " AND   (:filtrarEmpresa         <> 1 OR p.empresa.identificador "
		        + "                       BETWEEN :empresaInicial         AND :empresaFinal       ) "
		        + " AND   (:filtrarProduto         <> 1 OR i.produto.identificador  "
		        + "                         BETWEEN :produtoInicial         AND :produtoFinal   ) "
		        + " AND   (:filtrarEspecie         <> 1 OR i.produto.especie.identificador   "
		        + "                     BETWEEN :especieInicial         AND :especieFinal   ) "
		        + " AND   (:filtrarSubEspecie         <> 1 OR i.produto.subEspecie.identificador   "
		        + "                     BETWEEN :subEspecieInicial         AND :subEspecieFinal   ) "
		        + " AND   (:filtrarGrupoPessoas    <> 1 OR p.unidadeFatCliente.cliente.pessoa.grupoPessoas.identificador   "
		        + "               BETWEEN :grupoPessoasInicial    AND :grupoPessoasFinal   ) "
		        + " AND   (:clienteAtivos          <> 1 OR p.unidadeFatCliente.cliente.pessoa.ativo = :sim  ) "
		        + " AND   (s.cancelarTitulos = :nao) group by  i.produto.identificador, i.produto.nome";
		if (quebrarRepresentanteCliente.equals((short) 1)) {
			if (quebra == 0) {
				hql += ", p.representante.identificador, p.representante.pessoa.nome";
			} else {
				hql += ", p.unidadeFatCliente.cliente.identificador, p.unidadeFatCliente.cliente.pessoa.nome";
			}
		}
		return hql;
	}

	/**
	 * Merges the three period lists into one list of rows, keyed by client and product. The steps
	 * must run in this order, because the second and third steps skip pairs that are already
	 * present in dados.
	 */
	private static List gerarDadosRelatorio(List<HashMap> result1, List<HashMap> result2, List<HashMap> result3) {

		List<HashMap> dados = new ArrayList<HashMap>();

		//adiciona o primeiro result
		processarResult1(result1, result2, result3, dados);

		//adiciona o segundo result e comparar com terceiro
		processarResult2(result2, result3, dados);

		//adiciona o terceiro result
		processarResult3(result3, dados);

		return dados;
	}

	/**
	 * Adds every period 1 row and copies the matching period 2 and 3 totals into it. When either
	 * row lacks ID_CLIENTE, the match uses the product alone; when several rows match, the last
	 * one wins.
	 */
	private static void processarResult1(List<HashMap> result1, List<HashMap> result2, List<HashMap> result3, List<HashMap> dados) {
		
		for (HashMap h1 : result1) {

			Long idCliente = (Long) h1.get("ID_CLIENTE");
			Long idProduto = (Long) h1.get("ID_PRODUTO");
			Double valorProduto = (Double) h1.get("VALOR_PRODUTO");
			Double qtdeProduto = (Double) h1.get("QTDE_PRODUTO");
			// The raw VALOR_PRODUTO and QTDE_PRODUTO are copied into the period 1 slots, because
			// the merged row keeps all periods under numbered keys.
			h1.put("VALOR_PRODUTO_1", valorProduto);
			h1.put("QTDE_PRODUTO_1", qtdeProduto);

			for (HashMap h2 : result2) {

				Long idCliente2 = (Long) h2.get("ID_CLIENTE");
				Long idProduto2 = (Long) h2.get("ID_PRODUTO");

				// Without a break-down neither row has ID_CLIENTE, so the product id alone
				// identifies the row; for example, product 7 in both periods merges into one row.
				if (idCliente == null || idCliente2 == null) {
					if (idProduto.equals(idProduto2)) {
						valorProduto = (Double) h2.get("VALOR_PRODUTO");
						qtdeProduto = (Double) h2.get("QTDE_PRODUTO");
						h1.put("VALOR_PRODUTO_2", valorProduto);
						h1.put("QTDE_PRODUTO_2", qtdeProduto);
					}
				} else {
					if (idCliente.equals(idCliente2) && idProduto.equals(idProduto2)) {
						valorProduto = (Double) h2.get("VALOR_PRODUTO");
						qtdeProduto = (Double) h2.get("QTDE_PRODUTO");
						h1.put("VALOR_PRODUTO_2", valorProduto);
						h1.put("QTDE_PRODUTO_2", qtdeProduto);
					}
				}
			}

			// Same matching for period 3, overwriting the zeros placed in period 3 slots earlier.
			for (HashMap h3 : result3) {
				Long idCliente3 = (Long) h3.get("ID_CLIENTE");
				Long idProduto3 = (Long) h3.get("ID_PRODUTO");

				if (idCliente == null || idCliente3 == null) {
					if (idProduto.equals(idProduto3)) {
						valorProduto = (Double) h3.get("VALOR_PRODUTO");
						qtdeProduto = (Double) h3.get("QTDE_PRODUTO");
						h1.put("VALOR_PRODUTO_3", valorProduto);
						h1.put("QTDE_PRODUTO_3", qtdeProduto);
					}
				} else {
					if (idCliente.equals(idCliente3) && idProduto.equals(idProduto3)) {
						valorProduto = (Double) h3.get("VALOR_PRODUTO");
						qtdeProduto = (Double) h3.get("QTDE_PRODUTO");
						h1.put("VALOR_PRODUTO_3", valorProduto);
						h1.put("QTDE_PRODUTO_3", qtdeProduto);
					}
				}
			}
			// The period 1 map itself becomes the merged row, so the maps in result1 and dados are
			// the same objects.
			dados.add(h1);
		}
	}

	/**
	 * Adds each period 2 row whose client/product pair is not yet in dados, filling in its period
	 * 3 totals. Pairs already present were given their period 2 values by processarResult1.
	 */
	private static void processarResult2(List<HashMap> result2, List<HashMap> result3, List<HashMap> dados) {
		
		for (HashMap h2 : result2) {

			Long idCliente2 = (Long) h2.get("ID_CLIENTE");
			Long idProduto2 = (Long) h2.get("ID_PRODUTO");
			Double valorProduto2 = (Double) h2.get("VALOR_PRODUTO");
			Double qtdeProduto2 = (Double) h2.get("QTDE_PRODUTO");
			h2.put("VALOR_PRODUTO_2", valorProduto2);
			h2.put("QTDE_PRODUTO_2", qtdeProduto2);

			Boolean exists = false;

			// The search covers period 1 rows and period 2 rows added earlier in this loop, so
			// duplicate pairs within period 2 are added only once.
			for (HashMap main : dados) {
				Long idClienteMain = (Long) main.get("ID_CLIENTE");
				Long idProdutoMain = (Long) main.get("ID_PRODUTO");

				if (idClienteMain == null || idCliente2 == null) {
					if (idProdutoMain.equals(idProduto2)) {
						exists = true;
						break;
					}
				} else {
					if (idClienteMain.equals(idCliente2) && idProdutoMain.equals(idProduto2)) {
						exists = true;
						break;
					}
				}
			}

			// Only new rows need period 3 values here; existing rows received them while
			// processing period 1.
			if (!exists) {

				for (HashMap h3 : result3) {
					Long idCliente3 = (Long) h3.get("ID_CLIENTE");
					Long idProduto3 = (Long) h3.get("ID_PRODUTO");

					if (idCliente3 == null || idCliente2 == null) {
						if (idProduto3.equals(idProduto2)) {
							Double valorProduto3 = (Double) h3.get("VALOR_PRODUTO");
							Double qtdeProduto3 = (Double) h3.get("QTDE_PRODUTO");
							h2.put("VALOR_PRODUTO_3", valorProduto3);
							h2.put("QTDE_PRODUTO_3", qtdeProduto3);
						}
					} else {
						if (idCliente3.equals(idCliente2) && idProduto3.equals(idProduto2)) {
							Double valorProduto3 = (Double) h3.get("VALOR_PRODUTO");
							Double qtdeProduto3 = (Double) h3.get("QTDE_PRODUTO");
							h2.put("VALOR_PRODUTO_3", valorProduto3);
							h2.put("QTDE_PRODUTO_3", qtdeProduto3);
						}
					}
				}

				dados.add(h2);
			}
		}
	}

	/**
	 * Adds each period 3 row whose client/product pair appears in neither earlier period; matching
	 * pairs already hold their period 3 totals.
	 */
	private static void processarResult3(List<HashMap> result3, List<HashMap> dados) {

		for (HashMap h3 : result3) {

			Long idCliente3 = (Long) h3.get("ID_CLIENTE");
			Long idProduto3 = (Long) h3.get("ID_PRODUTO");
			Double valorProduto3 = (Double) h3.get("VALOR_PRODUTO");
			Double qtdeProduto3 = (Double) h3.get("QTDE_PRODUTO");
			h3.put("VALOR_PRODUTO_3", valorProduto3);
			h3.put("QTDE_PRODUTO_3", qtdeProduto3);

			Boolean exists = false;

			for (HashMap main : dados) {
				Long idClienteMain = (Long) main.get("ID_CLIENTE");
				Long idProdutoMain = (Long) main.get("ID_PRODUTO");

				if (idClienteMain == null || idCliente3 == null) {
					if (idProdutoMain.equals(idProduto3)) {
						exists = true;
						break;
					}
				} else {
					if (idClienteMain.equals(idCliente3) && idProdutoMain.equals(idProduto3)) {
						exists = true;
						break;
					}
				}
			}

			// A row added here has only its period 3 totals set, with zeros from the earlier
			// zero-fill in the period 1 and 2 slots.
			if (!exists) {
				dados.add(h3);
			}
		}
	}

	/**
	 * Keeps only rows whose ID_CLIENTE has its latest logged situation inside the range,
	 * preserving their order. Rows are tested one by one, with one database query per row.
	 */
	public static List filtrarPorSituacaoCliente(List<HashMap> dados, Long sitClienteInicial, Long sitClienteFinal) {

		List<HashMap> dadosFiltrados = new ArrayList<HashMap>();

		for (HashMap main : dados) {

			Long idCLiente = (Long) main.get("ID_CLIENTE");

			// The id is unboxed into setLong, so each row must carry ID_CLIENTE; the caller runs
			// this only when breaking down by client.
			Boolean exists = getSituacaoCliente(idCLiente, sitClienteInicial, sitClienteFinal);

			if (exists) {
				dadosFiltrados.add(main);
			}

		}

		return dadosFiltrados;

	}
}
