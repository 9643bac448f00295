package selverio.dao.impl;

import selverio.model.vo.EsocTipoInclusaoContrato;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocTipoInclusaoContrato; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocTipoInclusaoContrato extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocTipoInclusaoContrato.
     */
    @Override
    public Class getVOClass() {
        return EsocTipoInclusaoContrato.class;
    }
}
