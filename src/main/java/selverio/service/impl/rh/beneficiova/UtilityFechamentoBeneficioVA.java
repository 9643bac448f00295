/*
 * Works out, for each benefit registration, how many benefit days fall due in a payroll window,
 * and returns the results as maps keyed CAD_BENEFICIO, DIAS_COMPETENCIA and DIAS_A_PAGAR. A
 * positive fixed count on the registration is used as it stands. Otherwise getDiasApuracaoVale
 * picks a counting routine by the shift's tipoJornada: a weekly schedule, a rotating work/off
 * cycle, or every second day. It then deducts vacation and leave days, counted with that same
 * routine over their clipped sub-ranges, and the absence records found in a separate punch window.
 * Registrations come either from the query in processarPagamentoBeneficioVA or from a list passed
 * to calcularBeneficioPersonalizado; data is read through the shared CoreBdUtil session and the
 * holiday service.
 */
package selverio.service.impl.rh.beneficiova;

import selverio.model.vo.AfastamentoColaborador;
import selverio.model.vo.CadastroBeneficioRefeicaoCesta;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.FeriasColaborador;
import selverio.model.vo.HorarioTrabalho;
import selverio.model.vo.InfoHorarioTrabalho;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

/**
 * Holds no fields, so results depend only on the arguments and on what the database and holiday
 * service return at call time.
 */
public class UtilityFechamentoBeneficioVA {

    /**
     * periodoFolhaInicial/periodoFolhaFinal choose the registrations and bound the benefit-day
     * count, while dataInicioPonto/dataFinalPonto bound only the absence count. Any
     * ExceptionService thrown for one employee propagates and aborts the whole list.
     */
    public List processarPagamentoBeneficioVA(Date dataInicioPonto, Date dataFinalPonto, Empresa empresa, Date periodoFolhaInicial, Date periodoFolhaFinal) throws ExceptionService {

        // Keeps the company's registrations whose employee has ativo 1 and is either not dismissed
        // or dismissed after the payroll start. It drops employees with a leave begun before the
        // payroll start and not returned by its end; leaves whose SEFIP code equals the
        // aposentadoria parameter do not cause that drop. For each employee it keeps only the
        // registration with the greatest periodoBeneficio, and registrations that tie on that
        // value all remain.
        String hql = " select distinct beneficio "
                + " from CadastroBeneficioRefeicaoCesta beneficio "
                + " where  "
                + " beneficio.colaborador.empresa = :empresa "
                + " and  "
                + " (beneficio.colaborador.dataDemissao is null or beneficio.colaborador.dataDemissao > :dataInicialFolha) "
                + " and  "
                + " beneficio.colaborador.ativo = :sim "
                + " and  "
                + " not exists ( select af.colaborador "
                + "              "
                + " from AfastamentoColaborador af "
                + " where  "
                + " af.dataAfastamento != null "
                + " and  "
                + "              af.colaborador = beneficio.colaborador "
                + "              and  "
                + "              af.afastamentoSefip.codigo != :aposentadoria "
                + "              and  "
                + "              af.dataAfastamento < :dataInicio "
                + "              and  "
                + "              (af.dataRetorno is null or af.dataRetorno > :dataFinal)) "
                + " and  "
                + " not exists  (from CadastroBeneficioRefeicaoCesta ben "
                + " "
                + "              where ben.colaborador = beneficio.colaborador "
                + "              and ben.periodoBeneficio > beneficio.periodoBeneficio)";

        // dataInicio and dataInicialFolha both receive periodoFolhaInicial, so the dismissal test
        // and the open-leave test use the same payroll start.
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicio", periodoFolhaInicial)
                .setDate("dataFinal", periodoFolhaFinal)
                .setDate("dataInicialFolha", periodoFolhaInicial)
                .setString("aposentadoria", "U1")
                .setEntity("empresa", empresa)
                .setShort("sim", (short) 1)
                .list();

        List list = new ArrayList();

        for (Object object : ret) {
            CadastroBeneficioRefeicaoCesta cadBeneficio = (CadastroBeneficioRefeicaoCesta) object;
            HashMap newHash = new HashMap();
            newHash.put("CAD_BENEFICIO", cadBeneficio);

            // A positive diasApuracaoVA is copied unchanged into both keys and skips every
            // calculation; a value of zero or below triggers the computed count.
            if (cadBeneficio.getDiasApuracaoVA() <= 0) {
                Date dataFinalAux = null;
                // An employee dismissed before the payroll end is counted only up to the dismissal
                // date. For example, with payroll days 1 to 30 and a dismissal on day 18, days 1
                // to 18 are counted. Because the query keeps only dismissals after the payroll
                // start, that clipped end never falls before the start.
                if (cadBeneficio.getColaborador().getDataDemissao() != null && cadBeneficio.getColaborador().getDataDemissao().before(periodoFolhaFinal)) {
                    dataFinalAux = cadBeneficio.getColaborador().getDataDemissao();
                } else {
                    dataFinalAux = periodoFolhaFinal;
                }
                getDiasApuracaoVale(newHash, cadBeneficio, periodoFolhaInicial, dataFinalAux, dataInicioPonto, dataFinalPonto);
            } else {
                newHash.put("DIAS_A_PAGAR", cadBeneficio.getDiasApuracaoVA());
                newHash.put("DIAS_COMPETENCIA", cadBeneficio.getDiasApuracaoVA());
            }
            // Entries keep the order in which the query returned the registrations.
            list.add(newHash);
        }
        return list;
    }

