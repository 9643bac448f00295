/*
 * Supplies ProcedenciaSolicitacaoContatoGrupoUsuario as the entity class through the getVOClass
 * override of CoreBaseDAO and defines no queries of its own.
 */
package selverio.dao.impl;

import selverio.model.vo.ProcedenciaSolicitacaoContatoGrupoUsuario;

import selverio.dao.CoreBaseDAO;

public class DAOProcedenciaSolicitacaoContatoGrupoUsuario
        extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProcedenciaSolicitacaoContatoGrupoUsuario.class;
    }
}
