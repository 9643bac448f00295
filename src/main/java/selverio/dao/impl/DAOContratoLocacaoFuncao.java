package selverio.dao.impl;

import selverio.model.vo.ContratoLocacaoFuncao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ContratoLocacaoFuncao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOContratoLocacaoFuncao extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ContratoLocacaoFuncao.class;
    }
}
