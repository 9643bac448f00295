package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoMTCSubEspecie;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoMTCSubEspecie; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoMTCSubEspecie extends CoreBaseDAO {

    /**
     * Always returns this class literal; the raw Class type follows the overridden signature.
     */
    @Override
    public Class getVOClass() {
        return ParametrizacaoMTCSubEspecie.class;
    }
}
