package selverio.dao.impl;

import selverio.model.vo.PeriodoEmissaoNFe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PeriodoEmissaoNFe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPeriodoEmissaoNFe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PeriodoEmissaoNFe.class;
    }
}
