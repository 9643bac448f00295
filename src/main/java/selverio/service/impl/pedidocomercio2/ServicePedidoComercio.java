/*
 * Service for commerce orders. Each public method reads named attributes from the
 * CoreRequestContext and hands them to the order DAO, the order-item DAO or UtilPedidoComercio.
 * Product search and price lookup go through UtilPedidoComercio and return rows of seven columns.
 * Deletion is the only method with more than one step: it unlinks the boletos of the order's
 * bills, deletes its delivery-control records, then reloads the order and deletes it. A missing
 * attribute arrives as null.
 */
package selverio.service.impl.pedidocomercio2;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.ControleEntregaPedidoComercio;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemPedidoComercio;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SituacaoItemPedido;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.touchcomp.basementorspringcontext.Context;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServicePedidoComercio extends CoreService {

    /**
     * The value of each constant is the name of one public method of this class.
     */
    public static final String PESQUISAR_PEDIDO_ABERTO = "pesquisarPedidoAberto";
    public static final String GET_PRODUTOS_BY_TEXTO = "getProdutosByTexto";
    public static final String GET_TABELA_PRECO_CUPOM_BY_PRODUTO = "getTabelaPrecoCupomByProduto";
    public static final String GET_ITENS_PEDIDO_SITUACAO_ITEM = "getItensPedidoSituacaoItem";
    public static final String ATUALIZAR_SIT_ITENS_PEDIDO_COMERCIO = "atualizarSitItensPedidoComercio";
    public static final String FIND_PEDIDO_BLOQUEADOS = "findPedidoBloqueados";
    public static final String DELETAR_PEDIDO_COMERCIO = "deletarPedidoComercio";
    public static final String PESQUISAR_ITEM_PEDIDO_POR_PRODUTO_AND_PESSOA = "pesquisarItemPedidoPorProdutoAndPessoa";
    public static final String PESQUISAR_PEDIDO_VENDA_FINANCEIRA = "pesquisarPedidoVendaFinanceira";

    public List pesquisarPedidoAberto(CoreRequestContext r) throws ExceptionService {
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOPedidoComercio().pesquisarPedidoAberto(empresa);
    }

    /**
     * Returns a name-sorted list of Object[7] rows: id, name, unit, price, manufacturer,
     * classification and a flag of 0. Matches come from the product description and from codes or
     * barcodes.
     */
    public Object getProdutosByTexto(CoreRequestContext cq) throws ExceptionService {
        String texto = (String) cq.getAttribute("texto");
        OpcoesFaturamento opcoesFaturamento = (OpcoesFaturamento) cq.getAttribute("opcoesFaturamento");
        Empresa empresa = (Empresa) cq.getAttribute("empresa");
        return new UtilPedidoComercio().getProdutosKitsByTexto(texto, opcoesFaturamento, empresa);
    }

    /**
     * Returns one Object[7] row for each distinct sale price of the product in the company's base
     * price tables, with the product columns taken from the Produto itself.
     */
    public Object getTabelaPrecoCupomByProduto(CoreRequestContext cq) throws ExceptionService {
        Produto produto = (Produto) cq.getAttribute("produto");
        Empresa emp = (Empresa) cq.getAttribute("empresa");
        return new UtilPedidoComercio().findTabelaPrecoByProdutoAndConverter(produto, emp);
    }

    /**
     * tipoFiltro and the date range are handed to the DAO as they are; how they narrow the items
     * is decided there.
     */
    public List getItensPedidoSituacaoItem(CoreRequestContext r) throws ExceptionService {
        SituacaoItemPedido situacao = (SituacaoItemPedido) r.getAttribute("situacaoItem");
        Short tipoFiltro = (Short) r.getAttribute("tipoFiltro");
        Date dataIn = (Date) r.getAttribute("dataIn");
        Date dataFim = (Date) r.getAttribute("dataFim");
        return CoreDAOFactory.getInstance().getDAOPedidoComercio().getItensPedidoSituacaoItem(situacao, tipoFiltro, dataIn, dataFim);
    }

    /**
     * Returns true once the DAO update does not throw; the items in the list are passed exactly as
     * received.
     */
    public boolean atualizarSitItensPedidoComercio(CoreRequestContext r) throws ExceptionService, ExceptionDatabase {
        List itensPedido = (List) r.getAttribute("itensPedido");
        CoreDAOFactory.getInstance().getDAOPedidoComercio().atualizarSitItensPedidoComercio(itensPedido);
        return true;
    }

    /**
     * The filter switches are read from the keys "filtrarData" and "filtrarCliente", while the
     * other values use the keys named like their variables.
     */
    public Object findPedidoBloqueados(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Long idClienteInicial = (Long) request.getAttribute("idClienteInicial");
        Long idClienteFinal = (Long) request.getAttribute("idClienteFinal");
        Short filtraCliente = (Short) request.getAttribute("filtrarCliente");
        Short filtraData = (Short) request.getAttribute("filtrarData");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOPedidoComercio().findPedidoBloqueados(filtraData, dataInicial, dataFinal, filtraCliente, idClienteInicial, idClienteFinal, empresa);
    }

    /**
     * Deletes the order in a fixed order: the boletos are unlinked from every bill, then the
     * delivery controls are deleted, then the order itself. The request's order must have a
     * non-null bill collection. Returns null.
     */
    public PedidoComercio deletarPedidoComercio(CoreRequestContext r) throws ExceptionDatabase, ExceptionService {
        PedidoComercio vo = (PedidoComercio) r.getAttribute("vo");
        //remover boleto dos titulos do comercio
        for (Titulo t : vo.getTitulos()) {
            for (BoletoTitulo b : t.getBoletoTitulo()) {
                Context.get(ServiceBoletoTituloImpl.class).desvincularBoleto(b);
            }
        }
        // Delivery controls are fetched by order identifier and deleted one by one. A null or
        // empty result skips the loop.
        List controlesEntrega = CoreDAOFactory.getInstance().getDAOPedidoComercio().findControleEntregaPedidoComercio(vo.getIdentificador());
        if (controlesEntrega != null && !controlesEntrega.isEmpty()) {
            for (Object ob : controlesEntrega) {
                ControleEntregaPedidoComercio c = (ControleEntregaPedidoComercio) ob;
                CoreDAOFactory.getInstance().getDAOPedidoComercio().delete(c);
            }
        }
        // The order is loaded again by primary key so that the persisted entity is deleted rather
        // than the object passed in the request.
        vo = (PedidoComercio) CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPedidoComercio(), vo.getIdentificador());
        CoreDAOFactory.getInstance().getDAOPedidoComercio().delete(vo);
        return null;
    }

    public List<ItemPedidoComercio> pesquisarItemPedidoPorProdutoAndPessoa(CoreRequestContext r) {
        Date dataInicial = (Date) r.getAttribute("dataInicial");
        Date dataFinal = (Date) r.getAttribute("dataFinal");
        Pessoa pessoa = (Pessoa) r.getAttribute("pessoa");
        Produto produto = (Produto) r.getAttribute("produto");
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOItemPedidoComercio().pesquisarItemPedidoPorProdutoAndPessoa(dataInicial, dataFinal, empresa, pessoa, produto);
    }

    public List pesquisarPedidoVendaFinanceira(CoreRequestContext r) throws ExceptionService {
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        Date dataInicial = (Date) r.getAttribute("dataInicial");
        Date dataFinal = (Date) r.getAttribute("dataFinal");
        return CoreDAOFactory.getInstance().getDAOPedidoComercio().pesquisarPedidoVendaFinanceira(empresa, dataInicial, dataFinal);
    }
}
