package selverio.dao.impl;

import selverio.model.vo.ItemCadastroRateioPensaoAlimenticia;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemCadastroRateioPensaoAlimenticia; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemCadastroRateioPensaoAlimenticia extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemCadastroRateioPensaoAlimenticia.
     */
    @Override
    public Class getVOClass() {
        return ItemCadastroRateioPensaoAlimenticia.class;
    }
}
