package selverio.dao.impl;

import selverio.model.vo.GeracaoBoletoEnvioMassa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for GeracaoBoletoEnvioMassa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOGeracaoBoletoEnvioMassa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return GeracaoBoletoEnvioMassa.class;
    }
}
