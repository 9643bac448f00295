/*
 * Builds a report list and finds records sharing one service order, handing each call to a new
 * UtilCipp instance with values read from the request.
 */
package selverio.service.impl.cipp;

import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.Empresa;
import selverio.model.vo.Escopo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCipp extends CoreService {

    /**
     * The value has the same spelling as the method name below.
     */
    public static final String GERAR_RELATORIO = "gerarRelatotio";
    public static final String FIND_DUPLICIDADE_OS_CIPP = "findDuplicidadeOSCipp";
    

    /**
     * Unlike the stock-center service, these attributes are read by upper-case keys, and all five
     * go to UtilCipp as received.
     */
    public List gerarRelatotio(CoreRequestContext request) throws ExceptionService{
	Date dataInicial = (Date) request.getAttribute("DATA_INICIAL");
	Date dataFinal = (Date) request.getAttribute("DATA_FINAL");
	String ordenacao = (String) request.getAttribute("ORDENACAO");
	Empresa empresa = (Empresa) request.getAttribute("EMPRESA");
	Escopo escopo = (Escopo) request.getAttribute("ESCOPO");
	return new UtilCipp().gerarRelatorio(empresa, escopo, dataInicial, dataFinal, ordenacao);
    }
    
    /**
     * The "idOrdemServico" attribute must hold a Long, or the cast throws ClassCastException.
     */
    public List findDuplicidadeOSCipp(CoreRequestContext request) throws ExceptionService{
	Long idOrdemServico = (Long) request.getAttribute("idOrdemServico");
	return new UtilCipp().findCippMesmaOS(idOrdemServico);
    }	
}