    /**
     * DIAS_COMPETENCIA receives the reference days for the journey type, and DIAS_A_PAGAR receives
     * that reference minus vacation, leave and discount days. For example, a reference of 22, 5
     * vacation days, 2 leave days and 1 absence give a competence of 22 and 14 days to pay. The
     * subtraction has no floor, so large deductions produce a negative value.
     */
    private void getDiasApuracaoVale(HashMap hash, CadastroBeneficioRefeicaoCesta cadBeneficio, Date inicioApuracao, Date finalApuracao, Date inicioApuracaoPonto, Date finalApuracaoPonto) throws ExceptionService {

        Double referenciaGeral = 0.0;
        Double diasFerias = 0.0;
        Double diasAfastados = 0.0;
        Double diasDesconto = 0.0;

        System.out.println(cadBeneficio.getColaborador().toString());

        Colaborador colaborador = cadBeneficio.getColaborador();

        // A schedule without an EsocCadastroHorario raises ExceptionService naming the schedule
        // and the employee, because the weekly counter reads its day list from there.
        if (colaborador.getHorarioTrabalho() != null && colaborador.getHorarioTrabalho().getEsocCadastroHorario() == null) {
            throw new ExceptionService("Verifique o cadastro do Horario: " + colaborador.getHorarioTrabalho().getIdentificador() + " do colaborador: " + colaborador.toString());
        }

        // With no schedule or no shift, both keys are 0.0 and no deductions are looked up.
        if ((colaborador == null  || colaborador.getHorarioTrabalho() == null) || (colaborador.getHorarioTrabalho().getTurnoDeTrabalho() == null)) {
            hash.put("DIAS_A_PAGAR", 0.0);
            hash.put("DIAS_COMPETENCIA", 0.0);
            return;
        }

        System.err.println(colaborador);
        //Se colaborador Normal
        if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {

            // The three tipoJornada tests (0, 1, 2) are independent. Any other value leaves
            // reference, vacation and leave at 0.0 while absences are still deducted, so
            // DIAS_A_PAGAR becomes minus the absence count.
            referenciaGeral = calcularReferenciaJornadaSemanal(cadBeneficio, inicioApuracao, finalApuracao);

            // Vacation days are deducted only when the work location's efetuaPagamentoCestaFerias
            // is 0; otherwise vacations do not reduce the pay. Leave days are deducted in every
            // case.
            if (colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getEfetuaPagamentoCestaFerias().equals((short) 0)) {
                diasFerias = getDiasFerias(cadBeneficio, inicioApuracao, finalApuracao);
            }
            diasAfastados = getDiasAfastamentos(cadBeneficio, inicioApuracao, finalApuracao);

        }

        //Se colaborador Revezamento
        if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {

            // The rotation counter receives only the Colaborador, so the registration's
            // naoValidarDias has no effect for this journey type.
            referenciaGeral = calcularReferenciaJornadaRevezamento(colaborador, inicioApuracao, finalApuracao);

            if (colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getEfetuaPagamentoCestaFerias().equals((short) 0)) {
                diasFerias = getDiasFerias(cadBeneficio, inicioApuracao, finalApuracao);
            }
            diasAfastados = getDiasAfastamentos(cadBeneficio, inicioApuracao, finalApuracao);
        }

        //Se colaborador 12x36
        if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 2)) {

            // Counts every second day from a shift anchored on the admission date.
            referenciaGeral = calcularReferenciaJornada1236(colaborador, inicioApuracao, finalApuracao);

            if (colaborador.getLocalTrabalhoColaboradorCidade().getLocalTrabalhoColaborador().getEfetuaPagamentoCestaFerias().equals((short) 0)) {
                diasFerias = getDiasFerias(cadBeneficio, inicioApuracao, finalApuracao);
            }
            diasAfastados = getDiasAfastamentos(cadBeneficio, inicioApuracao, finalApuracao);

        }

        //Verificar se há dias Desconto - Falta e Atestado Dias
        diasDesconto = getDiasDesconto(colaborador, inicioApuracaoPonto, finalApuracaoPonto);
        
        // The competence value is the gross reference before any deduction.
        hash.put("DIAS_COMPETENCIA", referenciaGeral);
        hash.put("DIAS_A_PAGAR", referenciaGeral - diasFerias - diasAfastados - diasDesconto);
    }

    /**
     * Passes its arguments straight to calculoSemanalSemDiaDiferente and returns that count
     * unchanged.
     */
    private Double calcularReferenciaJornadaSemanal(CadastroBeneficioRefeicaoCesta b, Date inicioApuracao, Date finalApuracao) throws ExceptionService {

        Colaborador colaborador = b.getColaborador();

        Double referencia = 0.0;

        referencia = calculoSemanalSemDiaDiferente(b, inicioApuracao, finalApuracao);

        return referencia;
    }

    /**
     * Counts the days from the later of admission and inicioApuracao through finalApuracao,
     * inclusive, that are not holidays and whose weekday has a working schedule entry of at least
     * 6.0 hours; when naoValidarDias is 1, entries of any length count. Example: with a
     * Monday–Friday 08:00–17:00 schedule and a Monday-to-Sunday window containing a Wednesday
     * holiday, the result is 4.
     */
    private Double calculoSemanalSemDiaDiferente(CadastroBeneficioRefeicaoCesta b, Date inicioApuracao, Date finalApuracao) throws ExceptionService {

        Colaborador colaborador = b.getColaborador();

        HorarioTrabalho horario = colaborador.getHorarioTrabalho();

        Date inicioParametro = null;

        // Days before hiring are never counted, and this also holds when the method is called for
        // vacation or leave sub-ranges.
        if (colaborador.getDataAdmissao().after(inicioApuracao)) {
            inicioParametro = colaborador.getDataAdmissao();
        } else {
            inicioParametro = inicioApuracao;
        }
        Integer diaParametro;

        Integer contador = 0;

        // The first day is examined before the end test, so a start after finalApuracao still adds
        // that one day's result (0 or 1).
        do {
            diaParametro = getDiaSemanal(inicioParametro);
            // One holiday-service call is made for each calendar day in the range.
            if (diaNaoFeriado(inicioParametro, colaborador.getEmpresa().getIdentificador())) {
                l1:
                for (InfoHorarioTrabalho dia : horario.getEsocCadastroHorario().getListaHorario()) {
                    // The first entry for this weekday with folga 0 ends the search, so a calendar
                    // day adds at most 1 even if the schedule lists the weekday more than once;
                    // entries with folga set are passed over.
                    if (dia.getDiaSemana().getDia().equals(diaParametro.shortValue()) && dia.getFolga().equals((short) 0)) {
                        Double ref = DateUtil.calcularDifHoras(dia.getHorarioInicial(), dia.getHorarioFinal());
                        // If DateUtil.calcularDifHoras reports less than 6.0 for the entry, the
                        // day is skipped unless naoValidarDias is 1, but the search still stops at
                        // this entry.
                        if (b.getNaoValidarDias().equals((short) 1) || ref >= 6.0) {
                            System.out.println("Dia " + String.valueOf(dia.getDiaSemana()));
                            contador = contador + 1;
                        }
                        break l1;
                    }
                }
            }

            // Advances one day at a time; the loop ends only once the date is past finalApuracao,
            // so the end date is included.
            inicioParametro = DateUtil.nextDays(inicioParametro, 1);

        } while (finalApuracao.after(inicioParametro) || finalApuracao.equals(inicioParametro));

        return contador.doubleValue();

    }

    /**
     * Calendar.DAY_OF_WEEK numbers Sunday as 1 and Saturday as 7, in the default time zone, so
     * schedule day codes must use the same numbering to match.
     */
    private Integer getDiaSemanal(Date inicioParametro) {

        GregorianCalendar g = new GregorianCalendar();
        g.setTime(inicioParametro);

        return g.get(Calendar.DAY_OF_WEEK);

    }

    /**
     * Asks findFeriadoPorPeriodo for a single-day range for the company. Any returned entry marks
     * the day as a holiday; a null or empty list marks it as a regular day.
     */
    private boolean diaNaoFeriado(Date inicioParametro, Long idEmpresa) throws ExceptionService {

        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("periodoInicial", inicioParametro);
        request.setAttribute("periodoFinal", inicioParametro);
        request.setAttribute("idEmpresa", idEmpresa);

        List retorno = (List) CoreServiceFactory.getServiceFeriado().execute(request, "findFeriadoPorPeriodo");

        if (retorno != null) {
            if (!retorno.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds up, for each vacation overlapping the window, the reference days in the overlap, using
     * the employee's journey routine with both ends inclusive.
     */
    private Double getDiasFerias(CadastroBeneficioRefeicaoCesta b, Date inicioApuracao, Date finalApuracao) throws ExceptionService {

        Colaborador colaborador = b.getColaborador();
        Double diasFerias = 0.0;

        // Picks vacations that start or end inside the window, or that start before and end
        // after it.
        String hql = " from FeriasColaborador ferias "
                + " where  "
                + " ferias.periodoAqFeriasColab.colaborador = :colaborador "
                + " and  "
                + " (ferias.dataGozoInicial between :inicioApuracao "
                + "                           and :finalApuracao "
                + "  or  "
                + "  ferias.dataGozoFinal between :inicioApuracao "
                + "                           and :finalApuracao "
                + "  or  "
                + "  (ferias.dataGozoInicial < :inicioApuracao "
                + "   and ferias.dataGozoFinal > :finalApuracao))";

        List aux = new ArrayList();
        aux = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("inicioApuracao", inicioApuracao)
                .setDate("finalApuracao", finalApuracao)
                .list();

        // Each vacation is clipped to the window. For example, with a window of days 1 to 30 and a
        // vacation from day 25 to day 40, days 25 to 30 are counted.
        if (aux != null) {
            if (!aux.isEmpty()) {
                for (Object object : aux) {
                    FeriasColaborador ferias = (FeriasColaborador) object;
                    Date parametroInicial = null;
                    Date parametroFinal = null;
                    if (ferias.getDataGozoInicial().after(inicioApuracao)) {
                        parametroInicial = ferias.getDataGozoInicial();
                    } else {
                        parametroInicial = inicioApuracao;
                    }

                    if (ferias.getDataGozoFinal().after(finalApuracao)) {
                        parametroFinal = finalApuracao;
                    } else {
                        parametroFinal = ferias.getDataGozoFinal();
                    }

                    System.err.println(colaborador.toString());
                    //Se colaborador Normal
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
                        // As with leaves, each vacation row adds to the total, so several
                        // vacations in the window are summed.
                        diasFerias = diasFerias + calcularReferenciaJornadaSemanal(b, parametroInicial, parametroFinal);
                    }
                    //Se colaborador Revezamento
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
                        // The rotation and 12x36 counters anchor on the admission date, so the
                        // clipped dates only limit where counting starts and stops, not where
                        // cycles begin.
                        diasFerias = diasFerias + calcularReferenciaJornadaRevezamento(colaborador, parametroInicial, parametroFinal);
                    }
                    //Se colaborador 12x36
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 2)) {
                        diasFerias = diasFerias + calcularReferenciaJornada1236(colaborador, parametroInicial, parametroFinal);
                    }
                }
                return diasFerias;
            } else {
                //Colaborador não tem ferias nesse período!
                return diasFerias;
            }
        } else {
            //Colaborador não tem ferias nesse período!
            return diasFerias;
        }
    }

    /**
     * Only leaves whose start, or whose non-null return, falls inside the window are matched. A
     * leave that starts before the window and returns after it matches neither test and is not
     * deducted.
     */
    private Double getDiasAfastamentos(CadastroBeneficioRefeicaoCesta b, Date inicioApuracao, Date finalApuracao) throws ExceptionService {
        Colaborador colaborador = b.getColaborador();
        Double diasAfastamento = 0.0;
   
        List aux = new ArrayList();

        String hql = " from AfastamentoColaborador af "
                + " where  "
                + " af.dataAfastamento != null "
                + " and  "
                + " af.colaborador = :colaborador "
                + " and  "
                + " (af.dataAfastamento between :inicioApuracao "
                + "                           and :finalApuracao "
                + "  or  "
                + "  (af.dataRetorno is not null  "
                + "  and  "
                + "  af.dataRetorno between :inicioApuracao "
                + "                           and :finalApuracao)) ";

        aux = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("inicioApuracao", inicioApuracao)
                .setDate("finalApuracao", finalApuracao)
                .list();

        if (aux != null) {
            if (!aux.isEmpty()) {
                for (Object obj : aux) {
                    AfastamentoColaborador af = (AfastamentoColaborador) obj;
                    Date parametroInicial = null;
                    Date parametroFinal = null;
                    // The start is clipped to the window. An open leave runs to finalApuracao, and
                    // a return inside the window ends the leave on the day before the return.
                    if (af.getDataAfastamento().after(inicioApuracao)) {
                        parametroInicial = af.getDataAfastamento();
                    } else {
                        parametroInicial = inicioApuracao;
                    }
                    if (af.getDataRetorno() == null) {
                        parametroFinal = finalApuracao;
                    } else if (af.getDataRetorno().after(finalApuracao)) {
                        parametroFinal = finalApuracao;
                    } else {
                        //Como afastamentos , a partir do dia do retorno já começa a gerar vale alimentação, pego o dia anterior ao retorno como prazo final para afastamento
                        parametroFinal = DateUtil.nextDays(af.getDataRetorno(), -1);
                    }
                    // An empty clipped range is skipped. For example, a return on the window's
                    // first day gives an end one day before the start.
                    if (parametroFinal.before(parametroInicial)) {
                        continue;
                    }
                    System.err.println(colaborador.toString());
                    //Se colaborador Normal
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 0)) {
                        // Each matching leave adds its count to the total, so several leaves in
                        // the window are summed.
                        diasAfastamento = diasAfastamento + calcularReferenciaJornadaSemanal(b, parametroInicial, parametroFinal);
                    }
                    //Se colaborador Revezamento
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 1)) {
                        diasAfastamento = diasAfastamento + calcularReferenciaJornadaRevezamento(colaborador, parametroInicial, parametroFinal);
                    }
                    //Se colaborador 12x36
                    if (colaborador.getHorarioTrabalho().getTurnoDeTrabalho().getTipoJornada().equals((short) 2)) {
                        diasAfastamento = diasAfastamento + calcularReferenciaJornada1236(colaborador, parametroInicial, parametroFinal);
                    }
                }
                return diasAfastamento;
            } else {
                //Colaborador não tem afastamento nesse período!
                return diasAfastamento;
            }
        } else {
            //Colaborador não tem afastamento nesse período!
            return diasAfastamento;
        }

    }

    /**
     * Counts working days of a repeating cycle of diasTrabalho work days followed by diasFolga off
     * days, with cycles anchored on the admission date. The horas* values are used as whole day
     * counts in nextDays, and their sum must be positive or the stepping loops never move. Partial
     * cycles depend on what DateUtil.diferenceDayBetweenDates returns.
     */
    private Double calcularReferenciaJornadaRevezamento(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {

        HorarioTrabalho horario = colaborador.getHorarioTrabalho();
        Date dataAdmissao = colaborador.getDataAdmissao();
        Date inicioParametro = dataAdmissao;
        Integer contador = 0;
        Integer diasTrabalho = horario.getHorasTrabalhadasRevezamento().intValue();
        Integer diasFolga = horario.getHorasFolgasRevezamento().intValue();
        Integer diasAContar = diasTrabalho + diasFolga;
        Date dataUltimaProjecao;
        Date dataProjecao;
        boolean menor = true;
        Integer aux;

        dataProjecao = inicioParametro;

        //Se o colaborador já foi admitido antes do incio do período de apuração
        if (dataAdmissao.before(inicioApuracao)) {

//Encontrar o primeiro dia trabalhado
            do {
                // Steps whole cycles from admission until the projection is on or after
                // inicioApuracao. The do-while always takes at least one step, so the first
                // candidate is admission plus one cycle.
                dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);
                if (dataProjecao.before(inicioApuracao)) {
                    menor = true;
                } else {
                    menor = false;
                }
            } while (menor);

            menor = true;

            // The window starts exactly on a cycle boundary, and each cycle ending before
            // finalApuracao adds the work days. Example with a 4x2 cycle (length 6) and window
            // days 1 to 30: the boundaries on days 7, 13, 19 and 25 add 4 each (16). The boundary
            // on day 31 passes the end, so the partial cycle from day 25 adds min(difference, 4);
            // a reported difference of 5 gives 20.
            if (dataProjecao.equals(inicioApuracao)) {

                do {

                    dataUltimaProjecao = dataProjecao;
                    dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);

                    if (dataProjecao.before(finalApuracao)) {
                        contador = contador + horario.getHorasTrabalhadasRevezamento().intValue();
                        menor = true;
                    } else if (dataProjecao.equals(finalApuracao)) {
                        // A boundary that lands exactly on finalApuracao adds the work days plus
                        // one more for the end day, which begins a new cycle.
                        contador = contador + diasTrabalho + 1;
                        menor = false;
                    } else {
                        // The last cycle runs past the window end; only the days from its start to
                        // the window end are added, capped at the cycle's work days.
                        Integer difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                        // A reported difference equal to a whole cycle is reduced by one before
                        // the cap at diasTrabalho.
                        if (difDias == diasAContar) {
                            difDias = difDias - 1;
                        }
                        contador = contador + Math.min(difDias, diasTrabalho);
                        menor = false;
                    }
                } while (menor);

                return ContatoFormatUtil.arrredondarNumero(contador.doubleValue(), 2);

            } else {

                //O ciclo projetado ultrapassou o início do período de apuração
                if (dataProjecao.after(inicioApuracao)) {

                    contador = 0;
                    menor = true;

                    dataUltimaProjecao = DateUtil.nextDays(dataProjecao, -diasAContar);
                    Integer difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, inicioApuracao) + 1;

                    aux = 0;

                    if (difDias == diasAContar) {
                        contador = contador + 0;
                    } else {
                        aux = diasAContar - difDias;
                        contador = contador + aux;
                    }

                    dataProjecao = inicioApuracao;

                    // Later cycles are measured from inicioApuracao + aux − 1 rather than from the
                    // admission grid.
                    dataProjecao = DateUtil.nextDays(dataProjecao, aux - 1);

                    do {
                        dataUltimaProjecao = dataProjecao;
                        dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);

                        //Se a data do projeção for entre o fim de período de apuração
                        if (dataProjecao.before(finalApuracao)) {
                            // Here a boundary before or exactly on finalApuracao adds the work
                            // days alone, with no extra end day as in the aligned branch.
                            contador = contador + diasTrabalho;
                            menor = true;
                        } else if (dataProjecao.equals(finalApuracao)) {
                            contador = contador + diasTrabalho;
                            menor = false;
                        } else {

                            // The last partial cycle adds its reported length minus diasFolga,
                            // floored at 0.
                            difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao);
                            difDias = Math.max(difDias - diasFolga, 0);
                            contador = contador + difDias;
                            menor = false;
                        }
                    } while (menor);

                    return ContatoFormatUtil.arrredondarNumero(contador.doubleValue(), 2);

                } else {
                    return 0.0;
                }
            }
        }


