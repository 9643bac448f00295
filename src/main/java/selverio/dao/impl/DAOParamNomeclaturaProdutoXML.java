package selverio.dao.impl;

import selverio.model.vo.ParamNomeclaturaProdutoXML;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParamNomeclaturaProdutoXML; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParamNomeclaturaProdutoXML extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParamNomeclaturaProdutoXML.class;
    }
}
