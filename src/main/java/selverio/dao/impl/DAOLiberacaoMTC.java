package selverio.dao.impl;

import selverio.model.vo.LiberacaoMTC;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LiberacaoMTC; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLiberacaoMTC extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Return LiberacaoMTC's class; this DAO has no other behaviour.
        return LiberacaoMTC.class;
    }
}
