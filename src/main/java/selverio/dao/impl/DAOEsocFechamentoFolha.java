package selverio.dao.impl;

import selverio.model.vo.EsocFechamentoFolha;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocFechamentoFolha; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocFechamentoFolha extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocFechamentoFolha.
     */
    @Override
    public Class getVOClass() {
        return EsocFechamentoFolha.class;
    }
}
