package selverio.dao.impl;

import selverio.model.vo.EsocReaberturaEventos;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocReaberturaEventos; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocReaberturaEventos extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocReaberturaEventos.
     */
    @Override
    public Class getVOClass() {
        return EsocReaberturaEventos.class;
    }
}
