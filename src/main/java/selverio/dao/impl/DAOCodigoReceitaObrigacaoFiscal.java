package selverio.dao.impl;

import selverio.model.vo.CodigoReceitaObrigacaoFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for CodigoReceitaObrigacaoFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOCodigoReceitaObrigacaoFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CodigoReceitaObrigacaoFiscal.class;
    }
}
