/*
 * Builds a fiscal-receipt pre-sale from one or several commerce orders and persists it. Both
 * public entry points create the header with criarPreVenda and turn each order's non-cancelled
 * items into pre-sale items through createItensPreVenda and createItemPreVenda. They then sum the
 * item totals, surcharges and discounts into the header, link each order to the pre-sale and save
 * it through the DAO. Every product on an order must have a taxation entry for the company, or
 * generation stops with an ExceptionService before anything is saved.
 */
package selverio.service.impl.prevendacupomfiscal;

import selverio.model.vo.ConvenioCupomFiscal;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemPedidoComercio;
import selverio.model.vo.ItemPreVendaCupomFiscal;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.PreVendaCupomFiscal;
import selverio.model.vo.Produto;
import selverio.model.vo.TributacaoItemProduto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

class UtilGerarPreVendaCupomFiscal {

    /**
     * Este metodo gera uma unica pre venda a partir dos pedidos de comercio
     * com valor total maior que zero passados como parametro
     *
     * @param pedidos
     * @param convenioCupomFiscal
     * @return
     */
    public Object gerarPreVendaCupomFiscal(List<PedidoComercio> pedidos, ConvenioCupomFiscal convenioCupomFiscal) throws ExceptionService {

        PreVendaCupomFiscal preVendaCupomFiscal = null;
        // Orders whose total is zero or negative are skipped entirely, so their items and links
        // never reach the pre-sale.
        for (PedidoComercio pedidoComercio : pedidos) {
            if (pedidoComercio.getValorTotal() > 0) {
                // The header is built lazily from the first qualifying order, so company, client
                // and agreement come from that order even when later orders differ.
                if (preVendaCupomFiscal == null) {
                    preVendaCupomFiscal = criarPreVenda(pedidoComercio, convenioCupomFiscal);
                }

                // Items are appended rather than replaced, so the pre-sale accumulates the items
                // of every qualifying order, and each order is linked both ways before the loop
                // moves on.
                preVendaCupomFiscal.getItensPreVenda().addAll(createItensPreVenda(pedidoComercio, preVendaCupomFiscal));
                pedidoComercio.setPreVendaCupomFiscal(preVendaCupomFiscal);
                preVendaCupomFiscal.getPedido().add(pedidoComercio);
            }
        }
        System.out.println("");
        // An empty list, or one where every order totals zero or less, leaves no header and is
        // rejected here.
        if (preVendaCupomFiscal == null) {
            throw new ExceptionService("Informe ao menos um pedido para que seja gerada a venda.");
        }
        // The sums must run after all items are added, since each one walks the full item list;
        // for example, two orders whose items total 10.0 and 5.5 give a header total of 15.5.
        preVendaCupomFiscal.setValorTotal(calcularValorTotalPreVenda(preVendaCupomFiscal));
        preVendaCupomFiscal.setValorAcrescimo(calcularValorAcrescimoPreVenda(preVendaCupomFiscal));
        preVendaCupomFiscal.setValorDesconto(calcularValorDescontoPreVenda(preVendaCupomFiscal));
        // The object returned by the DAO replaces the local one and is what callers receive.
        preVendaCupomFiscal = savePreVendaCupomFiscal(preVendaCupomFiscal);

        return preVendaCupomFiscal;
    }

    /**
     * * Este metodo gera a pre venda a partir de um pedido de comercio passado
     * como parametro
     *
     * @param pedidoComercio
     * @param convenioCupomFiscal
     * @return
     */
    public Object gerarPreVendaCupomFiscal(PedidoComercio pedidoComercio, ConvenioCupomFiscal convenioCupomFiscal) throws ExceptionService {

        PreVendaCupomFiscal preVendaCupomFiscal = criarPreVenda(pedidoComercio, convenioCupomFiscal);

        // Unlike the list path, this replaces the item list and does not filter on the order total.
        preVendaCupomFiscal.setItensPreVenda(createItensPreVenda(pedidoComercio, preVendaCupomFiscal));
        // Totals come from the items just built; an order with no eligible items yields a pre-sale
        // whose three sums are all 0.0, and it is still saved.
        preVendaCupomFiscal.setValorTotal(calcularValorTotalPreVenda(preVendaCupomFiscal));
        preVendaCupomFiscal.setValorAcrescimo(calcularValorAcrescimoPreVenda(preVendaCupomFiscal));
        preVendaCupomFiscal.setValorDesconto(calcularValorDescontoPreVenda(preVendaCupomFiscal));
        pedidoComercio.setPreVendaCupomFiscal(preVendaCupomFiscal);
        preVendaCupomFiscal.getPedido().add(pedidoComercio);
        preVendaCupomFiscal = savePreVendaCupomFiscal(preVendaCupomFiscal);
        return preVendaCupomFiscal;
    }

