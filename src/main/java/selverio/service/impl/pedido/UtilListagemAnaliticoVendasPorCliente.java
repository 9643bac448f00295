/*
 * Builds a sales-per-client listing as a JasperReports print that covers up to four date periods.
 * For each period it runs one of two HQL queries, chosen by the order-situation filters, and
 * agrupaResultado folds the order rows into one row per client-and-representative pair, with an
 * order count and a summed value. The main method merges the periods into one list keyed by
 * "client-representative" and puts zero in any period where a pair had no orders. It then adds the
 * average value and the client's latest situation, sorts the rows and sends them to the report
 * service with every filter value as a report parameter.
 */
package selverio.service.impl.pedido;

import selverio.model.vo.Nodo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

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
 * Has only static methods and keeps no state between calls; each query runs on the session
 * returned by CoreBdUtil.
 */
class UtilListagemAnaliticoVendasPorCliente {

	/**
	 * The filter flags are compared with the value 1, so any other value turns that filter off.
	 * The caller's params map is filled with every filter value and is the map given to the
	 * report, so it is changed in place.
	 */
	protected static JasperPrint gerarListagemAnaliticoVendasPorCliente(Short tipoData, Short filtrarData1,
				Date dataInicial1, Date dataFinal1, Short filtrarData2, Date dataInicial2, Date dataFinal2,
				Short filtrarData3, Date dataInicial3, Date dataFinal3, Short filtrarData4,  Date dataInicial4,  Date dataFinal4,
				Short filtrarSitPedido, Long sitPedidoInicial, Long sitPedidoFinal, Short filtrarGrupoSitPedido,
				Long grupoSitPedidoInicial, Long grupoSitPedidoFinal, Short filtrarCliente, Long clienteInicial,
				Long clienteFinal, Short filtrarRepresentante, Long representanteInicial, Long representanteFinal,
				Short filtrarSitCliente, Long sitClienteInicial, Long sitClienteFinal, Short filtrarGrupoPessoas,
				Long grupoPessoasInicial, Long grupoPessoasFinal, Short filtrarEmpresa, Long empresaInicial,
				Long empresaFinal, Short clienteAtivos, Short ordenacao, final String fecho, Nodo nodo, HashMap params) throws ExceptionService {
		
		// Counts only the flags of periods 1 to 3, so period 4 never adds to the divisor of
		// VR_MEDIO.
		int qtdePeriodos = getQtdePeriodos(filtrarData1, filtrarData2, filtrarData3);
		
		// Period 1 is queried even when its flag is not 1; in that case the query's date clause is
		// switched off and orders of every date are counted.
		List result = getDadosPeriodo(tipoData, filtrarData1, dataInicial1, dataFinal1,			
				filtrarSitPedido, sitPedidoInicial, sitPedidoFinal, 
				filtrarGrupoSitPedido, grupoSitPedidoInicial, grupoSitPedidoFinal, 
				filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal,
				filtrarGrupoPessoas, grupoPessoasInicial, grupoPessoasFinal, filtrarEmpresa, empresaInicial, empresaFinal,
				clienteAtivos);
		
		// Cada item da lista é um map de chave "ID_CLIENTE-ID_REPRESENTANTE" para a linha do relatório
		List lista = new ArrayList();
 		// Each grouped row gets its period 1 values in the _1 columns and zero in the columns of
 		// the other periods, so every row carries all eight columns whether or not a later period
 		// finds the pair again.
 		for (Object o : result) {
			HashMap h = (HashMap) o;
			Long idCliente = (Long) h.get("ID_CLIENTE");
			Long idRepresentante = (Long) h.get("ID_REPRESENTANTE");
			
			String clienteRepresentante = idCliente + "-" + idRepresentante;
			
			h.put("QTDE_PEDIDO_1", (Long) h.get("QTDE_PEDIDO"));
			h.put("VALOR_TOTAL_1", (Double)h.get("VALOR_TOTAL"));
			
			h.put("QTDE_PEDIDO_2", 0L);
			h.put("VALOR_TOTAL_2", 0D);
			
			h.put("QTDE_PEDIDO_3", 0L);
			h.put("VALOR_TOTAL_3", 0D);
			
			h.put("QTDE_PEDIDO_4", 0L);
			h.put("VALOR_TOTAL_4", 0D);
			
			HashMap novoHash = new HashMap();
			novoHash.put(clienteRepresentante, h);
			lista.add(novoHash);
 		}
						
 		// Period 2 is merged into the existing rows only when its flag is 1; otherwise its columns
 		// stay at zero.
 		if (filtrarData2 == 1) {
 			result = getDadosPeriodo(tipoData, filtrarData2, dataInicial2, dataFinal2,			
					filtrarSitPedido, sitPedidoInicial, sitPedidoFinal, 
					filtrarGrupoSitPedido, grupoSitPedidoInicial, grupoSitPedidoFinal, 
					filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal,
					filtrarGrupoPessoas, grupoPessoasInicial, grupoPessoasFinal, filtrarEmpresa, empresaInicial, empresaFinal,
					clienteAtivos);
			
			for (Object o : result) {
				boolean achou = false;
				HashMap h = (HashMap) o;
				Long idCliente = (Long) h.get("ID_CLIENTE");
				Long idRepresentante = (Long) h.get("ID_REPRESENTANTE");
				
				String clienteRepresentante = idCliente + "-" + idRepresentante;
				
				h.put("QTDE_PEDIDO_2", (Long)h.get("QTDE_PEDIDO"));
				h.put("VALOR_TOTAL_2", (Double)h.get("VALOR_TOTAL"));
				
				// Each entry of lista is a map with a single key, so this scan checks the pairs
				// one by one. Keys are added only after a failed scan, so a key is in at most one
				// entry and stopping at the first hit is enough.
				for (Object ob : lista) {
					HashMap chave = (HashMap) ob;
					HashMap novoHash = (HashMap) chave.get(clienteRepresentante);
					if (novoHash != null) {
						novoHash.put("QTDE_PEDIDO_2", (Long)h.get("QTDE_PEDIDO_2"));
						novoHash.put("VALOR_TOTAL_2", (Double)h.get("VALOR_TOTAL_2"));
						achou = true;
						break;
					}					
				}
				// The pair had no orders in earlier periods, so it becomes a new row with zero in
				// the other periods. Example: period 2 returns "7-1" with 1 order of 10.0, so the
				// new row has QTDE_PEDIDO_1 0, QTDE_PEDIDO_2 1 and VALOR_TOTAL_2 10.0.
				if (!achou) {
					HashMap novoHash = new HashMap();
					h.put("QTDE_PEDIDO_1", 0L);
					h.put("VALOR_TOTAL_1", 0D);
					
					h.put("QTDE_PEDIDO_3", 0L);
					h.put("VALOR_TOTAL_3", 0D);
					
					h.put("QTDE_PEDIDO_4", 0L);
					h.put("VALOR_TOTAL_4", 0D);
					
					novoHash.put(clienteRepresentante, h);
					lista.add(novoHash);
				}
			}
 		}
 						
 		// Same merge for period 3. A pair first seen here gets zero in periods 1, 2 and 4.
 		if (filtrarData3 == 1) {
 			result = getDadosPeriodo(tipoData, filtrarData3, dataInicial3, dataFinal3,			
					filtrarSitPedido, sitPedidoInicial, sitPedidoFinal, 
					filtrarGrupoSitPedido, grupoSitPedidoInicial, grupoSitPedidoFinal, 
					filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal,
					filtrarGrupoPessoas, grupoPessoasInicial, grupoPessoasFinal, filtrarEmpresa, empresaInicial, empresaFinal,
					clienteAtivos);
			
 			for (Object o : result) {
				boolean achou = false;
				HashMap h = (HashMap) o;
				Long idCliente = (Long) h.get("ID_CLIENTE");
				Long idRepresentante = (Long) h.get("ID_REPRESENTANTE");
				
				String clienteRepresentante = idCliente + "-" + idRepresentante;
				
				h.put("QTDE_PEDIDO_3", (Long)h.get("QTDE_PEDIDO"));
				h.put("VALOR_TOTAL_3", (Double)h.get("VALOR_TOTAL"));
				for (Object ob : lista) {
					HashMap chave = (HashMap) ob;
					HashMap novoHash = (HashMap) chave.get(clienteRepresentante);
					if (novoHash != null) {
						novoHash.put("QTDE_PEDIDO_3", (Long)h.get("QTDE_PEDIDO_3"));
						novoHash.put("VALOR_TOTAL_3", (Double)h.get("VALOR_TOTAL_3"));
						achou = true;
						break;
					}					
				}
				if (!achou) {
					HashMap novoHash = new HashMap();
					h.put("QTDE_PEDIDO_1", 0L);
					h.put("VALOR_TOTAL_1", 0D);
					
					h.put("QTDE_PEDIDO_2", 0L);
					h.put("VALOR_TOTAL_2", 0D);
					
					h.put("QTDE_PEDIDO_4", 0L);
					h.put("VALOR_TOTAL_4", 0D);
					
					novoHash.put(clienteRepresentante, h);
					lista.add(novoHash);
				}
			}
 		}
 						
 		// Same merge for period 4. Its values fill the _4 columns but are not part of the VR_MEDIO
 		// sum.
 		if (filtrarData4 == 1) {
 			result = getDadosPeriodo(tipoData, filtrarData4, dataInicial4, dataFinal4,			
					filtrarSitPedido, sitPedidoInicial, sitPedidoFinal, 
					filtrarGrupoSitPedido, grupoSitPedidoInicial, grupoSitPedidoFinal, 
					filtrarCliente, clienteInicial, clienteFinal, filtrarRepresentante, representanteInicial, representanteFinal,
					filtrarGrupoPessoas, grupoPessoasInicial, grupoPessoasFinal, filtrarEmpresa, empresaInicial, empresaFinal,
					clienteAtivos);
				
			for (Object o : result) {
				boolean achou = false;
				HashMap h = (HashMap) o;
				Long idCliente = (Long) h.get("ID_CLIENTE");
				Long idRepresentante = (Long) h.get("ID_REPRESENTANTE");
				
				String clienteRepresentante = idCliente + "-" + idRepresentante;
				
				h.put("QTDE_PEDIDO_4", (Long)h.get("QTDE_PEDIDO"));
				h.put("VALOR_TOTAL_4", (Double)h.get("VALOR_TOTAL"));
				for (Object ob : lista) {
					HashMap chave = (HashMap) ob;
					HashMap novoHash = (HashMap) chave.get(clienteRepresentante);
					if (novoHash != null) {
						novoHash.put("QTDE_PEDIDO_4", (Long)h.get("QTDE_PEDIDO_4"));
						novoHash.put("VALOR_TOTAL_4", (Double)h.get("VALOR_TOTAL_4"));
						achou = true;
						break;
					}					
				}
				if (!achou) {
					HashMap novoHash = new HashMap();
					h.put("QTDE_PEDIDO_1", 0L);
					h.put("VALOR_TOTAL_1", 0D);
					
					h.put("QTDE_PEDIDO_2", 0L);
					h.put("VALOR_TOTAL_2", 0D);
					h.put("QTDE_PEDIDO_3", 0L);
					h.put("VALOR_TOTAL_3", 0D);
					
					novoHash.put(clienteRepresentante, h);
					lista.add(novoHash);
				}
			}
 		}
 		
 		// Flattens the one-key maps into plain report rows, after every period has been merged.
 		List dados = new ArrayList();
 		for (Object o : lista) {
 			HashMap h = (HashMap) o;
 			Set set = h.keySet();
 			for (Object ob : set) {
				String clienteRepresentante = (String) ob;
				HashMap novoHash = (HashMap) h.get(clienteRepresentante);
				Long idCliente = (Long) novoHash.get("ID_CLIENTE");
				
				// VR_MEDIO must be set before sorting, because any ordering value other than 0 or
				// 1 sorts by it.
				calcularValorMedioPorCliente(novoHash, qtdePeriodos);
				
				// Runs one query per row. The situation range is always passed, even when the
				// situation filter is off, so DESC_SIT_CLIENTE shows a situation only when the
				// latest one falls in that range.
				String situacaoCliente = getSituacaoCliente(idCliente, sitClienteInicial, sitClienteFinal);
				novoHash.put("DESC_SIT_CLIENTE", situacaoCliente);
				
				// With the filter on, rows whose client has no latest situation in the range are
				// dropped. With it off, every row is kept, and some may have a null
				// DESC_SIT_CLIENTE.
				if (filtrarSitCliente == 1) {
					if (situacaoCliente != null) {
						dados.add(novoHash);
					}
				} else 
					dados.add(novoHash);
 			}
 		}
 		// The sort order is set only here; earlier steps leave the rows in HashMap key order.
 		dados = getOrdenacao(ordenacao, dados);
 		
 		// The report reads the filter values from these parameters, so the key names must match
 		// the parameter names the report uses.
 		params.put("FILTRAR_DATA_1", filtrarData1);
 		params.put("DATA_INICIAL_1", dataInicial1);
 		params.put("DATA_FINAL_1", dataFinal1);
 		params.put("FILTRAR_DATA_2", filtrarData2);
 		params.put("DATA_INICIAL_2", dataInicial2);
 		params.put("DATA_FINAL_2", dataFinal2);
 		params.put("FILTRAR_DATA_3", filtrarData3);
 		params.put("DATA_INICIAL_3", dataInicial3);
 		params.put("DATA_FINAL_3", dataFinal3);
 		params.put("FILTRAR_DATA_4", filtrarData4);
 		params.put("DATA_INICIAL_4", dataInicial4);
 		params.put("DATA_FINAL_4", dataFinal4);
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
 		params.put("FILTRAR_SIT_CLIENTE", filtrarSitCliente); 
 		params.put("ID_SIT_CLIENTE_INICIAL", sitClienteInicial);
 		params.put("ID_SIT_CLIENTE_FINAL", sitClienteFinal);
 		params.put("FILTRAR_GRUPO_PESSOAS", filtrarGrupoPessoas); 		 		
 		params.put("ID_GRUPO_PESSOAS_INICIAL", grupoPessoasInicial);
 		params.put("ID_GRUPO_PESSOAS_FINAL", grupoPessoasFinal);
 		params.put("FILTRAR_EMPRESA", filtrarEmpresa);
 		params.put("ID_EMPRESA_INICIAL", empresaInicial);
 		params.put("ID_EMPRESA_FINAL", empresaFinal);
 		params.put("CLIENTES_ATIVOS", clienteAtivos);
 		params.put("FECHO", fecho);
 		 					
		// The options service gets the same params map and the nodo, so anything the
		// "setarParametrosRelatorio" operation puts in the map reaches the report along with the
		// filter values.
		CoreServiceFactory.getServiceOpcoesRelatorio().execute(CoreRequestContext.newInstance().
				setAttribute("params", params).setAttribute("nodo", nodo).setAttribute("isPaisagem", true), "setarParametrosRelatorio");

		// The report file path is built from the JasperReports reports directory plus fixed
		// subfolders, with the platform separator.
		String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() +  File.separator + "mercado" 
				  + File.separator + "gestaofaturamento"  + File.separator + "listagens" + File.separator + "listagemanaliticovendascliente" + File.separator + "LISTAGEM_ANALITICO_VENDAS_POR_CLIENTE.jasper";
		
		
		CoreRequestContext relatorio = new CoreRequestContext();
		relatorio.setAttribute("path", path);
		relatorio.setAttribute("parametros", params);        
		relatorio.setAttribute("dados", dados);
        
		// The report service fills the report at path, using dados as its data rows and params as
		// its parameters, and returns the filled print.
		JasperPrint jasperPrint = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
        
        return jasperPrint;		
	}
	
