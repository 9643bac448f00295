package selverio.dao.impl;

import selverio.model.vo.ClassificacaoMarketing;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ClassificacaoMarketing; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOClassificacaoMarketing extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return ClassificacaoMarketing.class;
    }
}
