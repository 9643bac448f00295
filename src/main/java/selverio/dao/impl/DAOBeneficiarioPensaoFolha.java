package selverio.dao.impl;

import selverio.model.vo.BeneficiarioPensaoFolha;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BeneficiarioPensaoFolha; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBeneficiarioPensaoFolha extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return BeneficiarioPensaoFolha.class;
    }
}
