package selverio.dao.impl;

import selverio.model.vo.Titulo;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for Titulo; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTitulo extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Titulo.class;
    }
}
