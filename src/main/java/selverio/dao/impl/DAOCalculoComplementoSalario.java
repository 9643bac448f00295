package selverio.dao.impl;

import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.CalculoComplementoSalario;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Sindicato;
import selverio.model.vo.TipoCalculoEvento;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for CalculoComplementoSalario: the event values a salary complement is computed on.
 */
public class DAOCalculoComplementoSalario extends CoreBaseDAO {

    /**
     * The entity class handed to CoreBaseDAO; changing it changes the entity this DAO handles.
     */
    @Override
    public Class getVOClass() {
        return CalculoComplementoSalario.class;
    }

    /**
     * Per collaborator and payroll period, the total of the event in the payrolls whose period
     * starts between the dates: maps with idColaborador, periodo and valor.
     */
    public List getEventosCompoemComplementoSalario(TipoCalculoEvento tipoCalculo, Date periodoInicio, Date periodoFinal) {
        // The new map form builds one Map per group, keyed by the aliases. All payroll items of a
        // collaborator with the same period start are summed; for example, items of 100 and 50
        // give valor 150.
        String hql = " select new map(i.movimentoFolha.colaborador.identificador as idColaborador, "
                + " i.movimentoFolha.aberturaPeriodo.dataInicio as periodo, sum(i.valor) as valor) "
                + " from ItemMovimentoFolha i "
                + " where i.eventoColaborador.tipoCalculoEvento = :tipoCalculo "
                + " and i.movimentoFolha.aberturaPeriodo.dataInicio between :inicio and :fim "
                + " group by i.movimentoFolha.colaborador.identificador, i.movimentoFolha.aberturaPeriodo.dataInicio ";
        // The setDate calls drop the time part, and both ends of between are inclusive.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("tipoCalculo", tipoCalculo)
                .setDate("inicio", periodoInicio)
                .setDate("fim", periodoFinal)
                .list();
    }

    /**
     * Per collaborator, the total of the event in the 13th salary of the year paid between the
     * dates: maps with idColaborador, periodo (payment date) and valor.
     */
    public List getEventosCompoemComplementoDecimoTerceiro(TipoCalculoEvento tipoCalculo, Integer ano, Date periodoInicio, Date periodoFinal) {
        // Both the year and the payment date must match. A 13th salary of the right year paid
        // outside the dates is left out.
        String hql = " select new map(i.salarioDec.colaborador.identificador as idColaborador, "
                + " i.salarioDec.dataPagamento as periodo, sum(i.valor) as valor) "
                + " from ItemMovimentoFolhaDec i "
                + " where i.eventoColaborador.tipoCalculoEvento = :tipoCalculo "
                + " and i.salarioDec.ano13Salario.ano = :ano "
                + " and i.salarioDec.dataPagamento between :inicio and :fim "
                + " group by i.salarioDec.colaborador.identificador, i.salarioDec.dataPagamento ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("tipoCalculo", tipoCalculo)
                .setInteger("ano", ano)
                .setDate("inicio", periodoInicio)
                .setDate("fim", periodoFinal)
                .list();
    }

    /**
     * Per collaborator and period, the complement of salary already computed for the event in the
     * complementary payroll calculations of the period: each month's complement is one twelfth (one
     * avo) of the 13th salary complement. Maps with idColaborador, periodo and valor.
     */
    public List getEventosCompoemComplementoDecimoTerceiro(TipoCalculoEvento tipoCalculo, Date periodoInicio, Date periodoFinal) {
        // This overload takes no year and sums complements already stored per period, not payroll
        // items.
        String hql = " select new map(p.colaborador.identificador as idColaborador, "
                + " p.periodo as periodo, sum(p.valorComplemento) as valor) "
                + " from ItemCompSalarioEventoPeriodo p "
                + " where p.itemEvento.tipoCalculo = :tipoCalculo "
                + " and p.periodo between :inicio and :fim "
                + " and p.itemEvento.complementoSalario.tipoCalculoFolha.tipoFolha = :complementar "
                + " group by p.colaborador.identificador, p.periodo ";
        // The tipoFolha field is compared with the code of CALCULO_FOLHA_COMPLEMENTAR, so only
        // complementary calculations count.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("tipoCalculo", tipoCalculo)
                .setDate("inicio", periodoInicio)
                .setDate("fim", periodoFinal)
                .setShort("complementar", EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())
                .list();
    }

    /**
     * The event types with INSS incidence paid in the payrolls whose period starts between the
     * dates.
     */
    public List findTipoCalculoIncideInss(Date dataInicial, Date dataFinal) {
        // The distinct keyword returns each event type once, however many payroll items use it.
        String hql = " select distinct t "
                + " from ItemMovimentoFolha i "
                + " inner join i.eventoColaborador.tipoCalculoEvento t "
                + " where t.incidenciaInss = :sim "
                + " and i.movimentoFolha.aberturaPeriodo.dataInicio between :inicio and :fim ";
        // The :sim parameter is bound to 1, the incidenciaInss value this query selects.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setDate("inicio", dataInicial)
                .setDate("fim", dataFinal)
                .list();
    }

