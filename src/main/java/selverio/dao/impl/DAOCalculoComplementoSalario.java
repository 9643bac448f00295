package selverio.dao.impl;

import selverio.model.vo.CalculoComplementoSalario;
import selverio.model.vo.TipoCalculoEvento;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;

/**
 * DAO for CalculoComplementoSalario: the event values a salary complement is computed on.
 */
public class DAOCalculoComplementoSalario extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return CalculoComplementoSalario.class;
    }

    /**
     * Per collaborator and payroll period, the total of the event in the payrolls whose period
     * starts between the dates: maps with idColaborador, periodo and valor.
     */
    public List getEventosCompoemComplementoSalario(TipoCalculoEvento tipoCalculo, Date periodoInicio, Date periodoFinal) {
        String hql = " select new map(i.movimentoFolha.colaborador.identificador as idColaborador, "
                + " i.movimentoFolha.aberturaPeriodo.dataInicio as periodo, sum(i.valor) as valor) "
                + " from ItemMovimentoFolha i "
                + " where i.eventoColaborador.tipoCalculoEvento = :tipoCalculo "
                + " and i.movimentoFolha.aberturaPeriodo.dataInicio between :inicio and :fim "
                + " group by i.movimentoFolha.colaborador.identificador, i.movimentoFolha.aberturaPeriodo.dataInicio ";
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
}
