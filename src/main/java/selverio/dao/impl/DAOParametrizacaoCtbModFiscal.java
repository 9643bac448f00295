/*
 * Finds a company group's accounting parametrization either by fiscal model or by the pair of
 * product subspecies and operation nature. The entity-taking methods turn their arguments into
 * identifiers through the null-tolerant id helpers, then delegate to the identifier-taking
 * queries, so both call paths run the same HQL. Each query yields the matching parametrization
 * with the lowest identifier, or null when none matches.
 */
package selverio.dao.impl;

import org.hibernate.Query;

import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.ParametrizacaoCtbModFiscal;
import selverio.model.vo.SubEspecie;

import selverio.dao.CoreBaseDAO;

/**
 * DAO for ParametrizacaoCtbModFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOParametrizacaoCtbModFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCtbModFiscal.class;
    }

    /**
     * Accounting parameters of the company group that list the fiscal model, or null.
     */
    public ParametrizacaoCtbModFiscal findParametrizacaoCtbModFiscalPorModeloFiscal(GrupoEmpresa grupoEmpresa, ModeloFiscal modeloFiscal) {
        // A null group or model becomes a null identifier here rather than a NullPointerException.
        return findParametrizacaoCtbModFiscalPorIdModeloFiscal(id(grupoEmpresa), id(modeloFiscal));
    }

    /**
     * Accounting parameters of the company group that list both the product subspecies and the
     * operation nature, or null.
     */
    public ParametrizacaoCtbModFiscal findParametrizacaoCtbModFiscalPorNatOperacaoAndSubEspecie(GrupoEmpresa grupoEmpresa, SubEspecie subEspecie, NaturezaOperacao natOperacao) {
        // The arguments keep the order subspecies, then nature, which is the order the identifier
        // method expects.
        return findParametrizacaoCtbModFiscalPorIdNatOperacaoAndIdSubEspecie(id(grupoEmpresa), id(subEspecie), id(natOperacao));
    }

    public ParametrizacaoCtbModFiscal findParametrizacaoCtbModFiscalPorIdModeloFiscal(Long idGrupoEmpresa, Long idModeloFiscal) {
        // Because the join on modelosFiscais is inner, a parametrization with no fiscal models is
        // never returned. The distinct drops repeats when the same model is listed twice.
        Query query = getSession().createQuery("select distinct p from ParametrizacaoCtbModFiscal p inner join p.modelosFiscais m"
                + " where p.grupoEmpresa.identificador = :idGrupoEmpresa and m.modeloFiscal.identificador = :idModeloFiscal"
                + " order by p.identificador");
        query.setParameter("idGrupoEmpresa", idGrupoEmpresa);
        query.setParameter("idModeloFiscal", idModeloFiscal);
        // Limiting to one row keeps uniqueResult from throwing NonUniqueResultException when
        // several parametrizations match. The order by makes the lowest identifier win.
        query.setMaxResults(1);
        return (ParametrizacaoCtbModFiscal) query.uniqueResult();
    }

    public ParametrizacaoCtbModFiscal findParametrizacaoCtbModFiscalPorIdNatOperacaoAndIdSubEspecie(Long idGrupoEmpresa, Long idSubEspecie, Long idNatOperacao) {
        // The two inner joins are matched independently. For example, subspecies entries {A, B}
        // and nature entries {X} match a call with B and X.
        Query query = getSession().createQuery("select distinct p from ParametrizacaoCtbModFiscal p inner join p.subEspecie s inner join p.naturezaOperacao n"
                + " where p.grupoEmpresa.identificador = :idGrupoEmpresa and s.subEspecie.identificador = :idSubEspecie"
                + " and n.naturezaOperacao.identificador = :idNatOperacao order by p.identificador");
        query.setParameter("idGrupoEmpresa", idGrupoEmpresa);
        query.setParameter("idSubEspecie", idSubEspecie);
        query.setParameter("idNatOperacao", idNatOperacao);
        query.setMaxResults(1);
        return (ParametrizacaoCtbModFiscal) query.uniqueResult();
    }

    /**
     * These helpers return null for a null entity, so callers may pass absent entities.
     */
    private static Long id(GrupoEmpresa vo) {
        return vo != null ? vo.getIdentificador() : null;
    }

    private static Long id(ModeloFiscal vo) {
        return vo != null ? vo.getIdentificador() : null;
    }

    private static Long id(SubEspecie vo) {
        return vo != null ? vo.getIdentificador() : null;
    }

    private static Long id(NaturezaOperacao vo) {
        return vo != null ? vo.getIdentificador() : null;
    }
}
