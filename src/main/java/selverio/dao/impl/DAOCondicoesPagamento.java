package selverio.dao.impl;

import selverio.model.vo.CondicoesPagamento;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CondicoesPagamento; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCondicoesPagamento extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return CondicoesPagamento.class;
    }
}
