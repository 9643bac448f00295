/*
 * Exposes CFOP lookups as service methods. Each method reads its filter, if any, from the request
 * context and passes it straight to the CFOP DAO, returning the DAO's result as is.
 */
package selverio.service.impl.cfop;

import selverio.model.vo.Cfop;

import java.util.Collection;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceCFOP extends CoreService {

    /**
     * Each constant holds the exact name of the method it goes with, the name given to a service's
     * execute call to select that method.
     */
    public static final String FIND_CODIGOS_DESCRICAO_CFOP = "findCodigosDescricaoCfop";
    public static final String FIND_CFOPS = "findCfops";

    public Collection findCodigosDescricaoCfop(CoreRequestContext request) throws ExceptionDatabase {
        // The cast throws ClassCastException if the entSai attribute is not a Short. A null value
        // is passed through to the DAO unchanged.
        Short entSai = (Short) request.getAttribute("entSai");
        return CoreDAOFactory.getInstance().getDAOCfop().findCodigosCfop(entSai);
    }

    public Collection findCfops(CoreRequestContext request) throws ExceptionDatabase {
        Short entSai = (Short) request.getAttribute("entSai");
        return CoreDAOFactory.getInstance().getDAOCfop().findCfops(entSai);
    }
    public static String FIND_CFOP_POR_CODIGO = "findCFOPPorcodigo";

    public Cfop findCFOPPorcodigo(CoreRequestContext request) throws ExceptionDatabase {
        // The code is read as a String and handed to the DAO without any check or trimming.
        String codigo = (String) request.getAttribute("codigo");
        return CoreDAOFactory.getInstance().getDAOCfop().findCFOPPorcodigo(codigo);
    }    
    
    public static final String FIND_CFOP_CTE = "findCfopCTe";
    public Collection findCfopCTe(CoreRequestContext request) throws ExceptionDatabase {
        // Reads nothing from the request, so every call returns the same DAO query result.
        return CoreDAOFactory.getInstance().getDAOCfop().findCfopCTeCodigoInicial123567();
    }
    
}
