package selverio.dao.impl;

import selverio.model.vo.HorarioTrabalho;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for HorarioTrabalho; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOHorarioTrabalho extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to HorarioTrabalho.
     */
    @Override
    public Class getVOClass() {
        return HorarioTrabalho.class;
    }
}
