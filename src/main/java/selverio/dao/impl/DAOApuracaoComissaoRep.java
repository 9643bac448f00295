package selverio.dao.impl;

import selverio.model.vo.ApuracaoComissaoRepresentante;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ApuracaoComissaoRepresentante; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOApuracaoComissaoRep extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ApuracaoComissaoRepresentante.class;
    }
}
