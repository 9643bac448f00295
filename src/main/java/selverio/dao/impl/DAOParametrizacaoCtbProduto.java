package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoCtbProduto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoCtbProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoCtbProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCtbProduto.class;
    }
}
