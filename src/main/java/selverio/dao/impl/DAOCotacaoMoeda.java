package selverio.dao.impl;

import selverio.model.vo.CotacaoMoeda;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CotacaoMoeda; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCotacaoMoeda extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CotacaoMoeda.class;
    }
}
