/*
 * Looks up the NFe connection configuration for a federative unit and NFe version, taking both
 * from the request and handing them to the DAO from CoreDAOFactory.
 */
package selverio.service.impl.confconexaonfeuf;

import selverio.model.vo.UnidadeFederativa;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceConfConexaoNFeUF extends CoreService {

    /**
     * The value equals the name of the method below, so keep the two matched when renaming either.
     */
    public static final String GET_CONF_CONEXAO_NFE_UF_TP_AMB = "getConfConexaoNFeUFTPAmb";

    public Object getConfConexaoNFeUFTPAmb(CoreRequestContext request) {
        UnidadeFederativa uf = ((UnidadeFederativa) request.getAttribute("uf"));
        String versaoNFe = (String) request.getAttribute("versaoNFe");
        return CoreDAOFactory.getInstance().getDAOConfConexaoNFeUF().getConfConexaoNFeUFTPAmb(uf, versaoNFe);
    }
}
