package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoMTCFrete;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoMTCFrete; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoMTCFrete extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return ParametrizacaoMTCFrete.class;
    }
}
