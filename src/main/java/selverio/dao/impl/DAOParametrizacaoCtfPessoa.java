package selverio.dao.impl;

import selverio.model.vo.Pessoa;
import selverio.model.vo.NaturezaRequisicao;
import org.hibernate.Query;
import selverio.model.vo.ParametrizacaoCtfPessoa;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoCtfPessoa; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoCtfPessoa extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCtfPessoa.class;
    }

    /**
     * The requisition nature of the CTF setup that lists the person, or null.
     */
    public NaturezaRequisicao pesquisarNaturezaRequisicao(Pessoa pessoa) {
        // The person is matched through ParametrizacaoNaturezaRequisicaoPessoa; with several links
        // the lowest identifier's nature is returned, and the limit keeps uniqueResult from
        // failing.
        Query query = getSession().createQuery("select p.parametrizacaoCtfPessoa.naturezaRequisicao from ParametrizacaoNaturezaRequisicaoPessoa p where p.pessoa = :pessoa order by p.identificador");
        query.setEntity("pessoa", pessoa);
        query.setMaxResults(1);
        return (NaturezaRequisicao) query.uniqueResult();
    }
}
