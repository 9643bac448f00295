package selverio.dao.impl;

import selverio.model.vo.EsocEstabelecimentos5011;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for EsocEstabelecimentos5011; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOEsocEstabelecimentos5011 extends CoreBaseDAO {

    /**
     * Entity class handed to CoreBaseDAO: EsocEstabelecimentos5011.
     */
    @Override
    public Class getVOClass() {
        return EsocEstabelecimentos5011.class;
    }
}
