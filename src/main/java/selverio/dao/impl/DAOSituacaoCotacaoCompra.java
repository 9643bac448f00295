package selverio.dao.impl;

import selverio.model.vo.SituacaoCotacaoCompra;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SituacaoCotacaoCompra; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSituacaoCotacaoCompra extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return SituacaoCotacaoCompra.class;
    }
}
