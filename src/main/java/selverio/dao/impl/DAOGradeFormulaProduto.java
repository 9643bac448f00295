package selverio.dao.impl;

import selverio.model.vo.GradeFormulaProduto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GradeFormulaProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGradeFormulaProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GradeFormulaProduto.class;
    }
}
