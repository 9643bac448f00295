/*
 * Delivery-control queries for sold goods. Three methods return the pending item balance for an
 * own invoice, an NFC-e or an order, and three return the quantity already delivered for a single
 * item of each kind. Every method reads one typed attribute from the request and delegates to the
 * same DAO, so the service keeps no state between calls.
 */
package selverio.service.impl.controleentreganotapropria;

import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.NFCe;
import selverio.model.vo.NFCeItem;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Pedido;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceControleEntregaNotaPropria extends CoreService {

    //Métodos de consulta de Saldo
    public static final String GET_SALDO_ITEM_CONTROLE_ENTREGA_NOTA_PROPRIA = "getSaldoItemControleEntregaNotaPropria";
    /**
     * Like the other constants, its value is the exact name of the method it labels; keep both in
     * step when renaming.
     */
    public static final String GET_SALDO_ITEM_CONTROLE_ENTREGA_NFCE = "getSaldoItemControleEntregaNFCe";
    public static final String GET_SALDO_ITEM_CONTROLE_ENTREGA_PEDIDO = "getSaldoItemControleEntregaPedido";
    //Métodos de consulta de Qtde Entregue
    public static final String GET_QTDE_ENTREGUE_ITEM_NOTA_PROPRIA = "getQtdeEntregueItemNotaPropria";
    public static final String GET_QTDE_ENTREGUE_ITEM_NFCE = "getQtdeEntregueItemNfce";
    public static final String GET_QTDE_ENTREGUE_ITEM_PEDIDO = "getQtdeEntregueItemPedido";

    /**
     * Expects the invoice under the key "notaFiscalPropria"; an object of another type there fails
     * the cast with ClassCastException.
     */
    public List getSaldoItemControleEntregaNotaPropria(CoreRequestContext r) {
        NotaFiscalPropria notaFiscalPropria = (NotaFiscalPropria) r.getAttribute("notaFiscalPropria");
        return CoreDAOFactory.getInstance().getDAOItemControleEntregaNotaPropria().getSaldoItemControleEntregaNotaPropria(notaFiscalPropria);
    }

    /**
     * The NFC-e and order variants read the keys "nfce" and "pedido" and use the same DAO as the
     * own-invoice variant.
     */
    public List getSaldoItemControleEntregaNFCe(CoreRequestContext r) {
        NFCe nfce = (NFCe) r.getAttribute("nfce");
        return CoreDAOFactory.getInstance().getDAOItemControleEntregaNotaPropria().getSaldoItemControleEntregaNFCe(nfce);
    }

    public List getSaldoItemControleEntregaPedido(CoreRequestContext r) {
        Pedido pedido = (Pedido) r.getAttribute("pedido");
        return CoreDAOFactory.getInstance().getDAOItemControleEntregaNotaPropria().getSaldoItemControleEntregaPedido(pedido);
    }

    /**
     * Item keys differ by kind: "itemNotaPropria", "nfceItem" and "itemPedido"; each returns the
     * delivered quantity as the DAO computes it.
     */
    public Double getQtdeEntregueItemNotaPropria(CoreRequestContext r) {
        ItemNotaFiscalPropria item = (ItemNotaFiscalPropria) r.getAttribute("itemNotaPropria");
        return CoreDAOFactory.getInstance().getDAOItemControleEntregaNotaPropria().getQtdeEntregueItemNotaPropria(item);
    }

    public Double getQtdeEntregueItemNfce(CoreRequestContext r) {
        NFCeItem item = (NFCeItem) r.getAttribute("nfceItem");
        return CoreDAOFactory.getInstance().getDAOItemControleEntregaNotaPropria().getQtdeEntregueItemNotaNfce(item);
    }

    public Double getQtdeEntregueItemPedido(CoreRequestContext r) {
        ItemPedido item = (ItemPedido) r.getAttribute("itemPedido");
        return CoreDAOFactory.getInstance().getDAOItemControleEntregaNotaPropria().getQtdeEntregueItemNotaPedido(item);
    }

}