	/**
	 * Returns the grouped rows for one period. filtrarData1 and the two dates are the flag and
	 * range of whichever period the caller is querying.
	 */
	private static List getDadosPeriodo(Short tipoData, Short filtrarData1, Date dataInicial1,
				Date dataFinal1, Short filtrarSitPedido, Long sitPedidoInicial, Long sitPedidoFinal, 
				Short filtrarGrupoSitPedido, Long grupoSitPedidoInicial, Long grupoSitPedidoFinal, 
				Short filtrarCliente, Long clienteInicial, Long clienteFinal,
				Short filtrarRepresentante, Long representanteInicial, Long representanteFinal,
				Short filtrarGrupoPessoas, Long grupoPessoasInicial, Long grupoPessoasFinal,				
				Short filtrarEmpresa, Long empresaInicial, Long empresaFinal,
				Short clienteAtivos){
		
		Session s = CoreBdUtil.getInstance().getSession();
		
		String hql="";
		// The group query is used only when the situation filter is not 1 and the group flag is
		// not 0; in every other case the situation query is used.
		if (filtrarSitPedido == 1 || filtrarGrupoSitPedido == 0) {
			hql = getQuerySitPedido(tipoData);			
		} else {
			hql = getQueryGrupoSitPedido(tipoData);
		}		

		Query q = s.createQuery(hql);
		
		// tipoData chooses which date column the range applies to; with a flag other than 1 the
		// whole date clause is true.
		q.setShort("filtrarData", filtrarData1);
		q.setDate("dataInicial", dataInicial1);
		q.setDate("dataFinal", dataFinal1);
	
		// This test must match the earlier one, because each HQL declares only its own situation
		// or group parameters and Hibernate rejects a parameter name the query does not declare.
		if (filtrarSitPedido == 1 || filtrarGrupoSitPedido == 0) {
			q.setShort("filtrarSitPedido", filtrarSitPedido);			
			q.setLong("sitPedidoInicial", sitPedidoInicial);
			q.setLong("sitPedidoFinal", sitPedidoFinal);
		} else {
			q.setShort("filtrarGrupoSitPedido", filtrarGrupoSitPedido);
			q.setLong("grupoSitPedidoInicial", grupoSitPedidoInicial);
			q.setLong("grupoSitPedidoFinal", grupoSitPedidoFinal);			
		}
		q.setShort("filtrarCliente", filtrarCliente);
		q.setLong("clienteInicial", clienteInicial);
		q.setLong("clienteFinal", clienteFinal);
		q.setShort("filtrarRepresentante", filtrarRepresentante);
		q.setLong("representanteInicial", representanteInicial);
		q.setLong("representanteFinal", representanteFinal);
		
		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("empresaInicial", empresaInicial);
		q.setLong("empresaFinal", empresaFinal);
		q.setShort("filtrarGrupoPessoas", filtrarGrupoPessoas);
		q.setLong("grupoPessoasInicial", grupoPessoasInicial);
		q.setLong("grupoPessoasFinal", grupoPessoasFinal);
		
		q.setShort("clienteAtivos", clienteAtivos);
		// Fixed values for the active-client test and for the cancelarTitulos condition, which
		// keeps only orders whose situation has it set to 0.
		q.setShort("sim", (short) 1);
		q.setShort("nao", (short) 0);
		// tipoData is bound here and also shapes the HQL text, because the query both tests it and
		// joins the invoice only when it is 3.
		q.setShort("tipoData", tipoData);
		// Each result row becomes a map keyed by the select aliases (ID_CLIENTE, VALOR_TOTAL and
		// so on), which is the form agrupaResultado reads.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        
		List result = q.list();
		
		return agrupaResultado(result);		
	}

