package selverio.dao.impl;

import selverio.model.vo.ItemContratoLocacao;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemContratoLocacao; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemContratoLocacao extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemContratoLocacao.
     */
    @Override
    public Class getVOClass() {
        return ItemContratoLocacao.class;
    }
}
