package selverio.dao.impl;

import selverio.model.vo.ConfModeloFichaTecnicaProduto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConfModeloFichaTecnicaProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConfModeloFichaTecnicaProduto extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries of its own.
     */
    @Override
    public Class getVOClass() {
        return ConfModeloFichaTecnicaProduto.class;
    }
}
