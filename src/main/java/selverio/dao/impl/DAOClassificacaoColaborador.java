package selverio.dao.impl;

import selverio.model.vo.ClassificacaoColaborador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ClassificacaoColaborador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOClassificacaoColaborador extends CoreBaseDAO {

    /**
     * CoreBaseDAO's generic operations act on the entity class returned here.
     */
    @Override
    public Class getVOClass() {
        return ClassificacaoColaborador.class;
    }
}
