package selverio.dao.impl;

import selverio.model.vo.EmpresaContabilidade;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EmpresaContabilidade; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEmpresaContabilidade extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EmpresaContabilidade.
     */
    @Override
    public Class getVOClass() {
        return EmpresaContabilidade.class;
    }
}
