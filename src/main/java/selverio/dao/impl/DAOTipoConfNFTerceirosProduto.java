package selverio.dao.impl;

import selverio.model.vo.TipoConfNFTerceirosProduto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TipoConfNFTerceirosProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTipoConfNFTerceirosProduto extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TipoConfNFTerceirosProduto.class;
    }
}
