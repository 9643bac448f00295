package selverio.dao.impl;

import selverio.model.vo.RelacionamentoPessoaGC;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RelacionamentoPessoaGC; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORelacionamentoPessoaGC extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return RelacionamentoPessoaGC.class;
    }
}
