/*
 * Supplies PessoaArquivoSerasa as the entity class through the getVOClass override of CoreBaseDAO,
 * and adds no queries of its own.
 */
package selverio.dao.impl;

import selverio.model.vo.PessoaArquivoSerasa;

import selverio.dao.CoreBaseDAO;

public class DAOPessoaArquivoSerasa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PessoaArquivoSerasa.class;
    }
}
