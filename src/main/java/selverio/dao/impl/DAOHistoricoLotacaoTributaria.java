package selverio.dao.impl;

import selverio.model.vo.HistoricoLotacaoTributaria;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for HistoricoLotacaoTributaria; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOHistoricoLotacaoTributaria extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to HistoricoLotacaoTributaria.
     */
    @Override
    public Class getVOClass() {
        return HistoricoLotacaoTributaria.class;
    }
}
