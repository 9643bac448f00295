package selverio.dao.impl;

import selverio.model.vo.UnidadeFatFornecedor;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for UnidadeFatFornecedor; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOUnidadeFaturamentoFornecedor extends CoreBaseDAO {

    /**
     * CoreBaseDAO hook: the one entity class this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return UnidadeFatFornecedor.class;
    }
}
