/*
 * Works out how much of a payroll movement's period an employee's certificate entries cover, split
 * into working days, days off and holidays, and writes the rest of the period back onto the
 * movement. findAtestadoPorPeriodo loads the matching entries and hands them to
 * setarReferenciaAtestado. That method clips each entry to the period, adds its counts into one
 * shared map through verificarDiasIntervalo, and then calls consolidacaoDias. consolidacaoDias
 * subtracts the certificate days, plus any absence, vacation and maternity ranges set on the
 * movement, from the period's own counts. Every day classification comes from
 * CalculoFolhaPagamentoUtilities.findDiasPeriodoApuracao.
 */
package selverio.service.impl.rh.atestado;

import selverio.model.vo.LancamentoAtestado;
import selverio.model.vo.MovimentoFolha;
import selverio.model.vo.TipoCalculoEvento;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.rh.calculofolha.CalculoFolhaPagamentoUtilities;
import selverio.tools.DateUtil;

public class UtilLancamentoAtestado {

    /**
     * Returns null when nothing matches, so callers get null rather than a map of zeros. When
     * entries do match, it returns the counts map and also updates the day fields of vo.
     */
    public HashMap findAtestadoPorPeriodo(MovimentoFolha vo, TipoCalculoEvento tpAtestadoDia, TipoCalculoEvento tpAtestadoHora)
            throws ExceptionService {
        // The period test matches an entry that starts on or before the period's last day (at any
        // hour) and ends on or after the period start, so any overlap counts.
        String hql = " from LancamentoAtestado atestado  where  atestado.colaborador = :colaborador  and  atestado.integradoFolha = :nao  and  "
                + "(atestado.inicioAtestado < :diaAposFinal  and  atestado.fimAtestado >= :dataInicio)  and  atestado.referenciaAtestado = :dia ";
        List results = new ArrayList();
        // The employee comes from the movement, integradoFolha is bound to the short 0 and
        // referenciaAtestado to the short 2; diaAposFinal is the period's last day plus one, so
        // for a period of 1–31 March it is 1 April.
        results = CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("colaborador", vo.getColaborador())
                .setDate("dataInicio", vo.getAberturaPeriodo().getDataInicio()).setDate("diaAposFinal", DateUtil.nextDays(vo.getAberturaPeriodo().getDataFinal(), 1))
                .setShort("dia", (short) 2).setShort("nao", (short) 0).list();
        if (!(results == null || results.isEmpty())) {
            return setarReferenciaAtestado(results, vo.getAberturaPeriodo().getDataInicio(), vo.getAberturaPeriodo().getDataFinal(), vo);
        }
        return null;
    }

    /**
     * The days of the certificates that fall within the opening's period (the "_DIA" counts and
     * TOTAL_DIA_ATESTADO), with the movement's remaining days written onto it.
     */
    private HashMap setarReferenciaAtestado(List results, Date dataInicioAbertura, Date dataFinalAbertura, MovimentoFolha vo)
            throws ExceptionService {
        HashMap hash = createHashDiasAtestado();
        for (Object obj : results) {
            LancamentoAtestado atestado = (LancamentoAtestado) obj;
            // Each entry is clipped to the period: an entry from 25 Feb to 5 Mar, checked against
            // a period of 1–31 Mar, is counted as 1–5 Mar.
            Date inicio = atestado.getInicioAtestado().before(dataInicioAbertura) ? dataInicioAbertura : atestado.getInicioAtestado();
            Date fim = atestado.getFimAtestado().after(dataFinalAbertura) ? dataFinalAbertura : atestado.getFimAtestado();
            // A clipped range is counted only when DateUtil.diferenceDayBetweenDates gives zero or
            // more for it.
            if (DateUtil.diferenceDayBetweenDates(inicio, fim) >= 0) {
                verificarDiasIntervalo(hash, inicio, fim, vo.getEmpresa().getIdentificador());
            }
        }
        // The total adds only the three day counts; the hour keys stay out of it.
        hash.put("TOTAL_DIA_ATESTADO", (Double) hash.get("UTEIS_DIA") + (Double) hash.get("FOLGA_DIA") + (Double) hash.get("FERIADO_DIA"));
        // Called after the totals are set; it reads the map but writes its results onto vo, so the
        // map it returns is left unchanged.
        consolidacaoDias(hash, vo);
        return hash;
    }

