package selverio.dao.impl;

import selverio.model.vo.SaneamentoDadosColaborador;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for SaneamentoDadosColaborador; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOSaneamentoDadosEsocial extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return SaneamentoDadosColaborador.class;
    }
}
