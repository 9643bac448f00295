/*
 * Binds the shared base DAO to the ProgramacaoViagens entity and adds no queries.
 */
package selverio.dao.impl;

import selverio.model.vo.ProgramacaoViagens;

import selverio.dao.CoreBaseDAO;

public class DAOProgramacaoViagens extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProgramacaoViagens.class;
    }
}
