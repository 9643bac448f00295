package selverio.dao.impl;

import selverio.model.vo.LivroFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LivroFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLivroFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Return LivroFiscal's class; this DAO has no other behaviour.
        return LivroFiscal.class;
    }
}
