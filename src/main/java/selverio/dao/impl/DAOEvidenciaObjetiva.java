package selverio.dao.impl;

import selverio.model.vo.EvidenciaObjetiva;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EvidenciaObjetiva; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEvidenciaObjetiva extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always EvidenciaObjetiva.class, never null.
     */
    @Override
    public Class getVOClass() {
        return EvidenciaObjetiva.class;
    }
}
