package selverio.dao.impl;

import selverio.model.vo.LoteFabricacao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LoteFabricacao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLoteFabricacao extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LoteFabricacao.class;
    }
}
