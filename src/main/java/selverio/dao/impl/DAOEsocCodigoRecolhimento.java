package selverio.dao.impl;

import selverio.model.vo.EsocCodigoRecolhimento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocCodigoRecolhimento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocCodigoRecolhimento extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocCodigoRecolhimento.
     */
    @Override
    public Class getVOClass() {
        return EsocCodigoRecolhimento.class;
    }
}
