/*
 * Finds the payroll accounting parametrizations that apply to one cost center, collaborator type,
 * sheet and payroll event. Each query inner-joins the parametrization's four collections and needs
 * a matching entry in every one, so a parametrization with any of these collections empty never
 * matches. The two methods differ only in how the sheet is matched: by the calculation type's
 * short tipoFolha code, or by the calculation type entity itself. Both take their session from the
 * CoreBdUtil singleton.
 */
package selverio.dao.impl;

import selverio.model.vo.CentroCusto;
import selverio.model.vo.ParametrizacaoContabilizacaoFolha;
import selverio.model.vo.TipoCalculo;
import selverio.model.vo.TipoCalculoEvento;
import selverio.model.vo.TipoColaborador;

import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for ParametrizacaoContabilizacaoFolha: the accounts each payroll event is posted to.
 */
public class DAOParamContabilizacaoFolha extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoContabilizacaoFolha.class;
    }

    /**
     * Parametrizations that list the cost center, the collaborator type, a calculation type of the
     * payroll sheet type (tipoFolha) and the event.
     */
    public List findParamFolhaRPA(CentroCusto centroCusto, TipoColaborador tipoColaborador, Short tipoFolha, TipoCalculoEvento tipoCalculo) {
        // The distinct is needed because each inner join yields one row per matching entry. For
        // example, if paramTipoCalculo holds two calculation types that both have tipoFolha 1, the
        // parametrization comes back twice without it.
        String hql = " select distinct p from ParametrizacaoContabilizacaoFolha p "
                + " inner join p.paramCentroCusto c "
                + " inner join p.paramTipoColaborador t "
                + " inner join p.paramTipoCalculo f "
                + " inner join p.paramEventos e "
                + " where c.centroCusto = :centroCusto "
                + " and t.tipoColaborador = :tipoColaborador "
                + " and f.tipoCalculo.tipoFolha = :tipoFolha "
                + " and e.tipoCalculo = :tipoCalculo ";
        // The result is a raw List of ParametrizacaoContabilizacaoFolha, empty when nothing
        // matches. setShort takes a primitive short, so a null tipoFolha throws
        // NullPointerException on unboxing before the query runs.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("centroCusto", centroCusto)
                .setEntity("tipoColaborador", tipoColaborador)
                .setShort("tipoFolha", tipoFolha)
                .setEntity("tipoCalculo", tipoCalculo)
                .list();
    }

    /**
     * Parametrizations that list the cost center, the collaborator type, the payroll sheet's
     * calculation type (tipoFolha) and the event.
     */
    public List findParamFolha(CentroCusto centroCusto, TipoColaborador tipoColaborador, TipoCalculo tipoFolha, TipoCalculoEvento tipoCalculo) {
        // Here only the exact calculation type passed matches. In findParamFolhaRPA, any
        // calculation type that shares the tipoFolha code matches.
        String hql = " select distinct p from ParametrizacaoContabilizacaoFolha p "
                + " inner join p.paramCentroCusto c "
                + " inner join p.paramTipoColaborador t "
                + " inner join p.paramTipoCalculo f "
                + " inner join p.paramEventos e "
                + " where c.centroCusto = :centroCusto "
                + " and t.tipoColaborador = :tipoColaborador "
                + " and f.tipoCalculo = :tipoFolha "
                + " and e.tipoCalculo = :tipoCalculo ";
        // A raw List of ParametrizacaoContabilizacaoFolha, empty when none match.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("centroCusto", centroCusto)
                .setEntity("tipoColaborador", tipoColaborador)
                .setEntity("tipoFolha", tipoFolha)
                .setEntity("tipoCalculo", tipoCalculo)
                .list();
    }
}
