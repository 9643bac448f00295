package selverio.dao.impl;

import selverio.model.vo.LiberacaoLotesFab;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LiberacaoLotesFab; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLiberacaoLotesFab extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Keep this the LiberacaoLotesFab class, the only thing supplied.
        return LiberacaoLotesFab.class;
    }
}
