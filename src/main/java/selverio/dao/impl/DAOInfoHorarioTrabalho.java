package selverio.dao.impl;

import selverio.model.vo.InfoHorarioTrabalho;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for InfoHorarioTrabalho; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOInfoHorarioTrabalho extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to InfoHorarioTrabalho.
     */
    @Override
    public Class getVOClass() {
        return InfoHorarioTrabalho.class;
    }
}
