package selverio.dao.impl;

import selverio.model.vo.RetornoCnabCobrancaTitulosNaoBaixados;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RetornoCnabCobrancaTitulosNaoBaixados; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORetornoCnabCobrancaTitulosNaoBaixados extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on the class returned here.
     */
    @Override
    public Class getVOClass() {
        return RetornoCnabCobrancaTitulosNaoBaixados.class;
    }
}
