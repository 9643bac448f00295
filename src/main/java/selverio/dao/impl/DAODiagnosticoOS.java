package selverio.dao.impl;

import selverio.model.vo.DiagnosticoOS;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for DiagnosticoOS; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODiagnosticoOS extends CoreBaseDAO {

    /**
     * Binds to DiagnosticoOS, the same entity DAODiagnosticoOrdemServico serves.
     */
    @Override
    public Class getVOClass() {
        return DiagnosticoOS.class;
    }
}
