package selverio.dao.impl;

import selverio.model.vo.LeadTimeFornecedor;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.GradeCor;
import selverio.model.vo.Empresa;
import org.hibernate.Query;
import java.util.List;

/**
 * DAO for LeadTimeFornecedor; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLeadTimeFornecedor extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LeadTimeFornecedor.class;
    }

    /**
     * Lead times of the company that mark the grade as preferential acquisition (at most one is
     * expected; callers report duplicates).
     */
    public List<LeadTimeFornecedor> findLeadTimeFornecedorProduto(GradeCor gradeCor, Empresa empresa) {
        // Distinct keeps one row per lead time even when several of its products match. Ordering
        // by identificador gives callers a fixed first entry when there are duplicates.
        Query query = getSession().createQuery("select distinct l from LeadTimeFornecedor l inner join l.leadTimeFornProduto p "
                + " where l.empresa = :empresa and p.gradeCor = :gradeCor and p.aquisicaoPreferencial = :sim order by l.identificador");
        query.setEntity("empresa", empresa);
        query.setEntity("gradeCor", gradeCor);
        // aquisicaoPreferencial is compared as a short, and 1 marks the preferred rows.
        query.setShort("sim", (short) 1);
        return query.list();
    }

    /**
     * Lead time of the supplier billing unit in the company, or null.
     */
    public LeadTimeFornecedor getLeadTime(UnidadeFatFornecedor unidadeFatFornecedor, Empresa empresa) {
        Query query = getSession().createQuery("from LeadTimeFornecedor l where l.unidadeFatFornecedor = :unidade and l.empresa = :empresa "
                + " order by l.identificador");
        query.setEntity("unidade", unidadeFatFornecedor);
        query.setEntity("empresa", empresa);
        // Taking one row stops uniqueResult from throwing when the unit has several lead times in
        // the company. The lowest identificador wins.
        query.setMaxResults(1);
        return (LeadTimeFornecedor) query.uniqueResult();
    }
}
