package selverio.dao.impl;

import selverio.model.vo.LicencaRemuneradaColaborador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for LicencaRemuneradaColaborador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLicencaRemuneradaColaborador extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The class returned names the entity handled: LicencaRemuneradaColaborador.
        return LicencaRemuneradaColaborador.class;
    }
}
