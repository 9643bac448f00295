package selverio.dao.impl;

import selverio.model.vo.FichaTecnicaLibLotesFab;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for FichaTecnicaLibLotesFab; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFichaTecnicaLibLotesFab extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always FichaTecnicaLibLotesFab.class, never null.
     */
    @Override
    public Class getVOClass() {
        return FichaTecnicaLibLotesFab.class;
    }
}
