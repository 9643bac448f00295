/*
 * Resolves prices and price-table membership for products and kits on cupom fiscal price tables.
 * Each public entry unpacks its inputs from CoreRequestContext attributes and delegates to a DAO
 * obtained from CoreDAOFactory. The map-returning price lookup goes through an internal method
 * that prefers a promotional item over the regular table entry and fails when neither exists. The
 * string constants carry the names of these entry methods.
 */
package selverio.service.impl;

import selverio.model.vo.Empresa;
import selverio.model.vo.KitProdutos;
import selverio.model.vo.Produto;
import selverio.model.vo.TabelaPrecoCupomFiscal;
import selverio.model.vo.TabelaPrecoCupomFiscalProduto;
import selverio.model.vo.TabelaPrecoPromoCupomItem;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceTabelaPrecoCupomFiscalProduto extends CoreService {

    /**
     * Each value equals the name of a public method below, so renaming a method means updating its
     * constant.
     */
    public static final String PRODUTO_IS_ON_TABELA_PRECO_CUPOM_FISCAL = "produtoIsOnTabelaPrecoCupomFiscal";
    public static final String FIND_PRODUTO_TABELA_PRECO_CUPOM_FISCAL = "findProdutoTabelaPrecoCupomFiscal";
    public static final String FIND_PRECO_PRODUTO_TABELA_PRECO_CUPOM_FISCAL = "findPrecoProdutoTabelaPrecoCupomFiscal";
    public static final String FIND_PRECO_KIT_PRODUTO_TABELA_PRECO_CUPOM_FISCAL = "findPrecoKitProdutoTabelaPrecoCupomFiscal";
    public static final String FIND_PRECO_PRODUTO_TABELA_PRECO_CUPOM_FISCAL_KIT = "findPrecoProdutoTabelaPrecoCupomFiscalKit";
    public static final String GET_LOG_PRODUTO = "getLogProduto";

    public Boolean produtoIsOnTabelaPrecoCupomFiscal(CoreRequestContext request) throws ExceptionService {
        TabelaPrecoCupomFiscal tabelaPrecoCupomFiscal = (TabelaPrecoCupomFiscal) request.getAttribute("tabelaPrecoCupomFiscal");
        Produto produto = (Produto) request.getAttribute("produto");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        return CoreDAOFactory.getInstance().getDAOTabelaPrecoCupomFiscalProduto().produtoIsOnTabelaPrecoCupomFiscal(tabelaPrecoCupomFiscal, produto, empresa);
    }

    public TabelaPrecoCupomFiscalProduto findProdutoTabelaPrecoCupomFiscal(CoreRequestContext request) throws ExceptionService {
        TabelaPrecoCupomFiscal tabelaPrecoCupomFiscal = (TabelaPrecoCupomFiscal) request.getAttribute("tabelaPrecoCupomFiscal");
        Produto produto = (Produto) request.getAttribute("produto");
        Empresa empresa = (Empresa) request.getAttribute("empresa");

        return CoreDAOFactory.getInstance().getDAOTabelaPrecoCupomFiscalProduto().findProdutoTabelaPrecoCupomFiscal(tabelaPrecoCupomFiscal, produto, empresa);
    }

    /**
     * Reads produto, data and empresa from the request and returns the four-key price map built by
     * findPrecoProdutoTabelaPrecoCupomFiscalInterno. The ExceptionService raised for a product
     * without a price passes through.
     */
    public HashMap findPrecoProdutoTabelaPrecoCupomFiscal(CoreRequestContext request) throws ExceptionService {
        Produto produto = (Produto) request.getAttribute("produto");
        Date data = (Date) request.getAttribute("data");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return findPrecoProdutoTabelaPrecoCupomFiscalInterno(produto, data, empresa);
    }

    /**
     * Kit prices come straight from the DAO as a Double, with no promotional fallback or exception
     * at this level. This DAO call takes the date first.
     */
    public Double findPrecoKitProdutoTabelaPrecoCupomFiscal(CoreRequestContext request) throws ExceptionService {
        KitProdutos produto = (KitProdutos) request.getAttribute("kitProduto");
        Date data = (Date) request.getAttribute("data");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOTabelaPrecoCupomFiscalProduto().findPrecoKitProdutoTabelaPrecoCupomFiscal(data, produto, empresa);
    }

    public TabelaPrecoCupomFiscalProduto findPrecoProdutoTabelaPrecoCupomFiscalKit(CoreRequestContext request) throws ExceptionService {
        Produto produto = (Produto) request.getAttribute("produto");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOTabelaPrecoCupomFiscalProduto().findPrecoProdutoTabelaPrecoCupomFiscalKit(produto, empresa);
    }

    /**
     * Builds a map with the keys valorVenda, percComissao, percDesc and percAcresc. A promotional
     * item found for the given data wins: its own sale value is used, but the three percentages
     * come from its linked table product. Only when no promotion is found is the regular table
     * entry read, and then all four values come from that entry.
     */
    public HashMap findPrecoProdutoTabelaPrecoCupomFiscalInterno(Produto produto, Date data, Empresa empresa) throws ExceptionService {

        TabelaPrecoPromoCupomItem tabPromo = CoreDAOFactory.getInstance().getDAOTabelaPrecoCupomFiscalProduto().findPrecoDesconto(data, produto, empresa);
        if (tabPromo != null) {
            HashMap h = new HashMap();
            h.put("valorVenda", tabPromo.getValorVenda());
            h.put("percComissao", tabPromo.getTabelaProduto().getPercComissao());
            h.put("percDesc", tabPromo.getTabelaProduto().getPercDesconto());
            h.put("percAcresc", tabPromo.getTabelaProduto().getPercAcrescimo());
            return h;
        }

        TabelaPrecoCupomFiscalProduto tab = CoreDAOFactory.getInstance().getDAOTabelaPrecoCupomFiscalProduto().findPrecoProdutoTabelaPrecoCupomFiscal(produto, empresa);

        if (tab != null) {
            HashMap h = new HashMap();
            h.put("valorVenda", tab.getValorVenda());
            h.put("percComissao", tab.getPercComissao());
            h.put("percDesc", tab.getPercDesconto());
            h.put("percAcresc", tab.getPercAcrescimo());
            return h;
        }
        // A null map is never returned: a product with neither a promotional nor a regular price
        // ends here.
        throw new ExceptionService("Produto sem preco.");
    }

    /**
     * Reads the filter values from the request. An absent dataFinal becomes the current moment, so
     * the range runs up to now. A null dataInicial is passed on as is.
     */
    public List<TabelaPrecoCupomFiscalProduto> getLogProduto(CoreRequestContext request) throws ExceptionService {
        Long idProduto = (Long) request.getAttribute("idProduto");
        Long idTabela = (Long) request.getAttribute("idTabelaPrecoCupom");
        Short filtrarData = (Short) request.getAttribute("filtrarData");
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        if (dataFinal == null) {
            dataFinal = new Date();
        }
        return CoreDAOFactory.getInstance().getDAOLogAlteracaoTabPrecoCupom().getLogTableProduct(idProduto, idTabela, filtrarData, dataInicial, dataFinal);
    }
}
