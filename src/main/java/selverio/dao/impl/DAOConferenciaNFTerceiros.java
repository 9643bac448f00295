package selverio.dao.impl;

import selverio.model.vo.ConferenciaNFTerceiros;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConferenciaNFTerceiros; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConferenciaNFTerceiros extends CoreBaseDAO {

    /**
     * Entity class for CoreBaseDAO; this DAO adds no queries.
     */
    @Override
    public Class getVOClass() {
        return ConferenciaNFTerceiros.class;
    }
}
