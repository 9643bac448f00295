package selverio.dao.impl;

import selverio.model.vo.ParamCodAuxProduto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParamCodAuxProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParamCodAuxProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParamCodAuxProduto.class;
    }
}
