package selverio.dao.impl;

import selverio.model.vo.ControleCaixaFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ControleCaixaFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOControleCaixaFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ControleCaixaFiscal.class;
    }
}
