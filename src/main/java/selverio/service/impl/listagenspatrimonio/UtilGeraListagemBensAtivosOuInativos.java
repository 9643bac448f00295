/*
 * Builds the JasperReports listing of assets with their depreciation for a period, plus each
 * asset's residual value. The public method reads the period, a depreciation-type filter and eight
 * optional range filters from the request context. getDadosBens fetches the rows with one HQL
 * query, and getRelatorioCompleto then adds accumulated depreciation and residual value to each
 * row in place. The rows, the report file path and the parameter map go to the core report
 * service, whose result is returned as the printable report. Each filter is on only when its Short
 * flag equals 1.
 */
package selverio.service.impl.listagenspatrimonio;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so every call works only on its arguments and on what it reads from the request
 * context.
 */
public class UtilGeraListagemBensAtivosOuInativos {

	/**
	 * Expects the context to carry the period dates, every filtrar flag as a non-null Short, and a
	 * HashMap under defaultParams. A null flag fails on unboxing inside getDadosBens, and a
	 * missing map fails at the first put. Range bounds are needed only when their flag is 1.
	 */
	public JasperPrint gerarListagemBensAtivosOuInativos(CoreRequestContext coreContext) throws ExceptionService {

		JasperPrint jasperPrint = null;
		String path;

		/**
		 * Dados do Parâmetro
		 */
		Date dataInicial = (Date) coreContext.getAttribute("dataInicialPeriodo");
		Date dataFinal = (Date) coreContext.getAttribute("dataFinalPeriodo");

		Short filtrarTipoDepreciacao = (Short) coreContext.getAttribute("filtrarTipoDepreciacao");
		Integer idTipoDep = (Integer) coreContext.getAttribute("idTipoDep");
		
		HashMap defaultParams = (HashMap) coreContext.getAttribute("defaultParams");
		
		Short filtrarBem = (Short) coreContext.getAttribute("filtrarBem");
		Long bemInicial = (Long) coreContext.getAttribute("bemInicial");
		Long bemFinal = (Long) coreContext.getAttribute("bemFinal");
		
		Short filtrarCentroCusto = (Short) coreContext.getAttribute("filtrarCentroCusto");
		Long centroCustoInicial = (Long) coreContext.getAttribute("centroCustoInicial");
		Long centroCustoFinal = (Long) coreContext.getAttribute("centroCustoFinal");
		
		Short filtrarCtbDepreciacao = (Short) coreContext.getAttribute("filtrarCtbDepreciacao");
		Long ctbDepreciacaoInicial = (Long) coreContext.getAttribute("ctbDepreciacaoInicial");
		Long ctbDepreciacaoFinal = (Long) coreContext.getAttribute("ctbDepreciacaoFinal");
		
		Short filtrarCtbDespesas = (Short) coreContext.getAttribute("filtrarCtbDespesas");
		Long ctbDespesasInicial = (Long) coreContext.getAttribute("ctbDespesasInicial");
		Long ctbDespesasFinal = (Long) coreContext.getAttribute("ctbDespesasFinal");

		Short filtrarDataAquisicao = (Short) coreContext.getAttribute("filtrarDataAquisicao");
		Date dataAquisicaoInicial = (Date) coreContext.getAttribute("dataAquisicaoInicial");
		Date dataAquisicaoFinal = (Date) coreContext.getAttribute("dataAquisicaoFinal");

		Short filtrarDataImobilizacao = (Short) coreContext.getAttribute("filtrarDataImobilizacao");
		// The immobilization dates are read end first. The call below passes them in that same
		// order because getDadosBens declares dataImobilizacaoFinal before
		// dataImobilizacaoInicial, so changing the order on one side alone would invert the range.
		Date dataImobilizacaoFinal = (Date) coreContext.getAttribute("dataImobilizacaoFinal");
		Date dataImobilizacaoInicial = (Date) coreContext.getAttribute("dataImobilizacaoInicial");
		
		Short filtrarValor = (Short) coreContext.getAttribute("filtrarValor");
		Double valorInicial = (Double) coreContext.getAttribute("valorInicial");
		Double valorFinal = (Double) coreContext.getAttribute("valorFinal");
		
		Short filtrarTaxa = (Short) coreContext.getAttribute("filtrarTaxa");
		Double taxaInicial = (Double) coreContext.getAttribute("taxaInicial");
		Double taxaFinal = (Double) coreContext.getAttribute("taxaFinal");

		List dados = getDadosBens(dataInicial, dataFinal, filtrarTipoDepreciacao, idTipoDep, filtrarBem, bemInicial, 
				bemFinal, filtrarDataAquisicao, dataAquisicaoInicial, dataAquisicaoFinal, filtrarDataImobilizacao, dataImobilizacaoFinal, dataImobilizacaoInicial, 
				filtrarValor, valorInicial, valorFinal, filtrarTaxa, taxaInicial, taxaFinal, 
				filtrarCtbDepreciacao, ctbDepreciacaoInicial, ctbDepreciacaoFinal, filtrarCtbDespesas, ctbDespesasInicial, ctbDespesasFinal, 
				filtrarCentroCusto, centroCustoInicial, centroCustoFinal);
		
		// dataFinal is the cut-off for accumulated depreciation, so the residual value reflects
		// the end of the period.
		List relatorio = getRelatorioCompleto(dados,dataFinal);

		// The .jasper file is resolved against the JVM working directory, so the process must run
		// from the folder that holds reports/controladoria/gestaoDoPatrimonio/listagens.
		path = System.getProperty("user.dir");
		path = path + File.separator + "reports" + File.separator + "controladoria" + File.separator + "gestaoDoPatrimonio"
				+ File.separator + "listagens" + File.separator + "BENS_ATIVOS_OU_INATIVOS.jasper";

		// These puts fill the map taken from the context, so the caller's defaultParams also ends
		// up holding the filter values. The PC_CONTABIL keys carry the expense-account
		// (ctbDespesas) filter, and the PC_DEPRECIACAO keys carry the depreciation-account filter.
		defaultParams.put("FILTRAR_DEPRECIACAO", filtrarTipoDepreciacao); 
		defaultParams.put("ID_TIPO_DEPRECIACAO", (Integer) coreContext.getAttribute("idTipoDep")); 
		defaultParams.put("DESC_TIPO_DEPRECIACAO", (String) coreContext.getAttribute("descTipoDep")); 
		defaultParams.put("DATA_INICIAL", (Date) coreContext.getAttribute("dataInicialPeriodo"));  
		defaultParams.put("DATA_FINAL", (Date) coreContext.getAttribute("dataFinalPeriodo"));  
		defaultParams.put("FILTRAR_BEM", (Short) coreContext.getAttribute("filtrarBem"));  
		defaultParams.put("BEM_INICIAL", (Long) coreContext.getAttribute("bemInicial"));  
		defaultParams.put("BEM_FINAL", (Long) coreContext.getAttribute("bemFinal"));  
		defaultParams.put("FILTRAR_CENTRO_CUSTO", (Short) coreContext.getAttribute("filtrarCentroCusto"));  
		defaultParams.put("CENTRO_CUSTO_INICIAL", (Long) coreContext.getAttribute("centroCustoInicial"));  
		defaultParams.put("CENTRO_CUSTO_FINAL", (Long) coreContext.getAttribute("centroCustoFinal"));  
		defaultParams.put("FILTRAR_PC_CONTABIL", (Short) coreContext.getAttribute("filtrarCtbDespesas"));  
		defaultParams.put("PC_CONTABIL_INICIAL", (Long) coreContext.getAttribute("ctbDespesasInicial")); 
		defaultParams.put("PC_CONTABIL_FINAL", (Long) coreContext.getAttribute("ctbDespesasFinal"));
		defaultParams.put("FILTRAR_PC_DEPRECIACAO", (Short) coreContext.getAttribute("filtrarCtbDepreciacao"));  
		defaultParams.put("PC_DEPRECIACAO_INICIAL", (Long) coreContext.getAttribute("ctbDepreciacaoInicial"));  
		defaultParams.put("PC_DEPRECIACAO_FINAL", (Long) coreContext.getAttribute("ctbDepreciacaoFinal"));  
		defaultParams.put("FILTRAR_DATA_AQUISICAO", (Short) coreContext.getAttribute("filtrarDataAquisicao"));  
		defaultParams.put("DATA_AQUISICAO_INICIAL", (Date) coreContext.getAttribute("dataAquisicaoInicial"));  
		defaultParams.put("DATA_AQUISICAO_FINAL", (Date) coreContext.getAttribute("dataAquisicaoFinal"));  
		defaultParams.put("FILTRAR_DATA_IMOBILIZACAO", (Short) coreContext.getAttribute("filtrarDataImobilizacao"));   
		defaultParams.put("DATA_IMOBILIZACAO_INICIAL", (Date) coreContext.getAttribute("dataImobilizacaoInicial"));  
		defaultParams.put("DATA_IMOBILIZACAO_FINAL", (Date) coreContext.getAttribute("dataImobilizacaoFinal"));   
		defaultParams.put("FILTRAR_VALOR", (Short) coreContext.getAttribute("filtrarValor"));  
		defaultParams.put("VALOR_INICIAL", (Double) coreContext.getAttribute("valorInicial"));  
		defaultParams.put("VALOR_FINAL", (Double) coreContext.getAttribute("valorFinal"));  
		defaultParams.put("FILTRAR_TAXA", (Short) coreContext.getAttribute("filtrarTaxa"));  
		defaultParams.put("TAXA_INICIAL", (Double) coreContext.getAttribute("taxaInicial"));  
		defaultParams.put("TAXA_FINAL", (Double) coreContext.getAttribute("taxaFinal"));  
	
		
		// Gera O Relatório
		CoreRequestContext request = new CoreRequestContext();
		// The report service reads path, parametros and dados from this fresh context. relatorio
		// is the same list getDadosBens returned, now with the added columns.
		request.setAttribute("path", path);
		request.setAttribute("parametros", defaultParams);
		request.setAttribute("dados", relatorio);
		Object imp = CoreServiceFactory.getCoreReportService().execute(request, "getJasperPrintDataSource");
		jasperPrint = (JasperPrint) imp;

		return jasperPrint;
	}
	/**
	 * Builds and runs one HQL query and returns its rows. Note that dataImobilizacaoFinal comes
	 * before dataImobilizacaoInicial in this signature. Each flag is compared with 1 after
	 * unboxing, so all flags must be non-null.
	 */
	private List getDadosBens(Date dataPeriodoInicial, Date dataPeriodoFinal, Short filtrarTipoDepreciacao,
			Integer idTipoDep, Short filtrarBem, Long bemInicial, Long bemFinal, Short filtrarDataAquisicao,
			Date dataAquisicaoInicial, Date dataAquisicaoFinal, Short filtrarDataImobilizacao,
			Date dataImobilizacaoFinal, Date dataImobilizacaoInicial, Short filtrarValor, Double valorInicial,
			Double valorFinal, Short filtrarTaxa, Double taxaInicial, Double taxaFinal, Short filtrarCtbDepreciacao,
			Long ctbDepreciacaoInicial, Long ctbDepreciacaoFinal, Short filtrarCtbDespesas, Long ctbDespesasInicial,
			Long ctbDespesasFinal, Short filtrarCentroCusto, Long centroCustoInicial, Long centroCustoFinal){

		Session session = CoreBdUtil.getInstance().getSession();
		
		// The left joins keep items whose links are absent, yet the where clause tests dep.periodo
		// and pecBem. Items without a depreciation period in the range, or without an account
		// mapping, therefore drop out. pecBem.tipoBem = tpBem picks, among the depreciation type's
		// account mappings, the one for the asset's own type. Distinct removes only rows equal in
		// all eleven columns, so an asset can still appear more than once, for instance with
		// different DEPRECIACAO_MES values within the period.
		String query = ""
				+ " select distinct "  
				+ "  bem.identificador                          as ID_BEM,"  
				+ "  bem.codigo                                 as CODIGO_BEM,"  
				+ "  bem.descricao                              as DESCRICAO_BEM,"  
				+ "  bem.dataCompra                             as DATA_AQUISICAO,"  
				+ "  bem.valorCompra                            as VR_AQUISICAO,"  
				+ "  depBem.valorDepreciacao                    as DEPRECIACAO_MES,"  
				+ "  pcDep.codigo                               as PC_DEP," 
				+ "  pcAcel.codigo                              as PC_DEP_ACEL," 
				+ "  pcDesp.codigo                              as PC_DESP," 
				+ "  tpBem.taxaAnualDepreciacao                 as TAXA_DEP_ANUAL,"  
				+ "  bemTipDep.dataInicial                      as DATA_IMOBILIZACAO "
				+ " from "
				+ "  ItemCiapDepreciacaoBaixaBem          item "
				+" left  join item.depreciacaoCiap           dep "
				+" left  join item.depreciacaoBem            depBem "
				+" left  join item.bem                       bem "
				+" left  join bem.centroCusto                centro"
				+ " left  join bem.bensTipoDepreciacao        bemTipDep  "
				+ " left  join bemTipDep.tipoDepreciacao       tipoDep  "
				+ " left  join bem.tipoBem                     tpBem "
				+ " left  join tipoDep.planoContaBemDepr       pecBem  "
				+ " left  join pecBem.planoContaDepreciacao    pcDep  "
				+ " left  join pecBem.planoContaDeprAcelerada  pcAcel  "			
				+ " left  join pecBem.planoContaDespesa        pcDesp  "
				+ " where " 
				+ " "
				+ " (:filtrarTipoDepreciacao <> 1 or tipoDep.identificador = :idTipoDep ) "
				+ " and (dep.periodo between :dataInicialPeriodo and :dataFinalPeriodo) "
				+ " and (pecBem.tipoBem = tpBem) ";
		
	
		// Each enabled range appends an inclusive between fragment. For example, bemInicial 10 and
		// bemFinal 20 keeps identifiers 10 through 20. Every fragment starts with "and" and ends
		// with a space, so any combination chains after the fixed clause.
		if(filtrarBem==1){
			query += "and bem.identificador between :bemInicial and :bemFinal ";
		}
		if(filtrarCentroCusto==1){
			query += "and centro.identificador between :centroCustoInicial and :centroCustoFinal ";
		}
		if(filtrarDataAquisicao==1){
			query += "and bem.dataCompra between :dataAquisicaoInicial and :dataAquisicaoFinal ";
		}
		if(filtrarDataImobilizacao==1){
			query += "and bemTipDep.dataInicial between :dataImobilizacaoInicial and :dataImobilizacaoFinal ";
		}
		if(filtrarTaxa==1){
			query += "and tpBem.taxaAnualDepreciacao between :taxaInicial and :taxaFinal ";
		}
		if(filtrarValor==1){
			// This range is tested on bemTipDep.valor, not on bem.valorCompra, which is the column
			// reported as VR_AQUISICAO.
			query += "and bemTipDep.valor between :valorInicial and :valorFinal ";
		}
		if(filtrarCtbDespesas==1){
			query += "and pcDesp.identificador between :ctbDespesasInicial and :ctbDespesasFinal ";
		}
		if(filtrarCtbDepreciacao==1){
			query += "and pcDep.identificador between :ctbDepreciacaoInicial and :ctbDepreciacaoFinal ";
		}
	
		Query hqlQuery = session.createQuery(query);

		// The tipo de depreciação filter sits in the fixed part of the HQL, so these four
		// parameters are always bound. A null filtrarTipoDepreciacao throws here on unboxing, while
		// idTipoDep may be null when the filter is off.
		hqlQuery.setShort("filtrarTipoDepreciacao", filtrarTipoDepreciacao);
		hqlQuery.setParameter("idTipoDep", idTipoDep, org.hibernate.type.IntegerType.INSTANCE);	
		// setDate binds with Hibernate's date type, so only the day part of each bound date takes
		// part in the comparison.
		hqlQuery.setDate("dataInicialPeriodo", dataPeriodoInicial);
		hqlQuery.setDate("dataFinalPeriodo", dataPeriodoFinal);

		// These bindings mirror the appends above flag for flag, because Hibernate rejects a named
		// parameter that the query text lacks. Any new fragment needs its binding under the same
		// condition. The setters take primitives, so a null bound with its flag at 1 fails on
		// unboxing.
		if(filtrarBem==1){
			hqlQuery.setLong("bemInicial", bemInicial);
			hqlQuery.setLong("bemFinal", bemFinal);
		}
		if(filtrarCentroCusto==1){
			hqlQuery.setLong("centroCustoInicial", centroCustoInicial);
			hqlQuery.setLong("centroCustoFinal", centroCustoFinal);
		}
		if(filtrarCtbDespesas==1){
			hqlQuery.setLong("ctbDespesasInicial", ctbDespesasInicial);
			hqlQuery.setLong("ctbDespesasFinal", ctbDespesasFinal);
		}
		if(filtrarCtbDepreciacao==1){
			hqlQuery.setLong("ctbDepreciacaoInicial", ctbDepreciacaoInicial);
			hqlQuery.setLong("ctbDepreciacaoFinal", ctbDepreciacaoFinal);
		}
		if(filtrarDataAquisicao==1){
			hqlQuery.setDate("dataAquisicaoInicial", dataAquisicaoInicial);
			hqlQuery.setDate("dataAquisicaoFinal", dataAquisicaoFinal);
		}
		if(filtrarDataImobilizacao==1){
			hqlQuery.setDate("dataImobilizacaoInicial", dataImobilizacaoInicial);
			hqlQuery.setDate("dataImobilizacaoFinal", dataImobilizacaoFinal);
		}
		if(filtrarTaxa==1){
			hqlQuery.setDouble("taxaInicial", taxaInicial);
			hqlQuery.setDouble("taxaFinal", taxaFinal);
		}
		if(filtrarValor==1){
			hqlQuery.setDouble("valorInicial", valorInicial);
			hqlQuery.setDouble("valorFinal", valorFinal);
		}
		// Turns each result tuple into a map from select alias to value. getRelatorioCompleto
		// casts each row to HashMap and reads ID_BEM and VR_AQUISICAO by those aliases.
		hqlQuery.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

		return hqlQuery.list();

	}
	
