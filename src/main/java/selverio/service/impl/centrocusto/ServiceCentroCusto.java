package selverio.service.impl.centrocusto;

import selverio.model.vo.Nodo;

import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

import net.sf.jasperreports.engine.JasperPrint;

public class ServiceCentroCusto extends CoreService {
    
    /**
     * Name under which this method is looked up when the service is called by operation name; keep
     * it equal to the method name.
     */
    public static final String GERAR_LISTAGEM_CENTRO_CUSTO = "gerarListagemCentroCusto";
    public static final String BUSCAR_CC_SEM_ALOCACAO = "buscarCCSemAlocacao";

    /**
     * 
     * gerarListagemCentroCusto
     * 
     * Metodo de servico que gera a listagem de centro de custos.
     * Parametros necessarios:
     * 
     * Integer grauCentro = (Integer) request.getAttribute("grauCentro"); // Integer
     * Integer ordem = (Integer) request.getAttribute("ordem"); // Integer
     * String centroInicial = (String) request.getAttribute("centroInicial"); // String
     * String centroFinal = (String) request.getAttribute("centroFinal"); // String
     * String fecho = (String) request.getAttribute("fecho"); // String
     * HashMap params = (HashMap) request.getAttribute("parametros"); // HashMap
     * Nodo nodo = (Nodo) request.getAttribute("nodo"); // Nodo
     * 
     * @param request
     * @return
     * @throws ExceptionService
     */
    public JasperPrint gerarListagemCentroCusto(CoreRequestContext request) throws ExceptionService{
        // Every attribute is read by a cast with no default, so a value of another type fails here
        // with a ClassCastException.
        Integer grauCentro = (Integer) request.getAttribute("grauCentro");
        Integer ordem = (Integer) request.getAttribute("ordem");
        String centroInicial = (String) request.getAttribute("centroInicial");
        String centroFinal = (String) request.getAttribute("centroFinal");
        String fecho = (String) request.getAttribute("fecho");
        HashMap params = (HashMap) request.getAttribute("parametros");
        Nodo nodo = (Nodo) request.getAttribute("nodo");
        // The work is delegated to a new helper per call, which writes FECHO into the caller's
        // params map.
        return new UtilGerarListagemCentroCusto().gerarListagemCentroCusto(grauCentro, ordem, centroInicial, centroFinal, fecho, params, nodo);
    }
    
    /**
     * The request is not read; every call returns the same query result.
     */
    public List buscarCCSemAlocacao(CoreRequestContext request){
        return CoreDAOFactory.getInstance().getDAOCentroCusto().findCentroCustoSemParametrizacao();
    }
}
