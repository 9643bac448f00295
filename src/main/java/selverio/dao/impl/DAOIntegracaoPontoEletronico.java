package selverio.dao.impl;

import selverio.model.vo.Colaborador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Colaborador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOIntegracaoPontoEletronico extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Colaborador.class;
    }
}
