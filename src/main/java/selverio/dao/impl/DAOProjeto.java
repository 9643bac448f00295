/*
 * Binds the shared base DAO to the Projeto entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.Projeto;

import selverio.dao.CoreBaseDAO;

public class DAOProjeto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Projeto.class;
    }
}
