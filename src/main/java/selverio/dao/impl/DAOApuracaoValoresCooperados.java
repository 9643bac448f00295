package selverio.dao.impl;

import selverio.model.vo.ApuracaoValoresCooperados;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ApuracaoValoresCooperados; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOApuracaoValoresCooperados extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ApuracaoValoresCooperados.class;
    }
}
