package selverio.dao.impl;

import selverio.model.vo.GrupoDeBaixaFormas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GrupoDeBaixaFormas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGrupoDeBaixaFormas extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to GrupoDeBaixaFormas.
     */
    @Override
    public Class getVOClass() {
        return GrupoDeBaixaFormas.class;
    }
}
