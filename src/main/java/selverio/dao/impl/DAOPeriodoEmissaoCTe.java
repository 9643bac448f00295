package selverio.dao.impl;

import selverio.model.vo.PeriodoEmissaoCTe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PeriodoEmissaoCTe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPeriodoEmissaoCTe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PeriodoEmissaoCTe.class;
    }
}
