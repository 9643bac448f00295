package selverio.dao.impl;

import selverio.model.vo.CalculoComplementoSalario;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CalculoComplementoSalario; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCalculoComplementoSalario extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CalculoComplementoSalario.class;
    }
}
