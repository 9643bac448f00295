package selverio.dao.impl;

import selverio.model.vo.ObservacaoTransportador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ObservacaoTransportador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOObservacaoTransportador extends CoreBaseDAO {

    /**
     * Whatever class is returned here is what the inherited operations act on.
     */
    @Override
    public Class getVOClass() {
        return ObservacaoTransportador.class;
    }
}
