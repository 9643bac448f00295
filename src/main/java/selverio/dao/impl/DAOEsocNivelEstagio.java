package selverio.dao.impl;

import selverio.model.vo.EsocNivelEstagio;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocNivelEstagio; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocNivelEstagio extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO for this DAO: EsocNivelEstagio.
     */
    @Override
    public Class getVOClass() {
        return EsocNivelEstagio.class;
    }
}
