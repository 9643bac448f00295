package selverio.dao.impl;

import selverio.model.vo.IntegrandoMovFolhas;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.PlanoContaImpostoFolha;
import selverio.model.vo.TipoCalculo;

import java.util.List;

import org.hibernate.Query;

/**
 * DAO for IntegrandoMovFolhas: the entity class and the payroll tax account lookups.
 */
public class DAOIntegrandoMovFolhas extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to IntegrandoMovFolhas.
     */
    @Override
    public Class getVOClass() {
        return IntegrandoMovFolhas.class;
    }

    /**
     * The payroll tax account parametrizations (PlanoContaImpostoFolha) that list both the cost
     * centre and the payroll sheet type; the employer INSS is posted to their accounts.
     */
    public List getPlanoContaContabilInssEmpresa(CentroCusto centroCusto, TipoCalculo tipoFolha) {
        // An account must list both the cost centre and the sheet type. Distinct keeps an account
        // to one entry when several of its item rows match.
        Query query = getSession().createQuery("select distinct p from PlanoContaImpostoFolha p"
                + " inner join p.itensCentroCusto c inner join p.itensTipoFolha f"
                + " where c.centroCusto = :centroCusto and f.tipoFolha = :tipoFolha");
        query.setEntity("centroCusto", centroCusto);
        query.setEntity("tipoFolha", tipoFolha);
        return query.list();
    }

    /**
     * The same parametrizations of the cost centre and payroll sheet type, read for the other
     * taxes (special retirement).
     */
    public List getPlanoContaImpostoPorCentroCusto(CentroCusto centroCusto, TipoCalculo tipoFolha) {
        // Same query as the INSS lookup, so changing that method changes this result as well.
        return getPlanoContaContabilInssEmpresa(centroCusto, tipoFolha);
    }

    /**
     * The first payroll tax account parametrization (by identifier) that lists the cost centre;
     * null when none does.
     */
    public PlanoContaImpostoFolha findPlanoContaImpostoPorCentroCusto(CentroCusto centroCusto) {
        // Ordering by identificador means the lowest match is taken when several accounts list the
        // cost centre. setMaxResults(1) stops uniqueResult from throwing on them.
        Query query = getSession().createQuery("select p from PlanoContaImpostoFolha p inner join p.itensCentroCusto c"
                + " where c.centroCusto = :centroCusto order by p.identificador");
        query.setEntity("centroCusto", centroCusto);
        query.setMaxResults(1);
        return (PlanoContaImpostoFolha) query.uniqueResult();
    }
}
