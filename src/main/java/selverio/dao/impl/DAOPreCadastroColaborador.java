/*
 * Supplies PreCadastroColaborador as the entity class through the getVOClass override of
 * CoreBaseDAO.
 */
package selverio.dao.impl;

import selverio.model.vo.PreCadastroColaborador;

import selverio.dao.CoreBaseDAO;

public class DAOPreCadastroColaborador extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PreCadastroColaborador.class;
    }
}
