package selverio.dao.impl;

import selverio.model.vo.LiberacaoNFTerceirosFinanceiro;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LiberacaoNFTerceirosFinanceiro; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLiberacaoNFTerceirosFinanceiro extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The class given back is the entity handled: LiberacaoNFTerceirosFinanceiro.
        return LiberacaoNFTerceirosFinanceiro.class;
    }
}
