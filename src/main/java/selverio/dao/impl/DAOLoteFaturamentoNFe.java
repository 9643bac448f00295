package selverio.dao.impl;

import selverio.model.vo.LoteFaturamentoNFe;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LoteFaturamentoNFe; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLoteFaturamentoNFe extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // Keep this the LoteFaturamentoNFe class, the only thing supplied.
        return LoteFaturamentoNFe.class;
    }
}
