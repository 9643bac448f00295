package selverio.dao.impl;

import selverio.model.vo.ReinfSituacaoPessoaJuridica;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ReinfSituacaoPessoaJuridica; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOReinfSituacaoPessoaJuridica extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return ReinfSituacaoPessoaJuridica.class;
    }
}
