package selverio.dao.impl;

import selverio.model.vo.EsocCadastroLotacaoTributaria;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocCadastroLotacaoTributaria; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocCadastroTipoLotacao extends CoreBaseDAO {

    /**
     * Serves EsocCadastroLotacaoTributaria, not a type named after this DAO.
     */
    @Override
    public Class getVOClass() {
        return EsocCadastroLotacaoTributaria.class;
    }
}
