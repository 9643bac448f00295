/*
 * Works out how many vacation days of one worker fall inside the payroll month and records their
 * date ranges on a MovimentoFolha, then hands vacation events to UtilCalculoEventosFeriasFolha.
 * getDiasTrabalhadosFerias is the entry point: it loads the worker's vacations whose start or end
 * lies in the month of dataFinal and handles the first, second and third of them in that order.
 * The first sets the day count and later ones add to it. After the first vacation it looks for
 * leave records that start or end in the same month; if one is found, worked days are replaced by
 * leave days and a folha status is set. If no vacation matches during a payroll calculation,
 * one-third settlements paid in the period are integrated instead. All queries use the session
 * from CoreBdUtil, and results live only in the MovimentoFolha passed in.
 */
package selverio.dao.impl;

import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.AfastamentoColaborador;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.StatusFolhaPagamento;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.rh.calculofolha.UtilCalculoEventosFeriasFolha;
import selverio.tools.DateUtil;

/**
 * Holds no fields, so every result is written into the MovimentoFolha argument and nothing carries
 * over between calls.
 */
public class DAOFeriasColaborador extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return FeriasColaborador.class;
    }

    /**
     * Entry point. The month is taken from dataFinal alone, while dataInicial is only passed on to
     * the helpers. Day counting and the leave check run for every tipoCalculo, but events and the
     * one-third settlement run only when tipoCalculo equals the payroll-calculation value.
     */
    public void getDiasTrabalhadosFerias(Date dataInicial, Date dataFinal, MovimentoFolha mov, Short tipoCalculo, EmpresaRh empresaRh) throws ExceptionService {
        FeriasColaborador f = null;
        List<FeriasColaborador> fersCol = new ArrayList<FeriasColaborador>();
        System.err.println(mov.getColaborador().toString());
        // A vacation matches when its gozo start or its gozo end falls in the target year and
        // month, so vacations that cross a month boundary are found in both months.
        String hql = " select ferias "
                + " from FeriasColaborador ferias "
                + " where "
                + " ferias.periodoAqFeriasColab.colaborador = :colaborador "
                + " and "
                + " ((extract(year from ferias.dataGozoInicial) = :anoAbertura "
                + " and "
                + " extract(month from ferias.dataGozoInicial) = :mesAbertura "
                + " ) "
                + " or "
                + " (extract(year from ferias.dataGozoFinal) = :anoAbertura "
                + " and "
                + " extract(month from ferias.dataGozoFinal) = :mesAbertura ) )";
        // getAnoMesAbertura returns Calendar.MONTH, which counts January as 0, so one is added to
        // match the 1 to 12 month that HQL extract yields; for a dataFinal in March this binds 3.
        List feriasColaboradores = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setInteger("anoAbertura", getAnoMesAbertura(dataFinal, 1))
                .setInteger("mesAbertura", getAnoMesAbertura(dataFinal, 2) + 1)
                .setEntity("colaborador", mov.getColaborador())
                .list();

        // Both branches copy every returned row into fersCol in the order the query returns them,
        // and the HQL sets no ordering, so which vacation counts as first follows that row order.
        if (feriasColaboradores.size() > 1) {
            for (Object object : feriasColaboradores) {
                FeriasColaborador ff = (FeriasColaborador) object;
                fersCol.add(ff);
            }
        } else if (feriasColaboradores.size() == 1) {
            f = (FeriasColaborador) feriasColaboradores.get(0);
            fersCol.add(f);
        }
        // With no vacation in the month, the only work left is integrating one-third settlements,
        // and only for a payroll calculation.
        if (fersCol.isEmpty()) {
            if (tipoCalculo.equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
                verificarQuitaoUmTerco(mov, dataInicial, dataFinal);
            }
        } else {
            // A single vacation goes through getDiasFerias, which overwrites diasFerias rather
            // than adding to it.
            if (fersCol.size() == 1) {// MES DE APENAS UMA FERIAS
                f = fersCol.get(0);
                getDiasFerias(f, mov, dataInicial, dataFinal);
                verificarAfastamentoComFerias(mov, dataInicial, dataFinal);
                if (tipoCalculo.equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
                    setarEventosFerias(mov, dataInicial, dataFinal, f, empresaRh);
                }
            }
            // Order matters here: getDiasFerias sets diasFerias and the first-vacation dates, and
            // getDiasSegundaFerias then adds its days to that value, so swapping the calls would
            // lose the first count.
            if (fersCol.size() == 2) {// MES DE DUAS FERIAS
                //primeiro as primeiras ferias
                f = fersCol.get(0);
                getDiasFerias(f, mov, dataInicial, dataFinal);
                // The leave check runs after the first vacation only, and it can overwrite worked,
                // folga and feriado days on the same movement.
                verificarAfastamentoComFerias(mov, dataInicial, dataFinal);
                if (tipoCalculo.equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
                    setarEventosFerias(mov, dataInicial, dataFinal, f, empresaRh);
                }
                //segundas ferias
                f = fersCol.get(1);
                getDiasSegundaFerias(f, mov, dataInicial, dataFinal);
                if (tipoCalculo.equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
                    setarEventosSegundaFerias(mov, dataInicial, dataFinal, f, empresaRh);
                }
            }
            // Three vacations follow the same pattern, with getDiasTerceiraFerias adding to the
            // total built by the two calls before it. A result of four or more rows matches none
            // of these size branches.
            if (fersCol.size() == 3) {// MES DE TRES FERIAS
                //Primeiras ferias
                f = fersCol.get(0);
                getDiasFerias(f, mov, dataInicial, dataFinal);
                verificarAfastamentoComFerias(mov, dataInicial, dataFinal);
                if (tipoCalculo.equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
                    setarEventosFerias(mov, dataInicial, dataFinal, f, empresaRh);
                }
                //Segundas ferias
                f = fersCol.get(1);
                getDiasSegundaFerias(f, mov, dataInicial, dataFinal);
                if (tipoCalculo.equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
                    setarEventosSegundaFerias(mov, dataInicial, dataFinal, f, empresaRh);
                }
                //Terceiras ferias
                f = fersCol.get(2);
                getDiasTerceiraFerias(f, mov, dataInicial, dataFinal);
                if (tipoCalculo.equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
                    setarEventosSegundaFerias(mov, dataInicial, dataFinal, f, empresaRh);
                }
            }
            if (tipoCalculo.equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())) {
            }
        }
    }

    /*
     * Calcula os dias de ferias dentro do mes da folha
     */
    private void getDiasFerias(FeriasColaborador ferias, MovimentoFolha vo, Date dataInicialAbertura, Date dataFinalAbertura) throws ExceptionService {
        // Four cases are keyed on whether the gozo start and end fall in the month of
        // dataFinalAbertura. Both in the month gives the full span. Only the end in the month
        // counts from day 1. Only the start in the month counts to the month's last day. Neither
        // leaves the movement untouched.
        GregorianCalendar g = new GregorianCalendar();
        vo.getColaborador();

        //ESSA DATA INICIAL SERIA A DATA DE ABERTURA DA FOLHA DO RH
        if (verificarIgualdadeMesAno(ferias.getDataGozoInicial(), dataFinalAbertura) && verificarIgualdadeMesAno(ferias.getDataGozoFinal(), dataFinalAbertura)) {
            // The four equality checks against the opening dates cover every combination, and each
            // computes the same inclusive span, so one of them always returns.
            if ((!ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (!ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                // The day difference plus one counts both ends: a gozo from the 5th to the 14th
                // has a difference of 9 and gives 10 days.
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                vo.setDiasFerias(diasFerias.doubleValue());
                vo.setDataInicialFerias(ferias.getDataGozoInicial());
                vo.setDataFinalFerias(ferias.getDataGozoFinal());
                return;
            } else if ((ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (!ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                vo.setDiasFerias(diasFerias.doubleValue());
                vo.setDataInicialFerias(ferias.getDataGozoInicial());
                vo.setDataFinalFerias(ferias.getDataGozoFinal());
                return;
            } else if ((!ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                //Dias ferias gozados
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                vo.setDiasFerias(diasFerias.doubleValue());
                vo.setDataInicialFerias(ferias.getDataGozoInicial());
                vo.setDataFinalFerias(ferias.getDataGozoFinal());
                return;
            } else if ((ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                vo.setDiasFerias(diasFerias.doubleValue());
                vo.setDataInicialFerias(ferias.getDataGozoInicial());
                vo.setDataFinalFerias(ferias.getDataGozoFinal());
                return;
            }
        } else if (!verificarIgualdadeMesAno(ferias.getDataGozoInicial(), dataFinalAbertura)) {
            // The vacation began in an earlier month and ends in this one, so only the part from
            // the first of the month is counted.
            if (verificarIgualdadeMesAno(ferias.getDataGozoFinal(), dataFinalAbertura)) {
                // GregorianCalendar.getActualMinimum for DAY_OF_MONTH is 1 whatever day or month g
                // holds, so moving g forward a day here does not change the count below.
                g.setTime(ferias.getDataGozoFinal());
                if (!DateUtil.dayFromDate(ferias.getDataGozoFinal()).equals(DateUtil.dayFromDate(dataFinalAbertura))) {
                    g.add(Calendar.DAY_OF_MONTH, 1);
                } else {
                    g.set(Calendar.DAY_OF_MONTH, DateUtil.dayFromDate(ferias.getDataGozoFinal()));
                }
                // Days counted from the first of the month up to the vacation end, both inclusive:
                // an end on the 10th gives 10 - 1 + 1 = 10 days, and an end on the 31st gives
                // 31 - 1 + 1 = 31.
                Integer diasFerias = DateUtil.dayFromDate(ferias.getDataGozoFinal()) - g.getActualMinimum(Calendar.DAY_OF_MONTH) + 1;
                vo.setDiasFerias(diasFerias.doubleValue());
                // The recorded start is the opening date of the folha, not the real gozo start,
                // because earlier days belong to a previous month.
                vo.setDataInicialFerias(dataInicialAbertura);
                vo.setDataFinalFerias(ferias.getDataGozoFinal());
                return;
            } else {
                // Neither end is in the month, which the query does not return, so diasFerias and
                // the dates are left as they were.
                return;
            }
        } else {
            // The vacation starts in this month and ends later, so days run from the start to the
            // month's last day: a start on the 20th of a 30-day month gives 30 - 20 + 1 = 11.
            g.setTime(ferias.getDataGozoInicial());
            Integer diasFerias = g.getActualMaximum(Calendar.DAY_OF_MONTH) - g.get(Calendar.DAY_OF_MONTH) + 1;
            vo.setDiasFerias(diasFerias.doubleValue());
            vo.setDataInicialFerias(ferias.getDataGozoInicial());
            // The recorded end is the closing date of the folha, since the rest of the gozo falls
            // in a later month.
            vo.setDataFinalFerias(dataFinalAbertura);
        }
    }

    /**
     * Compares only year and month in the default calendar, ignoring day and time. Days 1 and 31
     * of the same month are equal, but the same month in two different years is not.
     */
    private boolean verificarIgualdadeMesAno(Date datt1, Date datt2) {
        GregorianCalendar dat2 = new GregorianCalendar();
        GregorianCalendar dat1 = new GregorianCalendar();
        dat1.setTime(datt1);
        dat2.setTime(datt2);
        if (dat1.get(Calendar.YEAR) == dat2.get(Calendar.YEAR) && dat1.get(Calendar.MONTH) == dat2.get(Calendar.MONTH)) {
            return true;
        }
        return false;
    }

    /**
     * campo 1 returns the year, and any other value returns the zero-based Calendar.MONTH, so
     * callers must add one to get a calendar month.
     */
    private int getAnoMesAbertura(Date dataAbertura, int campo) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(dataAbertura);
        //se campo = 1 -> anoAbertura
        if (campo == 1) {
            return g.get(Calendar.YEAR);
        }
        //se campo = 2 -> mesAbertura
        return g.get(Calendar.MONTH);
    }

    /**
     * Looks first for a leave that begins in the month of dataFinal, and only if none exists looks
     * for one that ends in it. Each case fills the maternity dates and days and sets a different
     * folha status.
     */
    private void verificarAfastamentoComFerias(MovimentoFolha mov, Date dataInicial, Date dataFinal) throws ExceptionService {
        System.err.println(mov.getColaborador().getPessoa().getNome());
        AfastamentoColaborador afastamento = null;
        List l = new ArrayList();
        String hql;
        // Matches leave records with a non-null start, one of two afastamentoSefip codes, the
        // worker of the movement, and a start in the month and year that DateUtil reports for
        // dataFinal.
        hql = " select af "
                + " from AfastamentoColaborador af"
                + " where "
                + " af.dataAfastamento != null "
                + " and "
                + " (af.afastamentoSefip.codigo = :cod1 "
                + " or "
                + " af.afastamentoSefip.codigo = :cod2 ) and "
                + " extract(month from af.dataAfastamento) = :mes "
                + " and "
                + " extract(year from af.dataAfastamento) = :ano "
                + " and "
                + " af.colaborador = :colaborador ";

        l = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setInteger("ano", DateUtil.yearFromDate(dataFinal))
                .setInteger("mes", DateUtil.monthFromDate(dataFinal))
                .setEntity("colaborador", mov.getColaborador())
                .setString("cod1", "Q1")
                .setString("cod2", "Z1")
                .list();
        // Only the first row is used, and the query sets no ordering, so with several matching
        // leaves the one chosen follows the database's row order.
        if (!l.isEmpty()) {
            afastamento = (AfastamentoColaborador) l.get(0);
        }
        if (afastamento != null) {
            // A leave starting this month runs from its start to the end of the folha period.
            mov.setDataInicialMaternidade(afastamento.getDataAfastamento());
            mov.setDataFinalMaternidade(dataFinal);
            calcularDiasSaidaAfastamento(afastamento, dataInicial, dataFinal, mov);
            // The status is fetched by codigo through getStatusFolha, and the value 13 is kept
            // apart from the 14 used for a return.
            mov.setStatusFolha(getStatusFolha((short) 13));
            return;
        } else {
            // Same filters as the first query, but the month and year test is on dataRetorno, so
            // this finds leaves that end during the month.
            l = new ArrayList();
            hql = " select af "
                    + " from AfastamentoColaborador af"
                    + " where "
                    + " af.dataAfastamento != null "
                    + " and "
                    + " (af.afastamentoSefip.codigo = :cod1 "
                    + " or "
                    + " af.afastamentoSefip.codigo = :cod2 ) and "
                    + " extract(month from af.dataRetorno) = :mes "
                    + " and "
                    + " extract(year from af.dataRetorno) = :ano "
                    + " and "
                    + " af.colaborador = :colaborador ";

            l = CoreBdUtil.getInstance().getSession().createQuery(hql)
                    .setInteger("ano", DateUtil.yearFromDate(dataFinal))
                    .setInteger("mes", DateUtil.monthFromDate(dataFinal))
                    .setEntity("colaborador", mov.getColaborador())
                    .setString("cod1", "Q1")
                    .setString("cod2", "Z1")
                    .list();
            if (!l.isEmpty()) {
                afastamento = (AfastamentoColaborador) l.get(0);
            }
            if (afastamento != null) {
                // When the return falls on the first day of the period, no leave day lies inside
                // the month, so the movement is left untouched.
                if (!dataInicial.equals(afastamento.getDataRetorno())) {
                    mov.setDataInicialMaternidade(dataInicial);
                    // The leave part ends the day before the return date, since the return day is
                    // worked.
                    mov.setDataFinalMaternidade(DateUtil.nextDays(afastamento.getDataRetorno(), -1));
                    calcularDiasRetornoAfastamento(afastamento, dataInicial, dataFinal, mov);
                    mov.setStatusFolha(getStatusFolha((short) 14));
                }
                return;
            }
        }
    }

    /**
     * Counts leave days from the leave start to the end of the period, both inclusive. It also
     * clears worked, folga and feriado days, because the rest of the month is leave.
     */
    private void calcularDiasSaidaAfastamento(AfastamentoColaborador afastamento, Date dataInicial, Date dataFinal, MovimentoFolha mov) {
        // A leave starting on the 20th with a period ending on the 30th gives a difference of 10,
        // plus one, 11 days.
        Integer diasAfastamento = DateUtil.diferenceDayBetweenDates(afastamento.getDataAfastamento(), dataFinal).intValue() + 1;

        mov.setDiasAfastamentoMaternidade(diasAfastamento.doubleValue());
        mov.setDiasTrabalhados(0.0);
        mov.setDiasFolgas(0.0);
        mov.setDiasFeriados(0.0);
        // Copies the leave record's payment base onto the movement for later use in the payroll
        // calculation.
        mov.setBcAfastamento(afastamento.getBaseCalculoPagamento());
    }

    /**
     * Counts the leave days that fall before the return in this month and zeroes the other day
     * counts, as calcularDiasSaidaAfastamento does.
     */
    private void calcularDiasRetornoAfastamento(AfastamentoColaborador afastamento, Date dataInicial, Date dataFinal, MovimentoFolha mov) {
        Integer diasAfastamento = 0;
        // A leave that began before the period started covers every day from the 1st up to the day
        // before the return.
        if (afastamento.getDataRetorno() != null && afastamento.getDataAfastamento().before(dataInicial)) {
            // A return on the 8th gives 8 - 1 = 7 leave days.
            diasAfastamento = DateUtil.dayFromDate(afastamento.getDataRetorno()) - 1;
        } else {
            // A leave that both starts and ends inside the period counts its whole span, inclusive
            // of both ends.
            diasAfastamento = DateUtil.diferenceDayBetweenDates(afastamento.getDataAfastamento(), afastamento.getDataRetorno()).intValue() + 1;
        }

        mov.setDiasAfastamentoMaternidade(diasAfastamento.doubleValue());
        mov.setDiasTrabalhados(0.0);
        mov.setDiasFolgas(0.0);
        mov.setDiasFeriados(0.0);
        mov.setBcAfastamento(afastamento.getBaseCalculoPagamento());
    }

    /**
     * Hands the first vacation to buscarEventosFeriasPorColaborador on a new
     * UtilCalculoEventosFeriasFolha, with the movement, the period dates and the company.
     */
    private void setarEventosFerias(MovimentoFolha mov, Date dataInicial, Date dataFinal, FeriasColaborador ferias, EmpresaRh empresaRh) throws ExceptionService {
        UtilCalculoEventosFeriasFolha calculoEventosFeriasFolha = new UtilCalculoEventosFeriasFolha();
        calculoEventosFeriasFolha.buscarEventosFeriasPorColaborador(mov, ferias, dataInicial, dataFinal, empresaRh);
    }

    /**
     * Mirrors getDiasFerias case by case, but adds its days to the diasFerias already on the
     * movement and writes the second-vacation dates. It therefore needs getDiasFerias to have run
     * first on the same movement.
     */
    private void getDiasSegundaFerias(FeriasColaborador ferias, MovimentoFolha vo, Date dataInicialAbertura, Date dataFinalAbertura) {
        GregorianCalendar g = new GregorianCalendar();
        vo.getColaborador();

        //ESSA DATA INICIAL SERIA A DATA DE ABERTURA DA FOLHA DO RH
        if (verificarIgualdadeMesAno(ferias.getDataGozoInicial(), dataFinalAbertura) && verificarIgualdadeMesAno(ferias.getDataGozoFinal(), dataFinalAbertura)) {
            if ((!ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (!ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                // Accumulates rather than replaces: if the first vacation left 10 days and this
                // one spans 5, diasFerias becomes 15.
                vo.setDiasFerias(vo.getDiasFerias() + diasFerias);
                vo.setDataInicialSegundaFerias(ferias.getDataGozoInicial());
                vo.setDataFinalSegundaFerias(ferias.getDataGozoFinal());
                return;
            } else if ((ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (!ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                vo.setDiasFerias(diasFerias + vo.getDiasFerias());
                vo.setDataInicialSegundaFerias(ferias.getDataGozoInicial());
                vo.setDataFinalSegundaFerias(ferias.getDataGozoFinal());
                return;
            } else if ((!ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                //Dias ferias gozados
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                vo.setDiasFerias(diasFerias + vo.getDiasFerias());
                vo.setDataInicialSegundaFerias(ferias.getDataGozoInicial());
                vo.setDataFinalSegundaFerias(ferias.getDataGozoFinal());
                return;
            } else if ((ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                vo.setDiasFerias(diasFerias + vo.getDiasFerias());
                vo.setDataInicialSegundaFerias(ferias.getDataGozoInicial());
                vo.setDataFinalSegundaFerias(ferias.getDataGozoFinal());
                return;
            }
        } else if (!verificarIgualdadeMesAno(ferias.getDataGozoInicial(), dataFinalAbertura)) {
            if (verificarIgualdadeMesAno(ferias.getDataGozoFinal(), dataFinalAbertura)) {

                g.setTime(ferias.getDataGozoFinal());
                if (!DateUtil.dayFromDate(ferias.getDataGozoFinal()).equals(DateUtil.dayFromDate(dataFinalAbertura))) {
                    g.add(Calendar.DAY_OF_MONTH, 1);
                } else {
                    g.set(Calendar.DAY_OF_MONTH, DateUtil.dayFromDate(ferias.getDataGozoFinal()));
                }
                Integer diasFerias = DateUtil.dayFromDate(ferias.getDataGozoFinal()) - g.getActualMinimum(Calendar.DAY_OF_MONTH) + 1;
                vo.setDiasFerias(diasFerias + vo.getDiasFerias());
                // As in the first-vacation case, the recorded start is the folha opening date
                // because the gozo began in an earlier month.
                vo.setDataInicialSegundaFerias(dataInicialAbertura);
                vo.setDataFinalSegundaFerias(ferias.getDataGozoFinal());

                return;
            } else {
                return;
            }
        } else {
            g.setTime(ferias.getDataGozoInicial());
            Integer diasFerias = g.getActualMaximum(Calendar.DAY_OF_MONTH) - g.get(Calendar.DAY_OF_MONTH) + 1;
            vo.setDiasFerias(diasFerias + vo.getDiasFerias());
            vo.setDataInicialSegundaFerias(ferias.getDataGozoInicial());
            vo.setDataFinalSegundaFerias(dataFinalAbertura);
        }
    }

    /**
     * Same case analysis as getDiasSegundaFerias, adding to the running total and filling the
     * third-vacation dates; it expects the first two vacations to have been processed already.
     */
    private void getDiasTerceiraFerias(FeriasColaborador ferias, MovimentoFolha vo, Date dataInicialAbertura, Date dataFinalAbertura) {
        GregorianCalendar g = new GregorianCalendar();
        vo.getColaborador();
        //ESSA DATA INICIAL SERIA A DATA DE ABERTURA DA FOLHA DO RH
        if (verificarIgualdadeMesAno(ferias.getDataGozoInicial(), dataFinalAbertura) && verificarIgualdadeMesAno(ferias.getDataGozoFinal(), dataFinalAbertura)) {
            if ((!ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (!ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                // The total now holds the days of all three vacations in this month, for example
                // 10 + 5 + 3 = 18.
                vo.setDiasFerias(vo.getDiasFerias() + diasFerias);
                vo.setDataInicialTerceiraFerias(ferias.getDataGozoInicial());
                vo.setDataFinalTerceirasFerias(ferias.getDataGozoFinal());
                return;
            } else if ((ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (!ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                vo.setDiasFerias(diasFerias + vo.getDiasFerias());
                vo.setDataInicialTerceiraFerias(ferias.getDataGozoInicial());
                vo.setDataFinalTerceirasFerias(ferias.getDataGozoFinal());
                return;
            } else if ((!ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                //Dias ferias gozados
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                vo.setDiasFerias(diasFerias + vo.getDiasFerias());
                vo.setDataInicialTerceiraFerias(ferias.getDataGozoInicial());
                vo.setDataFinalTerceirasFerias(ferias.getDataGozoFinal());
                return;
            } else if ((ferias.getDataGozoInicial().equals(dataInicialAbertura)) && (ferias.getDataGozoFinal().equals(dataFinalAbertura))) {
                Integer diasFerias = DateUtil.diferenceDayBetweenDates(ferias.getDataGozoInicial(), ferias.getDataGozoFinal()).intValue() + 1;
                vo.setDiasFerias(diasFerias + vo.getDiasFerias());
                vo.setDataInicialTerceiraFerias(ferias.getDataGozoInicial());
                vo.setDataFinalTerceirasFerias(ferias.getDataGozoFinal());
                return;
            }
        } else if (!verificarIgualdadeMesAno(ferias.getDataGozoInicial(), dataFinalAbertura)) {
            if (verificarIgualdadeMesAno(ferias.getDataGozoFinal(), dataFinalAbertura)) {

                g.setTime(ferias.getDataGozoFinal());
                if (!DateUtil.dayFromDate(ferias.getDataGozoFinal()).equals(DateUtil.dayFromDate(dataFinalAbertura))) {
                    g.add(Calendar.DAY_OF_MONTH, 1);
                } else {
                    g.set(Calendar.DAY_OF_MONTH, DateUtil.dayFromDate(ferias.getDataGozoFinal()));
                }
                Integer diasFerias = DateUtil.dayFromDate(ferias.getDataGozoFinal()) - g.getActualMinimum(Calendar.DAY_OF_MONTH) + 1;
                vo.setDiasFerias(diasFerias + vo.getDiasFerias());
                vo.setDataInicialTerceiraFerias(dataInicialAbertura);
                vo.setDataFinalTerceirasFerias(ferias.getDataGozoFinal());

                return;
            } else {
                return;
            }
        } else {
            g.setTime(ferias.getDataGozoInicial());
            Integer diasFerias = g.getActualMaximum(Calendar.DAY_OF_MONTH) - g.get(Calendar.DAY_OF_MONTH) + 1;
            vo.setDiasFerias(diasFerias + vo.getDiasFerias());
            vo.setDataInicialTerceiraFerias(ferias.getDataGozoInicial());
            vo.setDataFinalTerceirasFerias(dataFinalAbertura);
        }
    }

    /**
     * Passes a vacation to buscarEventosSegundaFeriasPorColaborador on a new
     * UtilCalculoEventosFeriasFolha instance.
     */
    private void setarEventosSegundaFerias(MovimentoFolha mov, Date dataInicial, Date dataFinal, FeriasColaborador f, EmpresaRh empresaRh) throws ExceptionService {
        UtilCalculoEventosFeriasFolha calculoEventosFeriasFolha = new UtilCalculoEventosFeriasFolha();
        calculoEventosFeriasFolha.buscarEventosSegundaFeriasPorColaborador(mov, f, dataInicial, dataFinal, empresaRh);
    }

    /**
     * Looks up the single StatusFolhaPagamento whose codigo equals the given status, through
     * CoreService with the DAO from CoreDAOFactory.
     */
    private StatusFolhaPagamento getStatusFolha(Short status) throws ExceptionService {
        return (StatusFolhaPagamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOStatusFolhaPagamento(), "codigo", status, 0);
    }

    /*
     * Verifica se ha ferias com quitacao de um terco pagas no periodo
     * e integra os valores da quitacao no movimento da folha
     */
    private void verificarQuitaoUmTerco(MovimentoFolha mov, Date dataInicial, Date dataFinal) {
        // Selects the worker's vacations that have a quitacao and whose payment date lies between
        // the two period dates. distinct keeps a vacation from repeating when the join yields
        // several rows for it.
        String hql = " select distinct ferias "
                + " from FeriasColaborador ferias "
                + " inner join ferias.quitacao q "
                + " where "
                + " ferias.periodoAqFeriasColab.colaborador = :colaborador "
                + " and "
                + " q is not null "
                + " and "
                + " ferias.dataPagamento between :dataInicial and :dataFinal ";
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", mov.getColaborador())
                .setDate("dataInicial", dataInicial)
                .setDate("dataFinal", dataFinal)
                .list();
        // An empty list is not null, so integrarQuitacaoUmTerco is still called when nothing was
        // paid in the period.
        if (ret != null) {
            UtilCalculoEventosFeriasFolha util = new UtilCalculoEventosFeriasFolha();
            util.integrarQuitacaoUmTerco(mov, ret);
        }

    }

}
