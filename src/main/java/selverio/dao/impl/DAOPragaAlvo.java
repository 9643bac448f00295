/*
 * Supplies PragaAlvo as the entity class by overriding getVOClass of CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PragaAlvo;

import selverio.dao.CoreBaseDAO;

public class DAOPragaAlvo
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PragaAlvo.class;
    }
}
