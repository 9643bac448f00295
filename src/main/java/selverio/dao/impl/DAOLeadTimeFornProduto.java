/*
 * Reads the supplier lead-time rows of a colour grade. It returns them as entities, as alias maps,
 * or limited to rows with fiscal lead-time data, and also computes min, average or max aggregates
 * over several companies. The list queries share one ordering: preferred acquisition first, then
 * shorter lead time, then identifier as a tie-break. The three aggregate getters build their query
 * through queryLeadTime, convert its numeric result, and return null when no row matches.
 */
package selverio.dao.impl;

import selverio.model.vo.LeadTimeFornProduto;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.GradeCor;
import selverio.model.vo.Empresa;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.hibernate.Query;
import java.util.List;

/**
 * DAO for LeadTimeFornProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOLeadTimeFornProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return LeadTimeFornProduto.class;
    }

    /**
     * Supplier lead times of the grade in the company, shortest first.
     */
    public List findLeadTimeProduto(GradeCor gradeCor, Empresa empresa) {
        // The company is reached through the row's leadTimeFornecedor, so only this company's
        // suppliers of the grade are returned.
        Query query = getSession().createQuery("from LeadTimeFornProduto p where p.gradeCor = :gradeCor and p.leadTimeFornecedor.empresa = :empresa "
                + " order by p.aquisicaoPreferencial desc, p.leadTime, p.identificador");
        query.setEntity("gradeCor", gradeCor);
        query.setEntity("empresa", empresa);
        return query.list();
    }

    /**
     * Same rows as findLeadTimeProduto, by grade id, as maps (identificador, leadTime,
     * aquisicaoPreferencial, ultimaEntrada, idUnidadeFatFornecedor, idLeadTimeFornecedor).
     */
    public List findLeadTimeProdutoHash(Long idGradeCor, Empresa empresa) {
        // The inner join exposes the supplier unit id and the leadTimeFornecedor id as map
        // columns; rows without a leadTimeFornecedor are dropped by that join.
        Query query = getSession().createQuery("select p.identificador as identificador, p.leadTime as leadTime, "
                + " p.aquisicaoPreferencial as aquisicaoPreferencial, p.ultimaEntrada as ultimaEntrada, "
                + " l.unidadeFatFornecedor.identificador as idUnidadeFatFornecedor, l.identificador as idLeadTimeFornecedor "
                + " from LeadTimeFornProduto p inner join p.leadTimeFornecedor l "
                + " where p.gradeCor.identificador = :idGradeCor and l.empresa = :empresa "
                + " order by p.aquisicaoPreferencial desc, p.leadTime, p.identificador");
        query.setParameter("idGradeCor", idGradeCor);
        query.setEntity("empresa", empresa);
        // Each row becomes a Map keyed by the select aliases, so renaming an alias changes the key
        // that callers read.
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return query.list();
    }

    /**
     * Lead times of the grade in the company from approved suppliers: those with negotiated
     * fiscal data (payment, fiscal model, price) recorded.
     */
    public List findLeadTimeProdutoHomologado(GradeCor gradeCor, Empresa empresa) {
        // The inner join on infFiscalLeadTime keeps only rows with at least one fiscal record;
        // distinct collapses the duplicates when a row has several.
        Query query = getSession().createQuery("select distinct p from LeadTimeFornProduto p inner join p.infFiscalLeadTime i "
                + " where p.gradeCor = :gradeCor and p.leadTimeFornecedor.empresa = :empresa "
                + " order by p.aquisicaoPreferencial desc, p.leadTime, p.identificador");
        query.setEntity("gradeCor", gradeCor);
        query.setEntity("empresa", empresa);
        return query.list();
    }

    public Integer getLeadTimeMinimo(GradeCor gradeCor, List<Empresa> empresas) {
        Number n = (Number) queryLeadTime("min", gradeCor, empresas).uniqueResult();
        // intValue truncates the floating aggregate: min over lead times 5 and 9 gives 5.0,
        // returned as 5.
        return n != null ? n.intValue() : null;
    }

    public Double getLeadTimeMedio(GradeCor gradeCor, List<Empresa> empresas) {
        Number n = (Number) queryLeadTime("avg", gradeCor, empresas).uniqueResult();
        // avg over lead times 5 and 8 gives 6.5, kept as a double.
        return n != null ? n.doubleValue() : null;
    }

    public Integer getLeadTimeMaximo(GradeCor gradeCor, List<Empresa> empresas) {
        Number n = (Number) queryLeadTime("max", gradeCor, empresas).uniqueResult();
        return n != null ? n.intValue() : null;
    }

    /**
     * Aggregate (min, avg or max) of the grade's supplier lead times in the companies.
     */
    private Query queryLeadTime(String funcao, GradeCor gradeCor, List<Empresa> empresas) {
        // funcao is spliced into the HQL text, so it must be an aggregate name; the callers pass
        // only min, avg or max. Multiplying by 1.0 makes the operand floating, which is why
        // callers read the result as a Number.
        Query query = getSession().createQuery("select " + funcao + "(p.leadTime * 1.0) from LeadTimeFornProduto p "
                + " where p.gradeCor = :gradeCor and p.leadTimeFornecedor.empresa in (:empresas)");
        query.setEntity("gradeCor", gradeCor);
        query.setParameterList("empresas", empresas);
        return query;
    }
}
