package selverio.dao.impl;

import selverio.model.vo.EsocLotacaoTributaria5011;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocLotacaoTributaria5011; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocLotacaoTributaria5011 extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocLotacaoTributaria5011.
     */
    @Override
    public Class getVOClass() {
        return EsocLotacaoTributaria5011.class;
    }
}