	/**
	 * Método responsável em buscar na tabela Log_Cliente somente a última situação do cliente
	 * de acordo com o filtro situação do cliente informado.
	 * 
	 * A última situação é obtida pela maior data de atualização do cliente, limitando o
	 * resultado a um único registro.
	 */
	private static String getSituacaoCliente(Long idCliente, Long sitClienteInicial, Long sitClienteFinal) {
		Session s = CoreBdUtil.getInstance().getSession();
		
		// The range test is outside the subquery, so the max date is taken over all of the
		// client's logs. If the latest log's situation is outside the range, the result is null,
		// not an older situation that fits.
		String hql = " select distinct s.situacaoCliente.descricao from LogCliente s "+
					" where s.cliente.identificador  = :cliente " +
					" and s.situacaoCliente.identificador between :sitClienteInicial and :sitClienteFinal "+
					" and s.dataAtualizacao = " +
					" 	(select max(ss.dataAtualizacao) " +
					" 	 from LogCliente ss " +
					" 	 where ss.cliente.identificador = s.cliente.identificador)";

		Query q = s.createQuery(hql);
		
		q.setLong("cliente", idCliente);
	
		q.setLong("sitClienteInicial", sitClienteInicial);
		q.setLong("sitClienteFinal", sitClienteFinal);
		// Limiting to one row keeps uniqueResult from throwing when several logs share the latest
		// date with different descriptions; null is returned when nothing matches.
		q.setMaxResults(1);
		
		return (String)q.uniqueResult();
	}

