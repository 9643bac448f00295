/*
 * Supplies PlrParametrizacaoArea as the entity class through the getVOClass override of
 * CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PlrParametrizacaoArea;

import selverio.dao.CoreBaseDAO;

public class DAOPlrParametrizacaoArea extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PlrParametrizacaoArea.class;
    }
}
