/*
 * Counts and fetches payroll movements through HQL on CoreBdUtil's current session, filtering by
 * the period opening's company, apuração date and calculation type. The calculation type compares
 * tipoFolha with values from EnumConstTipoCalculoEvento. Both counters turn a null count into 0
 * before narrowing it to Integer. findApuracaoBancoHoras works out the start of a month window
 * from the payroll date. findMovFolhaDec reads the collaborator and period from an existing
 * movement.
 */
package selverio.dao.impl;

import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.MovimentoFolha;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for MovimentoFolha: the payroll movements of each collaborator and period.
 */
public class DAOMovimentoFolha extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return MovimentoFolha.class;
    }

    /**
     * Number of complementary payroll movements of the period and company already tied to a
     * payment.
     */
    public Integer validarFolhaComplementarComPagamento(Date periodoApuracao, Empresa empresa) {
        String hql = " select count(m) from MovimentoFolha m "
                + " where m.aberturaPeriodo.empresa = :empresa "
                + " and m.aberturaPeriodo.periodoApuracao = :periodo "
                + " and m.aberturaPeriodo.tipoCalculo.tipoFolha = :tipoFolha "
                + " and m.pagamentoFolhaComplementar is not null ";
        // A count query returns a Long, which is cast to Number here and narrowed with intValue.
        Number qtd = (Number) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .setDate("periodo", periodoApuracao)
                .setShort("tipoFolha", EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR.getValue())
                .uniqueResult();
        return qtd == null ? 0 : qtd.intValue();
    }

    /**
     * Number of regular payroll movements of the period and company.
     */
    public Integer validarExistenciaFolhaPagamento(Date periodoApuracao, Empresa empresa) {
        String hql = " select count(m) from MovimentoFolha m "
                + " where m.aberturaPeriodo.empresa = :empresa "
                + " and m.aberturaPeriodo.periodoApuracao = :periodo "
                + " and m.aberturaPeriodo.tipoCalculo.tipoFolha = :tipoFolha ";
        // This is the same count as above, but for the regular payroll type and without the
        // payment condition.
        Number qtd = (Number) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("empresa", empresa)
                .setDate("periodo", periodoApuracao)
                .setShort("tipoFolha", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .uniqueResult();
        return qtd == null ? 0 : qtd.intValue();
    }

    /**
     * The collaborator's hour-bank tallies of the last numeroMeses months up to the payroll
     * period (both ends included), oldest first.
     */
    public List findApuracaoBancoHoras(Colaborador colaborador, Short numeroMeses, Date periodoFolha) {
        Calendar inicio = Calendar.getInstance();
        inicio.setTime(periodoFolha);
        // The start is periodoFolha moved back numeroMeses months. With 3 it lands three months
        // earlier on the same day, and a null numeroMeses counts as 0, so the window shrinks to
        // the period day itself. Calendar clamps the day of month, so day 31 moved back into a
        // 30-day month becomes day 30.
        inicio.add(Calendar.MONTH, -(numeroMeses == null ? 0 : numeroMeses.intValue()));
        String hql = " from ApuracaoQuantidadeBancoHoras a "
                + " where a.colaborador = :colaborador "
                + " and a.periodo between :inicio and :fim "
                + " order by a.periodo ";
        // The query returns ApuracaoQuantidadeBancoHoras entities as a raw list; between includes
        // both ends.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("inicio", inicio.getTime())
                .setDate("fim", periodoFolha)
                .list();
    }

    /**
     * The collaborator's complementary 13th-salary movement of the same period as the given
     * payment movement; null when none.
     */
    public MovimentoFolha findMovFolhaDec(MovimentoFolha mov) {
        String hql = " from MovimentoFolha m "
                + " where m.colaborador = :colaborador "
                + " and m.aberturaPeriodo.periodoApuracao = :periodo "
                + " and m.aberturaPeriodo.tipoCalculo.tipoFolha = :tipoFolha "
                + " order by m.identificador desc ";
        // mov and its aberturaPeriodo must be non-null, or building the parameters throws. When
        // several matching movements exist, the descending id order with one row keeps the newest.
        return (MovimentoFolha) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", mov.getColaborador())
                .setDate("periodo", mov.getAberturaPeriodo().getPeriodoApuracao())
                .setShort("tipoFolha", EnumConstTipoCalculoEvento.CALCULO_FOLHA_COMPLEMENTAR_DEC.getValue())
                .setMaxResults(1)
                .uniqueResult();
    }
}
