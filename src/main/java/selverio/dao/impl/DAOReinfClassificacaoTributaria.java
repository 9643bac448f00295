package selverio.dao.impl;

import selverio.model.vo.ReinfClassificacaoTributaria;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ReinfClassificacaoTributaria; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOReinfClassificacaoTributaria extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations work on whatever class this returns.
     */
    @Override
    public Class getVOClass() {
        return ReinfClassificacaoTributaria.class;
    }
}
