package selverio.dao.impl;

import selverio.model.vo.ManutencaoValoresPercAddSalario;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ManutencaoValoresPercAddSalario; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOManutencaoValoresPercAddSalario extends CoreBaseDAO {

    /**
     * Hands ManutencaoValoresPercAddSalario to CoreBaseDAO as the entity this DAO works on.
     */
    @Override
    public Class getVOClass() {
        return ManutencaoValoresPercAddSalario.class;
    }
}
