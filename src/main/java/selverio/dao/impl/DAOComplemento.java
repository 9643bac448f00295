package selverio.dao.impl;

import selverio.model.vo.Complemento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Complemento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOComplemento extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return Complemento.class;
    }
}
