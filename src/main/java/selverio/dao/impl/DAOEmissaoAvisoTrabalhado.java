package selverio.dao.impl;

import selverio.model.vo.EmissaoAvisoTrabalhado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EmissaoAvisoTrabalhado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEmissaoAvisoTrabalhado extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EmissaoAvisoTrabalhado.
     */
    @Override
    public Class getVOClass() {
        return EmissaoAvisoTrabalhado.class;
    }
}
