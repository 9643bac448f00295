package selverio.dao.impl;

import selverio.model.vo.EsocTipoAcordoConvencao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocTipoAcordoConvencao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocTipoAcordoConvencao extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocTipoAcordoConvencao.
     */
    @Override
    public Class getVOClass() {
        return EsocTipoAcordoConvencao.class;
    }
}
