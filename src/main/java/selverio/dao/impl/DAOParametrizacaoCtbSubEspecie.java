package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoCtbSubEspecie;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.NaturezaRequisicao;
import selverio.model.vo.ParametrizacaoCtbRequisicao;
import selverio.model.vo.SubEspecie;

import org.hibernate.Query;

/**
 * DAO for ParametrizacaoCtbSubEspecie: the entity class and its queries.
 */
public class DAOParametrizacaoCtbSubEspecie extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCtbSubEspecie.class;
    }

    /**
     * The parametrization of the company group and requisition nature that names the
     * subspecies; null when there is none (the first by identifier when several do).
     */
    public ParametrizacaoCtbRequisicao findParametrizacaoCtbRequisicaoPorSubEspecie(GrupoEmpresa grupoEmpresa, SubEspecie subEspecie, NaturezaRequisicao naturezaRequisicao) {
        // Only the subspecies link is consulted; a parametrization naming the product itself is
        // found by findParametrizacaoCtbRequisicaoPorProduto.
        Query query = getSession().createQuery("select p from ParametrizacaoCtbSubEspecie ps inner join ps.parametrizacaoCtbRequisicao p"
                + " where ps.subEspecie = :subEspecie and p.grupoEmpresa = :grupoEmpresa and p.naturezaRequisicao = :naturezaRequisicao"
                + " order by p.identificador");
        query.setEntity("subEspecie", subEspecie);
        query.setEntity("grupoEmpresa", grupoEmpresa);
        query.setEntity("naturezaRequisicao", naturezaRequisicao);
        // The limit keeps uniqueResult from throwing when several match; the lowest identifier
        // wins.
        query.setMaxResults(1);
        return (ParametrizacaoCtbRequisicao) query.uniqueResult();
    }
}
