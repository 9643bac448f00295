package selverio.dao.impl;

import selverio.model.vo.DevolucaoPedComercio;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.PedidoComercio;
import selverio.model.vo.ItemPedidoComercio;
import selverio.model.vo.DevolucaoPedComercioPedidos;
import org.hibernate.Query;

/**
 * DAO for DevolucaoPedComercio; it only supplies the entity class to CoreBaseDAO.
 */
public class DAODevolucaoPedComercio extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return DevolucaoPedComercio.class;
    }

    /**
     * The first return entry of the commercial order, or null when it was never returned.
     */
    public DevolucaoPedComercioPedidos existePedComercioDevolvido(PedidoComercio pedidoComercio) {
        // The lowest identificador comes first. The one-row limit keeps uniqueResult from failing
        // on orders returned more than once.
        Query query = getSession().createQuery("from DevolucaoPedComercioPedidos d where d.pedidoComercio = :pedido order by d.identificador");
        query.setEntity("pedido", pedidoComercio);
        query.setMaxResults(1);
        return (DevolucaoPedComercioPedidos) query.uniqueResult();
    }

    /**
     * The quantity of the commercial order item returned so far, over every return (0 when none).
     */
    public Double qtdeItemPedComercioDevolvido(ItemPedidoComercio itemPedidoComercio) {
        // coalesce turns the empty sum into 0 instead of null, so the Number below is never null.
        // Example: returns of 2 and 3 give 5.
        Query query = getSession().createQuery("select coalesce(sum(d.qtdeDevolver), 0) from DevolucaoPedComercioItens d where d.itemPedidoComercio = :item");
        query.setEntity("item", itemPedidoComercio);
        return ((Number) query.uniqueResult()).doubleValue();
    }
}
