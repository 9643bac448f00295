package selverio.dao.impl;

import selverio.model.vo.LiberacaoNFTerceirosQualidade;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LiberacaoNFTerceirosQualidade; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLiberacaoNFTerceirosQualidade extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The returned class decides the entity served, LiberacaoNFTerceirosQualidade.
        return LiberacaoNFTerceirosQualidade.class;
    }
}
