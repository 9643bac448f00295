package selverio.dao.impl;

import selverio.model.vo.SituacaoManifestoNFe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SituacaoManifestoNFe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSituacaoManifestoNFe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return SituacaoManifestoNFe.class;
    }
}
