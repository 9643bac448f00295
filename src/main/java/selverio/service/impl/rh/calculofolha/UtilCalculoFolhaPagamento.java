/*
 * Payroll helpers that run queries and convert a collaborator's salary into a monthly figure.
 * salarioProvisao, findSalarioNominal and maiorSalarioFerias share the same switch on the
 * salary-type code. Code 4 multiplies the amount by diasJornada, code 5 multiplies by diasJornada
 * and horasTrabDia and rounds to two decimals, and the other codes return the amount unchanged.
 * The last two read the newest ColaboradorSalario dated on or before the given date. All queries
 * go through the session from CoreBdUtil.
 */
package selverio.service.impl.rh.calculofolha;

import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.FeriasColaborador;

import selverio.tools.ContatoFormatUtil;

import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilCalculoFolhaPagamento {

    /**
     * Used to build March 1 of the payroll year.
     */
    private static final Integer MES_MARCO = 3;

    /**
     * Counts the collaborator's regular-payroll movements whose period starts before dataFolha,
     * provided the last union contribution date is before March 1 of that year. Example: dataFolha
     * 2024-05-10 compares against 2024-03-01. A count query returns a number even when no row
     * matches, so 0 means none.
     */
    public Long findDescontoContribuicaoSindical(Colaborador colaborador, Date dataFolha) {
        Integer ano = DateUtil.yearFromDate(dataFolha);
        Date mesMarcoCorrente = DateUtil.intToDate(ano, MES_MARCO, 1);
        String hql = " select count(mov.identificador) "
                + " from MovimentoFolha mov "
                + " where mov.colaborador.identificador = :colaborador and "
                + " mov.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                + " and mov.aberturaPeriodo.dataInicio < :dataFolha "
                + " and extract(year from mov.aberturaPeriodo.dataInicio) >= :marco "
                + " and mov.colaborador.dataUltimaContribuicaoSindical < :mesMarcoCorrente";
        Long countFolha = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("colaborador", colaborador.getIdentificador())
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setInteger("marco", MES_MARCO).setDate("mesMarcoCorrente", mesMarcoCorrente)
                .setDate("dataFolha", dataFolha).uniqueResult();

        return countFolha;
    }

    /**
     * Uses the salary stored on the collaborator and returns 0.0 when it is null. Example for code
     * 5: 20 per hour × 22 days × 8 hours = 3520.00. Codes outside 1 to 7 fall through and return
     * the stored value.
     */
    public Double salarioProvisao(Colaborador colaborador) {
        String cod = colaborador.getTipoSalario().getCodigo();
        System.err.println(colaborador.toString() + "Metodo");
        // A non-numeric salary-type code throws NumberFormatException here, before the salary
        // value is checked.
        Integer codigo = new Integer(cod);
        Double vlrSalario = colaborador.getValorSalario();
        if (vlrSalario == null) {
            return 0.0;
        } else {
            Double valor = vlrSalario;
            switch (codigo) {
                case 1:
                    return valor;
                case 2:
                    return valor;
                case 3:
                    return valor;
                case 4:
                    valor = valor * colaborador.getDiasJornada();
                    return valor;
                case 5:
                    valor = valor * colaborador.getDiasJornada() * colaborador.getHorasTrabDia();
                    valor = ContatoFormatUtil.arrredondarNumero(valor, 2);
                    return valor;
                case 6:
                    return valor;
                case 7:
                    return valor;
            }
        }
        return vlrSalario;
    }

    /**
     * The subquery picks the latest period on or before periodo, and the outer query returns the
     * salary at that period. Two records with the same latest period make uniqueResult throw. The
     * query runs twice: once for the null check and once to read the value.
     */
    public Double findSalarioNominal(Colaborador colaborador, Date periodo) {
        String cod = colaborador.getTipoSalario().getCodigo();
        System.err.println(colaborador.toString() + "Metodo");
        Integer codigo = new Integer(cod);
        Session sessao = CoreBdUtil.getInstance().getSession();

        Query consulta = sessao.createQuery(" select c.valorSalario "
                + " from ColaboradorSalario c"
                + " where c.periodo = (select max(cc.periodo) "
                + "                   from ColaboradorSalario cc"
                + "                   where (cc.periodo <= :periodo)"
                + " and cc.colaborador.identificador = :colaborador"
                + ") and c.colaborador.identificador = :colaborador");
        consulta.setLong("colaborador", colaborador.getIdentificador());
        consulta.setDate("periodo", periodo);

        // No salary record on or before periodo yields 0.0.
        if (consulta.uniqueResult() == null) {
            return 0.0;
        } else {
            Double valor = (Double) consulta.uniqueResult();
            switch (codigo) {
                case 1:
                    return valor;
                case 2:
                    return valor;
                case 3:
                    return valor;
                case 4:
                    valor = valor * colaborador.getDiasJornada();
                    return valor;
                case 5:
                    valor = valor * colaborador.getDiasJornada() * colaborador.getHorasTrabDia();
                    valor = ContatoFormatUtil.arrredondarNumero(valor, 2);
                    return valor;
                case 6:
                    return valor;
                case 7:
                    return valor;
                default:
                    return valor;
            }
        }
    }

    /**
     * Returns lines from complementary terminations paid between the two dates (both ends
     * included) whose lancado flag is null or 0. The result is a raw list of
     * ItemMovimentoRescisao.
     */
    public List findEventosRecisaoComplementar(Colaborador c, Date dataInicio, Date dataFinal) {
        String hql = " select distinct(itemRecisao) "
                + " from ItemMovimentoRescisao itemRecisao "
                + " where itemRecisao.recisao.colaborador = :colaborador "
                + " and itemRecisao.recisao.dataPagamento between :dataInicio and :dataFinal "
                + " and itemRecisao.recisao.recisaoComplementar = :sim "
                + " and (itemRecisao.lancado is null or itemRecisao.lancado = :nao )";
        List eventos = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", c).setDate("dataInicio", dataInicio).setDate("dataFinal", dataFinal).setShort("nao", (short) 0).setShort("sim", (short) 1).list();
        return eventos;
    }

    /**
     * Returns the highest existing index among periods with exactly these dates for the company,
     * counting a null index as 0. It returns the current maximum, not that value plus one, and
     * gives null when no period matches.
     */
    public Short findProxNrIndiceAbertura(Date dataInicial, Date dataFinal, Long idEmpresa) {
        String hql = " select max(coalesce(ab.indice,0)) "
                + " from AberturaPeriodo ab "
                + " where ab.dataInicio = :dataInicio "
                + " and ab.dataFinal = :dataFinal "
                + " and ab.empresa.identificador = :idEmpresa ";
        return (Short) CoreBdUtil.getInstance().getSession().createQuery(hql).setDate("dataInicio", dataInicial).setDate("dataFinal", dataFinal).setLong("idEmpresa", idEmpresa).uniqueResult();
    }

    /**
     * Works like findSalarioNominal, except that code 5 is converted only when the company's
     * feriasHoristaJornadaVariavel flag is 0; otherwise it returns 0.0. empresaRh is read only in
     * that case.
     */
    public Double maiorSalarioFerias(FeriasColaborador ferias, Date periodo, EmpresaRh empresaRh) {
        Colaborador colaborador = ferias.getPeriodoAqFeriasColab().getColaborador();
        String cod = colaborador.getTipoSalario().getCodigo();
        System.err.println(colaborador.toString() + "Metodo");
        Integer codigo = new Integer(cod);
        Session sessao = CoreBdUtil.getInstance().getSession();

        Query consulta = sessao.createQuery(" select c.valorSalario "
                + " from ColaboradorSalario c"
                + " where c.periodo = (select max(cc.periodo) "
                + "                   from ColaboradorSalario cc"
                + "                   where (cc.periodo <= :periodo)"
                + " and cc.colaborador.identificador = :colaborador) "
                + "and c.colaborador.identificador = :colaborador");
        consulta.setLong("colaborador", colaborador.getIdentificador());
        consulta.setDate("periodo", periodo);

        if (consulta.uniqueResult() == null) {
            return 0.0;
        } else {
            Double valor = (Double) consulta.uniqueResult();
            switch (codigo) {
                case 1:
                    return valor;
                case 2:
                    return valor;
                case 3:
                    return valor;
                case 4:
                    valor = valor * colaborador.getDiasJornada();
                    return valor;
                case 5:
                    if (empresaRh.getFeriasHoristaJornadaVariavel().equals((short) 0)) {
                        valor = valor * colaborador.getHorasTrabDia() * colaborador.getDiasJornada();
                        valor = ContatoFormatUtil.arrredondarNumero(valor, 2);
                        return valor;
                    }
                    return 0.0;
                case 6:
                    return valor;
                case 7:
                    return valor;
                default:
                    return valor;
            }
        }
    }

    /**
     * Inclusive day count × hours per day / 12. Example: 2024-01-01 to 2024-12-31 gives 366 days,
     * and × 8 / 12 = 244.0.
     */
    private Double diasPeriodoAquisitivo(Colaborador c, Date dataInicial, Date dataFinal) {
        Integer difDias = DateUtil.diferenceDayBetweenDates(dataInicial, dataFinal).intValue() + 1;

        return (c.getHorasTrabDia() * difDias.doubleValue()) / 12;
    }
}
