package selverio.dao.impl;

import selverio.model.vo.ItemApuracaoValoresCooperados;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemApuracaoValoresCooperados; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemApuracaoValoresCooperados extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemApuracaoValoresCooperados.
     */
    @Override
    public Class getVOClass() {
        return ItemApuracaoValoresCooperados.class;
    }
}
