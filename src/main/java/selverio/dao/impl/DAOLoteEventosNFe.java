package selverio.dao.impl;

import selverio.model.vo.LoteEventosNFe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LoteEventosNFe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLoteEventosNFe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Return LoteEventosNFe's class; this DAO has no other behaviour.
        return LoteEventosNFe.class;
    }
}
