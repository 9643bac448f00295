package selverio.dao.impl;

import selverio.model.vo.ControleQualLinProd;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ControleQualLinProd; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOControleQualLinProd extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ControleQualLinProd.class;
    }
}
