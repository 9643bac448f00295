package selverio.dao.impl;

import selverio.model.vo.ConsumoAtivo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConsumoAtivo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConsumoAtivo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConsumoAtivo.class;
    }
}
