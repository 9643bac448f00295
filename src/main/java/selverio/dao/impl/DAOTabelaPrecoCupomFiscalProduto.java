package selverio.dao.impl;

import selverio.model.vo.TabelaPrecoCupomFiscalProduto;

import selverio.dao.CoreBaseDAO;
import java.util.Date;
import java.util.List;
import org.hibernate.Query;
import selverio.model.vo.Empresa;
import selverio.model.vo.KitProdutos;
import selverio.model.vo.Produto;
import selverio.model.vo.TabelaPrecoCupomFiscal;
import selverio.model.vo.TabelaPrecoPromoCupomItem;

/**
 * DAO for TabelaPrecoCupomFiscalProduto; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTabelaPrecoCupomFiscalProduto extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        // The entity class whose rows the inherited CoreBaseDAO operations handle.
        return TabelaPrecoCupomFiscalProduto.class;
    }

    /**
     * True when the product stands in the given coupon price table of the company.
     */
    public Boolean produtoIsOnTabelaPrecoCupomFiscal(TabelaPrecoCupomFiscal tabelaPrecoCupomFiscal, Produto produto, Empresa empresa) {
        // This is never null: a missing line gives false.
        return findProdutoTabelaPrecoCupomFiscal(tabelaPrecoCupomFiscal, produto, empresa) != null;
    }

    /**
     * The product's line in the given coupon price table of the company, or null.
     */
    public TabelaPrecoCupomFiscalProduto findProdutoTabelaPrecoCupomFiscal(TabelaPrecoCupomFiscal tabelaPrecoCupomFiscal, Produto produto, Empresa empresa) {
        // The company is checked through the table, so a table of another company gives null.
        // Among duplicate lines the highest id wins.
        Query query = getSession().createQuery("from TabelaPrecoCupomFiscalProduto p where p.tabPrecoCupomFiscal = :tabela"
                + " and p.produto = :produto and p.tabPrecoCupomFiscal.empresa = :empresa order by p.identificador desc");
        query.setEntity("tabela", tabelaPrecoCupomFiscal);
        query.setEntity("produto", produto);
        query.setEntity("empresa", empresa);
        query.setMaxResults(1);
        return (TabelaPrecoCupomFiscalProduto) query.uniqueResult();
    }

    /**
     * Sale price of the kit in the company's newest coupon price table registered up to the date,
     * or null when no table holds the kit.
     */
    public Double findPrecoKitProdutoTabelaPrecoCupomFiscal(Date data, KitProdutos kitProdutos, Empresa empresa) {
        // A null dataCadastro counts as registered at any date. The newest table is picked by id,
        // not by registration date.
        Query query = getSession().createQuery("select k.valorVendaKit from TabelaPrecoCupomKit k inner join k.tabelaPrecoCupomFiscal t"
                + " where k.kitProdutos = :kit and t.empresa = :empresa and (t.dataCadastro is null or t.dataCadastro <= :data)"
                + " order by t.identificador desc");
        query.setEntity("kit", kitProdutos);
        query.setEntity("empresa", empresa);
        query.setDate("data", data);
        query.setMaxResults(1);
        return (Double) query.uniqueResult();
    }

    /**
     * The product's line in the company's newest coupon price table, active or not (a kit item
     * keeps its price even when the product is no longer sold alone), or null.
     */
    public TabelaPrecoCupomFiscalProduto findPrecoProdutoTabelaPrecoCupomFiscalKit(Produto produto, Empresa empresa) {
        // There is no ativo filter, unlike findPrecoProdutoTabelaPrecoCupomFiscal. The newest
        // table comes first, then the newest line within it.
        Query query = getSession().createQuery("from TabelaPrecoCupomFiscalProduto p where p.produto = :produto"
                + " and p.tabPrecoCupomFiscal.empresa = :empresa order by p.tabPrecoCupomFiscal.identificador desc, p.identificador desc");
        query.setEntity("produto", produto);
        query.setEntity("empresa", empresa);
        query.setMaxResults(1);
        return (TabelaPrecoCupomFiscalProduto) query.uniqueResult();
    }

    /**
     * The product's active line in the company's newest coupon price table, or null.
     */
    public TabelaPrecoCupomFiscalProduto findPrecoProdutoTabelaPrecoCupomFiscal(Produto produto, Empresa empresa) {
        // The test is ativo = 1 only, so lines with a null ativo are excluded.
        Query query = getSession().createQuery("from TabelaPrecoCupomFiscalProduto p where p.produto = :produto"
                + " and p.tabPrecoCupomFiscal.empresa = :empresa and p.ativo = 1 order by p.tabPrecoCupomFiscal.identificador desc, p.identificador desc");
        query.setEntity("produto", produto);
        query.setEntity("empresa", empresa);
        query.setMaxResults(1);
        return (TabelaPrecoCupomFiscalProduto) query.uniqueResult();
    }

    /**
     * The product's item in a promotion of the company's coupon price tables that is valid on the
     * date (newest promotion first), or null.
     */
    public TabelaPrecoPromoCupomItem findPrecoDesconto(Date data, Produto produto, Empresa empresa) {
        // Promotions of every coupon table of the company are searched. Both bounds are inclusive,
        // and a promotion with a null date never matches.
        Query query = getSession().createQuery("select i from TabelaPrecoPromoCupomItem i inner join i.tabelaPrecoPromoCupom pr"
                + " inner join i.tabelaProduto tp where tp.produto = :produto and pr.tabelaPrecoCupomFiscal.empresa = :empresa"
                + " and pr.dataInicial <= :data and pr.dataFinal >= :data order by pr.identificador desc");
        query.setEntity("produto", produto);
        query.setEntity("empresa", empresa);
        // setDate binds a date without time of day, so a promotion ending on the date still
        // applies.
        query.setDate("data", data);
        query.setMaxResults(1);
        return (TabelaPrecoPromoCupomItem) query.uniqueResult();
    }
}
