package selverio.dao.impl;

import selverio.model.vo.CadastroExameColaborador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CadastroExameColaborador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCadastroExameColaborador extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CadastroExameColaborador.class;
    }
}
