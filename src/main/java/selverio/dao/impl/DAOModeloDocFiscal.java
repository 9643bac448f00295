package selverio.dao.impl;

import selverio.model.vo.ModeloDocFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ModeloDocFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOModeloDocFiscal extends CoreBaseDAO {

    /**
     * Hands ModeloDocFiscal to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return ModeloDocFiscal.class;
    }
}
