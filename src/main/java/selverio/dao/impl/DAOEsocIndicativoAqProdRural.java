package selverio.dao.impl;

import selverio.model.vo.EsocIndicativoAqProdRural;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocIndicativoAqProdRural; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocIndicativoAqProdRural extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocIndicativoAqProdRural.
     */
    @Override
    public Class getVOClass() {
        return EsocIndicativoAqProdRural.class;
    }
}
