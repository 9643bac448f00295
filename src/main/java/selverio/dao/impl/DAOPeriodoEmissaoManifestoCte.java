package selverio.dao.impl;

import selverio.model.vo.PeriodoEmissaoManifestoCte;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for PeriodoEmissaoManifestoCte; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPeriodoEmissaoManifestoCte extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PeriodoEmissaoManifestoCte.class;
    }
}
