package selverio.dao.impl;

import selverio.model.vo.EsocFechamentoEventosPeriodicos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocFechamentoEventosPeriodicos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocFechamentoEventosPeriodicos extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocFechamentoEventosPeriodicos.
     */
    @Override
    public Class getVOClass() {
        return EsocFechamentoEventosPeriodicos.class;
    }
}
