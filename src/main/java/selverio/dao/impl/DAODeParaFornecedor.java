package selverio.dao.impl;

import selverio.model.vo.DeParaFornecedor;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DeParaFornecedor; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODeParaFornecedor extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return DeParaFornecedor.class;
    }
}
