package selverio.dao.impl;

import selverio.model.vo.InutilizacaoNumeracaoNFe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for InutilizacaoNumeracaoNFe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOInutilizacaoNumeracaoNFe extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to InutilizacaoNumeracaoNFe.
     */
    @Override
    public Class getVOClass() {
        return InutilizacaoNumeracaoNFe.class;
    }
}
