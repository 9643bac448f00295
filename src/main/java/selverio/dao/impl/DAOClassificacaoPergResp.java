package selverio.dao.impl;

import selverio.model.vo.ClassificacaoPergResp;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ClassificacaoPergResp; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOClassificacaoPergResp extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return ClassificacaoPergResp.class;
    }
}
