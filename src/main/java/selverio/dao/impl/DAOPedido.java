package selverio.dao.impl;

import selverio.model.vo.Pedido;

import selverio.dao.CoreBaseDAO;
import java.math.BigInteger;
import java.util.List;
import org.hibernate.Query;
import selverio.model.vo.UnidadeFatCliente;

/**
 * DAO for Pedido; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPedido extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return Pedido.class;
    }

    /**
     * The order a mobile user sent with the given id on the device, or null.
     */
    public Pedido findPedidoMobile(Long idPedidoMobile, Integer idUsuario) {
        Query query = getSession().createQuery("from Pedido p where p.idPedidoMobile = :idMobile and p.usuario.identificador = :idUsuario order by p.identificador");
        query.setParameter("idMobile", idPedidoMobile != null ? BigInteger.valueOf(idPedidoMobile) : null);
        query.setParameter("idUsuario", idUsuario != null ? idUsuario.longValue() : null);
        query.setMaxResults(1);
        return (Pedido) query.uniqueResult();
    }

    /**
     * The pre-releases of the billing unit not used yet, smallest value first.
     */
    public List getPreLiberacaoClientePed(UnidadeFatCliente unidadeFatCliente) {
        Query query = getSession().createQuery("from LiberacaoPedido l where l.unidadeFatCliente = :unidade"
                + " and (l.liberacaoUtilizada is null or l.liberacaoUtilizada = 0) order by l.valorPreLiberado, l.identificador");
        query.setEntity("unidade", unidadeFatCliente);
        return query.list();
    }
}
