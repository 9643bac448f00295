package selverio.dao.impl;

import selverio.model.vo.IntegracaoCustoProdVendidoLancCtbGerencial;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for IntegracaoCustoProdVendidoLancCtbGerencial; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOIntegracaoCustoProdVendidoLancCtbGerencial extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to
     * IntegracaoCustoProdVendidoLancCtbGerencial.
     */
    @Override
    public Class getVOClass() {
        return IntegracaoCustoProdVendidoLancCtbGerencial.class;
    }
}