    /**
     * The event types paid in the 13th salary payrolls paid between the dates.
     */
    public List findEventosInicidentes13(Date dataInicial, Date dataFinal) {
        // Unlike findTipoCalculoIncideInss, there is no INSS filter here: every event type paid in
        // a 13th salary counts.
        String hql = " select distinct t "
                + " from ItemMovimentoFolhaDec i "
                + " inner join i.eventoColaborador.tipoCalculoEvento t "
                + " where i.salarioDec.dataPagamento between :inicio and :fim ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("inicio", dataInicial)
                .setDate("fim", dataFinal)
                .list();
    }

    /**
     * The collaborators of the company with a payroll whose period holds the given date; with
     * filtrarSindicato 1, only those of the given union. Ordered by name.
     */
    public List findColaboradoresComFolhaNoPeriodo(Long idEmpresa, Date periodoFinal, Short filtrarSindicato, Sindicato sindicato) {
        // A null filtrarSindicato, or any value other than 1, means no union filter.
        boolean porSindicato = filtrarSindicato != null && filtrarSindicato.equals((short) 1);
        // The union clause and its parameter go in together. Binding :sindicato while the clause
        // is absent from the query makes Hibernate throw.
        String hql = " select distinct c "
                + " from MovimentoFolha m "
                + " inner join m.colaborador c "
                + " where m.empresa.identificador = :idEmpresa "
                + " and :periodo between m.aberturaPeriodo.dataInicio and m.aberturaPeriodo.dataFinal "
                + (porSindicato ? " and c.sindicato = :sindicato " : "");
        // A payroll matches when periodoFinal falls inside its opening period, both ends included,
        // with the time part dropped.
        org.hibernate.Query q = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idEmpresa", idEmpresa)
                .setDate("periodo", periodoFinal);
        if (porSindicato) {
            q.setEntity("sindicato", sindicato);
        }
        return q.list();
    }

    /**
     * The period items of the calculation, ordered by collaborator and period; with
     * filtrarCentroCusto 1, only those of collaborators whose cost centre code is between the two
     * codes.
     */
    public List findEventoComplementosSalarioPorPeriodo(CalculoComplementoSalario complementoSalario, Short filtrarCentroCusto, String codCentroCustoInicial, String codCentroCustoFinal) {
        // Cost centre codes compare as strings, so "10" sorts before "9" and falls inside a range
        // from "1" to "9".
        boolean porCentroCusto = filtrarCentroCusto != null && filtrarCentroCusto.equals((short) 1);
        String hql = " select p "
                + " from ItemCompSalarioEventoPeriodo p "
                + " where p.itemEvento.complementoSalario = :complemento "
                + (porCentroCusto ? " and p.colaborador.centroCusto.codigo between :ccInicial and :ccFinal " : "")
                + " order by p.colaborador.identificador, p.periodo ";
        // The range parameters are bound only when the clause was added, because Hibernate rejects
        // parameters that are absent from the query.
        org.hibernate.Query q = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("complemento", complementoSalario);
        if (porCentroCusto) {
            q.setString("ccInicial", codCentroCustoInicial);
            q.setString("ccFinal", codCentroCustoFinal);
        }
        return q.list();
    }

    /**
     * The collaborator's 13th salary complement items of the calculations paid on the date, to be
     * integrated in the payroll.
     */
    public List getItensComplementoDecimoTerceiro(Date dataPagamento, Colaborador colaborador) {
        // Passing false keeps calculations whose tipoFolha differs from the complementary code.
        return getItensComplemento(dataPagamento, colaborador, false);
    }

    /**
     * The collaborator's salary complement items (complementary payroll calculations) paid on the
     * date, to be integrated in the payroll.
     */
    public List getItensComplementoSalario(Date dataPagamento, Colaborador colaborador) {
        // Passing true keeps only calculations whose tipoFolha is the complementary code.
        return getItensComplemento(dataPagamento, colaborador, true);
    }

    /**
     * The complementar flag picks the operator of the tipoFolha test: = when true, <> when false.
     * Both sides bind the same code.
     */
    private List getItensComplemento(Date dataPagamento, Colaborador colaborador, boolean complementar) {
        // The dataPagamento is matched exactly, bound as a date without time.
        String hql = " select p "
                + " from ItemCompSalarioEventoPeriodo p "
                + " where p.colaborador = :colaborador "
                + " and p.itemEvento.complementoSalario.dataPagamento = :dataPagamento "
                + " and p.itemEvento.complementoSalario.tipoCalculoFolha.tipoFolha " + (complementar ? "=" : "<>") + " :complementar "
                + " order by p.periodo ";
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("dataPagamento", dataPagamento)
                .setShort("complementar", EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())
                .list();
    }
}
