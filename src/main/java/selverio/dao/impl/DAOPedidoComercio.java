package selverio.dao.impl;

import selverio.model.vo.PedidoComercio;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.SituacaoItemPedido;
import selverio.model.vo.Empresa;
import selverio.exceptions.ExceptionDatabase;
import org.hibernate.Query;
import java.util.List;
import java.util.Date;

/**
 * DAO for PedidoComercio; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOPedidoComercio extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PedidoComercio.class;
    }

    /**
     * The open commercial orders (status 0) of the company, in id order.
     */
    public List pesquisarPedidoAberto(Empresa empresa) {
        Query query = getSession().createQuery("from PedidoComercio p where p.empresa = :empresa and p.statusPedido = 0 order by p.identificador");
        query.setEntity("empresa", empresa);
        return query.list();
    }

    /**
     * The commercial order items in the situation; when tipoFiltro is 1 only those of orders
     * issued between the dates. In order and item number order.
     */
    public List getItensPedidoSituacaoItem(SituacaoItemPedido situacao, Short tipoFiltro, Date dataInicial, Date dataFinal) {
        // Any tipoFiltro other than 1, including null, ignores the dates, which may then be null.
        boolean data = tipoFiltro != null && tipoFiltro.shortValue() == 1;
        Query query = getSession().createQuery("select i from ItemPedidoComercio i join i.pedidoComercio p where i.situacaoItemPedido = :situacao"
                + (data ? " and p.dataEmissao between :dataInicial and :dataFinal" : "")
                + " order by p.identificador, i.nrItemPedido");
        query.setEntity("situacao", situacao);
        // The dates are bound only when their clause was added, as binding an unused name fails.
        if (data) {
            query.setDate("dataInicial", dataInicial);
            query.setDate("dataFinal", dataFinal);
        }
        return query.list();
    }

    /**
     * Stores the items with their new situation.
     */
    public void atualizarSitItensPedidoComercio(List itensPedido) throws ExceptionDatabase {
        // Failures surface as ExceptionDatabase from the inherited saveOrUpdateCollection.
        saveOrUpdateCollection(itensPedido);
    }

    /**
     * The blocked commercial orders of the company (pedidoBloqueado 1), filtered by issue date and
     * by the customer id range when the matching flag is 1, in id order.
     */
    public List findPedidoBloqueados(Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarCliente, Long idClienteInicial, Long idClienteFinal, Empresa empresa) {
        // Each filter applies only when its flag is exactly 1; null or any other value skips it
        // and leaves its bounds unused.
        boolean data = filtrarData != null && filtrarData.shortValue() == 1;
        boolean cliente = filtrarCliente != null && filtrarCliente.shortValue() == 1;
        // The customer range is on identifiers and includes both ends: 10 to 20 keeps customers 10
        // through 20.
        Query query = getSession().createQuery("from PedidoComercio p where p.empresa = :empresa and p.pedidoBloqueado = 1"
                + (data ? " and p.dataEmissao between :dataInicial and :dataFinal" : "")
                + (cliente ? " and p.clientePedido.identificador between :idClienteInicial and :idClienteFinal" : "")
                + " order by p.identificador");
        query.setEntity("empresa", empresa);
        if (data) {
            query.setDate("dataInicial", dataInicial);
            query.setDate("dataFinal", dataFinal);
        }
        // Bound under the same flag as the clause, since a parameter missing from the HQL cannot
        // be set.
        if (cliente) {
            query.setParameter("idClienteInicial", idClienteInicial);
            query.setParameter("idClienteFinal", idClienteFinal);
        }
        return query.list();
    }

    /**
     * The delivery controls of the commercial order with the given id.
     */
    public List findControleEntregaPedidoComercio(Long idPedidoComercio) {
        Query query = getSession().createQuery("from ControleEntregaPedidoComercio c where c.pedidoComercio.identificador = :id order by c.identificador");
        query.setParameter("id", idPedidoComercio);
        return query.list();
    }

    /**
     * The commercial orders of the company issued between the dates that generated financial
     * titles, in issue date order.
     */
    public List pesquisarPedidoVendaFinanceira(Empresa empresa, Date dataInicial, Date dataFinal) {
        // The is not empty test drops orders without financial titles.
        Query query = getSession().createQuery("from PedidoComercio p where p.empresa = :empresa and p.dataEmissao between :dataInicial and :dataFinal"
                + " and p.titulos is not empty order by p.dataEmissao, p.identificador");
        query.setEntity("empresa", empresa);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        return query.list();
    }
}
