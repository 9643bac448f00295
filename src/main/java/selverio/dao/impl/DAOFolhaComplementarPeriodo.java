package selverio.dao.impl;

import selverio.model.vo.FolhaComplementarPeriodo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for FolhaComplementarPeriodo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFolhaComplementarPeriodo extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always FolhaComplementarPeriodo.class, never null.
     */
    @Override
    public Class getVOClass() {
        return FolhaComplementarPeriodo.class;
    }
}
