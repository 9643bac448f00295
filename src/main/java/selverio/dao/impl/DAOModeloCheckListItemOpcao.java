package selverio.dao.impl;

import selverio.model.vo.ModeloCheckListItemOpcao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ModeloCheckListItemOpcao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOModeloCheckListItemOpcao extends CoreBaseDAO {

    /**
     * Hands ModeloCheckListItemOpcao to CoreBaseDAO as the entity this DAO serves.
     */
    @Override
    public Class getVOClass() {
        return ModeloCheckListItemOpcao.class;
    }
}
