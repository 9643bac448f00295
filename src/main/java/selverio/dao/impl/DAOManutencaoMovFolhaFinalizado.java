package selverio.dao.impl;

import selverio.model.vo.ManutencaoMovFolhaFinalizado;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ManutencaoMovFolhaFinalizado; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOManutencaoMovFolhaFinalizado extends CoreBaseDAO {

    /**
     * The class handed to CoreBaseDAO; it must stay the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return ManutencaoMovFolhaFinalizado.class;
    }
}