	/**
	 * Adds the values of periods 1 to 3 and divides by the number of enabled periods among them.
	 * Example: 150.0, 30.0 and 0.0 with two enabled periods give a VR_MEDIO of 90.0.
	 */
	private static void calcularValorMedioPorCliente(HashMap novoHash, int qtdePeriodos) {
		// A missing column counts as 0.0, so a row lacking a period value still averages.
		Double valor1 = novoHash.get("VALOR_TOTAL_1") != null ? (Double)novoHash.get("VALOR_TOTAL_1") : 0D;
		Double valor2 = novoHash.get("VALOR_TOTAL_2") != null ? (Double)novoHash.get("VALOR_TOTAL_2") : 0D;
		Double valor3 = novoHash.get("VALOR_TOTAL_3") != null ? (Double)novoHash.get("VALOR_TOTAL_3") : 0D;
		// This is Double division, so a count of zero gives NaN or an infinity instead of
		// throwing.
		Double media = (valor1 + valor2 + valor3)/qtdePeriodos;
		
		novoHash.put("VR_MEDIO", media);
	}	
	
	/**
	 * Returns 0 to 3: one for each of the first three flags equal to 1. The fourth flag is not
	 * checked.
	 */
	private static int getQtdePeriodos(Short filtrarData1, Short filtrarData2, Short filtrarData3) {
		int count = 0;
		if (filtrarData1 == 1) {
				count++;			
		}
		if (filtrarData2 == 1) {
				count++;			
		}
		if (filtrarData3 == 1) {
				count++;
		}		
		return count;
	}
		
