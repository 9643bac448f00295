package selverio.dao.impl;

import selverio.model.vo.ConfConexaoManifestoCteUF;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConfConexaoManifestoCteUF; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConfConexaoManifestoCteUF extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConfConexaoManifestoCteUF.class;
    }
}
