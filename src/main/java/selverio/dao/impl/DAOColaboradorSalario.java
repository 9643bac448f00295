package selverio.dao.impl;

import selverio.model.vo.ColaboradorSalario;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ColaboradorSalario; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOColaboradorSalario extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return ColaboradorSalario.class;
    }
}