	/**
	 * Sorts in place and returns the same list; it returns null only when dados is null.
	 */
	private static List getOrdenacao(final Short ordenacao, List dados) {
		if (dados != null) {
			Collections.sort(dados, new Comparator<Object>() {
				public int compare(Object o1, Object o2) {
					HashMap h1 = (HashMap) o1;
					HashMap h2 = (HashMap) o2;
					// The Short is unboxed and widened before comparing with 0L and 1L. Ordering 0
					// sorts by state, then by city, both ignoring case.
					if (ordenacao == 0L) {
						String uf1 = (String) h1.get("UF_CLIENTE");
						String uf2 = (String) h2.get("UF_CLIENTE");
						
						if (uf1.toUpperCase().equals(uf2.toUpperCase())) {
							String cidade1 = (String)h1.get("CIDADE_CLIENTE");
							String cidade2 = (String)h2.get("CIDADE_CLIENTE");
							return cidade1.toUpperCase().compareTo(cidade2.toUpperCase());
						} else {
							return uf1.toUpperCase().compareTo(uf2.toUpperCase());
						}
					} else if (ordenacao == 1L) {
						String cliente1 = (String) h1.get("NOME_CLIENTE");
						String cliente2 = (String) h2.get("NOME_CLIENTE");
						return cliente1.toUpperCase().compareTo(cliente2.toUpperCase()); 						
					} else {
						// Any other ordering sorts by average value from highest to lowest, since
						// the arguments are compared in reverse. Collections.sort is stable, so
						// equal values keep their order from before the sort.
						Double valor1 = (Double)h1.get("VR_MEDIO");
						Double valor2 = (Double)h2.get("VR_MEDIO");
						return valor2.compareTo(valor1);						
					}
				}
			});
			return dados;
		}
		return null;
	}
	
