package selverio.dao.impl;

import selverio.model.vo.GrupoDeBaixa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoDeBaixa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoDeBaixaTitulo extends CoreBaseDAO {

    /**
     * Raw Class return; this DAO's entity is GrupoDeBaixa, not a class named GrupoDeBaixaTitulo.
     */
    @Override
    public Class getVOClass() {
        return GrupoDeBaixa.class;
    }
}
