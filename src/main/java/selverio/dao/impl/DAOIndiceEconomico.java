package selverio.dao.impl;

import selverio.model.vo.IndiceEconomico;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for IndiceEconomico; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOIndiceEconomico extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to IndiceEconomico.
     */
    @Override
    public Class getVOClass() {
        return IndiceEconomico.class;
    }
}
