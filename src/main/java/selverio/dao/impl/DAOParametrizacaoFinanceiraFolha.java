/*
 * Looks up the payroll financial parametrizations that apply to one cost center, collaborator type
 * and payroll type, by running an HQL query on the session that CoreBdUtil provides.
 */
package selverio.dao.impl;

import selverio.model.vo.CentroCusto;
import selverio.model.vo.ParametrizacaoFinanceiraFolha;
import selverio.model.vo.TipoCalculo;
import selverio.model.vo.TipoColaborador;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for ParametrizacaoFinanceiraFolha: the accounts a payroll is posted to.
 */
public class DAOParametrizacaoFinanceiraFolha extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoFinanceiraFolha.class;
    }

    /**
     * Parametrizations that list the cost center, the collaborator type and the payroll type.
     */
    public List<ParametrizacaoFinanceiraFolha> findParametrizacaoFinancFolha(CentroCusto centroCusto, TipoColaborador tipoColaborador, TipoCalculo tipoFolha) {
        // Each inner join keeps only parametrizations whose collection holds the given value, so
        // one with an empty cost-center, collaborator-type or payroll-type list never matches;
        // distinct collapses the repeated rows the three joins can produce.
        String hql = " select distinct p from ParametrizacaoFinanceiraFolha p "
                + " inner join p.centroCustos c "
                + " inner join p.tipoColaboradores t "
                + " inner join p.tipoFolhas f "
                + " where c.centroCusto = :centroCusto "
                + " and t.tipoColaborador = :tipoColaborador "
                + " and f.tipoFolha = :tipoFolha ";
        // The list is empty when no parametrization lists all three values.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("centroCusto", centroCusto)
                .setEntity("tipoColaborador", tipoColaborador)
                .setEntity("tipoFolha", tipoFolha)
                .list();
    }
}