    /**
     * Metodo que seta os dados iniciais da pre venda, esses dados vem do
     * pedido de comercio
     *
     * @param pedidoComercio
     * @param convenioCupomFiscal
     * @return
     */
    private PreVendaCupomFiscal criarPreVenda(PedidoComercio pedidoComercio, ConvenioCupomFiscal convenioCupomFiscal) throws ExceptionService {
        // Only the header fields are set here, from the order and the current clock; items and
        // totals are left for the callers to fill.
        PreVendaCupomFiscal preVendaCupomFiscal = new PreVendaCupomFiscal();
        preVendaCupomFiscal.setConvenioCupomFiscal(convenioCupomFiscal);

        preVendaCupomFiscal.setDataAtualizacao(DateUtil.toTimestamp(new Date()));
        preVendaCupomFiscal.setDataCadastro(new Date());
        preVendaCupomFiscal.setEmpresa(pedidoComercio.getEmpresa());
        preVendaCupomFiscal.setTipoPreco((short) 1);
        preVendaCupomFiscal.setPessoa(pedidoComercio.getCliente());

        return preVendaCupomFiscal;
    }

    /**
     * Metodo que processa os dados dos itens do pedido
     *
     * @param pedidoComercio
     * @param preVendaCupomFiscal
     */
    private List<ItemPreVendaCupomFiscal> createItensPreVenda(
            PedidoComercio pedidoComercio,
            PreVendaCupomFiscal preVendaCupomFiscal) throws ExceptionService {
        // Each item's product is validated first, so a product lacking taxation for the order's
        // company aborts the whole generation even when that item is cancelled.
        List<ItemPreVendaCupomFiscal> ret = new ArrayList<>();
        for (ItemPedidoComercio itemPedido : pedidoComercio.getItensPedido()) {
            if (validateProduto(itemPedido.getProduto(), pedidoComercio.getEmpresa())) {
                // An item counts as active when its cancel flag is null or 0; any other value
                // drops it without error.
                if ((itemPedido.getItemCancelado() == null) ||
                    (itemPedido.getItemCancelado() != null && itemPedido.getItemCancelado() == 0)) {
                    ret.add(
                            createItemPreVenda(preVendaCupomFiscal, itemPedido));
                }
            }
        }
        return ret;
    }

    /**
     * Either returns true or throws, never returns false, so the caller's if-test always passes
     * when it returns; the company match uses Empresa.equals on the taxation's company.
     */
    private Boolean validateProduto(Produto produto, Empresa empresa) throws ExceptionService {
        if (produto.getTributacaoItemProd() != null
                && !produto.getTributacaoItemProd().isEmpty()) {
            for (TributacaoItemProduto t : produto.getTributacaoItemProd()) {
                if (t.getTributacaoItem().getEmpresa() != null
                        && t.getTributacaoItem().getEmpresa().equals(empresa)) {
                    return true;
                }
            }
        }
        // Reached when the product has no taxation list, an empty one, or none whose company
        // equals the given one.
        throw new ExceptionService("Favor cadastrar uma tributacao para o produto: " + produto.getIdentificador() + " - " + produto.getNome());
    }

