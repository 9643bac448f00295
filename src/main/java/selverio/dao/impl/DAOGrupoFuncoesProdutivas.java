package selverio.dao.impl;

import selverio.model.vo.GrupoFuncoesProdutivas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoFuncoesProdutivas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoFuncoesProdutivas extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to GrupoFuncoesProdutivas.
     */
    @Override
    public Class getVOClass() {
        return GrupoFuncoesProdutivas.class;
    }
}
