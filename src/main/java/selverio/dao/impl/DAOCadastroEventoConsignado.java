package selverio.dao.impl;

import selverio.model.vo.CadastroEventoConsignado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CadastroEventoConsignado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCadastroEventoConsignado extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CadastroEventoConsignado.class;
    }
}
