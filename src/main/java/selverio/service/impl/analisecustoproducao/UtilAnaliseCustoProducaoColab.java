/*
 * Builds the hourly cost and idle cost of each collaborator for a period, company and set of cost
 * centres. getAnaliseCustoColab runs Hibernate Criteria queries for booked production hours,
 * scheduled work hours, current collaborators and provision cost items. It then matches the
 * aggregated rows to each collaborator by identifier. The hour lists are consumed as they are
 * matched, so each row is used once. From the matched hours and the summed cost it derives hourly
 * value, idle time and idle value.
 */
package selverio.service.impl.analisecustoproducao;

import selverio.model.vo.AnaliseCustoCenCusto;
import selverio.model.vo.AnaliseCustoHoraColab;
import selverio.model.vo.ApuracaoCustoProvisao;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EventoOsProducaoLinhaProd;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilAnaliseCustoProducaoColab {

    /**
     * The result has one entry per collaborator returned by getColaboradores, in identifier order.
     * A collaborator with no row in an hour query is left without that hour value set.
     */
    Object getAnaliseCustoColab(Date dataIn, Date dataFim, Empresa empresa, List centroCusto) throws ExceptionService {
        List horasApontadas = getHorasApontadas(centroCusto, dataIn, dataFim, empresa);
        List horasDisponiveis = getHorasDisponiveis(centroCusto, dataIn, dataFim, empresa);
        List colaboradores = getColaboradores(centroCusto, dataIn, dataFim, empresa);
        List valoresHoras = getValoresHoraColaboradores(centroCusto, dataIn, dataFim, empresa);

        List<AnaliseCustoHoraColab> to = new LinkedList<AnaliseCustoHoraColab>();
        for (Object o : colaboradores) {
            AnaliseCustoHoraColab al = new AnaliseCustoHoraColab();
            al.setColaborador((Colaborador) o);
            setHorasApontado(al, horasApontadas);
            setHorasDisponivel(al, horasDisponiveis);
            to.add(al);
        }

        for (AnaliseCustoHoraColab a : to) {
            double custoColab = getCustoColaborador(valoresHoras, a.getColaborador());
            // Hourly value divides total cost by available hours, falls back to booked hours, then
            // to the raw cost when neither is positive. Example: cost 4400 over 176 available
            // hours gives 25 per hour; with 160 booked, idle time is 16 hours and idle value 400.
            // Booking 180 would give -4 idle hours, clamped to 0.
            if (a.getTempoDisponivel() > 0) {
                a.setValorHora(custoColab / a.getTempoDisponivel());
            } else if (a.getTempoApontado() > 0) {
                a.setValorHora(custoColab / a.getTempoApontado());
            } else {
                a.setValorHora(custoColab);
            }
            a.setTempoOcioso(a.getTempoDisponivel() - a.getTempoApontado());
            if (a.getTempoOcioso() < 0) {
                a.setTempoOcioso(0.0);
            }
            a.setValorOciosidade(a.getTempoOcioso() * a.getValorHora());
        }

        return to;
    }

    private List getHorasApontadas(List centroCusto, Date dataInicial, Date dataFinal, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(EventoOsProducaoLinhaProd.class);
        c.createAlias("colaboradoresEvtProd", "cl");
        c.createAlias("cl.colaborador", "c");
        c.createAlias("c.centroCusto", "cc");
        c.createAlias("tipoEvento", "t");
        ProjectionList p = Projections.projectionList();

        Disjunction d = Restrictions.disjunction();

        // Each selected cost centre adds one OR branch, so events of collaborators in any of them
        // qualify.
        for (Object o : centroCusto) {
            AnaliseCustoCenCusto a = (AnaliseCustoCenCusto) o;
            d.add(Restrictions.eq("cc.identificador", a.getCentroCusto().getIdentificador()));
        }

        c.add(d);

        c.add(Restrictions.ge("dataFechamento", dataInicial));
        // The upper bound is midnight after the final date and is exclusive, so every event closed
        // during the final day counts, whatever its time.
        c.add(Restrictions.lt("dataFechamento", DateUtil.nextDays(DateUtil.dataSemHora(dataFinal), 1)));
        c.add(Restrictions.eq("empresa", emp));
        // Only event types whose tiposFixos is 0 count as booked hours.
        c.add(Restrictions.eq("t.tiposFixos", 0));

        // Grouping by collaborator gives one map per collaborator. Each map has the keys HORA
        // (summed hours) and ID_COLABORADOR, which the setHoras methods read.
        p.add(Projections.alias(Projections.sum("horaEvento"), "HORA"));
        p.add(Projections.alias(Projections.property("c.identificador"), "ID_COLABORADOR"));
        p.add(Projections.groupProperty("c.identificador"));
        c.setProjection(p);
        c.addOrder(Order.asc("c.identificador"));
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    private List getHorasDisponiveis(List centroCusto, Date dataInicial, Date dataFinal, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Colaborador.class);
        c.createAlias("horarioTrabalho", "h");
        c.createAlias("h.diaHorarioTrabalho", "d");
        c.createAlias("centroCusto", "cc");
        ProjectionList p = Projections.projectionList();

        Disjunction d = Restrictions.disjunction();

        for (Object o : centroCusto) {
            AnaliseCustoCenCusto a = (AnaliseCustoCenCusto) o;
            d.add(Restrictions.eq("cc.identificador", a.getCentroCusto().getIdentificador()));
        }

        c.add(d);
        c.add(Restrictions.eq("empresa", emp));
        // Scheduled days are filtered with between, which includes both bounds. totalHorasDia is
        // summed per collaborator into the same map shape used for booked hours.
        c.add(Restrictions.between("d.dataHorTrab", dataInicial, dataFinal));
        p.add(Projections.alias(Projections.sum("d.totalHorasDia"), "HORA"));
        p.add(Projections.alias(Projections.property("identificador"), "ID_COLABORADOR"));
        p.add(Projections.groupProperty("identificador"));
        c.setProjection(p);
        c.addOrder(Order.asc("identificador"));
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    private List getColaboradores(List centroCusto, Date dataInicial, Date dataFinal, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Colaborador.class);
        c.createAlias("centroCusto", "cc");

        Disjunction d = Restrictions.disjunction();

        for (Object o : centroCusto) {
            AnaliseCustoCenCusto a = (AnaliseCustoCenCusto) o;
            d.add(Restrictions.eq("cc.identificador", a.getCentroCusto().getIdentificador()));
        }

        c.add(d);
        c.add(Restrictions.eq("empresa", emp));
        // Only collaborators with no rescission records are listed, and they come back as
        // entities, not maps.
        c.add(Restrictions.isEmpty("recisoes"));
        c.addOrder(Order.asc("identificador"));
        return c.list();
    }

    private void setHorasApontado(AnaliseCustoHoraColab al, List horas) {
        for (int i = 0; i < horas.size(); i++) {
            HashMap h = (HashMap) horas.get(i);
            Long id = (Long) h.get("ID_COLABORADOR");
            Double hrs = (Double) h.get("HORA");

            // Identifiers are compared as long values because == on two Long objects compares
            // references. The matched row is removed and the loop stops, so the shared list
            // shrinks as collaborators are processed.
            if (id.longValue() == al.getColaborador().getIdentificador().longValue()) {
                al.setTempoApontado(hrs);
                horas.remove(i);
                break;
            }
        }
    }

    /**
     * Uses the same matching and consumption as setHorasApontado, applied to scheduled hours.
     */
    private void setHorasDisponivel(AnaliseCustoHoraColab al, List horas) {
        for (int i = 0; i < horas.size(); i++) {
            HashMap h = (HashMap) horas.get(i);
            Long id = (Long) h.get("ID_COLABORADOR");
            Double hrs = (Double) h.get("HORA");

            if (id.longValue() == al.getColaborador().getIdentificador().longValue()) {
                al.setTempoDisponivel(hrs);
                horas.remove(i);
                break;
            }
        }
    }

    private List getValoresHoraColaboradores(List centroCusto, Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(ApuracaoCustoProvisao.class);
        c.createAlias("itensCusto", "itensCusto");
        c.createAlias("itensCusto.colaborador", "colaborador");
        c.createAlias("colaborador.centroCusto", "centroCusto");

        Disjunction d = Restrictions.disjunction();

        for (Object o : centroCusto) {
            AnaliseCustoCenCusto a = (AnaliseCustoCenCusto) o;
            d.add(Restrictions.eq("centroCusto.identificador", a.getCentroCusto().getIdentificador()));
        }

        c.add(d);
        c.add(Restrictions.eq("empresa", emp));
        // Rows are not grouped: each cost item in the period yields one map with idColaborador and
        // totalCustoColaborador. A collaborator can therefore appear several times, and
        // getCustoColaborador adds those rows up.
        c.add(Restrictions.between("periodo", dataIn, dataFim));
        c.addOrder(Order.asc("identificador"));

        ProjectionList proj = Projections.projectionList();

        proj.add(Projections.alias(Projections.property("colaborador.identificador"), "idColaborador"));
        proj.add(Projections.alias(Projections.property("itensCusto.totalCustoColaborador"), "totalCustoColaborador"));
        c.setProjection(proj);
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    /**
     * Returns the sum of all matching cost rows for the collaborator in the period. No row gives 0.
     */
    private Double getCustoColaborador(List valoresHoras, Colaborador colaborador) throws ExceptionService {
        double total = 0.0;
        for (Object o : valoresHoras) {
            HashMap h = (HashMap) o;
            Long idColab = (Long) h.get("idColaborador");
            // Compared by long value for the same reason as in setHorasApontado.
            if (idColab.longValue() == colaborador.getIdentificador().longValue()) {
                Double totalCustoColaborador = (Double) h.get("totalCustoColaborador");
                total += totalCustoColaborador;
            }
        }
        return total;
    }
}
