package selverio.dao.impl;

import selverio.model.vo.ItemLeituraArquivoPonto;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemLeituraArquivoPonto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemLeituraArquivoPonto extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemLeituraArquivoPonto.
     */
    @Override
    public Class getVOClass() {
        return ItemLeituraArquivoPonto.class;
    }
}
