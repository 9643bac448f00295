package selverio.dao.impl;

import selverio.model.vo.BeneficiarioPlanoSaudeFolha;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BeneficiarioPlanoSaudeFolha; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBeneficiarioPlanoSaudeFolha extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return BeneficiarioPlanoSaudeFolha.class;
    }
}
