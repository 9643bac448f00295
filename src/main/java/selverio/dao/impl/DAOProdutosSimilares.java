/*
 * Base DAO bound to ProdutosSimilares, plus one query that walks from a product's similarity-group
 * items to the other items of the same groups. It uses the base-class session. Distinct keeps a
 * product listed once even when it shares several groups, and the list is empty when the product
 * belongs to no group.
 */
package selverio.dao.impl;

import selverio.model.vo.ProdutosSimilares;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Produto;
import org.hibernate.Query;
import java.util.List;

public class DAOProdutosSimilares extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return ProdutosSimilares.class;
    }

    /**
     * Products that share a similarity group with the given product, the product itself left out.
     */
    public List findProdutosSimilares(Produto produto) {
        Query query = getSession().createQuery("select distinct o.produto from ProdutosSimilaresItens i "
                + " inner join i.produtosSimilares p inner join p.produtosSimilaresItens o "
                + " where i.produto = :produto and o.produto <> :produto");
        query.setEntity("produto", produto);
        return query.list();
    }
}
