package selverio.dao.impl;

import selverio.model.vo.TabelaPrecosDinamica;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.TabelaPrecosDinamicaCond;
import selverio.model.vo.RegiaoTabPrecoDinamica;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Empresa;
import org.hibernate.Query;

/**
 * DAO for TabelaPrecosDinamica; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaPrecosFinamica extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TabelaPrecosDinamica.class;
    }

    /**
     * The active condition of the person (customer), in a dynamic table active for the company.
     */
    public TabelaPrecosDinamicaCond getTabela(Pessoa pessoa, Empresa empresa) {
        // Matches the person in any region, including conditions that also name a region.
        return getCondicao(" and c.pessoa = :pessoa", pessoa, null, empresa);
    }

    /**
     * The active condition of the person (representative) in the region, in a dynamic table
     * active for the company.
     */
    public TabelaPrecosDinamicaCond getTabela(Pessoa pessoa, RegiaoTabPrecoDinamica regiao, Empresa empresa) {
        return getCondicao(" and c.pessoa = :pessoa and c.regiaoTabPrecoDinamica = :regiao", pessoa, regiao, empresa);
    }

    /**
     * The active condition of the region with no person, in a dynamic table active for the company.
     */
    public TabelaPrecosDinamicaCond getTabela(RegiaoTabPrecoDinamica regiao, Empresa empresa) {
        return getCondicao(" and c.pessoa is null and c.regiaoTabPrecoDinamica = :regiao", null, regiao, empresa);
    }

    /**
     * The active condition with neither person nor region, in a dynamic table active for the company.
     */
    public TabelaPrecosDinamicaCond getTabela(Empresa empresa) {
        return getCondicao(" and c.pessoa is null and c.regiaoTabPrecoDinamica is null", null, null, empresa);
    }

    /**
     * Filtro is appended to the HQL as is and may use :pessoa and :regiao only when the matching
     * argument is non-null, since only those names are bound and an unbound named parameter fails
     * the query.
     */
    private TabelaPrecosDinamicaCond getCondicao(String filtro, Pessoa pessoa, RegiaoTabPrecoDinamica regiao, Empresa empresa) {
        // A null ativo counts as active, on the condition and on the table's company link alike.
        Query query = getSession().createQuery("from TabelaPrecosDinamicaCond c where (c.ativo is null or c.ativo = 1)" + filtro
                + " and exists (select e.identificador from TabelaPrecosDinamicaEmp e where e.tabelaPrecosDinamica = c.tabelaPrecDinamica"
                + " and e.empresa = :empresa and (e.ativo is null or e.ativo = 1)) order by c.identificador");
        if (pessoa != null) {
            query.setEntity("pessoa", pessoa);
        }
        if (regiao != null) {
            query.setEntity("regiao", regiao);
        }
        query.setEntity("empresa", empresa);
        // With several matches the lowest identificador wins, and uniqueResult never sees more
        // than one row; null when none.
        query.setMaxResults(1);
        return (TabelaPrecosDinamicaCond) query.uniqueResult();
    }
}