//Se o colaborador foi admitido após o inicio do período de apuração
        contador = 0;
        // Admission on or after inicioApuracao, including the same day, starts the cycles at
        // admission, so days before hiring are never counted.
        menor = true;
        dataProjecao = dataAdmissao;

        do {
            dataUltimaProjecao = dataProjecao;
            dataProjecao = DateUtil.nextDays(dataProjecao, diasAContar);

            //Se a data do projeção for entre o fim de período de apuração
            if (dataProjecao.before(finalApuracao)) {
                contador = contador + diasTrabalho;
                menor = true;
            } else if (dataProjecao.equals(finalApuracao)) {
                // A boundary exactly on finalApuracao ends the count without adding anything for
                // that cycle.
                menor = false;
            } else {
                // For the last partial cycle the difference is taken inclusively (+1). A remainder
                // equal to a full cycle adds cycle − diasFolga, which equals diasTrabalho;
                // otherwise min(difDias, diasTrabalho) is added.
                Integer difDias = DateUtil.diferenceDayBetweenDates(dataUltimaProjecao, finalApuracao) + 1;
                if (difDias == diasAContar) {
                    difDias = difDias - diasFolga;
                    contador = contador + difDias;
                    menor = false;
                } else {
                    contador = contador + Math.min(difDias, diasTrabalho);
                    menor = false;
                }
            }
        } while (menor);
        // The integer count is returned as a Double through arrredondarNumero with 2 decimals.
        return ContatoFormatUtil.arrredondarNumero(contador.doubleValue(), 2);
    }

    /**
     * Counts every second day through finalApuracao inclusive. The anchor starts at admission and,
     * for earlier hires, is stepped forward two days at a time to the first shift on or after
     * inicioApuracao. Example: admission on day 1 and a window of days 10 to 20 give shifts on
     * days 11, 13, 15, 17 and 19, so the result is 5.
     */
    private Double calcularReferenciaJornada1236(Colaborador colaborador, Date inicioApuracao, Date finalApuracao) {
        Date dataAdmissao = colaborador.getDataAdmissao();

        Date inicioParametro = dataAdmissao;

        Date dataProjecao = inicioParametro;

        Integer contador = 0;
        boolean menor = true;

//Se o colaborador já foi admitido antes do incio do período de apuração
        if (dataAdmissao.before(inicioApuracao)) {
//Encontrar o primeiro dia trabalhado
            do {
                dataProjecao = DateUtil.nextDays(DateUtil.dataSemHora(dataProjecao), 2);
                if (dataProjecao.before(inicioApuracao)) {
                    menor = true;
                } else {
                    menor = false;
                }
            } while (menor);
        }

        menor = true;
        // The starting shift is counted before it is compared with finalApuracao, so the result is
        // at least 1 even when that shift lies past the window end.
        contador = contador + 1;

        do {
            dataProjecao = DateUtil.nextDays(dataProjecao, 2);
            if (dataProjecao.before(finalApuracao)) {
                contador = contador + 1;
                menor = true;
            } else if (dataProjecao.equals(finalApuracao)) {
                contador = contador + 1;
                menor = false;
            } else {
                menor = false;
            }
        } while (menor);

        return ContatoFormatUtil.arrredondarNumero(contador.doubleValue(), 2);
    }

    /**
     * Counts punch records, not distinct days, dated inside the inclusive punch range whose status
     * equals one of the four bound codes; two matching records on one day deduct 2.
     */
    private Double getDiasDesconto(Colaborador colaborador, Date inicioApuracaoPonto, Date finalApuracaoPonto) {
        String hql = " select count(movPonto.identificador) "
                + " from MovPtoColaborador movPonto "
                + " where  "
                + " movPonto.dataOcorrencia between :dataInicio and :dataFinal "
                + " and  "
                + " movPonto.colaborador = :colaborador "
                + " and  "
                + "(movPonto.tipoOcorrencia.statusPonto.status = :faltas "
                + "or  "
                + "movPonto.tipoOcorrencia.statusPonto.status = :atestado "
                + "or  "
                + "movPonto.tipoOcorrencia.statusPonto.status = :faltasHoras "
                + "or  "
                + "movPonto.tipoOcorrencia.statusPonto.status = :atestadoHoras)";

        Long retorno = (Long) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setDate("dataInicio", inicioApuracaoPonto)
                .setDate("dataFinal", finalApuracaoPonto)
                .setEntity("colaborador", colaborador)
                .setInteger("faltas", 4)
                .setInteger("atestado", 3)
                .setInteger("faltasHoras", 10)
                .setInteger("atestadoHoras", 6)
                .uniqueResult();

        // A null or zero count both return 0.0; otherwise the count is returned as a Double.
        if (retorno != null) {
            if (retorno != 0) {
                return retorno.doubleValue();
            } else {
                return 0.0;
            }
        } else {
            return 0.0;
        }
    }

    /**
     * Builds the same map entries as processarPagamentoBeneficioVA for a list supplied by the
     * caller, whose elements must be CadastroBeneficioRefeicaoCesta or the cast fails. There is no
     * dismissal clamp and none of the query's filters.
     */
    public List calcularBeneficioPersonalizado(List ret, Date dataInicio, Date dataFinal, Date inicioPonto, Date finalPonto) throws ExceptionService {

        List list = new ArrayList();

        for (Object object : ret) {
            CadastroBeneficioRefeicaoCesta cadBeneficio = (CadastroBeneficioRefeicaoCesta) object;

            if (cadBeneficio.getColaborador().getNumeroRegistro().equals("722")) {
                System.out.println("");

            }

            HashMap newHash = new HashMap();
            newHash.put("CAD_BENEFICIO", cadBeneficio);

            // The same fixed-count override applies. In the call below, inicioPonto/finalPonto
            // serve as the benefit-counting window and dataInicio/dataFinal as the absence-count
            // window.
            if (cadBeneficio.getDiasApuracaoVA() <= 0) {

                getDiasApuracaoVale(newHash, cadBeneficio, inicioPonto, finalPonto, dataInicio, dataFinal);
            } else {
                newHash.put("DIAS_A_PAGAR", cadBeneficio.getDiasApuracaoVA());
                newHash.put("DIAS_COMPETENCIA", cadBeneficio.getDiasApuracaoVA());
            }
            list.add(newHash);
        }

        return list;
    }
}
