package selverio.dao.impl;

import selverio.model.vo.GrupoCompensacaoTerceiros;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoCompensacaoTerceiros; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoCompensacaoTerceiros extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GrupoCompensacaoTerceiros.class;
    }
}
