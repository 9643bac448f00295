package selverio.dao.impl;

import selverio.model.vo.LiberacaoNFTerceirosFiscal;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LiberacaoNFTerceirosFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLiberacaoNFTerceirosFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Must stay the LiberacaoNFTerceirosFiscal class; nothing else is supplied.
        return LiberacaoNFTerceirosFiscal.class;
    }
}
