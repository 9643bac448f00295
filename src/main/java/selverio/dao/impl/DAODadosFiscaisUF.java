package selverio.dao.impl;

import selverio.model.vo.DadosFiscaisUF;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DadosFiscaisUF; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODadosFiscaisUF extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return DadosFiscaisUF.class;
    }
}
