package selverio.dao.impl;

import selverio.model.vo.Cfop;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Cfop; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCfop extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Cfop.class;
    }
}
