package selverio.dao.impl;

import selverio.model.vo.CategoriaTrabalhador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CategoriaTrabalhador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCategoriaEmpregado extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CategoriaTrabalhador.class;
    }
}
