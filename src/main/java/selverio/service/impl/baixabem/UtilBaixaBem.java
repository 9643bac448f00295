/*
 * Holds the write-off logic behind ServiceBaixaBem. One path saves a write-off after detaching
 * components that are not written off themselves. The other builds the write-off listing: it
 * queries the DAO with filters read from the params map, then gives the report path, the params
 * and the resulting rows to the core report service.
 */
package selverio.service.impl.baixabem;

import selverio.model.vo.BaixaBem;
import selverio.model.vo.Bem;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;

import net.sf.jasperreports.engine.JasperPrint;

class UtilBaixaBem {
	
	static BaixaBem saveBaixaBem(BaixaBem baixaBem) throws ExceptionService {
		// This runs before the write-off is saved, so detached components are already stored
		// without their principal asset when the write-off itself is stored.
		desvinculaComponentesSemBaixa(baixaBem);
		return (BaixaBem) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOBaixaBem(), baixaBem);
	}

	static JasperPrint gerarListagemBaixasBens(HashMap params, String reportPath) throws ExceptionService {
		Short filtrarDataBaixa = (Short) params.get("FILTRAR_DATA_BAIXA");
		Date dataInicial = (Date) params.get("DATA_INICIAL");
		Date dataFinal = (Date) params.get("DATA_FINAL");
		Short filtrarEmpresa = (Short) params.get("FILTRAR_EMPRESA");
		Long empresaInicial = (Long) params.get("EMPRESA_INICIAL");
		Long empresaFinal = (Long) params.get("EMPRESA_FINAL");
		Short filtrarBem = (Short) params.get("FILTRAR_BEM");
		Long bemInicial = (Long) params.get("BEM_INICIAL");
		Long bemFinal = (Long) params.get("BEM_FINAL");
		List<BaixaBem> baixasBem = CoreDAOFactory.getInstance().getDAOBaixaBem().gerarListagemBaixasBens(filtrarDataBaixa, dataInicial, dataFinal, filtrarEmpresa, empresaInicial, empresaFinal, filtrarBem, bemInicial, bemFinal);
		CoreRequestContext relatorio = new CoreRequestContext();
		relatorio.setAttribute("path", reportPath);
		relatorio.setAttribute("parametros", params);
		relatorio.setAttribute("dados", baixasBem);
		// The report service is called by method name, and the queried list of write-offs becomes
		// its data source.
		return (JasperPrint) CoreServiceFactory.getCoreReportService().execute(relatorio, "getJasperPrintDataSource");
	}

	private static void desvinculaComponentesSemBaixa(BaixaBem baixaBem) throws ExceptionService {
	    for (Bem bem : baixaBem.getBem().getComponentes()) {
	        // A component stays linked only if the write-off lists a component write-off for it
	        // with a positive percentage. For example, a component whose entry has percentage 0 or
	        // null loses its principal asset and is saved.
	        if (!hasBaixa(bem, baixaBem.getBaixasComponentesBem())) {
	            bem.setBemPrincipal(null);
	            CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOBem(), bem);
	        }
	    }
	}
	
	private static Boolean hasBaixa(Bem bem, List<BaixaBem> baixasComponentesBem) {
	    for (BaixaBem baixaBem : baixasComponentesBem) {
	        if (baixaBem.getBem().getIdentificador().equals(bem.getIdentificador())) {
	            if (baixaBem.getPercentualBaixa() != null && baixaBem.getPercentualBaixa() > 0) {
	                return true;
	            }
	        }
	    }
	    return false;
	}
	
}
