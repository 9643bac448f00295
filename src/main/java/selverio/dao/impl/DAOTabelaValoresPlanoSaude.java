package selverio.dao.impl;

import selverio.model.vo.TabelaValoresPlanoSaude;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TabelaValoresPlanoSaude; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaValoresPlanoSaude extends CoreBaseDAO {

    /**
     * Returns the class itself, the same one on every call.
     */
    @Override
    public Class getVOClass() {
        return TabelaValoresPlanoSaude.class;
    }
}
