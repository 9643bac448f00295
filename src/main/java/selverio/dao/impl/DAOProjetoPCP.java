/*
 * Binds the shared base DAO to the ProjetoPCP entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProjetoPCP;

import selverio.dao.CoreBaseDAO;

public class DAOProjetoPCP extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProjetoPCP.class;
    }
}
