package selverio.dao.impl;

import selverio.model.vo.GrupoEmpresa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoEmpresa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoEmpresa extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to GrupoEmpresa.
     */
    @Override
    public Class getVOClass() {
        return GrupoEmpresa.class;
    }
}
