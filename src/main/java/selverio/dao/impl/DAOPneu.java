/*
 * Supplies Pneu as the entity class by overriding getVOClass.
 */
package selverio.dao.impl;

import selverio.model.vo.Pneu;

import selverio.dao.CoreBaseDAO;

public class DAOPneu
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Pneu.class;
    }
}
