package selverio.dao.impl;

import selverio.model.vo.ArquivaSaldoEstoque;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ArquivaSaldoEstoque; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOArquivaSaldoEstoque extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ArquivaSaldoEstoque.class;
    }
}
