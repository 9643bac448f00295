package selverio.dao.impl;

import selverio.model.vo.GrupoAnaliseEstoqueGC;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoAnaliseEstoqueGC; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoAnaliseEstoqueGC extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GrupoAnaliseEstoqueGC.class;
    }
}
