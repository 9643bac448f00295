package selverio.dao.impl;

import selverio.model.vo.GrauInstrucao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrauInstrucao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrauInstrucao extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always GrauInstrucao.class, never null.
     */
    @Override
    public Class getVOClass() {
        return GrauInstrucao.class;
    }
}
