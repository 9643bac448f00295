package selverio.dao.impl;

import selverio.model.vo.LiberacaoTitulos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LiberacaoTitulos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLiberacaoTitulos extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Keep this the LiberacaoTitulos class, the only thing supplied.
        return LiberacaoTitulos.class;
    }
}
