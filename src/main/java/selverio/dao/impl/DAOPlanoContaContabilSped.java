package selverio.dao.impl;

import com.touchcomp.basementor.model.vo.PlanoContaContabilSped;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PlanoContaContabilSped; it only supplies the entity class.
 */
public class DAOPlanoContaContabilSped
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PlanoContaContabilSped.class;
    }
}
