package selverio.dao.impl;

import selverio.model.vo.ApuracaoAnaliseLeite;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ApuracaoAnaliseLeite; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOApuracaoAnaliseLeite extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ApuracaoAnaliseLeite.class;
    }
}
