package selverio.dao.impl;

import selverio.model.vo.RotaClientePedido;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Transportador;
import selverio.model.vo.SituacaoPedidos;
import selverio.model.vo.RotaClientePedidoPedido;
import selverio.model.vo.Pedido;
import selverio.model.vo.GrupoDeSituacoes;
import selverio.model.vo.Empresa;
import org.hibernate.Query;
import java.util.List;
import java.util.Date;

/**
 * DAO for RotaClientePedido; it only supplies the entity class to CoreBaseDAO.
 */
public class DAORotaClientePedido extends CoreBaseDAO {

    /**
     * The inherited CoreBaseDAO operations act on this returned class.
     */
    @Override
    public Class getVOClass() {
        return RotaClientePedido.class;
    }

    /**
     * The company's orders whose situation is in the situation group, filtered by date when
     * filtrarData is 1 (tipoData 1 the billing forecast, 2 the departure forecast, else the issue
     * date) and by carrier when filtrarTransportador is 1, in id order.
     */
    public List findPedidosPorFiltros(Short filtrarData, Date dataInicial, Date dataFinal, GrupoDeSituacoes grupoSituacoes, Short tipoData,
            Empresa empresa, Short filtrarTransportador, Transportador transportador) {
        // The fragment from filtrosPedido and the bindings from setFiltrosPedido must agree. Every
        // parameter the fragment names is bound under the same condition.
        Query query = getSession().createQuery("from Pedido p where p.empresa = :empresa and p.situacaoPedido in"
                + " (select g.situacaoPedidos from GrupoDeSituacoesGrupo g where g.grupoDeSituacoes = :grupo)"
                + filtrosPedido(filtrarData, tipoData, filtrarTransportador) + " order by p.identificador");
        query.setEntity("grupo", grupoSituacoes);
        setFiltrosPedido(query, filtrarData, dataInicial, dataFinal, empresa, filtrarTransportador, transportador);
        return query.list();
    }

    /**
     * The routes holding a company order in the situation, with the same filters as
     * findPedidosPorFiltros, in id order.
     */
    public List findRotasPorPedido(Short filtrarData, Date dataInicial, Date dataFinal, SituacaoPedidos situacaoPedido, Short tipoData,
            Empresa empresa, Short filtrarTransportador, Transportador transportador) {
        // The exists clause lists each route once, even when several of its orders match.
        Query query = getSession().createQuery("from RotaClientePedido r where exists (select rp.identificador from RotaClientePedidoPedido rp"
                + " join rp.pedido p where rp.rotaClientePedido = r and p.empresa = :empresa and p.situacaoPedido = :situacao"
                + filtrosPedido(filtrarData, tipoData, filtrarTransportador) + ") order by r.identificador");
        query.setEntity("situacao", situacaoPedido);
        setFiltrosPedido(query, filtrarData, dataInicial, dataFinal, empresa, filtrarTransportador, transportador);
        return query.list();
    }

    /**
     * The route entry of the order, or null when the order is in no route.
     */
    public RotaClientePedidoPedido findRotaClientePedidoPedidoPorPedido(Pedido pedido) {
        // When an order sits in several routes, the entry with the lowest id is returned. The
        // single-row limit keeps uniqueResult from failing.
        Query query = getSession().createQuery("from RotaClientePedidoPedido r where r.pedido = :pedido order by r.identificador");
        query.setEntity("pedido", pedido);
        query.setMaxResults(1);
        return (RotaClientePedidoPedido) query.uniqueResult();
    }

    private String filtrosPedido(Short filtrarData, Short tipoData, Short filtrarTransportador) {
        // A tipoData of 1 or 2 picks a forecast date. Null or any other value falls back to
        // dataEmissao.
        String campoData = tipoData != null && tipoData == 1 ? "p.dataPrevisaoFat" : (tipoData != null && tipoData == 2 ? "p.dataPrevisaoSaida" : "p.dataEmissao");
        // between includes both bounds. Any flag other than 1, including null, adds no condition.
        return (filtrarData != null && filtrarData == 1 ? " and " + campoData + " between :dataInicial and :dataFinal" : "")
                + (filtrarTransportador != null && filtrarTransportador == 1 ? " and p.transportador = :transportador" : "");
    }

    private void setFiltrosPedido(Query query, Short filtrarData, Date dataInicial, Date dataFinal, Empresa empresa, Short filtrarTransportador, Transportador transportador) {
        // empresa is always bound, because both queries use :empresa.
        query.setEntity("empresa", empresa);
        // These conditions must mirror filtrosPedido exactly. Hibernate fails if a parameter is
        // bound that the HQL lacks, or if one is left unbound.
        if (filtrarData != null && filtrarData == 1) {
            query.setDate("dataInicial", dataInicial);
            query.setDate("dataFinal", dataFinal);
        }
        if (filtrarTransportador != null && filtrarTransportador == 1) {
            query.setEntity("transportador", transportador);
        }
    }
}
