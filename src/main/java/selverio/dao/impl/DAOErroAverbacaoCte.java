package selverio.dao.impl;

import selverio.model.vo.ErroAverbacaoCte;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ErroAverbacaoCte; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOErroAverbacaoCte extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ErroAverbacaoCte.class;
    }
}
