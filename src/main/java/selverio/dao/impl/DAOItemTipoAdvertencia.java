package selverio.dao.impl;

import selverio.model.vo.ItemTipoAdvertencia;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemTipoAdvertencia; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemTipoAdvertencia extends CoreBaseDAO {

    /**
     * The returned class names the entity this DAO serves: ItemTipoAdvertencia.
     */
    @Override
    public Class getVOClass() {
        return ItemTipoAdvertencia.class;
    }
}
