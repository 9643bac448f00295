package selverio.dao.impl;

import selverio.model.vo.NotaFiscalTerceiros;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for NotaFiscalTerceiros; it only supplies the entity class to CoreBaseDAO.
 */
public class DAONotaFiscalTerceiros extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return NotaFiscalTerceiros.class;
    }
}
