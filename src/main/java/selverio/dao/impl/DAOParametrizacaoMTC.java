package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoMTC;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoMTC; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoMTC extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return ParametrizacaoMTC.class;
    }
}
