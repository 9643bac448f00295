package selverio.dao.impl;

import selverio.model.vo.ClasseEnquadramentoIPI;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ClasseEnquadramentoIPI; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOClasseEnquadramentoIPI extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return ClasseEnquadramentoIPI.class;
    }
}
