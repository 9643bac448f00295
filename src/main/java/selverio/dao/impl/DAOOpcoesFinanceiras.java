package selverio.dao.impl;

import selverio.model.vo.OpcoesFinanceiras;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OpcoesFinanceiras; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOpcoesFinanceiras extends CoreBaseDAO {

    /**
     * The class returned here is the entity the inherited operations act on.
     */
    @Override
    public Class getVOClass() {
        return OpcoesFinanceiras.class;
    }
}
