package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoCtbModFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoCtbModFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoCtbModFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCtbModFiscal.class;
    }
}
