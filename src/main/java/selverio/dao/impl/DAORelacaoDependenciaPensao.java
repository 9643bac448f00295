package selverio.dao.impl;

import selverio.model.vo.RelacaoDependenciaPensao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RelacaoDependenciaPensao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORelacaoDependenciaPensao extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return RelacaoDependenciaPensao.class;
    }
}
