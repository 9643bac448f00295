/*
 * Returns the auxiliary product code parameter for an Especie and SubEspecie pair, by reading both
 * from the request and handing the DAO's result back unchanged.
 */
package selverio.service.impl.paramcodauxproduto;

import selverio.dao.CoreDAOFactory;
import selverio.model.vo.Especie;
import selverio.model.vo.SubEspecie;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceParamCodAuxProduto extends CoreService {

    /**
     * Equals the name of the method below, in the form the execute(request, name) calls in this
     * codebase expect.
     */
    public static final String FIND_PARAM_COD_AUXILIAR_PRODUTO = "findParamCodAuxProduto";
    
    /**
     * Both attributes are cast without checks, so a value of another type under either key throws
     * ClassCastException.
     */
    public Object findParamCodAuxProduto(CoreRequestContext request) {
         
        Especie especie = (Especie) request.getAttribute("especie");
        SubEspecie subEspecie = (SubEspecie) request.getAttribute("subEspecie");
        return CoreDAOFactory.getInstance().getDAOParamCodAuxProduto().findParamCodAuxProduto(especie, subEspecie);
    }

}
