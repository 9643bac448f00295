package selverio.dao.impl;

import selverio.tools.ClearUtil;
import java.util.List;
import selverio.model.vo.Fornecedor;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.UnidadeFatFornecedor;
import org.hibernate.Query;

/**
 * DAO for Fornecedor; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOFornecedor extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Fornecedor.class;
    }

    /**
     * Billing unit of a supplier whose person has the given CNPJ and
     * whose state registration is inscEst, or null.
     */
    public UnidadeFatFornecedor findPorCNPJInscEst(String cnpj, String inscEst) {
        // The default billing unit sorts first, then the lowest id, and only that row is returned.
        Query query = getSession().createQuery("from UnidadeFatFornecedor u where u.fornecedor.pessoa.complemento.cnpj = :cnpj "
                + " and u.inscricaoEstadual = :inscEst order by u.unidadeFatPadrao desc, u.identificador");
        // cnpj is bound as given here, so it must match the stored form exactly.
        query.setString("cnpj", cnpj);
        query.setString("inscEst", inscEst);
        query.setMaxResults(1);
        return (UnidadeFatFornecedor) query.uniqueResult();
    }

    /**
     * The suppliers whose person has the given CNPJ (compared without formatting), oldest first.
     */
    public List<Fornecedor> pesquisarFornecedor(String cgc) {
        Query query = getSession().createQuery("from Fornecedor f where f.pessoa.complemento.cnpj = :cnpj order by f.identificador");
        // The argument is refined before binding, so formatted input still matches.
        query.setString("cnpj", ClearUtil.refina(cgc));
        return query.list();
    }
}
