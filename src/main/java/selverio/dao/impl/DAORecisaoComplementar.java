package selverio.dao.impl;

import selverio.model.vo.RecisaoComplementar;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for RecisaoComplementar; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORecisaoComplementar extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return RecisaoComplementar.class;
    }
}