	/**
	 * Adds DEP_ACUMULADA and VR_RESIDUAL to each row map in place and returns the same list. It
	 * makes one DAO lookup per row, so an asset that appears in several rows is looked up once for
	 * each.
	 */
	private List getRelatorioCompleto(List dados,Date dataPeriodoFinal){

		HashMap hash;
		for (Object dado : dados) {
			hash = (HashMap) dado;
			
			Long idBem = (Long) hash.get("ID_BEM");
			Double deprecAcumulada = getDepAcumulada(idBem, dataPeriodoFinal);
			
			// A null result becomes 0.0 so that the subtraction below has a number. For example,
			// VR_AQUISICAO 10000.0 with nothing accumulated gives VR_RESIDUAL 10000.0, and with
			// 3500.0 accumulated it gives 6500.0.
			if(deprecAcumulada!=null){
				hash.put("DEP_ACUMULADA", deprecAcumulada);
			}else{
				hash.put("DEP_ACUMULADA", 0.0);
			}
						
			deprecAcumulada = (Double) hash.get("DEP_ACUMULADA");
			Double vrAquisivcao = (Double) hash.get("VR_AQUISICAO");
			
			// The subtraction unboxes both values, so a row whose VR_AQUISICAO is null fails here.
			Double vrResidual = (vrAquisivcao - deprecAcumulada);

			hash.put("VR_RESIDUAL", vrResidual);

		}
	
		return dados;
		
	}
	/**
	 * Asks the bem DAO for the depreciation the asset has accumulated up to dataPeriodoFinal. The
	 * caller treats a null result as 0.0.
	 */
	private Double getDepAcumulada(Long idBem,Date dataPeriodoFinal){

		return CoreDAOFactory.getInstance().getDAOBem().getDepreciacaoAcumulada(idBem,dataPeriodoFinal);

	}

}
