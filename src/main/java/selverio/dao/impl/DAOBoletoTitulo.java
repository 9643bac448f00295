package selverio.dao.impl;

import selverio.model.vo.BoletoTitulo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for BoletoTitulo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOBoletoTitulo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return BoletoTitulo.class;
    }
}
