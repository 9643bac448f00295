package selverio.dao.impl;

import selverio.model.vo.OrdemServico;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for OrdemServico; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOOrdemServicoCore extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return OrdemServico.class;
    }
}
