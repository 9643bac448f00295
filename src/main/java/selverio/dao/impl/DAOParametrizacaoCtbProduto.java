/*
 * Answers two product-side questions for requisition accounting parametrizations: which
 * requisition natures a company group has configured for a product, and whether a product is
 * already listed in a given parametrization. A product counts as covered when a
 * ParametrizacaoCtbProduto names it, or when a ParametrizacaoCtbSubEspecie names its subspecies.
 */
package selverio.dao.impl;

import selverio.model.vo.ParametrizacaoCtbProduto;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.NaturezaRequisicao;
import selverio.model.vo.ParametrizacaoCtbRequisicao;
import selverio.model.vo.Produto;

import java.util.List;

import org.hibernate.Query;

/**
 * DAO for ParametrizacaoCtbProduto: the entity class and its queries.
 */
public class DAOParametrizacaoCtbProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ParametrizacaoCtbProduto.class;
    }

    /**
     * The requisition natures for which the company group has a parametrization covering the
     * product, directly or through its subspecies.
     */
    public List<NaturezaRequisicao> findNaturezaRequisicaoProduto(GrupoEmpresa grupoEmpresa, Produto produto) {
        // The exists tests are joined by OR, and distinct collapses repeats. So two
        // parametrizations with the same nature, one naming the product and one naming its
        // subspecies, yield that nature once. The cross join with Produto pr only serves to reach
        // the product's subspecies.
        Query query = getSession().createQuery("select distinct n from ParametrizacaoCtbRequisicao p inner join p.naturezaRequisicao n"
                + " where p.grupoEmpresa = :grupoEmpresa"
                + " and (exists (select pp from ParametrizacaoCtbProduto pp where pp.parametrizacaoCtbRequisicao = p and pp.produto = :produto)"
                + " or exists (select ps from ParametrizacaoCtbSubEspecie ps, Produto pr where ps.parametrizacaoCtbRequisicao = p"
                + " and pr = :produto and ps.subEspecie = pr.subEspecie))");
        query.setEntity("grupoEmpresa", grupoEmpresa);
        query.setEntity("produto", produto);
        return query.list();
    }

    /**
     * Whether the product is already listed in the given parametrization.
     */
    public Boolean existsProdutoParametrizacao(ParametrizacaoCtbRequisicao parametrizacaoCtbRequisicao, Produto produto) {
        Query query = getSession().createQuery("select count(pp) from ParametrizacaoCtbProduto pp"
                + " where pp.parametrizacaoCtbRequisicao = :parametrizacao and pp.produto = :produto");
        query.setEntity("parametrizacao", parametrizacaoCtbRequisicao);
        query.setEntity("produto", produto);
        // count returns a Long. The result is true for any count above zero, so a product listed
        // twice still gives true.
        Long count = (Long) query.uniqueResult();
        return count != null && count > 0;
    }
}