    /**
     * Metodo que instancia o item da pre venda, setando nele os dados do
     * itemPedido, e retorna esse item.
     *
     * @param preVendaCupomFiscal
     * @param itemPedido
     * @return
     * @throws selverio.exceptions.ExceptionService
     */
    private ItemPreVendaCupomFiscal createItemPreVenda(
            PreVendaCupomFiscal preVendaCupomFiscal,
            ItemPedidoComercio itemPedido) throws ExceptionService {
        // Builds one pre-sale item that points back to its header and copies product, user,
        // quantity, prices and representative from the order item.
        ItemPreVendaCupomFiscal itemPreVendaCupomFiscal = new ItemPreVendaCupomFiscal();
        itemPreVendaCupomFiscal.setPreVendaCupomFiscal(preVendaCupomFiscal);
        itemPreVendaCupomFiscal.setProduto(itemPedido.getProduto());
        itemPreVendaCupomFiscal.setUsuario(itemPedido.getUsuario());
        itemPreVendaCupomFiscal.setQuantidade(itemPedido.getQuantidadeTotal());
        // Taxation is looked up for the header's company, which in the list path is the first
        // qualifying order's company, not necessarily this item's own order.
        itemPreVendaCupomFiscal.setTributacaoItemProduto(
                findTributacaoItemProduto(
                        itemPedido.getProduto(), preVendaCupomFiscal.getEmpresa()));

        // Surcharge and discount are copied only when present, so a null on the order item leaves
        // the new item's own value untouched.
        if (itemPedido.getValorAcrescimo() != null) {
            itemPreVendaCupomFiscal.setValorAcrescimo(itemPedido.getValorAcrescimo());
        }
        if (itemPedido.getValorDesconto() != null) {
            itemPreVendaCupomFiscal.setValorDesconto(itemPedido.getValorDesconto());
        }

        itemPreVendaCupomFiscal.setValorTotal(itemPedido.getValorTotal());
        itemPreVendaCupomFiscal.setValorUnitario(itemPedido.getValorUnitario());
        // The wholesale discount percentage is always set to 0.0, whatever the order item holds.
        itemPreVendaCupomFiscal.setPercentualDescontoAtacado(0.0);
        itemPreVendaCupomFiscal.setRepresentante(itemPedido.getRepresentante());

        return itemPreVendaCupomFiscal;
    }

    /**
     * Retorna o valor de desconto somado de todos os itens da pre venda.
     *
     * @param preVendaCupomFiscal
     * @return
     */
    private Double calcularValorDescontoPreVenda(PreVendaCupomFiscal preVendaCupomFiscal) {
        // Null discounts are skipped; for example, 1.0, null and 0.5 sum to 1.5.
        Double ret = 0.0;
        for (ItemPreVendaCupomFiscal itemPreVendaCupomFiscal : preVendaCupomFiscal.getItensPreVenda()) {
            if (itemPreVendaCupomFiscal.getValorDesconto() != null) {
                ret = ret + itemPreVendaCupomFiscal.getValorDesconto();
            }
        }
        return ret;
    }

    /**
     * Returns the first taxation entry whose company has the same identifier as the given company,
     * ignoring entries that have no company.
     */
    private TributacaoItemProduto findTributacaoItemProduto(Produto produto, Empresa empresa) throws ExceptionService {
        List<TributacaoItemProduto> tributacaoItemProd = produto.getTributacaoItemProd();
        for (TributacaoItemProduto tributacaoItemProduto : tributacaoItemProd) {
            if (tributacaoItemProduto.getTributacaoItem().getEmpresa() != null) {
                if (empresa.getIdentificador().equals(tributacaoItemProduto.getTributacaoItem().getEmpresa().getIdentificador())) {
                    return tributacaoItemProduto;
                }
            }
        }
        // Thrown when no entry matches by identifier; the message includes the company's toString.
        throw new ExceptionService("Nenuma Tributação encontrada para o produto: " + produto.getIdentificador() + " - " + produto.getNome() + " com a empresa: " + empresa.toString());
    }

    /**
     * Database failures are rethrown as ExceptionService, and only the original message is passed
     * on, not the ExceptionDatabase itself.
     */
    private PreVendaCupomFiscal savePreVendaCupomFiscal(PreVendaCupomFiscal preVenda) throws ExceptionService {
        try {
            return (PreVendaCupomFiscal) CoreDAOFactory.getInstance().getDAOPreVendaCupomFiscal().saveOrUpdate(preVenda);
        } catch (ExceptionDatabase ex) {
            throw new ExceptionService(ex.getMessage());
        }
    }

    private Double calcularValorTotalPreVenda(PreVendaCupomFiscal preVendaCupomFiscal) {

        // Sums every item's total with no null check, unlike the surcharge and discount sums.
        Double ret = 0.0;
        for (ItemPreVendaCupomFiscal itemPreVendaCupomFiscal : preVendaCupomFiscal.getItensPreVenda()) {
            ret = ret + itemPreVendaCupomFiscal.getValorTotal();
        }
        return ret;
    }

    private Double calcularValorAcrescimoPreVenda(PreVendaCupomFiscal preVendaCupomFiscal) {
        // Skips null items and null surcharges; for example, surcharges of 2.0, null and 1.5 give
        // 3.5.
        Double ret = 0.0;
        for (ItemPreVendaCupomFiscal itemPreVendaCupomFiscal : preVendaCupomFiscal.getItensPreVenda()) {
            if (itemPreVendaCupomFiscal != null && itemPreVendaCupomFiscal.getValorAcrescimo() != null) {
                ret = ret + itemPreVendaCupomFiscal.getValorAcrescimo();
            }
        }
        return ret;
    }
}
