package selverio.dao.impl;

import selverio.model.vo.ItemTerminoTrabalhadorSemVinculo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ItemTerminoTrabalhadorSemVinculo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOItemTerminoTrabalhadorSemVinculo extends CoreBaseDAO {

    /**
     * Return the ItemTerminoTrabalhadorSemVinculo class; this DAO adds nothing else to
     * CoreBaseDAO.
     */
    @Override
    public Class getVOClass() {
        return ItemTerminoTrabalhadorSemVinculo.class;
    }
}
