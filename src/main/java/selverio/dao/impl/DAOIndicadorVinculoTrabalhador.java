package selverio.dao.impl;

import selverio.model.vo.IndicadorVinculoTrabalhador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for IndicadorVinculoTrabalhador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOIndicadorVinculoTrabalhador extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to IndicadorVinculoTrabalhador.
     */
    @Override
    public Class getVOClass() {
        return IndicadorVinculoTrabalhador.class;
    }
}
