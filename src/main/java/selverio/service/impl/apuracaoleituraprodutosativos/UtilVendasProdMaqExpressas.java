/*
 * Builds a compiled report listing product items from product-reading records, optionally narrowed
 * by company, period, machine, client and product ranges. The entry method first runs a query that
 * turns each matching item into a map keyed by column alias, then fills the caller's parameter map
 * with the same filter values plus a closing text. It then has the report-options service adjust
 * that map and hands the report path, the map and the rows to the core report service. The rows
 * and the parameter map go from the query step to the report step with no other shared state.
 */
package selverio.service.impl.apuracaoleituraprodutosativos;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.Nodo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilVendasProdMaqExpressas {

	public UtilVendasProdMaqExpressas() {
	}

	/**
	 * The query runs before the report step, so the report is filled with a fixed list of maps
	 * rather than a live connection; the caller's parametros map is changed in place.
	 */
	JasperPrint gerarListagemVendasProdMaqExpressas(Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, 
			   Short filtrarDataPeriodo, Date dataPeriodoInicial, Date dataPeriodoFinal, 
			   Short filtrarMaquina, Long maquinaInicial, Long maquinaFinal,
			   Short filtrarCliente, Long clienteInicial, Long clienteFinal,
			   Short filtrarProduto, Long produtoInicial, Long produtoFinal, String fecho,
			   Nodo nodo, HashMap parametros) throws ExceptionService {
		
		List<HashMap> dados = pesquisarVendasProds(
				filtrarEmpresa, empresaInicial, empresaFinal, 
				filtrarDataPeriodo, dataPeriodoInicial, dataPeriodoFinal, 
				filtrarMaquina, maquinaInicial, maquinaFinal,
				filtrarCliente, clienteInicial, clienteFinal,
				filtrarProduto, produtoInicial, produtoFinal);
		
		return gerarJasperPrintVendasProds(
				filtrarEmpresa, empresaInicial, empresaFinal, 
				filtrarDataPeriodo, dataPeriodoInicial, dataPeriodoFinal, 
				filtrarMaquina, maquinaInicial, maquinaFinal,
				filtrarCliente, clienteInicial, clienteFinal,
				filtrarProduto, produtoInicial, produtoFinal, fecho,
				nodo, parametros, dados);
	}

	/**
	 * Every bound value is passed to a primitive setter (short or long), so each flag and range
	 * bound must be non-null even when its filter is off; a null unboxes into a
	 * NullPointerException.
	 */
	private List<HashMap> pesquisarVendasProds(Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, 
											   Short filtrarDataPeriodo, Date dataPeriodoInicial, Date dataPeriodoFinal, 
											   Short filtrarMaquina, Long maquinaInicial, Long maquinaFinal,
											   Short filtrarCliente, Long clienteInicial, Long clienteFinal,
											   Short filtrarProduto, Long produtoInicial, Long produtoFinal) {
		
		// The session is taken from CoreBdUtil and is not closed here, so its lifecycle belongs to
		// that utility or the caller.
		Session s = CoreBdUtil.getInstance().getSession(); 
		
		// Each range only applies when its filter flag equals 1
		String hql =
			" SELECT DISTINCT " +                   
			"                 p.nome                  AS PRODUTO, 	" +  
			"    p.identificador         AS ID_PRODUTO, " +
			"    alpi.identificador      AS ID_ITEM, " +
			"                 p.codigoAuxiliar        AS CODIGO, 	" +  
			"                 se.nome                 AS SUB_ESPECIE,	" +
			"		p.pesoUnitario          AS PESO_UNITARIO, 	" +
			"		p.volume                AS VOLUME, 	" +
			"		um.sigla                AS UNIDADE_MEDIDA, 	" +
			"		alpi.quantidade         AS QUANTIDADE,	" +
			"		alpi.valorUnitario      AS VALOR_UNITARIO,	" +
			"		alpi.valorTotal         AS VALOR_TOTAL	" +
			"  FROM ApuracaoLeituraProdutosAtivos alp	" +
			"  INNER JOIN alp.contratoLocacao cl 	" +
			"  INNER JOIN cl.cliente c  	" +
			"  INNER JOIN c.pessoa ps 	" +
			"  INNER JOIN cl.contratoLocacaoBem clb		" +
			"  INNER JOIN clb.ativo a	" +
			"  INNER JOIN alp.apuracaoLeituraProdutosAtivosItem alpi	" +
			"  INNER JOIN alpi.gradeCor gc 	" +
			"  INNER JOIN gc.produtoGrade pg 	" +
			"  INNER JOIN pg.produto p 	" +
			"  INNER JOIN p.subEspecie se 	" +
			"  INNER JOIN p.unidadeMedida um 	" +
			"  INNER JOIN alp.empresa emp 	" +
			"   WHERE (:filtrarEmpresa <> 1 	" +
			"    OR emp.identificador   " +  
			"         BETWEEN :empresaInicial 	" +
			"     AND :empresaFinal) " +
			"    AND   (:filtrarDataPeriodo <> 1" + 
            " OR alp.dataInicial   " + 
			"              BETWEEN :dataPeriodoInicial" +  
            " AND :dataPeriodoFinal) " +
            "    AND   (:filtrarMaquina <> 1 	" +
            "    OR a.identificador  " +  
            "             BETWEEN :maquinaInicial 	" +
            "     AND :maquinaFinal) " +
            "    AND   (:filtrarCliente <> 1 	" +
            "    OR ps.identificador " + 
            "            BETWEEN :clienteInicial 	" +
            "     AND :clienteFinal) " +
            "    AND   (:filtrarProduto <> 1 	" +
            "    OR p.identificador   " +
            "             BETWEEN :produtoInicial 	" +
	        "     AND :produtoFinal)";
		
		Query q = s.createQuery(hql);
		
		q.setShort("filtrarEmpresa", filtrarEmpresa);
		q.setLong("empresaInicial", empresaInicial);
		q.setLong("empresaFinal", empresaFinal);
		
		q.setShort("filtrarDataPeriodo", filtrarDataPeriodo);
		// setDate binds these as date-only values, so any time of day on the bounds plays no part
		// in the comparison.
		q.setDate("dataPeriodoInicial", dataPeriodoInicial);
		q.setDate("dataPeriodoFinal", dataPeriodoFinal);
		
		q.setShort("filtrarMaquina", filtrarMaquina);
		q.setLong("maquinaInicial", maquinaInicial);
		q.setLong("maquinaFinal", maquinaFinal);

		q.setShort("filtrarCliente", filtrarCliente);
		q.setLong("clienteInicial", clienteInicial);
		q.setLong("clienteFinal", clienteFinal);

		q.setShort("filtrarProduto", filtrarProduto);
		q.setLong("produtoInicial", produtoInicial);
		q.setLong("produtoFinal", produtoFinal);
		
		// Each row becomes a map keyed by the AS aliases (PRODUTO, QUANTIDADE and so on), which
		// are the names the report must use to read its fields.
		q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
		
		return q.list();
	}
	
	
	private JasperPrint gerarJasperPrintVendasProds(Short filtrarEmpresa, Long empresaInicial, Long empresaFinal, 
			   Short filtrarDataPeriodo, Date dataPeriodoInicial, Date dataPeriodoFinal, 
			   Short filtrarMaquina, Long maquinaInicial, Long maquinaFinal,
			   Short filtrarCliente, Long clienteInicial, Long clienteFinal,
			   Short filtrarProduto, Long produtoInicial, Long produtoFinal, String fecho,
			   Nodo nodo, HashMap parametros, List<HashMap> dados) throws ExceptionService {
		
		// The report gets the raw filter values under fixed upper-case keys; a flag other than 1
		// signals that the matching range was not applied.
		parametros.put("FILTRAR_EMPRESA", filtrarEmpresa);
		parametros.put("EMPRESA_INICIAL", empresaInicial);
		parametros.put("EMPRESA_FINAL", empresaFinal);
		
		parametros.put("FILTRAR_DATA_PERIODO", filtrarDataPeriodo);
		parametros.put("DATA_PERIODO_INICIAL", dataPeriodoInicial);
		parametros.put("DATA_PERIODO_FINAL", dataPeriodoFinal);
		
		parametros.put("FILTRAR_MAQUINA", filtrarMaquina);
		parametros.put("MAQUINA_INICIAL", maquinaInicial);
		parametros.put("MAQUINA_FINAL", maquinaFinal);
		
		parametros.put("FILTRAR_CLIENTE", filtrarCliente);
		parametros.put("CLIENTE_INICIAL", clienteInicial);
		parametros.put("CLIENTE_FINAL", clienteFinal);
		
		parametros.put("FILTRAR_PRODUTO", filtrarProduto);
		parametros.put("PRODUTO_INICIAL", produtoInicial);
		parametros.put("PRODUTO_FINAL", produtoFinal);
		
		parametros.put("FECHO", fecho);
		
		// This must run before the report is built: it gets the same map object, landscape set to
		// false and the node, so anything that operation adds to the map reaches the report.
		CoreServiceFactory.getServiceOpcoesRelatorio().execute(
				CoreRequestContext.newInstance().setAttribute("params", parametros).setAttribute("isPaisagem",
						false).setAttribute("nodo", nodo), "setarParametrosRelatorio");
		
		// The compiled report file lives under the configured reports folder, in
		// locacao/leituraprodutosativos/listagemsaidaprodutos.
		String path = CoreUtilityFactory.getUtilityJasperReports().getPathReports() + 
				File.separator + "locacao" + File.separator + "leituraprodutosativos" + 
				File.separator + "listagemsaidaprodutos" + File.separator + 
				"LISTAGEM_VENDA_PROD_MAQ_EXPRESSAS.jasper";
		
		CoreRequestContext r = new CoreRequestContext();
		r.setAttribute("path",path);
		r.setAttribute("parametros",parametros);
		r.setAttribute("dados",dados);

		// The core service is expected to return a JasperPrint; if it returns anything else, this
		// cast throws ClassCastException.
		return (JasperPrint)CoreServiceFactory.getCoreReportService().execute(r,"getJasperPrintDataSource");
	}
}
