package selverio.dao.impl;

import selverio.model.vo.CotacaoVendas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CotacaoVendas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCotacaoVendas extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CotacaoVendas.class;
    }
}
