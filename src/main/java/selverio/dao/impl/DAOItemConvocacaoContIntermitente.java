package selverio.dao.impl;

import selverio.model.vo.ItemConvocacaoContIntermitente;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemConvocacaoContIntermitente; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemConvocacaoContIntermitente extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemConvocacaoContIntermitente.
     */
    @Override
    public Class getVOClass() {
        return ItemConvocacaoContIntermitente.class;
    }
}
