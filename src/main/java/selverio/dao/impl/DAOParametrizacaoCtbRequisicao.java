package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoCtbRequisicao;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.NaturezaRequisicao;
import selverio.model.vo.Produto;

import java.util.List;

import org.hibernate.Query;

/**
 * DAO for ParametrizacaoCtbRequisicao: the entity class and its queries.
 */
public class DAOParametrizacaoCtbRequisicao extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCtbRequisicao.class;
    }

    /**
     * Every requisition parametrization of the company group that covers the product, either
     * naming it directly or naming its subspecies.
     */
    public List<ParametrizacaoCtbRequisicao> findTodasParametrizacaoCtbRequisicao(GrupoEmpresa grupoEmpresa, Produto produto) {
        // The two exists branches are ORed, so a parametrization naming both the product and its
        // subspecies is listed once; a product with a null subspecies matches only the direct
        // branch.
        Query query = getSession().createQuery("select p from ParametrizacaoCtbRequisicao p where p.grupoEmpresa = :grupoEmpresa"
                + " and (exists (select pp from ParametrizacaoCtbProduto pp where pp.parametrizacaoCtbRequisicao = p and pp.produto = :produto)"
                + " or exists (select ps from ParametrizacaoCtbSubEspecie ps, Produto pr where ps.parametrizacaoCtbRequisicao = p"
                + " and pr = :produto and ps.subEspecie = pr.subEspecie))"
                + " order by p.identificador");
        query.setEntity("grupoEmpresa", grupoEmpresa);
        query.setEntity("produto", produto);
        return query.list();
    }

    /**
     * The parametrization of the company group and requisition nature that names the product
     * itself; null when there is none (the first by identifier when several do).
     */
    public ParametrizacaoCtbRequisicao findParametrizacaoCtbRequisicaoPorProduto(GrupoEmpresa grupoEmpresa, Produto produto, NaturezaRequisicao naturezaRequisicao) {
        Query query = getSession().createQuery("select p from ParametrizacaoCtbProduto pp inner join pp.parametrizacaoCtbRequisicao p"
                + " where pp.produto = :produto and p.grupoEmpresa = :grupoEmpresa and p.naturezaRequisicao = :naturezaRequisicao"
                + " order by p.identificador");
        query.setEntity("produto", produto);
        query.setEntity("grupoEmpresa", grupoEmpresa);
        query.setEntity("naturezaRequisicao", naturezaRequisicao);
        // With several matches, the order by identifier picks one and the limit stops uniqueResult
        // from throwing on more than one row.
        query.setMaxResults(1);
        return (ParametrizacaoCtbRequisicao) query.uniqueResult();
    }
}
