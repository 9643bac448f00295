package selverio.dao.impl;

import selverio.model.vo.ConsultaNFeDestNFe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ConsultaNFeDestNFe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOConsultaNFeDestNFe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ConsultaNFeDestNFe.class;
    }
}
