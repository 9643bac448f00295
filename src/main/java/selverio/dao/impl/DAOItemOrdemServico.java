package selverio.dao.impl;

import selverio.model.vo.ItemOrdemServico;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemOrdemServico; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemOrdemServico extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ItemOrdemServico.class;
    }
}