    /**
     * All eight keys start at 0.0 so every later (Double) get can be unboxed and added without a
     * null check.
     */
    private HashMap createHashDiasAtestado() {
        HashMap hash = new HashMap();
        hash.put("UTEIS_DIA", 0.0D);
        hash.put("FERIADO_DIA", 0.0D);
        hash.put("FOLGA_DIA", 0.0D);
        hash.put("UTEIS_HORAS", 0.0D);
        hash.put("FERIADO_HORAS", 0.0D);
        hash.put("FOLGA_HORAS", 0.0D);
        hash.put("TOTAL_DIA_ATESTADO", 0.0D);
        hash.put("TOTAL_HORAS_ATESTADO", 0.0D);
        return hash;
    }

    /**
     * Gets the working-day, day-off and holiday counts for one range in "ATESTADO" mode and adds
     * them to the running "_DIA" totals. For example, with UTEIS_DIA at 3.0 and a range that
     * returns DIAS_UTEIS 4.0, the new value is 7.0.
     */
    private void verificarDiasIntervalo(HashMap hashDiasAtestado, Date inicioAtestado, Date finalAtestado, Long idEmpresa)
            throws ExceptionService {
        Double folgas = 0D, feriados = 0D, uteis = 0D;
        Double auxFeriados = 0D, auxUteis = 0D;
        HashMap hashRetorno = new CalculoFolhaPagamentoUtilities().findDiasPeriodoApuracao(inicioAtestado, finalAtestado, idEmpresa, "ATESTADO");
        folgas = (Double) hashRetorno.get("DIAS_FOLGA");
        uteis = (Double) hashRetorno.get("DIAS_UTEIS");
        feriados = (Double) hashRetorno.get("DIAS_FERIADOS");
        auxUteis = (Double) hashDiasAtestado.get("UTEIS_DIA");
        Double auxFolgas = (Double) hashDiasAtestado.get("FOLGA_DIA");
        auxFeriados = (Double) hashDiasAtestado.get("FERIADO_DIA");
        hashDiasAtestado.put("UTEIS_DIA", uteis + auxUteis);
        hashDiasAtestado.put("FOLGA_DIA", folgas + auxFolgas);
        hashDiasAtestado.put("FERIADO_DIA", feriados + auxFeriados);
    }

    /**
     * Same accumulation as verificarDiasIntervalo, but for the single day passed as both ends of
     * the range, and it adds to the "_HORAS" keys instead of the "_DIA" keys.
     */
    private void verificarDiaAtestadoHora(HashMap hashDiasAtestado, Timestamp inicioAtestado, Long idEmpresa)
            throws ExceptionService {
        Double folgas = 0D, feriados = 0D, uteis = 0D;
        Double auxFeriados = 0D, auxUteis = 0D;
        HashMap hashRetorno = new CalculoFolhaPagamentoUtilities().findDiasPeriodoApuracao(inicioAtestado, inicioAtestado, idEmpresa,
                "ATESTADO");
        folgas = (Double) hashRetorno.get("DIAS_FOLGA");
        uteis = (Double) hashRetorno.get("DIAS_UTEIS");
        feriados = (Double) hashRetorno.get("DIAS_FERIADOS");
        auxUteis = (Double) hashDiasAtestado.get("UTEIS_HORAS");
        Double auxFolgas = (Double) hashDiasAtestado.get("FOLGA_HORAS");
        auxFeriados = (Double) hashDiasAtestado.get("FERIADO_HORAS");
        hashDiasAtestado.put("UTEIS_HORAS", uteis + auxUteis);
        hashDiasAtestado.put("FOLGA_HORAS", folgas + auxFolgas);
        hashDiasAtestado.put("FERIADO_HORAS", feriados + auxFeriados);
    }

