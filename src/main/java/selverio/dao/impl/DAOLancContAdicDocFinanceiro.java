package selverio.dao.impl;

import selverio.model.vo.LancContAdicDocFinanceiro;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LancContAdicDocFinanceiro; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLancContAdicDocFinanceiro extends CoreBaseDAO {

    /**
     * Must stay the LancContAdicDocFinanceiro class; this DAO adds no other behaviour.
     */
    @Override
    public Class getVOClass() {
        return LancContAdicDocFinanceiro.class;
    }
}
