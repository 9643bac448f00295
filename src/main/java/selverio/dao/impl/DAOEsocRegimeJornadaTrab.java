package selverio.dao.impl;

import selverio.model.vo.EsocRegimeJornadaTrab;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocRegimeJornadaTrab; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocRegimeJornadaTrab extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocRegimeJornadaTrab.
     */
    @Override
    public Class getVOClass() {
        return EsocRegimeJornadaTrab.class;
    }
}