    /**
     * Takes the period's counts and subtracts from them the certificate counts and the counts of
     * each absence, vacation and maternity range on vo. The result goes back onto vo as days, or
     * as days times horasTrabDia, depending on the salary type code.
     */
    private void consolidacaoDias(HashMap hashDiasAtestado, MovimentoFolha vo)
            throws ExceptionService {
        Double uteisDia = 0D, uteisHora = 0D, folgasDia = 0D, folgasHora = 0D, feriadosDia = 0D, feriadosHora = 0D, diasFolgas, diasFeriados,
                diasUteis,
                diasFolgasFerias = 0D, diasFeriadosFerias = 0D, diasUteisFerias = 0D,
                diasFolgasMaternidade = 0D, diasFeriadosMaternidade = 0D, diasUteisMaternidade = 0D;

        Double diasUteisAfastamento = 0D, diasFolgasAfastamento = 0D, diasFeriadosAfastamento = 0D,
                diasFolgasSegundaFerias = 0D, diasFeriadosSegundaFerias = 0D, diasUteisSegundaFerias = 0D,
                uteisSegundoAfastamento = 0D, feriadosSegundoAfastamento = 0D, folgasSegundoAfastamento = 0D;

        // The "_HORAS" values are added to nothing in this path, so they hold only what
        // createHashDiasAtestado or verificarDiaAtestadoHora put there.
        uteisDia = (Double) hashDiasAtestado.get("UTEIS_DIA");
        feriadosDia = (Double) hashDiasAtestado.get("FERIADO_DIA");
        folgasDia = (Double) hashDiasAtestado.get("FOLGA_DIA");
        uteisHora = (Double) hashDiasAtestado.get("UTEIS_HORAS");
        feriadosHora = (Double) hashDiasAtestado.get("FERIADO_HORAS");
        folgasHora = (Double) hashDiasAtestado.get("FOLGA_HORAS");

        // Baseline: the working days, days off and holidays of the whole opening period.
        HashMap hash = new CalculoFolhaPagamentoUtilities().findDiasPeriodoApuracao(vo.getAberturaPeriodo().getDataInicio(),
                vo.getAberturaPeriodo().getDataFinal(), vo.getEmpresa().getIdentificador(), "ATESTADO");
        diasFolgas = (Double) hash.get("DIAS_FOLGA");
        diasUteis = (Double) hash.get("DIAS_UTEIS");
        diasFeriados = (Double) hash.get("DIAS_FERIADOS");

        //se o conflito for afastamento do colaborador
        if (vo.getDataInicialAfastamento() != null && vo.getDataFinalAfastamento() != null) {
            // A range is counted only when both of its dates are set; otherwise its three counts
            // stay at 0 and subtract nothing. Each range is passed with its stored dates as they
            // are, without being clipped to the period.
            HashMap hashAfastamento = new CalculoFolhaPagamentoUtilities().findDiasPeriodoApuracao(vo.getDataInicialAfastamento(),
                    vo.getDataFinalAfastamento(), vo.getEmpresa().getIdentificador(), "ATESTADO");
            diasFolgasAfastamento = (Double) hashAfastamento.get("DIAS_FOLGA");
            diasUteisAfastamento = (Double) hashAfastamento.get("DIAS_UTEIS");
            diasFeriadosAfastamento = (Double) hashAfastamento.get("DIAS_FERIADOS");
        }

        // The second absence range follows the same rule as the first.
        if (vo.getDataInicialSegundoAfastamento() != null && vo.getDataFinalSegundoAfastamento() != null) {
            HashMap hashAfastamento = new CalculoFolhaPagamentoUtilities().findDiasPeriodoApuracao(vo.getDataInicialSegundoAfastamento(),
                    vo.getDataFinalSegundoAfastamento(), vo.getEmpresa().getIdentificador(), "ATESTADO");
            folgasSegundoAfastamento = (Double) hashAfastamento.get("DIAS_FOLGA");
            uteisSegundoAfastamento = (Double) hashAfastamento.get("DIAS_UTEIS");
            feriadosSegundoAfastamento = (Double) hashAfastamento.get("DIAS_FERIADOS");
        }

        //se o conflito for férias do colaborador
        if (vo.getDataInicialFerias() != null && vo.getDataFinalFerias() != null) {
            HashMap hashFerias = new CalculoFolhaPagamentoUtilities().findDiasPeriodoApuracao(vo.getDataInicialFerias(), vo.getDataFinalFerias(),
                    vo.getEmpresa().getIdentificador(), "ATESTADO");
            diasFolgasFerias = (Double) hashFerias.get("DIAS_FOLGA");
            diasUteisFerias = (Double) hashFerias.get("DIAS_UTEIS");
            diasFeriadosFerias = (Double) hashFerias.get("DIAS_FERIADOS");
        }

        if (vo.getDataInicialSegundaFerias() != null && vo.getDataFinalSegundaFerias() != null) {
            // This call uses "FERIAS" mode, while every other range here is counted in "ATESTADO"
            // mode.
            HashMap hashSegundaFerias = new CalculoFolhaPagamentoUtilities().findDiasPeriodoApuracao(vo.getDataInicialSegundaFerias(),
                    vo.getDataFinalSegundaFerias(), vo.getEmpresa().getIdentificador(), "FERIAS");
            diasFolgasSegundaFerias = (Double) hashSegundaFerias.get("DIAS_FOLGA");
            diasUteisSegundaFerias = (Double) hashSegundaFerias.get("DIAS_UTEIS");
            diasFeriadosSegundaFerias = (Double) hashSegundaFerias.get("DIAS_FERIADOS");
        }

        // Maternity dates follow the same both-dates-set rule.
        if (vo.getDataInicialMaternidade() != null && vo.getDataFinalMaternidade() != null) {
            HashMap hashMaternidade = new CalculoFolhaPagamentoUtilities().findDiasPeriodoApuracao(vo.getDataInicialMaternidade(),
                    vo.getDataFinalMaternidade(), vo.getEmpresa().getIdentificador(), "ATESTADO");
            diasFolgasMaternidade = (Double) hashMaternidade.get("DIAS_FOLGA");
            diasUteisMaternidade = (Double) hashMaternidade.get("DIAS_UTEIS");
            diasFeriadosMaternidade = (Double) hashMaternidade.get("DIAS_FERIADOS");
        }


        // Example: a period with 22 working days, 3 of them under a certificate and 5 of them
        // vacation, leaves 22 − (3 + 5) = 14.
        diasUteis = diasUteis - (uteisDia + uteisHora + diasUteisAfastamento + diasUteisFerias + diasUteisMaternidade + diasUteisSegundaFerias + uteisSegundoAfastamento);
        diasFolgas = diasFolgas - (folgasDia + folgasHora + diasFolgasAfastamento + diasFolgasFerias + diasFolgasMaternidade + diasFolgasSegundaFerias + folgasSegundoAfastamento);
        diasFeriados = diasFeriados - (feriadosDia + feriadosHora + diasFeriadosAfastamento + diasFeriadosFerias + diasFeriadosMaternidade + diasFeriadosSegundaFerias + feriadosSegundoAfastamento);

        // The code is compared as the string "1"; with that code the remaining counts stay in
        // days, and with any other code they are turned into hours.
        if (vo.getColaborador().getTipoSalario().getCodigo().equals("1")) {
            // Adds vo's stored absence, maternity and vacation day counts to the remaining counts
            // and to the certificate day counts (hour counts excluded).
            Double resumoDiasPeriodo = (vo.getDiasAfastamentos() + vo.getDiasAfastamentoMaternidade() + vo.getDiasFerias()
                    + diasFeriados + diasFolgas + diasUteis + uteisDia + folgasDia + feriadosDia);
            // When the sum is above 30, one day is removed in total. It comes from working days if
            // they are above zero, otherwise from days off, otherwise from holidays; with a sum of
            // 31 and 14 working days left, the working days become 13.
            if (resumoDiasPeriodo > 30D) {
                if (diasUteis > 0D) {
                    diasUteis = diasUteis - 1D;
                } else if (diasFolgas > 0D) {
                    diasFolgas = diasFolgas - 1D;
                } else {
                    diasFeriados = diasFeriados - 1D;
                }
            }
            vo.setDiasFolgas(diasFolgas);
            vo.setDiasFeriados(diasFeriados);
            vo.setDiasTrabalhados(diasUteis);
        } else {
            // Each remaining count is multiplied by the employee's daily hours, so 14 working days
            // at 8 hours a day store 112.
            vo.setDiasFolgas(diasFolgas * vo.getColaborador().getHorasTrabDia());
            vo.setDiasFeriados(diasFeriados * vo.getColaborador().getHorasTrabDia());
            vo.setDiasTrabalhados(diasUteis * vo.getColaborador().getHorasTrabDia());
        }
    }
}
