package selverio.dao.impl;

import selverio.model.vo.ModeloFiscalICMSST;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ModeloFiscalICMSST; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOModeloFiscalICMSST extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ModeloFiscalICMSST.class;
    }
}
