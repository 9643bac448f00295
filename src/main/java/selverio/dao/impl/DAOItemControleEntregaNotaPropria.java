package selverio.dao.impl;

import selverio.model.vo.ItemControleEntregaNotaPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.NFCe;
import selverio.model.vo.NFCeItem;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Pedido;

import java.util.List;
import java.util.Map;

import selverio.dao.CoreBaseDAO;
import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * DAO for ItemControleEntregaNotaPropria, with the delivery balances of the documents' items.
 * Delivery controls record quantities against own-note items only, so an NFC-e or order item has
 * nothing delivered and its whole quantity is its balance.
 */
public class DAOItemControleEntregaNotaPropria extends CoreBaseDAO {

    /**
     * Raw Class return; nothing but this line ties the DAO to ItemControleEntregaNotaPropria.
     */
    @Override
    public Class getVOClass() {
        return ItemControleEntregaNotaPropria.class;
    }

    /**
     * One row per item of the own note (ID_ITEM, ID_PRODUTO, PRODUTO, QUANTIDADE, QTDE_ENTREGUE,
     * SALDO), where QTDE_ENTREGUE sums every delivery control of the item.
     */
    public List getSaldoItemControleEntregaNotaPropria(NotaFiscalPropria nota) {
        // The correlated subquery sums per item, and coalesce turns an item with no delivery
        // control into 0 instead of null. The inner join to produto drops items that have no
        // product.
        Query query = getSession().createQuery("select i.identificador as ID_ITEM, p.identificador as ID_PRODUTO, p.nome as PRODUTO, "
                + " i.quantidadeTotal as QUANTIDADE, (select coalesce(sum(c.quantidadeEntregue), 0) from ItemControleEntregaNotaPropria c "
                + " where c.itemNotaFiscalPropria = i) as QTDE_ENTREGUE from ItemNotaFiscalPropria i inner join i.produto p "
                + " where i.notaFiscalPropria.identificador = :nota order by i.identificador");
        // The note must have an identifier; a null one fails when setLong unboxes it.
        query.setLong("nota", nota.getIdentificador());
        return calcularSaldo(query);
    }

    /**
     * One row per item of the NFC-e, as for an own note.
     */
    public List getSaldoItemControleEntregaNFCe(NFCe nfce) {
        // The literal 0.0 gives the same QTDE_ENTREGUE column as the own-note query, so
        // calcularSaldo handles all three alike. For NFC-e items the quantity is
        // quantidadeComercial.
        Query query = getSession().createQuery("select i.identificador as ID_ITEM, p.identificador as ID_PRODUTO, p.nome as PRODUTO, "
                + " i.quantidadeComercial as QUANTIDADE, 0.0 as QTDE_ENTREGUE from NFCeItem i inner join i.produto p "
                + " where i.nfce.identificador = :nfce order by i.identificador");
        query.setLong("nfce", nfce.getIdentificador());
        return calcularSaldo(query);
    }

    /**
     * One row per item of the order, as for an own note.
     */
    public List getSaldoItemControleEntregaPedido(Pedido pedido) {
        // Order items use quantidadeTotal. With QTDE_ENTREGUE fixed at 0.0, SALDO equals the whole
        // quantity.
        Query query = getSession().createQuery("select i.identificador as ID_ITEM, p.identificador as ID_PRODUTO, p.nome as PRODUTO, "
                + " i.quantidadeTotal as QUANTIDADE, 0.0 as QTDE_ENTREGUE from ItemPedido i inner join i.produto p "
                + " where i.pedido.identificador = :pedido order by i.identificador");
        query.setLong("pedido", pedido.getIdentificador());
        return calcularSaldo(query);
    }

    /**
     * Maps each row by its HQL aliases and adds SALDO = QUANTIDADE - QTDE_ENTREGUE, reading a null
     * as 0. Example: 10 and 3.5 delivered give 6.5, and over-delivery gives a negative SALDO. The
     * maps are changed in place.
     */
    private List calcularSaldo(Query query) {
        // Must be set before list(). Without it the rows are Object[] and the casts to Map fail.
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<Map> rows = query.list();
        for (Map row : rows) {
            double qtde = row.get("QUANTIDADE") != null ? ((Number) row.get("QUANTIDADE")).doubleValue() : 0.0;
            double entregue = row.get("QTDE_ENTREGUE") != null ? ((Number) row.get("QTDE_ENTREGUE")).doubleValue() : 0.0;
            // Rewritten as a Double, so callers see one type whatever numeric type the query
            // produced.
            row.put("QTDE_ENTREGUE", entregue);
            row.put("SALDO", qtde - entregue);
        }
        return rows;
    }

    /**
     * Quantity of the own-note item delivered over all its delivery controls (0 when none).
     */
    public Double getQtdeEntregueItemNotaPropria(ItemNotaFiscalPropria item) {
        Query query = getSession().createQuery("select coalesce(sum(c.quantidadeEntregue), 0) from ItemControleEntregaNotaPropria c "
                + " where c.itemNotaFiscalPropria.identificador = :item");
        query.setLong("item", item.getIdentificador());
        Object res = query.uniqueResult();
        // The null check also covers an empty uniqueResult. Any numeric type is converted to
        // double.
        return res != null ? ((Number) res).doubleValue() : 0.0;
    }

    /**
     * Nothing is recorded against an NFC-e item: 0.
     */
    public Double getQtdeEntregueItemNotaNfce(NFCeItem item) {
        return 0.0;
    }

    /**
     * Nothing is recorded against an order item: 0.
     */
    public Double getQtdeEntregueItemNotaPedido(ItemPedido item) {
        return 0.0;
    }
}