	/**
	 * Selects one row per order, with its client, representative and value, through explicit join
	 * aliases.
	 */
	private static String getQuerySitPedido(Short tipoData) {
		// ID_PEDIDO keeps different orders with the same values from being merged by distinct,
		// while rows repeated for one order by the joins collapse into one. VALOR_TOTAL adds the
		// financial discount value back to the order total.
		String hql = " select distinct p.identificador as ID_PEDIDO, cliente.identificador as ID_CLIENTE, pessoa.nome as NOME_CLIENTE, "
					+ " cidade.descricao as CIDADE_CLIENTE, uf.sigla as UF_CLIENTE, representante.identificador as ID_REPRESENTANTE, (p.valorTotal + p.valorDescFinanceiro) AS VALOR_TOTAL "
					+ " from Pedido p "
					+ " inner join p.empresa  empresa"
					+ " inner join p.representante representante"
					+ " inner join p.unidadeFatCliente unid"
					+ " inner join unid.cliente cliente "
					+ " inner join cliente.pessoa pessoa "
					+ " inner join pessoa.endereco endereco"
					+ " inner join endereco.cidade cidade "
					+ " inner join cidade.uf uf";
					// The expedition and invoice joins are added only for tipoData 3. Being inner
					// joins, they drop orders that have no expedition or invoice in that case.
					if(tipoData.equals((short)3)){
						hql += " inner join p.expedicao e" +
								" inner join e.notaFiscalPropria n";
					}
					// If the flag is 1 but tipoData matches none of the branches, no order passes
					// the date test.
					hql += " WHERE (:filtrarData <> 1 OR ("
							+ "        (:tipoData           = 0  AND p.dataEmissao                                                    BETWEEN :dataInicial            AND :dataFinal) OR " 
							+ "         (:tipoData           = 1  AND p.dataPrevisaoSaida                                              BETWEEN :dataInicial            AND :dataFinal) OR" 
							+ "        (:tipoData           = 2  AND p.dataPrevisaoFat                                                BETWEEN :dataInicial            AND :dataFinal) ";
					// This branch refers to alias n, so it may appear only when the invoice join
					// above was added.
					if(tipoData.equals((short)3)){
						hql += "       OR (:tipoData        = 3  AND n.dataEmissaoNota                                             BETWEEN :dataInicial            AND :dataFinal)";
					}
							// Each range filter applies only when its flag is 1. The
							// cancelarTitulos condition always applies.
							hql += "))" 	
							+ "  AND   (:filtrarSitPedido       <> 1 OR p.situacaoPedido.identificador                                   BETWEEN :sitPedidoInicial       AND :sitPedidoFinal)"
							+ "  AND   (:filtrarCliente         <> 1 OR cliente.identificador                         BETWEEN :clienteInicial         AND :clienteFinal   )"
							+ "  AND   (:filtrarRepresentante   <> 1 OR representante.identificador                                     BETWEEN :representanteInicial   AND :representanteFinal    )"
							+ "  AND   (:filtrarEmpresa         <> 1 OR empresa.identificador                                           BETWEEN :empresaInicial         AND :empresaFinal        )"
							+ "  AND   (:filtrarGrupoPessoas    <> 1 OR pessoa.grupoPessoas.identificador     BETWEEN :grupoPessoasInicial    AND :grupoPessoasFinal    )"
							+ "  AND   (:clienteAtivos          <> 1 OR cliente.pessoa.ativo = :sim   )"
							+ "  AND   (p.situacaoPedido.cancelarTitulos = :nao)";
		
		return hql;		
	}
	
