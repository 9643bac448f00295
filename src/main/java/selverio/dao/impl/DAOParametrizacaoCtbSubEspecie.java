package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoCtbSubEspecie;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoCtbSubEspecie; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoCtbSubEspecie extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCtbSubEspecie.class;
    }
}
