package selverio.dao.impl;

import selverio.model.vo.TerminoTrabalhadorSemVinculo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for TerminoTrabalhadorSemVinculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTerminoTrabalhadorSemVinculo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TerminoTrabalhadorSemVinculo.class;
    }
}
