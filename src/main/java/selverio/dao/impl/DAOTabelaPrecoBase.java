/*
 * Resolves product prices and commission percentages from base price tables, either directly or
 * through a customer's or representative's person price table. Rows are selected by product or by
 * product group. findBaseProduto and findBaseGrupo share the validity filter built by tabelaValida
 * and its bindings set by setTabelaValida, and the two must be used together on the same query.
 * Both keep only the first row, ordered by the main-table flag, then the latest start date, then
 * the lowest id. putPrecos turns the chosen row's values into named attributes of a new
 * CoreRequestContext, which each find method returns, empty when nothing matches.
 */
package selverio.dao.impl;

import selverio.model.vo.TabelaPrecoBase;

import selverio.dao.CoreBaseDAO;
import selverio.service.CoreRequestContext;
import selverio.model.vo.TabelaPrecoPessoaProduto;
import selverio.model.vo.TabelaPrecoPessoaGrupoProdutos;
import selverio.model.vo.TabelaPrecoBaseProduto;
import selverio.model.vo.TabelaPrecoBaseGrupoProdutos;
import selverio.model.vo.Pessoa;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.Produto;
import selverio.model.vo.Moeda;
import org.hibernate.Query;
import java.util.List;
import java.util.Date;

/**
 * DAO for TabelaPrecoBase; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaPrecoBase extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TabelaPrecoBase.class;
    }

    /**
     * The commission percentage of the active commission range that holds the unit value, for the
     * product in a base price table of the currency valid on the date and serving the state (the
     * main table first); null when none does.
     */
    public Double getPercComissaoMultiplasComissoesTabelaBase(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda, Double valorUnitario) {
        // The state clause is added only for a non-null uf, matching the binding of :uf below; a
        // commission range matches when valorVendaInicial <= value <= valorVendaFinal, so a value
        // of 50 falls in a 0 to 100 range.
        Query query = getSession().createQuery("select c.percComissao from TabelaPrecoBaseProdutoComissao c"
                + " join c.tabelaPrecoBaseProduto p join p.tabelaPrecoBase t"
                + " where p.produto = :produto and t.moeda = :moeda and t.dataInicial <= :data and t.dataFinal >= :data"
                + " and (c.ativo is null or c.ativo = 1) and c.valorVendaInicial <= :valor and c.valorVendaFinal >= :valor"
                + (uf != null ? " and exists (select u.identificador from TabelaPrecoBaseUF u where u.tabelaPrecoBase = t and u.unidadeFederativa = :uf and (u.ativo is null or u.ativo = 1))" : "")
                + " order by t.tabelaPrincipal desc, t.dataInicial desc, c.identificador");
        query.setEntity("produto", produto);
        query.setEntity("moeda", moeda);
        if (uf != null) {
            query.setEntity("uf", uf);
        }
        query.setDate("data", dataEmissao);
        // A null unit value is queried as 0.0, so it only matches ranges whose start is at or
        // below zero.
        query.setDouble("valor", valorUnitario != null ? valorUnitario : 0.0);
        // Keeps the first row of the ordering, so several matching tables or ranges do not make
        // uniqueResult fail.
        query.setMaxResults(1);
        return (Double) query.uniqueResult();
    }

    /**
     * The product's row in the base table, or null.
     */
    public TabelaPrecoBaseProduto getTabelaPrecoBaseProd(TabelaPrecoBase tabelaPrecoBase, Produto produto) {
        // Ordered by id and cut to one row, so duplicate rows for the same product yield the
        // lowest-id one.
        Query query = getSession().createQuery("from TabelaPrecoBaseProduto p where p.tabelaPrecoBase = :tabela and p.produto = :produto order by p.identificador");
        query.setEntity("tabela", tabelaPrecoBase);
        query.setEntity("produto", produto);
        query.setMaxResults(1);
        return (TabelaPrecoBaseProduto) query.uniqueResult();
    }

    /**
     * Prices of the product in the base table of the currency valid on the date and serving the
     * state: valorVenda, valorMinimo and valorMaximo (the sale value less percMinimo / plus
     * percMaximo), valorCusto, percComissao, percBonusRep, percPesMinimo and percPesMaximo (the
     * commission range); the attributes stay unset when no table holds the product.
     */
    public CoreRequestContext findPrecosBase(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda) {
        CoreRequestContext cq = new CoreRequestContext();
        // A null table means any base table that passes the validity filter may be chosen.
        TabelaPrecoBaseProduto p = findBaseProduto(null, produto, dataEmissao, uf, moeda);
        if (p != null) {
            // No adjustment is applied here: percReajuste 0.0 leaves the sale value as stored.
            putPrecos(cq, p.getValorVenda(), p.getPercMinimo(), p.getPercMaximo(), p.getValorCusto(), p.getPercComissaoPadrao(), p.getPercBonusRep(),
                    p.getPercMinimoComissao(), p.getPercMaximoComissao(), 0.0);
        }
        return cq;
    }

    /**
     * As findPrecosBase, from the product group's row of the base table.
     */
    public CoreRequestContext findPrecosBaseGrupoProdutos(Produto produto, Date dataEmissao, UnidadeFederativa uf, Moeda moeda) {
        CoreRequestContext cq = new CoreRequestContext();
        TabelaPrecoBaseGrupoProdutos g = findBaseGrupo(null, produto, dataEmissao, uf, moeda);
        if (g != null) {
            // The group row's standard commission fills the commission range bounds as well as the
            // commission itself.
            putPrecos(cq, g.getValorVenda(), g.getPercMinimo(), g.getPercMaximo(), g.getValorCusto(), g.getPercComissaoPadrao(), g.getPercBonusRep(),
                    g.getPercComissaoPadrao(), g.getPercComissaoPadrao(), 0.0);
        }
        return cq;
    }

    /**
     * As findPrecosBase, through the person table of the customer (else of the representative):
     * the prices of its base table raised by the row's percReajuste, its commission and bonus.
     */
    public CoreRequestContext findPrecosTabelaPessoa(Pessoa cliente, Pessoa representante, Produto produto, Date dataEmissao, Moeda moeda, UnidadeFederativa uf) {
        CoreRequestContext cq = new CoreRequestContext();
        // The customer is tried before the representative and a null one is skipped; the first
        // person row whose base table yields a product row decides the result.
        for (Pessoa pessoa : new Pessoa[]{cliente, representante}) {
            if (pessoa == null) {
                continue;
            }
            Query query = getSession().createQuery("from TabelaPrecoPessoaProduto i where i.tabPrecoPessoa.pessoa = :pessoa and i.produto = :produto"
                    + " and (i.ativo is null or i.ativo = 1) order by i.identificador");
            query.setEntity("pessoa", pessoa);
            query.setEntity("produto", produto);
            for (Object o : query.list()) {
                TabelaPrecoPessoaProduto i = (TabelaPrecoPessoaProduto) o;
                // When the person table has no base table, the tabela filter is dropped and any
                // valid base table may supply the row.
                TabelaPrecoBaseProduto p = findBaseProduto(i.getTabPrecoPessoa().getTabelaBase(), produto, dataEmissao, uf, moeda);
                if (p != null) {
                    // Prices come from the base row, raised by the person row's percReajuste,
                    // while commission and bonus come from the person row.
                    putPrecos(cq, p.getValorVenda(), p.getPercMinimo(), p.getPercMaximo(), p.getValorCusto(), i.getPercComissao(), i.getPercBonusRep(),
                            p.getPercMinimoComissao(), p.getPercMaximoComissao(), i.getPercReajuste());
                    return cq;
                }
            }
        }
        return cq;
    }

    /**
     * As findPrecosTabelaPessoa, from the person table's and base table's product group rows.
     */
    public CoreRequestContext findPrecosTabelaPessoaGrupoProdutos(Pessoa cliente, Pessoa representante, Produto produto, Date dataEmissao, Moeda moeda, UnidadeFederativa uf) {
        CoreRequestContext cq = new CoreRequestContext();
        for (Pessoa pessoa : new Pessoa[]{cliente, representante}) {
            // Without a product group neither person can match, so the result stays empty.
            if (pessoa == null || produto.getGrupoProdutos() == null) {
                continue;
            }
            Query query = getSession().createQuery("from TabelaPrecoPessoaGrupoProdutos i where i.tabPrecoPessoa.pessoa = :pessoa and i.grupoProdutos = :grupo"
                    + " and (i.ativo is null or i.ativo = 1) order by i.identificador");
            query.setEntity("pessoa", pessoa);
            query.setEntity("grupo", produto.getGrupoProdutos());
            for (Object o : query.list()) {
                TabelaPrecoPessoaGrupoProdutos i = (TabelaPrecoPessoaGrupoProdutos) o;
                TabelaPrecoBaseGrupoProdutos g = findBaseGrupo(i.getTabPrecoPessoa().getTabelaBase(), produto, dataEmissao, uf, moeda);
                if (g != null) {
                    putPrecos(cq, g.getValorVenda(), g.getPercMinimo(), g.getPercMaximo(), g.getValorCusto(), i.getPercComissao(), i.getPercBonusRep(),
                            i.getPercComissao(), i.getPercComissao(), i.getPercReajuste());
                    return cq;
                }
            }
        }
        return cq;
    }

    /**
     * The base table t is of the currency, valid on the date and, when a state is given, serves it.
     */
    private String tabelaValida(UnidadeFederativa uf) {
        // Begins with a space because callers append it directly after and; the state subquery is
        // present only for a non-null uf, and only state links that are active or have a null
        // ativo count.
        return " t.moeda = :moeda and t.dataInicial <= :data and t.dataFinal >= :data"
                + (uf != null ? " and exists (select u.identificador from TabelaPrecoBaseUF u where u.tabelaPrecoBase = t and u.unidadeFederativa = :uf"
                + " and (u.ativo is null or u.ativo = 1))" : "");
    }

    private TabelaPrecoBaseProduto findBaseProduto(TabelaPrecoBase tabela, Produto produto, Date data, UnidadeFederativa uf, Moeda moeda) {
        // Inactive rows are skipped, with a null ativo counting as active; rows of tables with the
        // higher tabelaPrincipal come first, then the latest start date, then the lowest id.
        Query query = getSession().createQuery("select p from TabelaPrecoBaseProduto p join p.tabelaPrecoBase t where p.produto = :produto"
                + " and (p.ativo is null or p.ativo = 1) and" + tabelaValida(uf) + (tabela != null ? " and t = :tabela" : "")
                + " order by t.tabelaPrincipal desc, t.dataInicial desc, p.identificador");
        query.setEntity("produto", produto);
        // Binds the parameters that tabelaValida and the tabela clause put into this query, using
        // the same uf and tabela.
        setTabelaValida(query, tabela, data, uf, moeda);
        return (TabelaPrecoBaseProduto) query.uniqueResult();
    }

    private TabelaPrecoBaseGrupoProdutos findBaseGrupo(TabelaPrecoBase tabela, Produto produto, Date data, UnidadeFederativa uf, Moeda moeda) {
        // A product with no group cannot have a group row, so null is returned without querying.
        if (produto.getGrupoProdutos() == null) {
            return null;
        }
        Query query = getSession().createQuery("select g from TabelaPrecoBaseGrupoProdutos g join g.tabelaPrecoBase t where g.grupoProdutos = :grupo"
                + " and (g.ativo is null or g.ativo = 1) and" + tabelaValida(uf) + (tabela != null ? " and t = :tabela" : "")
                + " order by t.tabelaPrincipal desc, t.dataInicial desc, g.identificador");
        query.setEntity("grupo", produto.getGrupoProdutos());
        setTabelaValida(query, tabela, data, uf, moeda);
        return (TabelaPrecoBaseGrupoProdutos) query.uniqueResult();
    }

    /**
     * Binds each parameter only under the same null checks that added it to the HQL, and limits
     * the query to one row so the callers' uniqueResult takes the first row in order.
     */
    private void setTabelaValida(Query query, TabelaPrecoBase tabela, Date data, UnidadeFederativa uf, Moeda moeda) {
        query.setEntity("moeda", moeda);
        query.setDate("data", data);
        if (uf != null) {
            query.setEntity("uf", uf);
        }
        if (tabela != null) {
            query.setEntity("tabela", tabela);
        }
        query.setMaxResults(1);
    }

    /**
     * Applies the adjustment first and derives the bounds from the adjusted value: valorVenda 100
     * with percReajuste 10 gives 110, then percMinimo 5 gives valorMinimo 104.5 and percMaximo 20
     * gives valorMaximo 132; each null input counts as 0.
     */
    private void putPrecos(CoreRequestContext cq, Double valorVenda, Double percMinimo, Double percMaximo, Double valorCusto, Double percComissao,
            Double percBonusRep, Double percComissaoMin, Double percComissaoMax, Double percReajuste) {
        double venda = nz(valorVenda) * (1 + nz(percReajuste) / 100);
        cq.setAttribute("valorVenda", venda);
        cq.setAttribute("valorMinimo", venda - venda * nz(percMinimo) / 100);
        cq.setAttribute("valorMaximo", venda + venda * nz(percMaximo) / 100);
        cq.setAttribute("valorCusto", nz(valorCusto));
        cq.setAttribute("percComissao", nz(percComissao));
        cq.setAttribute("percBonusRep", nz(percBonusRep));
        cq.setAttribute("percPesMinimo", nz(percComissaoMin));
        cq.setAttribute("percPesMaximo", nz(percComissaoMax));
    }

    /**
     * Maps null to 0.0, so a missing value or percentage neither throws on unboxing nor changes a
     * sum.
     */
    private double nz(Double valor) {
        return valor != null ? valor : 0.0;
    }
}
