package selverio.dao.impl;

import selverio.model.vo.NotaFiscalPropria;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for NotaFiscalPropria; it only supplies the entity class to CoreBaseDAO.
 */
public class DAONotaFiscalPropria extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return NotaFiscalPropria.class;
    }
}
