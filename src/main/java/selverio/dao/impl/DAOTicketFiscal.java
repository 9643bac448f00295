package selverio.dao.impl;

import selverio.model.vo.TicketFiscal;

import selverio.dao.CoreBaseDAO;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeItemPedido;
import selverio.model.vo.Pedido;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Query;

/**
 * DAO for TicketFiscal; it only supplies the entity class to CoreBaseDAO.
 */
public class DAOTicketFiscal extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return TicketFiscal.class;
    }

    /**
     * The company's tickets opened between the two dates (whole days, inclusive), by opening.
     */
    public List<TicketFiscal> findTicketFiscal(Date dataInicial, Date dataFinal, Empresa empresa) {
        // The cast drops the time of dataAbertura, so a ticket opened at any hour of dataFinal is
        // included; setDate binds only the day.
        Query query = getSession().createQuery("from TicketFiscal t where t.empresa = :empresa"
                + " and cast(t.dataAbertura as date) between :dataInicial and :dataFinal order by t.dataAbertura, t.identificador");
        query.setEntity("empresa", empresa);
        query.setDate("dataInicial", dataInicial);
        query.setDate("dataFinal", dataFinal);
        return query.list();
    }

    /**
     * Tickets neither closed nor cancelled, by opening.
     */
    public List<TicketFiscal> pesquisarTicketFiscalEmAberto() {
        // Coalesce counts a null fechado or cancelar as 0, so tickets with unset flags are open.
        return getSession().createQuery("from TicketFiscal t where coalesce(t.fechado, 0) = 0 and coalesce(t.cancelar, 0) = 0"
                + " order by t.dataAbertura, t.identificador").list();
    }

    /**
     * The open (not closed, not cancelled) ticket of the plate, or null.
     */
    public TicketFiscal verificarPlacaEmAberto(String placa) {
        // Null flags count as not closed and not cancelled.
        Query query = getSession().createQuery("from TicketFiscal t where t.placa = :placa and coalesce(t.fechado, 0) = 0"
                + " and coalesce(t.cancelar, 0) = 0 order by t.identificador");
        query.setParameter("placa", placa);
        // When a plate has several open tickets the lowest identificador is returned, and
        // uniqueResult never sees two rows.
        query.setMaxResults(1);
        return (TicketFiscal) query.uniqueResult();
    }

    /**
     * The ticket of the company with the given entered number and series, or null.
     */
    public TicketFiscal pesquisarTicketFiscalNumero(Empresa empresa, Integer numero, String serie) {
        // Matches numeroInformado, not the numero field returned by pesquisarTicketPorPedido.
        Query query = getSession().createQuery("from TicketFiscal t where t.empresa = :empresa and t.numeroInformado = :numero"
                + " and t.serie = :serie order by t.identificador");
        query.setEntity("empresa", empresa);
        query.setParameter("numero", numero);
        query.setParameter("serie", serie);
        query.setMaxResults(1);
        return (TicketFiscal) query.uniqueResult();
    }

    /**
     * Quantity of the order not yet in its tickets: the quantity of its grades less the quantity
     * of the grades of its tickets that are not cancelled.
     */
    public Double pesquisarTicketPedidoSaldo(Pedido pedido) {
        // Coalesce makes the sum 0 for an order without grades, so uniqueResult is never null
        // here.
        Query query = getSession().createQuery("select coalesce(sum(g.quantidade), 0) from GradeItemPedido g where g.itemPedido.pedido = :pedido");
        query.setEntity("pedido", pedido);
        Double pedida = ((Number) query.uniqueResult()).doubleValue();
        // Grades of cancelled tickets do not reduce the balance. Example: 10 ordered, 4 in an open
        // ticket and 3 in a cancelled one gives 6. The result goes negative when tickets exceed
        // the order.
        query = getSession().createQuery("select coalesce(sum(g.quantidade), 0) from GradeItemTicketFiscal g where g.ticketFiscal.pedido = :pedido"
                + " and coalesce(g.ticketFiscal.cancelar, 0) = 0");
        query.setEntity("pedido", pedido);
        return pedida - ((Number) query.uniqueResult()).doubleValue();
    }

    /**
     * Quantity of the order's grade (by its colour grade) in the order's tickets that are not
     * cancelled.
     */
    public Double pesquisarTicketPorPedidoAndGrade(Pedido pedido, GradeItemPedido gradeItemPedido) {
        // Matched by colour grade, so every ticket grade of the order with that gradeCor counts,
        // whichever order grade it came from.
        Query query = getSession().createQuery("select coalesce(sum(g.quantidade), 0) from GradeItemTicketFiscal g where g.ticketFiscal.pedido = :pedido"
                + " and g.gradeCor = :gradeCor and coalesce(g.ticketFiscal.cancelar, 0) = 0");
        query.setEntity("pedido", pedido);
        // GradeItemPedido must be non-null; its gradeCor is the only part used.
        query.setEntity("gradeCor", gradeItemPedido.getGradeCor());
        return ((Number) query.uniqueResult()).doubleValue();
    }

    /**
     * The order's tickets that are not cancelled, as maps (identificador, numero, serie,
     * dataAbertura, placa, pesoTotal, fechado), by opening.
     */
    public List<HashMap> pesquisarTicketPorPedido(Pedido pedido) {
        // The map keys are the aliases; fechado and other values may be null in a map.
        Query query = getSession().createQuery("select new map(t.identificador as identificador, t.numero as numero, t.serie as serie,"
                + " t.dataAbertura as dataAbertura, t.placa as placa, t.pesoTotal as pesoTotal, t.fechado as fechado)"
                + " from TicketFiscal t where t.pedido = :pedido and coalesce(t.cancelar, 0) = 0 order by t.dataAbertura, t.identificador");
        query.setEntity("pedido", pedido);
        return query.list();
    }

    /**
     * The order's grades as maps (idGradeItemPedido, idGradeCor, quantidade), by id.
     */
    public List<HashMap> pesquisarGradesPedido(Pedido pedido) {
        // The path g.gradeCor.identificador is an implicit inner join, so grades without a colour
        // grade are left out.
        Query query = getSession().createQuery("select new map(g.identificador as idGradeItemPedido, g.gradeCor.identificador as idGradeCor,"
                + " g.quantidade as quantidade) from GradeItemPedido g where g.itemPedido.pedido = :pedido order by g.identificador");
        query.setEntity("pedido", pedido);
        return query.list();
    }
}
