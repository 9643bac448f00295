package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.PontoAnaliseLeite;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PontoAnaliseLeite; it only supplies the entity class.
 */
public class DAOPontoAnaliseLeite
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PontoAnaliseLeite.class;
    }
}
