package selverio.dao.impl;

import selverio.model.vo.ConfiguracaoLiberacaoOrdemCompra;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConfiguracaoLiberacaoOrdemCompra; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConfiguracaoLiberacaoOrdemCompra extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConfiguracaoLiberacaoOrdemCompra.class;
    }
}
