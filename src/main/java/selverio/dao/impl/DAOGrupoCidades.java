package selverio.dao.impl;

import selverio.model.vo.GrupoCidades;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoCidades; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoCidades extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to GrupoCidades.
     */
    @Override
    public Class getVOClass() {
        return GrupoCidades.class;
    }
}
