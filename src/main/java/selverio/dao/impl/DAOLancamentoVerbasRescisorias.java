package selverio.dao.impl;

import selverio.model.vo.LancamentoVerbasRescisorias;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LancamentoVerbasRescisorias; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLancamentoVerbasRescisorias extends CoreBaseDAO {

    /**
     * Keep this the LancamentoVerbasRescisorias class; it is all this DAO supplies.
     */
    @Override
    public Class getVOClass() {
        return LancamentoVerbasRescisorias.class;
    }
}
