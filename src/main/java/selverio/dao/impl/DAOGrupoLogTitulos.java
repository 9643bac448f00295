package selverio.dao.impl;

import selverio.model.vo.GrupoLogTitulos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoLogTitulos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoLogTitulos extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to GrupoLogTitulos.
     */
    @Override
    public Class getVOClass() {
        return GrupoLogTitulos.class;
    }
}
