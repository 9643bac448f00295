package selverio.dao.impl;

import selverio.model.vo.CaixaFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CaixaFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCaixaFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CaixaFiscal.class;
    }
}
