package selverio.dao.impl;

import selverio.model.vo.ItemLiberacaoTitulo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemLiberacaoTitulo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemLiberacaoTitulo extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemLiberacaoTitulo.
     */
    @Override
    public Class getVOClass() {
        return ItemLiberacaoTitulo.class;
    }
}
