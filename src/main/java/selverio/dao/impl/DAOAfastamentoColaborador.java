/*
 * Reads one employee's leave records through Hibernate and turns them into day counts, leave date
 * ranges, a calculation base and a payroll status on a MovimentoFolha. The public find methods run
 * a fixed series of HQL queries, each matching one way a leave can overlap the period: starting in
 * it, ending in it, both, or covering all of it. Each match's dates go to a private day-counting
 * helper. The helpers write straight into the movement, so query order decides what survives:
 * later matches overwrite date fields and the base, while the second-leave helper adds to the day
 * total. Statuses are loaded by code through getStatusFolha, and getStatus swaps one in only while
 * the movement's current status has code 1.
 */
package selverio.dao.impl;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import selverio.model.vo.AfastamentoColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.StatusFolhaPagamento;
import com.touchcomp.basementortools.tools.date.ToolDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Every query here runs on the session returned by CoreBdUtil.getInstance().getSession(); no
 * method in this class opens, commits or closes that session. Query parameters use Hibernate's
 * named binding, and map-shaped results come from AliasToEntityMapResultTransformer, so each row
 * is read by its select alias.
 */
public class DAOAfastamentoColaborador extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return AfastamentoColaborador.class;

    }

    /**
     * Fills maternity data for the movement's employee in dataInicial..dataFinal, using leaves
     * whose afastamentoSefip code equals cod1 or cod2 ("Q1", "Z1"). Four queries run in order. The
     * second, third and fourth each end the method when they match, so at most one of them writes
     * day counts. The first only sets base and status and then falls through, so a later match can
     * replace both. empRH is read only in the last case. Each query uses uniqueResult, so more
     * than one matching row makes Hibernate throw instead of choosing one.
     */
    public void findDiasAfastamentosMaternidade(MovimentoFolha vo, Date dataInicial, Date dataFinal, EmpresaRh empRH) throws ExceptionService {
        HashMap h = new HashMap();
        Date retorno = null;
        Date afastamento = null;
        String hql = "";

        //Primeiro verificar se existe afastamento e retorno no mesmo periodo
        hql = " select af.dataAfastamento as DATA_AFASTAMENTO,"
                + "     af.baseCalculoPagamento as BASE_CALCULO"
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " (af.afastamentoSefip.codigo != :cod1"
                + " or "
                + " af.afastamentoSefip.codigo != :cod2 )"
                + " and "
                + " af.dataRetorno between :dataInicial and :dataFinal"
                + " and "
                + " af.colaborador = :colaborador"
                + " and "
                + " af.colaborador in (select aff.colaborador"
                + "                     from AfastamentoColaborador aff"
                + "                     where"
                + "                     (aff.afastamentoSefip.codigo = :cod1"
                + "                     or"
                + "                     aff.afastamentoSefip.codigo = :cod2 )"
                + "                    and"
                + "                     aff.dataAfastamento between :dataInicial and :dataFinal"
                + "                     and"
                + "                     aff.colaborador = af.colaborador )";
        // The subquery requires that the same employee also has a cod1/cod2 leave starting inside
        // the period. The outer row is a leave whose return falls inside it. The transformer
        // returns the row as a map keyed by DATA_AFASTAMENTO and BASE_CALCULO, or null when
        // nothing matches.
        h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", vo.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Z1")
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();


        // A match here records only the base and status code 9 and does not return. The next query
        // still runs and, if it matches, replaces both values.
        if (h != null) {
            afastamento = (Date) h.get("DATA_AFASTAMENTO");
            // BASE_CALCULO is cast to Double, so the mapped baseCalculoPagamento value must be a
            // Double or null; a null base is stored as is.
            Double bcCalculo = (Double) h.get("BASE_CALCULO");
            vo.setBcAfastamento(bcCalculo);
            vo.setStatusFolha(getStatusFolha((short) 9));
        }

        //Verificar se existe afastamento iniciado no periodo
        hql = " select af.dataAfastamento as DATA_AFASTAMENTO,"
                + " af.baseCalculoPagamento as BASE_CALCULO "
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " (af.afastamentoSefip.codigo = :cod1"
                + " or "
                + " af.afastamentoSefip.codigo = :cod2 )"
                + " and "
                + " af.dataAfastamento between :dataInicial and :dataFinal"
                + " and "
                + " af.colaborador = :colaborador";
        // Leave with code cod1 or cod2 that starts inside the period. Between is inclusive, so a
        // start on either bound counts.
        h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", vo.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Z1")
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();

        if (h != null) {
            afastamento = (Date) h.get("DATA_AFASTAMENTO");
            vo.setStatusFolha(getStatusFolha((short) 6)); //Primeiro Afastamento

            // A null return date steers getDiasAfastadosMaternidade into a start-only branch: the
            // whole period when the start is its first day, otherwise from the start to the period
            // end.
            getDiasAfastadosMaternidade(afastamento, null, dataInicial, dataFinal, vo.getEmpresa().getIdentificador(), vo);

            Double bcCalculo = (Double) h.get("BASE_CALCULO");
            vo.setBcAfastamento(bcCalculo);

            // Returning here skips the return-in-period and covering queries. A leave that both
            // starts and returns in the period is therefore counted from its start with no return
            // date.
            return;
        }

        //Verifica se retorno existe
        hql = " select af.dataRetorno as DATA_RETORNO, "
                + " af.baseCalculoPagamento as BASE_CALCULO "
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " (af.afastamentoSefip.codigo = :cod1"
                + " or "
                + " af.afastamentoSefip.codigo = :cod2)"
                + " and "
                + " af.dataRetorno between :dataInicial and :dataFinal"
                + " and "
                + " af.colaborador = :colaborador";

        // Reached only when no cod1/cod2 leave starts in the period. It matches a leave whose
        // return date falls inside the period, so its start lies outside the period.
        h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", vo.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Z1")
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();

        if (h != null) {
            retorno = (Date) h.get("DATA_RETORNO");
            // Status code 7 is set with getStatusFolha directly, as in every branch of this
            // method, so it replaces the current status whatever its code.
            vo.setStatusFolha(getStatusFolha((short) 7));

            // A null start makes the helper count from the period start up to the day before the
            // return. A return on the first day of the period takes its own branch there.
            getDiasAfastadosMaternidade(null, retorno, dataInicial, dataFinal, vo.getEmpresa().getIdentificador(), vo);

            Double bcCalculo = (Double) h.get("BASE_CALCULO");
            vo.setBcAfastamento(bcCalculo);
            return;

        }

        // periodo que continua com o afastamento
        hql = " select af.dataRetorno as DATA_RETORNO, "
                + " af.baseCalculoPagamento as BASE_CALCULO "
                + " from AfastamentoColaborador af"
                + " where"
                + " af.dataAfastamento != null"
                + " and "
                + " (af.afastamentoSefip.codigo = :cod1"
                + " or "
                + " af.afastamentoSefip.codigo = :cod2)"
                + " and "
                + " af.dataAfastamento < :dataInicial"
                + " and "
                + " (af.dataRetorno = null or af.dataRetorno > :dataFinal)"
                + " and"
                + " af.colaborador = :colaborador";

        // Covering case: the leave started before the period and either has no return date or
        // returns after it, so every day of the period is maternity leave.
        h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setEntity("colaborador", vo.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Z1")
                .setDate("dataFinal", dataFinal)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();
        if (h != null) {
            retorno = (Date) h.get("DATA_RETORNO");
            vo.setStatusFolha(getStatusFolha((short) 8)); //Continuamento afastamento

            // Rest, holiday and worked counters are zeroed because none of the period's days fall
            // outside the leave.
            vo.setDiasFolgas(0.0);
            vo.setDiasFeriados(0.0);
            vo.setDiasTrabalhados(0.0);

            vo.setDataInicialMaternidade(dataInicial); //Primeiro Dia do Mes
            vo.setDataFinalMaternidade(dataFinal); //Ultimo Dia do Mês

            // The count defaults to what dayFromDate returns for the period end, e.g. 28 or 31.
            // When the company flag equals 1 it is fixed at 30 instead. equals is called on the
            // flag, so its getter must not return null when this branch runs.
            Integer afastamentoMaternidade = DateUtil.dayFromDate(dataFinal);
            if (empRH.getCalcularMensalistasTrintaDias().equals((short) 1)) {
                afastamentoMaternidade = 30;
            }

            vo.setDiasAfastamentoMaternidade(afastamentoMaternidade.doubleValue());
            Double bcCalculo = (Double) h.get("BASE_CALCULO");
            // No return follows, but this is the last step of the method, so the base from this
            // row is the one kept.
            vo.setBcAfastamento(bcCalculo);

        }

    }

    /**
     * Writes the first leave's days and date range into vo. The case depends on which of the two
     * dates is null and whether the start equals the period's first day. Branches are tested in
     * order and each returns, so a call writes at most one case. With both dates null no branch
     * matches and vo is left unchanged.
     */
    private void getDiasPrimeiroAfastamento(Date dataAfastamento, Date dataRetorno, Date dataInicialAbertura, Date dataFinalAbertura, Long idEmpresa, MovimentoFolha vo) throws ExceptionService {

        // The leave starts on the period's first day with no return, so the whole period is leave
        // and the worked, rest and holiday counters go to zero. diasAfastamentos is not written in
        // this case.
        if (dataAfastamento != null && dataAfastamento.equals(dataInicialAbertura) && dataRetorno == null) {
            vo.setDiasFolgas(0.0);
            vo.setDiasFeriados(0.0);
            vo.setDiasTrabalhados(0.0);
            vo.setDataInicialAfastamento(dataAfastamento);
            vo.setDataFinalAfastamento(dataFinalAbertura);
            return;
        } else if (dataAfastamento != null && dataRetorno == null) {
            // Example: if dayFromDate gives 31 for the period end and 10 for the start, the count
            // is 31 - 10 + 1 = 22, counting both the start day and the last day.
            Integer diasAfastamento = DateUtil.dayFromDate(dataFinalAbertura) - DateUtil.dayFromDate(dataAfastamento) + 1;
            vo.setDiasAfastamentos(diasAfastamento.doubleValue());
            vo.setDataInicialAfastamento(dataAfastamento);
            vo.setDataFinalAfastamento(dataFinalAbertura);
            return;
        } else if (dataRetorno != null && dataAfastamento == null && !dataRetorno.equals(dataInicialAbertura)) {
            // Return inside the period with the start outside it: the days before the return are
            // leave. A return that dayFromDate reports as 15 gives 14 days, and the range closes
            // on the day before the return.
            Integer diasAfastamento = DateUtil.dayFromDate(dataRetorno) - 1;
            vo.setDiasAfastamentos(diasAfastamento.doubleValue());
            vo.setDataInicialAfastamento(dataInicialAbertura);
            vo.setDataFinalAfastamento(DateUtil.nextDays(dataRetorno, -1));
            return;
        } else if (dataRetorno != null && dataAfastamento == null && dataRetorno.equals(dataInicialAbertura)) {
            // A return on the period's first day leaves no day of this period on leave, so nothing
            // is written.
            return;
        } else if (dataAfastamento != null && dataRetorno != null && !dataAfastamento.equals(dataInicialAbertura)) {
            // Start and return both known: the count comes from DateUtil.diferenceDayBetweenDates
            // between the two dates. The stored range ends the day before the return, so the
            // return day itself is left out.
            Integer diasAfastamento = DateUtil.diferenceDayBetweenDates(dataAfastamento, dataRetorno);
            vo.setDiasAfastamentos(diasAfastamento.doubleValue());
            vo.setDataInicialAfastamento(dataAfastamento);
            vo.setDataFinalAfastamento(DateUtil.nextDays(dataRetorno, -1));
            return;
        } else if (dataAfastamento != null && dataRetorno != null && dataAfastamento.equals(dataInicialAbertura)) {
            // Computes exactly as the previous branch. It is reached when the start equals the
            // period's first day and, being the last branch, needs no return.
            Integer diasAfastamento = DateUtil.diferenceDayBetweenDates(dataAfastamento, dataRetorno);
            vo.setDiasAfastamentos(diasAfastamento.doubleValue());
            vo.setDataInicialAfastamento(dataAfastamento);
            vo.setDataFinalAfastamento(DateUtil.nextDays(dataRetorno, -1));
        }
    }

    /**
     * Collects non-maternity leaves of mov's employee for the period, leaving out codes cod1, cod2
     * and cod3 ("Q1", "Q2", "U1"). Queries are split by the FGTS flag recolherFgts, 0 or 1. Every
     * match is appended to qtdadeAfastamento. The first appended leave is counted by
     * getDiasPrimeiroAfastamento and the second by getDiasSegundoAfastamento, while a third or
     * later one still sets status and base but no days. The covering FGTS case and the cod3 count
     * each end the method early.
     */
    public void findAfastamento(MovimentoFolha mov, Date dataInicial, Date dataFinal, Short tipoFolha) throws ExceptionService {

        System.err.println(mov.toString());

        HashMap h = new HashMap();
        Date retorno = null;
        Date afastamento = null;
        // Shared by all queries below. Its size right after each append decides whether the match
        // is handled as the first or the second leave of the period.
        List qtdadeAfastamento = new ArrayList();

        //Verifica se existe Afastamento com Retorno no Periodo - Afastamento - Retorno
        String hql = " select af.dataRetorno as DATA_RETORNO , af.dataAfastamento as DATA_AFASTAMENTO"
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " af.afastamentoSefip.codigo != :cod1"
                + " and "
                + " af.afastamentoSefip.codigo != :cod2"
                + " and "
                + " af.afastamentoSefip.codigo != :cod3"
                + " and "
                + " af.colaborador = :colaborador"
                + " and "
                + " af.dataRetorno between :dataInicial and :dataFinal"
                + " and "
                + " af.dataAfastamento between :dataInicial and :dataFinal"
                + " and "
                + " af.recolherFgts = :nao";

        // Non-FGTS leave that both starts and returns inside the period. list() is used instead of
        // uniqueResult, so one or two rows are handled by the branches below. Three or more rows
        // match neither size check and none of them is counted.
        List aux = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", mov.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Q2")
                .setString("cod3", "U1")
                .setShort("nao", (short) 0)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
        if (aux != null && !aux.isEmpty()) {
            // With one row the list is still empty before the add, so this row goes to
            // getDiasPrimeiroAfastamento.
            if (aux.size() == 1) {
                h = (HashMap) aux.get(0);

                //Verifica se a Quantidade de Afastamento é a mesma quantidade de afastamento existente com essas condições e se possuir 1 Afastamento chama a função de getDiasPrimeiroAfastamento e se tiver 2 chama a getDiasSegundoAfastamento
                qtdadeAfastamento.add(h);

                retorno = (Date) h.get("DATA_RETORNO");
                afastamento = (Date) h.get("DATA_AFASTAMENTO");

                // Status code 5 is applied only when the current status code is still 1. Otherwise
                // the status already set is kept.
                mov.setStatusFolha(getStatus(mov, (short) 5));

                if (qtdadeAfastamento.size() == 1) {
                    getDiasPrimeiroAfastamento(afastamento, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
                } else if (qtdadeAfastamento.size() == 2) {
                    getDiasSegundoAfastamento(afastamento, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
                }
            } else if (aux.size() == 2) {
                // Two rows: the first row is handled as the first leave and the second row as the
                // second, in the order the query returns them. The HQL has no order by, so that
                // order comes from the database.
                h = (HashMap) aux.get(0);

                //Verifica se a Quantidade de Afastamento é a mesma quantidade de afastamento existente com essas condições e se possuir 1 Afastamento chama a função de getDiasPrimeiroAfastamento e se tiver 2 chama a getDiasSegundoAfastamento
                qtdadeAfastamento.add(h);

                retorno = (Date) h.get("DATA_RETORNO");
                afastamento = (Date) h.get("DATA_AFASTAMENTO");

                mov.setStatusFolha(getStatus(mov, (short) 5));

                if (qtdadeAfastamento.size() == 1) {
                    getDiasPrimeiroAfastamento(afastamento, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
                } else if (qtdadeAfastamento.size() == 2) {
                    getDiasSegundoAfastamento(afastamento, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
                }

                // Appending the second row makes the list size 2, which routes it to
                // getDiasSegundoAfastamento and adds its days to the first leave's total.
                h = (HashMap) aux.get(1);

                //Verifica se a Quantidade de Afastamento é a mesma quantidade de afastamento existente com essas condições e se possuir 1 Afastamento chama a função de getDiasPrimeiroAfastamento e se tiver 2 chama a getDiasSegundoAfastamento
                qtdadeAfastamento.add(h);

                retorno = (Date) h.get("DATA_RETORNO");
                afastamento = (Date) h.get("DATA_AFASTAMENTO");

                mov.setStatusFolha(getStatus(mov, (short) 5));

                if (qtdadeAfastamento.size() == 1) {
                    getDiasPrimeiroAfastamento(afastamento, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
                } else if (qtdadeAfastamento.size() == 2) {
                    getDiasSegundoAfastamento(afastamento, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
                }

            }
        }


        //Verifica Apenas o Afastamento sem Retorno - Afastamento - Continuacao
        hql = " select af.dataAfastamento as DATA_AFASTAMENTO"
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " af.afastamentoSefip.codigo != :cod1"
                + " and "
                + " af.afastamentoSefip.codigo != :cod2"
                + " and "
                + " af.afastamentoSefip.codigo != :cod3"
                + " and "
                + " af.dataAfastamento between :dataInicial and :dataFinal"
                + " and "
                + " af.colaborador = :colaborador"
                + " and "
                + " (af.dataRetorno is null or af.dataRetorno > :dataFinal)"
                + " and "
                + " af.recolherFgts = :nao";

        // Non-FGTS leave starting inside the period with no return date or a return after the
        // period ends. uniqueResult throws if more than one row matches.
        h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", mov.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Q2")
                .setString("cod3", "U1")
                .setShort("nao", (short) 0)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();
        if (h != null) {

            //Verifica se a Quantidade de Afastamento é a mesma quantidade de afastamento existente com essas condições e se possuir 1 Afastamento chama a função de getDiasPrimeiroAfastamento e se tiver 2 chama a getDiasSegundoAfastamento
            qtdadeAfastamento.add(h);

            afastamento = (Date) h.get("DATA_AFASTAMENTO");

            // Status code 4 for this case, again applied only over a status of code 1.
            mov.setStatusFolha(getStatus(mov, (short) 4));

            if (qtdadeAfastamento.size() == 1) {
                // A null return with the start inside the period counts from the start to the
                // period end, or treats the whole period as leave when the start is its first day.
                getDiasPrimeiroAfastamento(afastamento, null, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
            } else if (qtdadeAfastamento.size() == 2) {
                getDiasSegundoAfastamento(afastamento, null, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
            }

        }

        //Retorno e deve ter afastamento

        hql = " select af.dataRetorno as DATA_RETORNO"
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " af.afastamentoSefip.codigo != :cod1"
                + " and"
                + " af.afastamentoSefip.codigo != :cod2"
                + " and "
                + " af.afastamentoSefip.codigo != :cod3"
                + " and "
                + " af.dataRetorno between :dataInicial and :dataFinal"
                + " and"
                + " af.dataAfastamento < :dataInicial"
                + " and"
                + " af.colaborador = :colaborador"
                + " and "
                + " af.recolherFgts = :nao";

        // Non-FGTS leave that started before the period and returns within it. Here only
        // DATA_RETORNO is read.
        h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", mov.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Q2")
                .setString("cod3", "U1")
                .setShort("nao", (short) 0)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();

        if (h != null) {
            //Verifica se a Quantidade de Afastamento é a mesma quantidade de afastamento existente com essas condições e se possuir 1 Afastamento chama a função de getDiasPrimeiroAfastamento e se tiver 2 chama a getDiasSegundoAfastamento
            qtdadeAfastamento.add(h);

            retorno = (Date) h.get("DATA_RETORNO");

            mov.setStatusFolha(getStatus(mov, (short) 5));
            if (qtdadeAfastamento.size() == 1) {
                // The null start selects the return-only branches: days before the return, or
                // nothing when the return is the period's first day.
                getDiasPrimeiroAfastamento(null, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
            } else if (qtdadeAfastamento.size() == 2) {
                getDiasSegundoAfastamento(null, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
            }

        }

        //Verifica se existe Afastamento com Retorno no Periodo, com recolhimento de FGTS - Afastamento - Retorno
        hql = " select af.dataRetorno as DATA_RETORNO ,"
                + "  af.dataAfastamento as DATA_AFASTAMENTO ,"
                + "  af.baseCalculoPagamento as BASE_CALCULO"
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " af.afastamentoSefip.codigo != :cod1"
                + " and "
                + " af.afastamentoSefip.codigo != :cod2"
                + " and "
                + " af.afastamentoSefip.codigo != :cod3"
                + " and "
                + " af.colaborador = :colaborador"
                + " and "
                + " af.dataRetorno between :dataInicial and :dataFinal"
                + " and "
                + " af.dataAfastamento between :dataInicial and :dataFinal"
                + " and "
                + " af.recolherFgts = :sim";

        // FGTS leave (recolherFgts 1) that starts and returns inside the period. Unlike the
        // non-FGTS queries it also reads BASE_CALCULO.
        h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", mov.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Q2")
                .setString("cod3", "U1")
                .setShort("sim", (short) 1)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();
        if (h != null) {

            //Verifica se a Quantidade de Afastamento é a mesma quantidade de afastamento existente com essas condições e se possuir 1 Afastamento chama a função de getDiasPrimeiroAfastamento e se tiver 2 chama a getDiasSegundoAfastamento
            qtdadeAfastamento.add(h);

            retorno = (Date) h.get("DATA_RETORNO");
            afastamento = (Date) h.get("DATA_AFASTAMENTO");

            // Status code 11 through getStatus, so it only replaces a status of code 1.
            mov.setStatusFolha(getStatus(mov, (short) 11));

            if (qtdadeAfastamento.size() == 1) {
                getDiasPrimeiroAfastamento(afastamento, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
            } else if (qtdadeAfastamento.size() == 2) {
                getDiasSegundoAfastamento(afastamento, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
            }

            // bcAfastamento is overwritten by each FGTS match, so the last FGTS query that matches
            // decides the stored base.
            Double bcCalculo = (Double) h.get("BASE_CALCULO");
            mov.setBcAfastamento(bcCalculo);
        }

        //Afastamento com recolhimento de FGTS iniciado no periodo, sem retorno no periodo
        hql = " select af.dataAfastamento as DATA_AFASTAMENTO ,"
                + "  af.baseCalculoPagamento as BASE_CALCULO"
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " af.afastamentoSefip.codigo != :cod1"
                + " and "
                + " af.afastamentoSefip.codigo != :cod2"
                + " and "
                + " af.afastamentoSefip.codigo != :cod3"
                + " and "
                + " af.dataAfastamento between :dataInicial and :dataFinal"
                + " and "
                + " af.colaborador = :colaborador"
                + " and "
                + " af.recolherFgts = :sim"
                + " and "
                + " (af.dataRetorno is null or af.dataRetorno > :dataFinal)";


        // FGTS leave starting inside the period with no return date or a return after the period
        // ends.
        h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", mov.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Q2")
                .setString("cod3", "U1")
                .setShort("sim", (short) 1)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();
        if (h != null) {

            //Verifica se a Quantidade de Afastamento é a mesma quantidade de afastamento existente com essas condições e se possuir 1 Afastamento chama a função de getDiasPrimeiroAfastamento e se tiver 2 chama a getDiasSegundoAfastamento
            qtdadeAfastamento.add(h);

            afastamento = (Date) h.get("DATA_AFASTAMENTO");

            // Status code 10 through getStatus.
            mov.setStatusFolha(getStatus(mov, (short) 10));

            if (qtdadeAfastamento.size() == 1) {
                getDiasPrimeiroAfastamento(afastamento, null, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
            } else if (qtdadeAfastamento.size() == 2) {
                getDiasSegundoAfastamento(afastamento, null, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
            }

            Double bcCalculo = (Double) h.get("BASE_CALCULO");
            mov.setBcAfastamento(bcCalculo);
        }

        //Retorno no periodo de afastamento com recolhimento de FGTS iniciado antes do periodo
        hql = " select af.dataRetorno as DATA_RETORNO,"
                + " af.baseCalculoPagamento as BASE_CALCULO"
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " af.afastamentoSefip.codigo != :cod1"
                + " and "
                + " af.afastamentoSefip.codigo != :cod2"
                + " and"
                + " af.afastamentoSefip.codigo != :cod3"
                + " and"
                + " af.dataRetorno between :dataInicial and :dataFinal "
                + " and"
                + " af.dataAfastamento < :dataInicial"
                + " and "
                + " af.colaborador = :colaborador"
                + " and"
                + " af.recolherFgts = :sim"
                + " and"
                + " af.dataAfastamento <= :dataInicial ";

        // FGTS leave that started before the period and returns inside it. The final start
        // condition is already implied by the strict one above it.
        h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", mov.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Q2")
                .setString("cod3", "U1")
                .setShort("sim", (short) 1)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();
        if (h != null) {
            //Verifica se a Quantidade de Afastamento é a mesma quantidade de afastamento existente com essas condições e se possuir 1 Afastamento chama a função de getDiasPrimeiroAfastamento e se tiver 2 chama a getDiasSegundoAfastamento
            qtdadeAfastamento.add(h);

            retorno = (Date) h.get("DATA_RETORNO");

            // Uses code 11, the same code as the FGTS start-and-return case.
            mov.setStatusFolha(getStatus(mov, (short) 11));

            if (qtdadeAfastamento.size() == 1) {
                getDiasPrimeiroAfastamento(null, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
            } else if (qtdadeAfastamento.size() == 2) {
                getDiasSegundoAfastamento(null, retorno, dataInicial, dataFinal, mov.getEmpresa().getIdentificador(), mov);
            }

            Double bcCalculo = (Double) h.get("BASE_CALCULO");
            mov.setBcAfastamento(bcCalculo);
        }

        //Afastamento com recolhimento de FGTS iniciado antes do periodo e sem retorno no periodo
        hql = " select af.dataRetorno as DATA_RETORNO ,"
                + " af.baseCalculoPagamento as BASE_CALCULO"
                + " from AfastamentoColaborador af "
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " af.afastamentoSefip.codigo != :cod1"
                + " and"
                + " af.afastamentoSefip.codigo != :cod2"
                + " and"
                + " af.afastamentoSefip.codigo != :cod3"
                + " and"
                + " af.dataAfastamento < :dataInicial"
                + " and "
                + " (af.dataRetorno is null or af.dataRetorno > :dataFinal )"
                + " and "
                + " af.colaborador = :colaborador"
                + " and"
                + " af.recolherFgts = :sim";

        // FGTS leave covering the whole period: it started before it and has no return date or
        // returns after it.
        h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", mov.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Q2")
                .setString("cod3", "U1")
                .setShort("sim", (short) 1)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();

        if (h != null) {
            // Unlike the cases above, this one is not appended to qtdadeAfastamento. It overwrites
            // diasAfastamentos and the date range, discarding totals from earlier matches, and
            // then returns, so the count query below does not run.
            mov.setStatusFolha(getStatus(mov, (short) 12));

            mov.setDiasTrabalhados(0.0);
            mov.setDiasFeriados(0.0);
            mov.setDiasFolgas(0.0);

            Double bcCalculo = (Double) h.get("BASE_CALCULO");

            // The whole period counts as leave. If dayFromDate returns 30 for the period end,
            // diasAfastamentos becomes 30.
            Integer diaFinal = DateUtil.dayFromDate(dataFinal);
            mov.setDiasAfastamentos(diaFinal.doubleValue());
            mov.setDataInicialAfastamento(dataInicial);
            mov.setDataFinalAfastamento(dataFinal);
            mov.setBcAfastamento(bcCalculo);
            return;


        }

        //Recebe Atestado sem qualquer perfil ou data retorno no periodo do mês
        hql = "select count(af.identificador) "
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " af.afastamentoSefip.codigo = :cod3"
                + " and"
                + " af.dataAfastamento between :dataInicial and :dataFinal"
                + " and "
                + " af.colaborador = :colaborador ";

        // Counts cod3 ("U1") leaves starting in the period. Both recolherFgts and the return date
        // are ignored in this count.
        Long ret = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setString("cod3", "U1")
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", mov.getColaborador())
                .uniqueResult();

        // getStatusFolha is called directly here, so status 15 replaces whatever status earlier
        // queries set, not only a status of code 1.
        if (ret != null && ret > 0) {
            mov.setStatusFolha(getStatusFolha((short) 15));
            return;
        }


    }

    /**
     * Takes its dates from the movement's open period (getAberturaPeriodo) instead of parameters.
     * It looks for a cod1/cod2 leave starting in that period whose employee also has a leave
     * returning in it. When one is found it sets status 9 and counts days from that start. Nothing
     * is written when no row matches, and uniqueResult throws on several matches.
     */
    public void findInicioAfastamentoComRetorno(MovimentoFolha vo) throws ExceptionService {
        HashMap h = new HashMap();
        Date afastamento = null;
        String hql = "";
        //Afastamento iniciado no periodo de colaborador que tambem possui retorno no periodo
        hql = " select af.dataAfastamento as DATA_AFASTAMENTO"
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " (af.afastamentoSefip.codigo = :cod1"
                + " or "
                + " af.afastamentoSefip.codigo = :cod2 )"
                + " and "
                + " af.dataAfastamento between :dataInicial and :dataFinal"
                + " and "
                + " af.colaborador = :colaborador"
                + " and "
                + " af.colaborador in (select aff.colaborador"
                + "                     from AfastamentoColaborador aff"
                + "                     where"
                + "                     af.dataAfastamento != null"
                + "                     and"
                + "                     (aff.afastamentoSefip.codigo != :cod1"
                + "                     or"
                + "                     aff.afastamentoSefip.codigo != :cod2 )"
                + "                    and"
                + "                     aff.dataRetorno between :dataInicial and :dataFinal"
                + "                     and"
                + "                     aff.colaborador = af.colaborador )";

        // getAberturaPeriodo() must be non-null, since both bounds are read from it before the
        // query runs.
        h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", vo.getAberturaPeriodo().getDataInicio())
                .setDate("dataFinal", vo.getAberturaPeriodo().getDataFinal())
                .setEntity("colaborador", vo.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Z1")
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();
        // Day counting gets the bounds of the open period here, with no return date.
        if (h != null) {
            afastamento = (Date) h.get("DATA_AFASTAMENTO");
            vo.setStatusFolha(getStatusFolha((short) 9)); //ÚLTIMO AFASTAMENTO
            getDiasPrimeiroAfastamento(afastamento, null, vo.getAberturaPeriodo().getDataInicio(), vo.getAberturaPeriodo().getDataFinal(), vo.getEmpresa().getIdentificador(), vo);
            return;
        }
    }

    /**
     * Lists the employee's EventoColaborador entries that are fixed (eventoFixo 1) and of the
     * specific-period occurrence type. Each entry must still be valid at dataFinal, with no end
     * date or one on or after it. Its calculation type must have mediaFerias other than 0, and its
     * event must have tipoEvento 0 and a code other than 1, 2 or 3. Entities are returned as
     * loaded, and the list is empty when nothing matches.
     */
    @SuppressWarnings("deprecation")
    public List findEventosFixosColaboradores(Colaborador c, Date dataFinal) {
        String hql = " from EventoColaborador event"
                + " where "
                + " (event.tipoOcorrencia = :periodo"
                + " and "
                + " (event.dataFinal is null or event.dataFinal >= :dataFinal)"
                + " and "
                + " event.eventoFixo = :sim"
                + " and"
                + " event.tipoCalculoEvento.mediaFerias <> :nao"
                + " and"
                + " event.colaborador = :colaborador "
                + " and"
                + " event.tipoCalculoEvento.evento.tipoEvento = 0"
                + " and"
                + " (event.tipoCalculoEvento.evento.codigo <> 1 and event.tipoCalculoEvento.evento.codigo <> 2 and event.tipoCalculoEvento.evento.codigo <> 3)) ";

        // The occurrence type is bound from EnumConstTipoOcorrenciaEvtColaborador rather than a
        // literal, so it follows that enum's id.
        List l = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", c)
                .setShort("periodo", EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId())
                .setDate("dataFinal", dataFinal)
                .setShort("sim", (short) 1)
                .setShort("nao", (short) 0)
                .list();
        return l;

    }

    /**
     * Returns the leave entity whose return falls in the movement's open period, provided the same
     * employee has a cod1/cod2 leave starting in it. This is the first filter of
     * findDiasAfastamentosMaternidade, returning the whole entity instead of two columns. It
     * returns null when nothing matches, and uniqueResult throws when several rows do.
     */
    public AfastamentoColaborador getAfastamentoColaboradorComRetornoNormal(MovimentoFolha vo) {
        //Verifica se existe Afastamento com Retorno no Periodo - Afastamento - Retorno
        String hql = "  from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " (af.afastamentoSefip.codigo != :cod1"
                + " or "
                + " af.afastamentoSefip.codigo != :cod2 )"
                + " and "
                + " af.dataRetorno between :dataInicial and :dataFinal"
                + " and "
                + " af.colaborador = :colaborador"
                + " and "
                + " af.colaborador in (select aff.colaborador"
                + "                     from AfastamentoColaborador aff"
                + "                     where"
                + "                    aff.dataAfastamento != null"
                + "                     and"
                + "                     (aff.afastamentoSefip.codigo = :cod1"
                + "                     or"
                + "                     aff.afastamentoSefip.codigo = :cod2 )"
                + "                    and"
                + "                     aff.dataAfastamento between :dataInicial and :dataFinal"
                + "                     and"
                + "                     aff.colaborador = af.colaborador )";

        AfastamentoColaborador af = (AfastamentoColaborador) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", vo.getAberturaPeriodo().getDataInicio())
                .setDate("dataFinal", vo.getAberturaPeriodo().getDataFinal())
                .setEntity("colaborador", vo.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Z1")
                .uniqueResult();

        return af;

    }

    /**
     * Counterpart of the previous getter: returns the cod1/cod2 leave starting in the open period
     * when the employee also has a leave returning in it. The same null and multiple-row rules
     * apply.
     */
    public AfastamentoColaborador getAfastamentoColaboradorComRetornoMaternidade(MovimentoFolha vo) {
        String hql = "  from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " (af.afastamentoSefip.codigo = :cod1"
                + " or "
                + " af.afastamentoSefip.codigo = :cod2 )"
                + " and "
                + " af.dataAfastamento between :dataInicial and :dataFinal"
                + " and "
                + " af.colaborador = :colaborador"
                + " and "
                + " af.colaborador in (select aff.colaborador"
                + "                     from AfastamentoColaborador aff"
                + "                     where"
                + "                     aff.dataAfastamento != null"
                + "                     and"
                + "                     (aff.afastamentoSefip.codigo != :cod1"
                + "                     or"
                + "                     aff.afastamentoSefip.codigo != :cod2 )"
                + "                    and"
                + "                     aff.dataRetorno between :dataInicial and :dataFinal"
                + "                     and"
                + "                     aff.colaborador = af.colaborador )";

        AfastamentoColaborador af = (AfastamentoColaborador) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", vo.getAberturaPeriodo().getDataInicio())
                .setDate("dataFinal", vo.getAberturaPeriodo().getDataFinal())
                .setEntity("colaborador", vo.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Z1")
                .uniqueResult();

        return af;
    }

    /**
     * Maternity counterpart of getDiasPrimeiroAfastamento. It writes diasAfastamentoMaternidade
     * and the maternity date range rather than the general leave fields. Branch order matters: the
     * return-on-first-day case is tested before the general return-only case, and the
     * start-on-first-day case before the general start-only case.
     */
    private void getDiasAfastadosMaternidade(Date dataAfastamento, Date dataRetorno, Date dataInicialAbertura, Date dataFinalAbertura, Long idEmpresa, MovimentoFolha vo) throws ExceptionService {

        // Set on every call, before any branch is chosen, so it stays 1 even when no branch
        // matches.
        vo.setFolhaComAtestadoSeguidoAfast((short) 1);

        if (dataAfastamento != null && dataAfastamento.equals(dataInicialAbertura) && dataRetorno == null) {
            // Start on the period's first day with no return: the whole period is maternity leave.
            // The count is dayFromDate of the period end, e.g. 31, and the other counters are
            // zeroed.
            Integer diasAfastamento = DateUtil.dayFromDate(dataFinalAbertura);
            vo.setDiasAfastamentoMaternidade(diasAfastamento.doubleValue());
            vo.setDiasFolgas(0.0);
            vo.setDiasFeriados(0.0);
            vo.setDiasTrabalhados(0.0);

            vo.setDataInicialMaternidade(dataInicialAbertura);
            vo.setDataFinalMaternidade(dataFinalAbertura);

            return;
        } else if (dataRetorno != null && dataAfastamento == null && dataRetorno.equals(dataInicialAbertura)) {
            // Return on the period's first day: the count is dayFromDate of the return minus one,
            // which is 0 if that call gives 1. Both maternity dates are set to the period start.
            Integer diasAfastamento = DateUtil.dayFromDate(dataRetorno) - 1;
            vo.setDiasAfastamentoMaternidade(diasAfastamento.doubleValue());

            vo.setDataInicialMaternidade(dataInicialAbertura);
            vo.setDataFinalMaternidade(dataInicialAbertura);

            return;
        } else if (dataAfastamento != null && dataRetorno == null) {

            // Example: with 31 for the period end and 20 for the start, the count is 31 - 20 + 1 =
            // 12 days, ending on the period's last day.
            Integer diasAfastamento = DateUtil.dayFromDate(dataFinalAbertura) - DateUtil.dayFromDate(dataAfastamento) + 1;
            vo.setDiasAfastamentoMaternidade(diasAfastamento.doubleValue());

            vo.setDataInicialMaternidade(dataAfastamento);
            vo.setDataFinalMaternidade(dataFinalAbertura);

            return;
        } else if (dataRetorno != null && dataAfastamento == null) {

            // Return later in the period: if dayFromDate gives 18 for the return, 17 days are
            // stored, from the period start to the day before the return.
            Integer diasAfastamento = DateUtil.dayFromDate(dataRetorno) - 1;
            vo.setDiasAfastamentoMaternidade(diasAfastamento.doubleValue());

            vo.setDataInicialMaternidade(dataInicialAbertura);
            vo.setDataFinalMaternidade(DateUtil.nextDays(dataRetorno, -1));

            return;
        } else if (dataAfastamento != null && dataRetorno != null && !dataAfastamento.equals(dataInicialAbertura)) {
            // Both dates given with the start after the period's first day: the difference is
            // taken from start to return, and the range ends the day before the return.
            Integer diasAfastamento = DateUtil.diferenceDayBetweenDates(dataAfastamento, dataRetorno);
            vo.setDiasAfastamentoMaternidade(diasAfastamento.doubleValue());

            vo.setDataInicialMaternidade(dataAfastamento);
            vo.setDataFinalMaternidade(DateUtil.nextDays(dataRetorno, -1));
            return;
        } else if (dataAfastamento != null && dataRetorno != null && dataAfastamento.equals(dataInicialAbertura)) {
            // When the start is the period's first day, the difference is taken to the day before
            // the return rather than to the return itself, unlike the previous branch.
            Integer diasAfastamento = DateUtil.diferenceDayBetweenDates(dataAfastamento, DateUtil.nextDays(dataRetorno, -1));
            vo.setDiasAfastamentoMaternidade(diasAfastamento.doubleValue());

            vo.setDataInicialMaternidade(dataAfastamento);
            vo.setDataFinalMaternidade(DateUtil.nextDays(dataRetorno, -1));
        }
    }

    /**
     * Second-leave counterpart of getDiasPrimeiroAfastamento. It writes the second-leave date
     * range and adds its days to the diasAfastamentos already stored for the first leave instead
     * of replacing them. It has no separate branch for a return on the period's first day.
     */
    private void getDiasSegundoAfastamento(Date dataAfastamento, Date dataRetorno, Date dataInicialAbertura, Date dataFinalAbertura, Long idEmpresa, MovimentoFolha vo) throws ExceptionService {

        // The leave covers the period from its first day, so the counters are zeroed.
        // diasAfastamentos is not increased in this case.
        if (dataAfastamento != null && dataAfastamento.equals(dataInicialAbertura) && dataRetorno == null) {
            vo.setDiasFolgas(0.0);
            vo.setDiasFeriados(0.0);
            vo.setDiasTrabalhados(0.0);
            vo.setDataInicialSegundoAfastamento(dataAfastamento);
            vo.setDataFinalSegundoAfastamento(dataFinalAbertura);
            return;
        } else if (dataAfastamento != null && dataRetorno == null) {

            // Example: if the first leave stored 5 days and this one gives 31 - 25 + 1 = 7, the
            // total becomes 12.
            Integer diasAfastamento = DateUtil.dayFromDate(dataFinalAbertura) - DateUtil.dayFromDate(dataAfastamento) + 1;
            vo.setDiasAfastamentos(diasAfastamento.doubleValue() + vo.getDiasAfastamentos());

            vo.setDataInicialSegundoAfastamento(dataAfastamento);
            vo.setDataFinalSegundoAfastamento(dataFinalAbertura);
            return;
        } else if (dataRetorno != null && dataAfastamento == null) {

            // With no split-off return-on-first-day case, a return that dayFromDate reports as 1
            // adds 0 days here.
            Integer diasAfastamento = DateUtil.dayFromDate(dataRetorno) - 1;
            vo.setDiasAfastamentos(diasAfastamento.doubleValue() + vo.getDiasAfastamentos());

            vo.setDataInicialSegundoAfastamento(dataInicialAbertura);
            vo.setDataFinalSegundoAfastamento(DateUtil.nextDays(dataRetorno, -1));
            return;
        } else if (dataAfastamento != null && dataRetorno != null && !dataAfastamento.equals(dataInicialAbertura)) {

            // The difference from start to return is added to the running total, and the range
            // stops the day before the return.
            Integer diasAfastamento = DateUtil.diferenceDayBetweenDates(dataAfastamento, dataRetorno);
            vo.setDiasAfastamentos(diasAfastamento.doubleValue() + vo.getDiasAfastamentos());

            vo.setDataInicialSegundoAfastamento(dataAfastamento);
            vo.setDataFinalSegundoAfastamento(DateUtil.nextDays(dataRetorno, -1));
            return;
        } else if (dataAfastamento != null && dataRetorno != null && dataAfastamento.equals(dataInicialAbertura)) {

            // When the start is the period's first day, one is added to the difference and the
            // range ends on the return date itself, unlike the branch above.
            Integer diasAfastamento = DateUtil.diferenceDayBetweenDates(dataAfastamento, dataRetorno) + 1;
            vo.setDiasAfastamentos(diasAfastamento.doubleValue() + vo.getDiasAfastamentos());

            vo.setDataInicialSegundoAfastamento(dataAfastamento);
            vo.setDataFinalSegundoAfastamento(dataRetorno);

        }
    }

    /**
     * Returns either the status whose code is afastamento, loaded through getStatusFolha, or the
     * movement's current status unchanged. mov.getStatusFolha() and its code must be non-null,
     * since equals is called on the code.
     */
    private StatusFolhaPagamento getStatus(MovimentoFolha mov, Short afastamento) throws ExceptionService {
        // Only replaces the status while the payroll still has status code 1
        if (mov.getStatusFolha().getCodigo().equals((short) 1)) {
            return getStatusFolha(afastamento);
        }
        return mov.getStatusFolha();
    }

    /**
     * Loads the StatusFolhaPagamento whose codigo equals status through CoreService's
     * unique-result criteria lookup on the status DAO from CoreDAOFactory. It runs once per
     * matched case, so each match costs one more query.
     */
    private StatusFolhaPagamento getStatusFolha(Short status) throws ExceptionService {
        return (StatusFolhaPagamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOStatusFolhaPagamento(),
                "codigo", status, 0);

    }

    /**
     * Handles a non-FGTS leave, excluding cod1, cod2 and cod3, that began before the period and
     * has no return date or returns after it, so the whole period is leave. Nothing is written
     * when no row matches, and uniqueResult throws on several.
     */
    public void findAfastamentoAnterior(MovimentoFolha mov, Date dataInicial, Date dataFinal, Short tipoFolha) throws ExceptionService {
        Date afastamento = null;
        String hql = " select af.dataAfastamento as DATA_AFASTAMENTO"
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null"
                + " and "
                + " af.afastamentoSefip.codigo != :cod1"
                + " and "
                + " af.afastamentoSefip.codigo != :cod2"
                + " and "
                + " af.afastamentoSefip.codigo != :cod3"
                + " and "
                + " af.dataAfastamento < :dataInicial "
                + " and "
                + " af.colaborador = :colaborador"
                + " and"
                + " (af.dataRetorno is null or af.dataRetorno > :dataFinal)"
                + " and "
                + " af.recolherFgts = :nao";

        HashMap h = (HashMap) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .setEntity("colaborador", mov.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Q2")
                .setString("cod3", "U1")
                .setShort("nao", (short) 0)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .uniqueResult();

        if (h != null) {
            afastamento = (Date) h.get("DATA_AFASTAMENTO");
            mov.setStatusFolha(getStatus(mov, (short) 4)); //Afastamentos outros anteriores
            // Counters are zeroed and the range is set to the full period because every day of it
            // is leave.
            mov.setDiasFolgas(0.0);
            mov.setDiasFeriados(0.0);
            mov.setDiasTrabalhados(0.0);
            mov.setDataInicialAfastamento(dataInicial);
            mov.setDataFinalAfastamento(dataFinal);
            // Adds one to the value from ToolDate.diferenceDayBetweenDatesExclusive, so a result
            // of 29 stores 30 days.
            mov.setDiasAfastamentos(ToolDate.diferenceDayBetweenDatesExclusive(dataInicial, dataFinal).doubleValue() + 1);
        }
    }
}