	/**
	 * Same columns as the situation query, reached through property paths. It adds a join to the
	 * situation and a left join to its group, so the group range can be tested.
	 */
	private static String getQueryGrupoSitPedido(Short tipoData) {
		String hql = " select distinct p.identificador as ID_PEDIDO, p.unidadeFatCliente.cliente.identificador as ID_CLIENTE,  "
					 + " p.unidadeFatCliente.cliente.pessoa.nome as NOME_CLIENTE, p.unidadeFatCliente.cliente.pessoa.endereco.cidade.descricao as CIDADE_CLIENTE, "
					 + " p.unidadeFatCliente.cliente.pessoa.endereco.cidade.uf.sigla as UF_CLIENTE, p.representante.identificador as ID_REPRESENTANTE, (p.valorTotal + p.valorDescFinanceiro) AS VALOR_TOTAL "
					 + " from Pedido p "
					 + " inner join p.situacaoPedido s "					 
					 + " left  join s.grupoDeSituacoes g";
					 // As in the other query, the inner expedition and invoice joins appear only
					 // for tipoData 3.
					 if(tipoData.equals((short)3)){
						 hql += " inner join p.expedicao e" +
						 		" inner join e.notaFiscalPropria n";
					 }
					hql += " WHERE (:filtrarData <> 1 OR ("
							+ "        (:tipoData           = 0  AND p.dataEmissao                                                    BETWEEN :dataInicial            AND :dataFinal) OR " 
							+ "         (:tipoData           = 1  AND p.dataPrevisaoSaida                                              BETWEEN :dataInicial            AND :dataFinal) OR" 
							+ "        (:tipoData           = 2  AND p.dataPrevisaoFat                                                BETWEEN :dataInicial            AND :dataFinal) ";
					if(tipoData.equals((short)3)){
						hql += "       OR (:tipoData        = 3  AND n.dataEmissaoNota                                             BETWEEN :dataInicial            AND :dataFinal)";
					}
							// The group filter compares g.grupoDeSituacoes.identificador, so with
							// the flag at 1 an order whose situation has no group cannot pass.
							// With it off, the left join keeps such orders.
							hql += "))" 
								+ "  AND   (:filtrarGrupoSitPedido  <> 1 OR g.grupoDeSituacoes.identificador                                  BETWEEN :grupoSitPedidoInicial  AND :grupoSitPedidoFinal)"
								+ "  AND   (:filtrarCliente         <> 1 OR p.unidadeFatCliente.cliente.identificador                         BETWEEN :clienteInicial         AND :clienteFinal   )"
								+ "  AND   (:filtrarRepresentante   <> 1 OR p.representante.identificador                                     BETWEEN :representanteInicial   AND :representanteFinal    )"
								+ "  AND   (:filtrarEmpresa         <> 1 OR p.empresa.identificador                                           BETWEEN :empresaInicial         AND :empresaFinal        )"
								+ "  AND   (:filtrarGrupoPessoas    <> 1 OR p.unidadeFatCliente.cliente.pessoa.grupoPessoas.identificador     BETWEEN :grupoPessoasInicial    AND :grupoPessoasFinal    )"
								+ "  AND   (:clienteAtivos          <> 1 OR p.unidadeFatCliente.cliente.pessoa.ativo = :sim   )"
								+ "  AND   (p.situacaoPedido.cancelarTitulos = :nao)";
		return hql;		
	}
	
