package selverio.dao.impl;

import selverio.model.vo.ApuracaoReinf;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ApuracaoReinf; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOApuracaoReinf extends CoreBaseDAO {

    /**
     * CoreBaseDAO's inherited operations work on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return ApuracaoReinf.class;
    }
}
