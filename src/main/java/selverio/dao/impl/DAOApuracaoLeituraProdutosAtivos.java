package selverio.dao.impl;

import selverio.model.vo.ApuracaoLeituraProdutosAtivos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ApuracaoLeituraProdutosAtivos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOApuracaoLeituraProdutosAtivos extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ApuracaoLeituraProdutosAtivos.class;
    }
}