	/**
	 * Método que soma todos os valores totais e a quantidade de pedidos de acordo com o id do cliente e representante.
	 * O valor total do hash está agrupado por ID_CLIENTE e ID_REPRESENTANTE
	 */
	private static List agrupaResultado(List resultados) {
		List lista = new ArrayList();
		if (resultados != null) {
			// Map de chave = "ID_CLIENTE-ID_REPRESENTANTE" e Values = Hash (Linha do relatório, Ex: ID Cliente, qtde pedidos, etc.)
			HashMap h = new HashMap();
			// Example: rows (5, 2, 100.0), (5, 2, 50.0) and (5, 3, 20.0) give "5-2" with
			// QTDE_PEDIDO 2 and VALOR_TOTAL 150.0, and "5-3" with QTDE_PEDIDO 1 and VALOR_TOTAL
			// 20.0.
			for (Object o : resultados) {
				 HashMap result = (HashMap) o;
				 Long idCliente = (Long) result.get("ID_CLIENTE");
				 Long idRepresentante = (Long) result.get("ID_REPRESENTANTE");
				 String clienteRepresentante = idCliente + "-" + idRepresentante;
				 
				 // Later rows of a pair only raise the count and the sum. Name, city and state
				 // come from the first row seen.
				 if (h.containsKey(clienteRepresentante)) {
					 HashMap hashOld = (HashMap) h.get(clienteRepresentante);
					 hashOld.put("QTDE_PEDIDO", (Long)hashOld.get("QTDE_PEDIDO") + 1);
					 hashOld.put("VALOR_TOTAL", (Double)hashOld.get("VALOR_TOTAL") + (Double)result.get("VALOR_TOTAL"));
				 } else {
					 HashMap hashNovo = new HashMap();
					 hashNovo.put("QTDE_PEDIDO", 1L);
					 hashNovo.put("ID_CLIENTE", idCliente);
					 hashNovo.put("NOME_CLIENTE", (String)result.get("NOME_CLIENTE"));
					 hashNovo.put("CIDADE_CLIENTE", (String)result.get("CIDADE_CLIENTE"));
					 hashNovo.put("UF_CLIENTE", (String)result.get("UF_CLIENTE"));
					 hashNovo.put("ID_REPRESENTANTE", (Long)result.get("ID_REPRESENTANTE"));
					 hashNovo.put("VALOR_TOTAL", (Double)result.get("VALOR_TOTAL"));
					 h.put(clienteRepresentante, hashNovo);
				 }
			}
			
			// The output order follows HashMap iteration and carries no meaning; the caller sorts
			// the final rows.
			Set set = h.keySet();
			for (Object o : set) {
				String clienteRepresentante = (String) o;
				HashMap hash = (HashMap) h.get(clienteRepresentante);
				lista.add(hash);				
			}
		}
		return lista;
	}
}
