package selverio.dao.impl;

import selverio.model.vo.CadastroMultiplosVinculos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CadastroMultiplosVinculos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCadastroMultiplosVinculos extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CadastroMultiplosVinculos.class;
    }
}
