package selverio.dao.impl;

import selverio.model.vo.ModeloFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ModeloFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOModeloFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ModeloFiscal.class;
    }
}
