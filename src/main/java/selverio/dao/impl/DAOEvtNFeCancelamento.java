package selverio.dao.impl;

import selverio.model.vo.EvtNFeCancelamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EvtNFeCancelamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEvtNFeCancelamento extends CoreBaseDAO {

    /**
     * Raw Class, as CoreBaseDAO declares it; always EvtNFeCancelamento.class, never null.
     */
    @Override
    public Class getVOClass() {
        return EvtNFeCancelamento.class;
    }
}
