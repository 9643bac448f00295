package selverio.dao.impl;

import java.util.Date;
import java.util.List;

import selverio.model.vo.ClassificacaoClientes;
import selverio.model.vo.Produto;
import selverio.model.vo.TabelaDescFinancProduto;
import selverio.model.vo.TabelaDescFinanceiro;

import selverio.dao.CoreBaseDAO;

import org.hibernate.query.Query;

/**
 * DAO for TabelaDescFinanceiro, the financial discount tables per customer classification, and
 * their product lines.
 */
public class DAOTabelaDescFinanceiro extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TabelaDescFinanceiro.class;
    }

    /**
     * The product's line in a discount table of the customer classification in force at the date
     * (start and end of validity included); when several tables are in force, the one that
     * started last. Null when none.
     */
    public TabelaDescFinancProduto findDescontoFinanceiro(ClassificacaoClientes classificacao, Produto produto, Date dataEmissao) {
        // Both validity bounds are inclusive. A table with a null start or end date never matches.
        Query query = getSession().createQuery("select p from TabelaDescFinanceiro t"
                + " inner join t.tabelaDescFinancProd p"
                + " inner join t.classificacaoCliente c"
                + " where c = :classificacao and p.produto = :produto"
                + " and t.dataInicioVig <= :data and t.dataTerminoVig >= :data"
                + " order by t.dataInicioVig desc, t.identificador desc");
        query.setParameter("classificacao", classificacao);
        query.setParameter("produto", produto);
        query.setParameter("data", dataEmissao);
        // list() with one row is used instead of uniqueResult, so an empty result gives null.
        query.setMaxResults(1);
        List<TabelaDescFinancProduto> res = query.list();
        return res.isEmpty() ? null : res.get(0);
    }

    /**
     * Saves the product line (insert or update) and returns it.
     */
    public TabelaDescFinancProduto salvarTabPrecoProd(TabelaDescFinancProduto tabela) {
        // saveOrUpdate inserts a transient line and updates a detached one; the SQL runs when the
        // session flushes.
        getSession().saveOrUpdate(tabela);
        return tabela;
    }
}
