package selverio.dao.impl;

import selverio.model.vo.ItemManutencaoRotinasPessoas;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemManutencaoRotinasPessoas; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemManutencaoRotinasPeriodicas extends CoreBaseDAO {

    /**
     * The entity is ItemManutencaoRotinasPessoas, whatever the DAO's own name says.
     */
    @Override
    public Class getVOClass() {
        return ItemManutencaoRotinasPessoas.class;
    }
}
