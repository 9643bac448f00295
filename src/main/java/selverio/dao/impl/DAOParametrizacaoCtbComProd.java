package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoCtbComProd;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoCtbComProd; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoCtbComProd extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCtbComProd.class;
    }
}
