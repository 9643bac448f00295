/*
 * Reads the UnidadeFederativa from the attribute "uf" and returns, untyped, whatever the DAO's
 * getConfConexaoManifestoCteUFTPAmb gives for it.
 */
package selverio.service.impl.manifestocteeletronico;

import selverio.model.vo.UnidadeFederativa;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service responsável pelo ConfConexaoManifestoCteUF.
 *
 */
public class ServiceConfConexaoManifestoCteUF extends CoreService {

    public static final String GET_CONF_CONEXAO_MANIFESTO_CTE_UF_TP_AMB = "getConfConexaoManifestoCteUFTPAmb";

    /**
     * Returns Object, so callers must cast the result to the type the DAO actually yields.
     */
    public Object getConfConexaoManifestoCteUFTPAmb(CoreRequestContext request) {
        UnidadeFederativa uf = (UnidadeFederativa) request.getAttribute("uf");
        return CoreDAOFactory.getInstance().getDAOConfConexaoManifestoCteUF().getConfConexaoManifestoCteUFTPAmb(uf);
    }

}
