/*
 * Computes the averages and payroll items of a collaborator's 13th-salary payment or advance.
 * calcularMediaDecimoTerceiro takes one event row and classifies its collaborator event as
 * eventual, full or partial through tipoComposicaoRemuneracao. It then either merges the row into
 * an existing average or builds a new one, whose reference or value is scaled by months counted
 * with getAvosFerias. Event amounts come from calcularEventoDecimoTerceiro, which binds formula
 * tokens to salary, day and hour figures and to other events' results, then evaluates the
 * expression with JEP. The itensLancamentos methods turn the base salary and the averages into
 * ItemMovimentoFolhaDec entries on the same Salario13oColaborador, and
 * lancamentoAdiantamentoDecimoTerceiro adds the deduction of advances already paid that year;
 * every query goes through the session from CoreBdUtil.
 */
package selverio.service.impl.rh.apuracaovalordecimoterceiro;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoMedias;
import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoTipoReferenciaPadrao;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Evento;
import selverio.model.vo.EventoColaborador;
import selverio.model.vo.ItemMovimentoFolhaDec;
import selverio.model.vo.Media13oSalarioColaborador;
import selverio.model.vo.Salario13oColaborador;
import selverio.model.vo.TabelaINSS;
import selverio.model.vo.TipoCalculoEvento;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.nfunk.jep.JEP;

/**
 * Holds no fields, so an instance keeps no state between calls; methods share data only through
 * their arguments, the Salario13oColaborador passed in and the Hibernate session from CoreBdUtil.
 */
public class UtilCalculoPagamentoDecimoTerceiro {

    /**
     * Expects h to carry the keys vo, tipoCalculo, VALOR, REFERENCIA, TIPO_MEDIA and
     * ID_EVENTO_COLABORADOR, with VALOR and REFERENCIA non-null because they are unboxed later.
     * When media13 already holds an average for the same Evento, that average is updated in place
     * and null is returned. Otherwise a newly built average is returned for the caller to add. The
     * composition lookup runs before the search, so an unconfigured event raises ExceptionService
     * even when a matching average exists.
     */
    public Media13oSalarioColaborador calcularMediaDecimoTerceiro(HashMap h, List media13) throws ExceptionService {

        Salario13oColaborador vo = (Salario13oColaborador) h.get("vo");
        boolean achou = false;

        // Both bounds come from the year of the payment date, so every period check below is made
        // against that calendar year.
        Date primeiroJaneiro = DateUtil.intToDate(DateUtil.yearFromDate(vo.getDataPagamento()), 1, 1);
        Date trintaUmDezembro = DateUtil.intToDate(DateUtil.yearFromDate(vo.getDataPagamento()), 12, 31);
        TipoCalculoEvento tipoCalculo = (TipoCalculoEvento) h.get("tipoCalculo");
        Double valor = (Double) h.get("VALOR");
        Double referencia = (Double) h.get("REFERENCIA");
        Short tipoMedia = (Short) h.get("TIPO_MEDIA");
        Long idEventoColaborador = (Long) h.get("ID_EVENTO_COLABORADOR");

        // The end-date checks compare against 31/12, so an event ending within the year is partial.
        HashMap hash = tipoComposicaoRemuneracao(idEventoColaborador, primeiroJaneiro, trintaUmDezembro);

        for (Object object : media13) {
            Media13oSalarioColaborador mediaEncontrada = (Media13oSalarioColaborador) object;
            // Averages are matched on the Evento of their calculation type, not on the
            // TipoCalculoEvento itself, and the loop stops at the first match, so at most one
            // average per event is touched.
            if (mediaEncontrada.getTpCalculo().getEvento().equals(tipoCalculo.getEvento())) {
                achou = true;
                // The found average is changed in place, so the caller's list already reflects it
                // when null is returned below.
                atualizarMedia13Ferias(mediaEncontrada, referencia, valor, primeiroJaneiro, trintaUmDezembro);
                break;
            }
        }
        if (!achou) {
            Media13oSalarioColaborador media = createMediaFerias13(hash, tipoCalculo, vo, tipoMedia, referencia, valor, primeiroJaneiro, trintaUmDezembro);
            return media;
        }
        return null;
    }

    /**
     * Classifies a collaborator event by running up to three queries in turn and returning the
     * first hit, as a map holding the entity under eventoColaborador and a code under
     * tipoRemuneracao. The code is 2 for a non-fixed event, 0 for a fixed one that is open or ends
     * on or after periodoFinal, and 1 for a fixed one ending on or before it. periodoFinal is
     * bound with setDate, so only its date part takes part in the comparison.
     */
    public HashMap tipoComposicaoRemuneracao(Long idEventoColaborador, Date periodoInicial, Date periodoFinal) throws ExceptionService {
        HashMap retorno = new HashMap<>();
        // A non-fixed event is eventual whatever its dates, so this query is tried first and
        // applies no date filter.
        String hql = " select evt  "
                + " from EventoColaborador evt  "
                + " where  evt.identificador = :idEvento  "
                + " and  evt.eventoFixo = :nao "
                + "";

        EventoColaborador eventoColaborador = (EventoColaborador) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idEvento", idEventoColaborador)
                .setShort("nao", (short) 0)
                .uniqueResult();

        //A - composição eventual
        if (eventoColaborador != null) {
            retorno.put("eventoColaborador", eventoColaborador);
            retorno.put("tipoRemuneracao", (short) 2);
            return retorno;
        }

        // Because this check uses >= and runs before the partial one, an event ending exactly on
        // periodoFinal counts as full; the partial query below is only reached for fixed events
        // ending earlier.
        hql = " select evt  "
                + " from EventoColaborador evt  "
                + " where  evt.identificador = :idEvento  "
                + " and  evt.eventoFixo = :sim   "
                + " and  (evt.dataFinal is null or evt.dataFinal >= :periodoFinal)"
                + "";

        eventoColaborador = (EventoColaborador) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setLong("idEvento", idEventoColaborador)
                .setDate("periodoFinal", periodoFinal)
                .uniqueResult();

        //B - composição plena
        if (eventoColaborador != null) {
            retorno.put("eventoColaborador", eventoColaborador);
            retorno.put("tipoRemuneracao", (short) 0);
            return retorno;
        }

        // A fixed event with no end date never reaches this query, since the previous one accepted
        // it; in SQL a null dataFinal also fails the <= comparison.
        hql = " select evt  "
                + " from EventoColaborador evt  "
                + " where  evt.identificador = :idEvento  "
                + " and  evt.eventoFixo = :sim  "
                + " and  evt.dataFinal <= :periodoFinal ";

        eventoColaborador = (EventoColaborador) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idEvento", idEventoColaborador)
                .setShort("sim", (short) 1)
                .setDate("periodoFinal", periodoFinal)
                .uniqueResult();

        //C - composição em parte
        if (eventoColaborador != null) {
            retorno.put("eventoColaborador", eventoColaborador);
            retorno.put("tipoRemuneracao", (short) 1);
            return retorno;
        }

        // Raised when no query matches, for example an identifier with no EventoColaborador or an
        // eventoFixo other than 0 or 1.
        throw new ExceptionService("Erro com as configurações do Evento Colaborador id: " + idEventoColaborador.toString());
    }

    /**
     * Builds the average for an event not yet present in the list, branching on the composition
     * code from tipoComposicaoRemuneracao. Every branch follows one rule: a positive referencia
     * makes the event reference-driven, so a reference is derived and fed to the event formula
     * with informarValor 0. Otherwise the value is used with informarValor 1. referencia is
     * unboxed in each comparison and must not be null; the default reference comes from
     * getTipoReferencia.
     */
    private Media13oSalarioColaborador createMediaFerias13(HashMap hash, TipoCalculoEvento tipoCalculo, Salario13oColaborador vo, Short tipoMedia, Double referencia, Double valor, Date primeiroJaneiro, Date trintaUmDezembro) throws ExceptionService {
        Media13oSalarioColaborador media = new Media13oSalarioColaborador();
        Colaborador colaborador = vo.getColaborador();
        EventoColaborador evt = (EventoColaborador) hash.get("eventoColaborador");
        Short tipoRemuneracao = (Short) hash.get("tipoRemuneracao");
        Double referenciaPadrao = getTipoReferencia(tipoCalculo.getEvento(), colaborador);
        Double avosParciais = 0.;

        //A - composição eventual
        if (tipoRemuneracao.equals((short) 2)) {
            media.setTpCalculo(tipoCalculo);
            media.setTipoEvento(tipoMedia);
            media.setSalario13Colaborador(vo);
            media.setTipoRemuneracao((short) 2);

            //Checa se tem refencia
            if (referencia > 0) {
                media.setReferencia(referencia);
                valor = calcularEventoDecimoTerceiro(vo, tipoCalculo.getEvento(), referencia, primeiroJaneiro, trintaUmDezembro);
                media.setValor(valor);
                media.setInformarValor((short) 0);

            } //Se não tem referencia, então tem que ser um valor
            else {
                media.setReferencia(0.);
                // On this value path the incoming valor is stored as received, neither scaled nor
                // rounded.
                media.setValor(valor);
                media.setInformarValor((short) 1);
            }

            return media;
        }
        //B - composição plena
        if (tipoRemuneracao.equals((short) 0)) {
            media.setTpCalculo(tipoCalculo);
            media.setTipoEvento(tipoMedia);
            media.setSalario13Colaborador(vo);
            media.setTipoRemuneracao((short) 0);

            // An event started on or before 1 January covers the whole year, so the default
            // reference or the event value is scaled by the payment's own nrAvos. With a default
            // reference of 30 and nrAvos 12, the formula receives 360.00.
            if (evt.getDataInicial().before(primeiroJaneiro) || evt.getDataInicial().equals(primeiroJaneiro)) {
                //Checa se tem refencia
                if (referencia > 0) {
                    referenciaPadrao = ContatoFormatUtil.arrredondarNumero(referenciaPadrao * vo.getNrAvos(), 2);
                    media.setReferencia(referenciaPadrao);
                    valor = calcularEventoDecimoTerceiro(vo, tipoCalculo.getEvento(), referenciaPadrao, primeiroJaneiro, trintaUmDezembro);
                    media.setValor(valor);
                    media.setInformarValor((short) 0);

                } //Se não tem referencia, então tem que ser um valor
                else {
                    // A non-positive event value leaves the valor from the query row in place, and
                    // it is rounded below. An event value of 100 with nrAvos 12 yields 1200.00.
                    if (evt.getValor() > 0) {
                        valor = evt.getValor() * vo.getNrAvos();
                    }
                    media.setReferencia(0.);
                    media.setValor(ContatoFormatUtil.arrredondarNumero(valor, 2));
                    media.setInformarValor((short) 1);
                }

                return media;
            }

            // Since dataInicial is either on or before primeiroJaneiro or after it, one of these
            // two branches returns. A later start counts months from the start date to 31 December
            // with getAvosFerias instead of using nrAvos, so a mid-year start earns only the
            // months it covers.
            if (evt.getDataInicial().after(primeiroJaneiro)) {
                avosParciais = getAvosFerias(evt.getDataInicial(), trintaUmDezembro);

                //Checa se tem refencia
                if (referencia > 0) {
                    referenciaPadrao = ContatoFormatUtil.arrredondarNumero(referenciaPadrao * avosParciais, 2);
                    media.setReferencia(referenciaPadrao);
                    valor = calcularEventoDecimoTerceiro(vo, tipoCalculo.getEvento(), referenciaPadrao, primeiroJaneiro, trintaUmDezembro);
                    media.setValor(valor);
                    media.setInformarValor((short) 0);

                } //Se não tem referencia, então tem que ser um valor
                else {
                    if (evt.getValor() > 0) {
                        valor = ContatoFormatUtil.arrredondarNumero(evt.getValor() * avosParciais, 2);
                    }
                    media.setReferencia(0.);
                    media.setValor(ContatoFormatUtil.arrredondarNumero(valor, 2));
                    media.setInformarValor((short) 1);
                }

                return media;

            }

        }

        //C - composição em parte
        if (tipoRemuneracao.equals((short) 1)) {
            // For a partial event, the month count depends on where its start and end fall
            // relative to the year. When the end is absent or after 31 December, the end of the
            // year closes the count; otherwise the event's own end date does. When the start is
            // after 1 January, the event's start opens the count; otherwise 1 January does.
            media.setTpCalculo(tipoCalculo);
            media.setTipoEvento(tipoMedia);
            media.setSalario13Colaborador(vo);
            media.setTipoRemuneracao((short) 1);

            //Calcula avos
            if (evt.getDataInicial().after(primeiroJaneiro) && (evt.getDataFinal() == null || evt.getDataFinal().after(trintaUmDezembro))) {
                //admitido depois do primeiro janeiro e tem vinculo até o fim do ano
                avosParciais = getAvosFerias(evt.getDataInicial(), trintaUmDezembro);
            } else if ((evt.getDataInicial().before(primeiroJaneiro) || evt.getDataInicial().equals(primeiroJaneiro)) && (evt.getDataFinal() == null || evt.getDataFinal().after(trintaUmDezembro))) {
                //admitido antes do primeiro janeiro e tem vinculo até agora
                avosParciais = getAvosFerias(primeiroJaneiro, trintaUmDezembro);
            } else if ((evt.getDataInicial().before(primeiroJaneiro) || evt.getDataInicial().equals(primeiroJaneiro)) && (evt.getDataFinal().before(trintaUmDezembro))) {
                //admitido antes do primeiro janeiro e tem vinculo até a demissão
                avosParciais = getAvosFerias(primeiroJaneiro, evt.getDataFinal());
            } else {
                //admitido depois do primeiro janeiro e tem vinculo até a demissão
                avosParciais = getAvosFerias(evt.getDataInicial(), evt.getDataFinal());
            }

            //Checa se tem refencia
            if (referencia > 0) {
                // The reference is scaled by the counted months; a default reference of 8 over 7
                // months gives 56.00 before the formula runs.
                referenciaPadrao = ContatoFormatUtil.arrredondarNumero(referenciaPadrao * avosParciais, 2);
                media.setReferencia(referenciaPadrao);
                valor = calcularEventoDecimoTerceiro(vo, tipoCalculo.getEvento(), referenciaPadrao, primeiroJaneiro, trintaUmDezembro);
                media.setValor(valor);
                media.setInformarValor((short) 0);

            } //Se não tem referencia, então tem que ser um valor
            else {
                if (evt.getValor() > 0) {
                    valor = ContatoFormatUtil.arrredondarNumero(evt.getValor() * avosParciais, 2);
                }
                media.setReferencia(0.);
                media.setValor(ContatoFormatUtil.arrredondarNumero(valor, 2));
                media.setInformarValor((short) 1);
            }

            return media;
        }
        // Reached only for a tipoRemuneracao other than 0, 1 or 2, because the branches for those
        // codes return on every path.
        return null;
    }

    /**
     * Merges one more query row into an existing average. Only eventual averages (code 2) are
     * changed; averages with codes 0 and 1 are left as they were, so repeated rows for fixed
     * events do not add up. A reference average accumulates the reference and re-evaluates the
     * formula with the total: a stored 8 plus a new 4 is evaluated with 12, so the value is
     * recomputed rather than summed. A value average simply adds the new valor.
     */
    private void atualizarMedia13Ferias(Media13oSalarioColaborador mediaEncontrada, Double referencia, Double valor, Date primeiroJaneiro, Date trintaUmDezembro) throws ExceptionService {
        //Remuneração de composição eventual
        if (mediaEncontrada.getTipoRemuneracao().equals((short) 2)) {

            //Se a media for referenciada ao valor do evento
            if (mediaEncontrada.getTipoEvento().equals(EnumConstEventoMedias.MEDIA_REFERENCIA.getValue())) {
                //Atualiza a Refencia com o Resultados de Varios Calculo de Referencia
                referencia = mediaEncontrada.getReferencia() + referencia;
                //Calcula o valor do evento em função do tipo de refencia e se existir media de referencia
                mediaEncontrada.setReferencia(referencia);
                valor = calcularEventoDecimoTerceiro(mediaEncontrada.getSalario13Colaborador(), mediaEncontrada.getTpCalculo().getEvento(), referencia, primeiroJaneiro, trintaUmDezembro);
                mediaEncontrada.setValor(valor);

            } //Se não for Media de Referencia é um Media de Valor
            else {
                //Atualiza o Valor com o Somatorios dos Valores do Evento e das outras Medias que referenciaram ao Evento do Calculo
                valor = mediaEncontrada.getValor() + valor;
                mediaEncontrada.setValor(valor);
            }
        }
    }

    /**
     * Builds a fresh full-year average from a collaborator event, annualised by 12 rather than by
     * months worked. A positive event value is multiplied out, so 150 gives 1800.00 as a value
     * average with reference 0. Otherwise the formula is evaluated once with the default
     * reference, and both the result and the reference are multiplied by 12. valorOriginal
     * receives the same figure as valor.
     */
    public Media13oSalarioColaborador createMedia13oSalarioColaborador(EventoColaborador evt, Salario13oColaborador vo, Date primeiroJaneiro, Date trintaUmDezembro) throws ExceptionService {

        Media13oSalarioColaborador media = new Media13oSalarioColaborador();
        Double valor = 0.0;
        Double referenciaPadrao = getTipoReferencia(evt.getTipoCalculoEvento().getEvento(), vo.getColaborador());
        //Caso o evento tenha um VALOR será usado no cálculo
        //Não importando o tipo de referência.
        if (evt.getValor() > 0) {
            valor = ContatoFormatUtil.arrredondarNumero(evt.getValor() * 12., 2);
            media.setInformarValor((short) 1);
            media.setReferencia(0.0);
            media.setTipoEvento(EnumConstEventoMedias.MEDIA_VALOR.getValue());
        } else {
            valor = calcularEventoDecimoTerceiro(vo, evt.getTipoCalculoEvento().getEvento(), referenciaPadrao, primeiroJaneiro, trintaUmDezembro);
            valor = ContatoFormatUtil.arrredondarNumero(valor * 12., 2);
            media.setInformarValor((short) 0);
            // The reference is multiplied by 12 without rounding, unlike the value two lines
            // above.
            media.setReferencia(referenciaPadrao * 12.);
            media.setTipoEvento(EnumConstEventoMedias.MEDIA_REFERENCIA.getValue());
        }

        media.setTpCalculo(evt.getTipoCalculoEvento());
        media.setSalario13Colaborador(vo);
        media.setTipoRemuneracao((short) 0);
        media.setValor(valor);
        media.setValorOriginal(valor);

        return media;
    }

    /**
     * Counts whole months between two dates with a 15-day rule, capped at 12. getPrimeiroAvoFerias
     * judges the first month. The start then moves forward one month at a time, each step adding 1
     * while it is before the end date and more than 15 inclusive days remain. The first step
     * failing that test hands the remainder to getUltimoAvoFerias and stops the loop. The result
     * is a whole number returned as a Double.
     */
    public static Double getAvosFerias(Date pInicial, Date pFinal) {
        // An end before the start yields 0 rather than a negative count.
        if (pFinal.before(pInicial)) {
            return 0.;
        }
        boolean continuar = true;
        Integer avos = 0;
        GregorianCalendar periodoInicial = new GregorianCalendar();
        GregorianCalendar periodoFinal = new GregorianCalendar();
        periodoInicial.setTime(pInicial);
        periodoFinal.setTime(pFinal);
        continuar = true;
        //Primeiro mês

        avos = getPrimeiroAvoFerias(periodoInicial.getTime(), periodoFinal.getTime());
        periodoInicial.add(Calendar.MONTH, 1);
        periodoInicial.getTime();
        do {
            // The test is 15 < days + 1, so at least 16 inclusive days must remain. With exactly
            // 15 left the test fails, and getUltimoAvoFerias, given the same two dates, counts
            // those 15 days as one month; with 14 left both give 0.
            if (periodoInicial.before(periodoFinal) && ((15 < DateUtil.diferenceDayBetweenDates(periodoInicial.getTime(), periodoFinal.getTime()) + 1))) {
                avos = avos + 1;
            } else {
                periodoInicial.getTime();
                avos = avos + getUltimoAvoFerias(periodoInicial.getTime(), periodoFinal.getTime());
                continuar = false;
            }

            periodoInicial.add(Calendar.MONTH, 1);
            periodoInicial.getTime();
        } while (continuar);
        // The count is clipped to 12 whatever the span, so a range longer than a year still
        // returns 12.
        if (avos > 12) {
            avos = 12;
        }
        return avos.doubleValue();
    }

    /**
     * Decides whether the first month counts, taking dataFerias as the range start and
     * dataDemissao as its end. When both fall in the same month and year, the inclusive day span
     * comes straight from the calendar fields: days 10 to 24 give 24 - 10 + 1 = 15 and count 1,
     * while days 10 to 23 give 14 and count 0. Otherwise the span runs from the start to the same
     * day one month later, plus one, against the same threshold of 15.
     */
    private static Integer getPrimeiroAvoFerias(Date dataFerias, Date dataDemissao) {
        GregorianCalendar dataFinalFerias = new GregorianCalendar();
        dataFinalFerias.setTime(dataFerias);

        GregorianCalendar dataFinalDemissao = new GregorianCalendar();
        dataFinalDemissao.setTime(dataDemissao);
        Integer aux1 = 0;
        GregorianCalendar aux2 = new GregorianCalendar();

        aux2.setTime(dataFerias);
        aux2.add(Calendar.MONTH, 1);

        if (dataFinalDemissao.get(Calendar.MONTH) == dataFinalFerias.get(Calendar.MONTH)
                && dataFinalDemissao.get(Calendar.YEAR) == dataFinalFerias.get(Calendar.YEAR)) {
            aux1 = (dataFinalDemissao.get(Calendar.DAY_OF_MONTH) - dataFinalFerias.get(Calendar.DAY_OF_MONTH)) + 1;
            if (aux1 >= 15) {
                return 1;
            }
        } else {
            aux1 = DateUtil.diferenceDayBetweenDates(dataFerias, aux2.getTime()) + 1;
            if (aux1 >= 15) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Counts the final partial month as 1 when the inclusive day span from dataFerias to
     * dataDemissao is 15 or more, and as 0 otherwise.
     */
    private static Integer getUltimoAvoFerias(Date dataFerias, Date dataDemissao) {
        GregorianCalendar dataFinalFerias = new GregorianCalendar();
        dataFinalFerias.setTime(dataFerias);

        GregorianCalendar dataFinalDemissao = new GregorianCalendar();
        dataFinalDemissao.setTime(dataDemissao);
        Integer aux = 0;

        aux = DateUtil.diferenceDayBetweenDates(dataFerias, dataDemissao) + 1;

        if (aux >= 15) {
            return 1;
        }

        return 0;
    }

    /**
     * Evaluates an event's formula to a number with JEP. Every token found by
     * ToolString.getReplaceTokens gets a text value, which is registered as a JEP variable named
     * by the token key; then every '@' is stripped and the expression is parsed. Payroll keys
     * resolve to the collaborator's figures for periodoFinal, several counters are fixed at 0, and
     * any other key is looked up as an Evento and evaluated recursively. An infinite or NaN result
     * becomes 0; any other result is rounded to two decimals.
     */
    public Double calcularEventoDecimoTerceiro(Salario13oColaborador vo, Evento e, Double referencia, Date periodoInicial, Date periodoFinal) throws ExceptionService {
        JEP myParser = new JEP();

        // A missing or empty formula yields 0 without creating any variables.
        if (e.getFormula() == null || e.getFormula().isEmpty()) {
            return 0.;
        } else {
            List tokens = ToolString.getReplaceTokens(e.getFormula());
            String formulaFinal = e.getFormula();

            for (Object o : tokens) {
                StringToken s = (StringToken) o;
                if (s.getChave().equalsIgnoreCase("valor_dia")) {
                    s.setValor(getValorDia(vo.getColaborador(), periodoFinal));
                } else if (s.getChave().equalsIgnoreCase("dias_horas_por_jornada")) {
                    s.setValor(getDiasLiquidos(vo.getColaborador(), periodoInicial, periodoFinal));
                } else if (s.getChave().equalsIgnoreCase("valor_hora")) {
                    s.setValor(getValorHora(vo.getColaborador(), periodoFinal));

                } else if (s.getChave().equalsIgnoreCase("salario_nominal")) {
                    s.setValor(getSalarioNominal(vo.getColaborador(), periodoFinal));
                } else if (s.getChave().equalsIgnoreCase("valor_hora_com_adicionais")) {
                    // valor_hora_com_adicionais resolves through the same getValorHora as
                    // valor_hora, so both keys give the same figure.
                    s.setValor(getValorHora(vo.getColaborador(), periodoFinal));
                } else if (s.getChave().equalsIgnoreCase("salario")) {
                    s.setValor(getSalarioNominal(vo.getColaborador(), periodoFinal));
                } else if (s.getChave().equalsIgnoreCase("dias_trabalhados")) {
                    // These day counters, like adiantamento_salario and
                    // total_valores_eventos_fixos below, are bound to 0, so a formula using them
                    // gets nothing from them here.
                    s.setValor("0");
                } else if (s.getChave().equalsIgnoreCase("dias_faltosos")) {
                    s.setValor("0");
                } else if (s.getChave().equalsIgnoreCase("dias_desconto_dsr")) {
                    s.setValor("0");
                } else if (s.getChave().equalsIgnoreCase("dias_folgas")) {
                    s.setValor("0");
                } else if (s.getChave().equalsIgnoreCase("dias_feriados")) {
                    s.setValor("0");
                } else if (s.getChave().equalsIgnoreCase("horas_mes")) {
                    // horas_mes is taken from the collaborator as stored and must be non-null for
                    // toString.
                    s.setValor(vo.getColaborador().getHorasMesColaborador().toString());
                } else if (s.getChave().equalsIgnoreCase("dias_uteis")) {
                    s.setValor("0");
                } else if (s.getChave().equalsIgnoreCase("salario_minimo")) {
                    // Both bounds are the payment date, so the INSS table chosen is the one whose
                    // validity covers that single day.
                    s.setValor(getSalarioMinimo(vo.getDataPagamento(), vo.getDataPagamento()));
                } else if (s.getChave().equalsIgnoreCase("adiantamento_salario")) {
                    s.setValor("0");
                } else if (s.getChave().equalsIgnoreCase("total_valores_eventos_fixos")) {
                    s.setValor("0");
                } else if (s.getChave().equalsIgnoreCase("referencia")) {
                    // A null or zero reference is bound as 0.0, so the formula receives a number
                    // for this key in either case.
                    if (referencia == null || referencia == 0.) {
                        referencia = 0.;
                    }
                    s.setValor(referencia.toString());
                } else if (s.getChave().equalsIgnoreCase("salario_mes")) {
                    s.setValor(getSalarioNominal(vo.getColaborador(), periodoFinal));
                } //RECURSIÃO PARA ENCONTRAR VALOR DE UM EVENTO INTERNO
                else {
                    // Any other key is treated as the chave of another event, whose formula is
                    // evaluated with that event's own default reference and the same period; the
                    // result becomes this variable. A key matching no event is bound to 0.0.
                    Evento ev = findEventoFormula(s.getChave());
                    if (ev != null) {
                        // The placeholder is wrapped in parentheses, so @x@ becomes (@x@), and
                        // after the '@' signs are removed the variable x is read as a
                        // parenthesised term.
                        formulaFinal = formulaFinal.replaceAll("@" + s.getChave() + "@", "(@" + s.getChave() + "@)");
                        Double referenciaPadrao = getTipoReferencia(ev, vo.getColaborador());
                        Double vr = calcularEventoDecimoTerceiro(vo, ev, referenciaPadrao, periodoInicial, periodoFinal);
                        s.setValor(vr.toString());
                    } else {
                        s.setValor("0.0");
                    }

                }

                // Each token value must be numeric text, since new Double throws
                // NumberFormatException for anything else; the variable is registered under the
                // key as written in the token.
                myParser.addVariable(s.getChave(), new Double(s.getValor()));
            }

            // The '@' delimiters are removed only after every variable exists, so the parsed text
            // uses the same bare key names JEP was given.
            myParser.parseExpression(clearArrobas(formulaFinal));
            Double valor;
            valor = myParser.getValue();

            // Division by zero inside the formula surfaces here as infinity or NaN, and either one
            // is returned as 0.
            if (valor.isInfinite() || valor.isNaN()) {
                return 0.;
            }
            return ContatoFormatUtil.arrredondarNumero(valor, 2);
        }
    }

    //Tira o arrobas da fórmula para poder o jep calcular o valor
    public static String clearArrobas(String formula) {
        // Removes every '@' and keeps all other characters in order, so (@salario@)*2 becomes
        // (salario)*2; a formula without '@' comes back unchanged.
        char aux[] = formula.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < aux.length; i++) {
            if (aux[i] != '@') {
                sb.append(aux[i]);
            }
        }
        return sb.toString();
    }

    public static Evento findEventoFormula(String chave) throws ExceptionService {
        CoreRequestContext request = new CoreRequestContext();
        request.setAttribute("chave", chave);
        // Looks the event up by its chave field; calcularEventoDecimoTerceiro binds 0.0 when
        // nothing comes back.
        Evento e = (Evento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOEvento(), "chave", chave, 0);
        return e;
    }

    /**
     * Derives a daily figure from the collaborator's salary for periodoFinal, chosen by the
     * numeric tipoSalario code. Codes 1 to 3 divide by diasJornada, code 5 multiplies by
     * horasTrabDia, and codes 4, 6 and any other code return the salary unchanged. For code 1, a
     * salary of 3000 over 30 days gives 100.0. A non-numeric code throws NumberFormatException;
     * the figure is returned as text for the formula token.
     */
    public static String getValorDia(Colaborador colaborador, Date periodoFinal) throws ExceptionService {
        String cod = colaborador.getTipoSalario().getCodigo();
        Integer codigo = new Integer(cod);

        Double valor = new UtilApuracaoValoreDecimoTerceiro().findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoFinal);
        switch (codigo) {
            case 1:
                valor = valor / colaborador.getDiasJornada();
                return valor.toString();
            case 2:
                valor = valor / colaborador.getDiasJornada();
                return valor.toString();
            case 3:
                valor = valor / colaborador.getDiasJornada();
                return valor.toString();
            case 4:
                return valor.toString();
            case 5:
                valor = valor * colaborador.getHorasTrabDia();
                return valor.toString();
            case 6:
                return valor.toString();
            default:
                return valor.toString();
        }
    }

    /**
     * Gives the count bound to dias_horas_por_jornada: diasJornada for codes 1 to 3, 1.0 for code
     * 4, and 0.0 for code 6 or any other code. Code 5 gives horasTrabDia times diasJornada, so 8
     * hours over 22 days gives 176.0.
     */
    public static String getDiasLiquidos(Colaborador colaborador, Date periodoInicial, Date periodoFinal) {
        String cod = colaborador.getTipoSalario().getCodigo();
        Integer codigo = new Integer(cod);
        Double valor = 0d;

        switch (codigo) {
            case 1:
                valor = colaborador.getDiasJornada();
                return valor.toString();
            case 2:
                valor = colaborador.getDiasJornada();
                return valor.toString();
            case 3:
                valor = colaborador.getDiasJornada();
                return valor.toString();
            case 4:
                valor = 1.;
                return valor.toString();
            case 5:
                valor = colaborador.getHorasTrabDia() * colaborador.getDiasJornada();
                return valor.toString();

            case 6:
                return valor.toString();

            default:
                return valor.toString();
        }
    }

    /**
     * Derives an hourly figure from the same salary lookup. Codes 1 to 3 divide by diasJornada and
     * then by horasTrabDia, so 3000 over 30 days of 8 hours gives 12.5; every other code returns
     * the salary as found. A zero divisor produces Infinity or NaN text, which new Double still
     * accepts.
     */
    public static String getValorHora(Colaborador colaborador, Date periodoFinal) throws ExceptionService {
        String cod = colaborador.getTipoSalario().getCodigo();
        Integer codigo = new Integer(cod);
        Double valor = new UtilApuracaoValoreDecimoTerceiro().findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoFinal);
        
        switch (codigo) {
            case 1:
                valor = valor / colaborador.getDiasJornada();
                valor = valor / colaborador.getHorasTrabDia();
                return valor.toString();
            case 2:
                valor = valor / colaborador.getDiasJornada();
                valor = valor / colaborador.getHorasTrabDia();
                return valor.toString();
            case 3:
                valor = valor / colaborador.getDiasJornada();
                valor = valor / colaborador.getHorasTrabDia();
                return valor.toString();
            case 4:
                return valor.toString();
            case 5:
                return valor.toString();
            case 6:
                return valor.toString();
            default:
                return valor.toString();
        }
    }

    /**
     * Converts the salary lookup into the figure used as salario_nominal and as the base of the
     * pay items. Codes 1 to 3 return it as is, and code 4 multiplies by diasJornada. Code 5
     * multiplies by diasJornada and horasTrabDia and rounds to two decimals, so 12.5 × 22 × 8
     * gives 2200.0. Code 6 and any other code return it unchanged.
     */
    private static String getSalarioNominal(Colaborador colaborador, Date periodoFinal) throws ExceptionService {
        String cod = colaborador.getTipoSalario().getCodigo();
        System.err.println(colaborador.toString() + "Metodo");
        Integer codigo = new Integer(cod);
        Double valor = new UtilApuracaoValoreDecimoTerceiro().findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoFinal);
        switch (codigo) {
            case 1:
                return valor.toString();
            case 2:
                return valor.toString();
            case 3:
                return valor.toString();
            case 4:
                valor = valor * colaborador.getDiasJornada();
                return valor.toString();
            case 5:
                valor = valor * colaborador.getDiasJornada() * colaborador.getHorasTrabDia();
                valor = ContatoFormatUtil.arrredondarNumero(valor, 2);
                return valor.toString();

            case 6:

                return valor.toString();

            default:
                return valor.toString();
        }
    }

    /**
     * Reads the minimum wage from the TabelaINSS row whose validity spans the whole interval, with
     * dataInicial on or before periodoInicial and dataFinal on or after periodoFinal. Hibernate's
     * uniqueResult throws when more than one row matches.
     */
    public static String getSalarioMinimo(Date periodoInicial, Date periodoFinal) throws ExceptionService {
        Session s = null;
        Query q = null;

        s = CoreBdUtil.getInstance().getSession();
        q = s.createQuery(" from TabelaINSS t where t.dataInicial <= :periodoInicial and t.dataFinal >= :periodoFinal");
        q.setDate("periodoInicial", periodoInicial);
        q.setDate("periodoFinal", periodoFinal);
        TabelaINSS tabela = (TabelaINSS) q.uniqueResult();
        return tabela.getVrSalarioMinimo().toString();
    }

    /**
     * Variant scaled by the payment's nrAvos rather than 12. When existeMedia finds an average for
     * the same TipoCalculoEvento, it refreshes that one in place and this method returns null;
     * otherwise a new code-0 average is returned for the caller to add. With an event value of 200
     * and nrAvos 5, the value average is 1000.00. Without a value, the formula result and the
     * default reference are both multiplied by nrAvos.
     */
    public Media13oSalarioColaborador createMedia13oSalarioColaborador(EventoColaborador evt, Salario13oColaborador vo, List medias) throws ExceptionService {
        Double valor = 0.0;
        Double referenciaPadrao = getTipoReferencia(evt.getTipoCalculoEvento().getEvento(), vo.getColaborador());
        Date primeiroJaneiro = DateUtil.intToDate(DateUtil.yearFromDate(vo.getDataPagamento()), 1, 1);
        Date trintaUmDezembro = DateUtil.intToDate(DateUtil.yearFromDate(vo.getDataPagamento()), 12, 31);
        // nrAvos must be set on vo, since it is unboxed here. existeMedia scales by months counted
        // from the event's own dates instead, so a refreshed average and a new one can use
        // different month counts.
        Double avos = vo.getNrAvos().doubleValue();

        if (!existeMedia(vo, evt, medias, primeiroJaneiro, trintaUmDezembro)) {
            Media13oSalarioColaborador media = new Media13oSalarioColaborador();
            //Caso o evento tenha um VALOR será usado no cálculo
            //Não importando o tipo de referência.
            if (evt.getValor() > 0) {
                valor = ContatoFormatUtil.arrredondarNumero(evt.getValor() * avos, 2);
                media.setInformarValor((short) 1);
                media.setReferencia(0.0);
                media.setTipoEvento(EnumConstEventoMedias.MEDIA_VALOR.getValue());
            } else {
                valor = calcularEventoDecimoTerceiro(vo, evt.getTipoCalculoEvento().getEvento(), referenciaPadrao, primeiroJaneiro, trintaUmDezembro);
                valor = ContatoFormatUtil.arrredondarNumero(valor * avos, 2);
                media.setInformarValor((short) 0);
                media.setReferencia(referenciaPadrao * avos);
                media.setTipoEvento(EnumConstEventoMedias.MEDIA_REFERENCIA.getValue());
            }

            media.setTpCalculo(evt.getTipoCalculoEvento());
            media.setSalario13Colaborador(vo);
            media.setTipoRemuneracao((short) 0);
            media.setValor(valor);
            media.setValorOriginal(valor);

            return media;
        }
        return null;
    }

    /**
     * Fills the payment's item list in three stages, each matching existing items before adding
     * new ones: the base item with event code 1010, one item per average, and a maternity item.
     * Items whose informarValor is not 0 keep their value but still count as found, so no
     * duplicate is added. Every computed value is scaled by percCalculo / 100, and an infinite or
     * NaN result, as when nrAvos is 0, becomes 0.
     */
    public void itensLancamentosPagamentoDecimoTerceiro(Salario13oColaborador vo, Double percCalculo, TipoCalculoEvento eventoPagDecimoTerceiro, TipoCalculoEvento maternidade) throws ExceptionService {
        boolean achouAddDec = false;
        for (ItemMovimentoFolhaDec item : vo.getItemMovimentoFolha()) {
            if (!item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(1010l)) {
                continue;
            }
            if (item.getInformarValor().equals((short) 0)) {
                Double salarioNominal = new Double(getSalarioNominal(vo.getColaborador(), vo.getDataPagamento()));
                // Base value is the nominal salary pro rata to the months: 2400 / 12 × 6 × 50 /
                // 100 = 600.00.
                Double valorItem = ContatoFormatUtil.arrredondarNumero(salarioNominal / 12. * vo.getNrAvos() * (percCalculo / 100.), 2);
                if (valorItem.isInfinite() || valorItem.isNaN()) {
                    valorItem = 0.;
                }
                item.setValor(valorItem);
            }
            achouAddDec = true;
            break;
        }

        // The new item is added after the loop has finished, so the list is not changed while it
        // is being iterated.
        if (!achouAddDec) {
            EventoColaborador evtC = createEventoColaborador13o(eventoPagDecimoTerceiro, vo);
            Double salarioNominal = new Double(getSalarioNominal(vo.getColaborador(), vo.getDataPagamento()));
            Double referencia = vo.getNrAvos().doubleValue();
            // A new base item carries nrAvos as its reference, while an existing one keeps the
            // reference it had.
            ItemMovimentoFolhaDec item = createItemMovimentoFolha(evtC, 0., referencia, (short) 0, vo);
            Double valorItem = ContatoFormatUtil.arrredondarNumero(salarioNominal / 12. * vo.getNrAvos() * (percCalculo / 100.), 2);
            if (valorItem.isInfinite() || valorItem.isNaN()) {
                valorItem = 0.;
            }
            item.setValor(valorItem);
            vo.getItemMovimentoFolha().add(item);
        }

        Double valorMediaMaternidade = 0.;

        for (Media13oSalarioColaborador media : vo.getMedia13salario()) {
            boolean achouMedia = false;
            for (ItemMovimentoFolhaDec item : vo.getItemMovimentoFolha()) {
                // Items are matched to averages by the identifier of their TipoCalculoEvento, and
                // only the first matching item is used.
                if (!media.getTpCalculo().getIdentificador().equals(item.getEventoColaborador().getTipoCalculoEvento().getIdentificador())) {
                    continue;
                }
                if (item.getInformarValor().equals((short) 0)) {
                    // nrAvos cancels out, leaving the average over 12 scaled by the percentage: an
                    // average of 1200 at 50% gives 1200 / 6 / 12 × 6 × 0.5 = 50.00. With nrAvos 0
                    // the expression is NaN and is replaced by 0.
                    Double valorItem = ContatoFormatUtil.arrredondarNumero((media.getValor() / vo.getNrAvos() / 12. * vo.getNrAvos()) * (percCalculo / 100.), 2);
                    if (valorItem.isInfinite() || valorItem.isNaN()) {
                        valorItem = 0.;
                    }
                    item.setValor(valorItem);
                    // Only averages whose item is recomputed or newly created add their full value
                    // to the maternity base; averages tied to an item with a fixed value are left
                    // out.
                    valorMediaMaternidade += media.getValor();
                    item.setReferencia(media.getReferencia());
                }
                achouMedia = true;
                break;
            }

            // As in the base stage, the new item is appended only after the inner loop over the
            // items has ended.
            if (!achouMedia) {
                EventoColaborador evtC = createEventoColaborador13o(media.getTpCalculo(), vo);
                ItemMovimentoFolhaDec item = createItemMovimentoFolha(evtC, 0., 0., (short) 0, vo);
                Double valorItem = ContatoFormatUtil.arrredondarNumero((media.getValor() / vo.getNrAvos() / 12. * vo.getNrAvos()) * (percCalculo / 100.), 2);
                if (valorItem.isInfinite() || valorItem.isNaN()) {
                    valorItem = 0.;
                }
                item.setValor(valorItem);
                valorMediaMaternidade += media.getValor();
                item.setReferencia(media.getReferencia());
                vo.getItemMovimentoFolha().add(item);
            }
        }
        //Adiciona o evento de maternidade
        if (vo.getNrAvosMaternidade() > 0) {
            // A missing maternity parameter is an error only when maternity avos exist; with none,
            // the stage is skipped and the parameter may be null.
            if (maternidade == null) {
                throw new ExceptionService("Evento de Maternidade Pago pela Previdencia, não parametrizado na Empresa Rh");
            }
            // Maternity is paid per day over 365: with a nominal salary of 3650, no averages, 73
            // maternity avos and 100%, the item is 3650 / 365 × 73 = 730.00. The averages enter as
            // their total divided by nrAvos. Unlike the stages above, no existing item is searched
            // for, so each call appends a new one.
            EventoColaborador evtC = createEventoColaborador13o(maternidade, vo);
            ItemMovimentoFolhaDec item = createItemMovimentoFolha(evtC, 0., 0., (short) 0, vo);
            Double valorItem = 0.0;
            valorItem = ContatoFormatUtil.arrredondarNumero((vo.getSalarioNominal() + (valorMediaMaternidade / vo.getNrAvos())) / 365. * vo.getNrAvosMaternidade() * (percCalculo / 100.), 2);
            if (valorItem.isInfinite() || valorItem.isNaN()) {
                valorItem = 0.;
            }
            item.setValor(valorItem);
            item.setReferencia(vo.getNrAvosMaternidade().doubleValue());
            vo.getItemMovimentoFolha().add(item);
        }
    }

    /**
     * Applies the scheme of itensLancamentosPagamentoDecimoTerceiro to the advance, keyed on event
     * code 1009 and without a maternity stage. An existing 1009 item with informarValor 0 is
     * recomputed and also gets nrAvos as its reference. The calculation type for a new one is
     * loaded from the database.
     */
    public void itensLancamentosAdiantamentoDecimoTerceiro(Salario13oColaborador vo, Double percCalculo) throws ExceptionService {
        if (vo.getColaborador().getNumeroRegistro().equals("328")) {

        }

        boolean achouAddDec = false;
        for (ItemMovimentoFolhaDec item : vo.getItemMovimentoFolha()) {
            if (!item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(1009l)) {
                continue;
            }
            if (item.getInformarValor().equals((short) 0)) {
                Double salarioNominal = new Double(getSalarioNominal(vo.getColaborador(), vo.getDataPagamento()));
                Double referencia = vo.getNrAvos().doubleValue();
                // Salary 3000, 12 avos and 50% give 3000 / 12 × 12 × 0.5 = 1500.00.
                Double valorItem = ContatoFormatUtil.arrredondarNumero(salarioNominal / 12. * vo.getNrAvos() * (percCalculo / 100.), 2);
                item.setValor(valorItem);
                item.setReferencia(referencia);
            }
            achouAddDec = true;
            break;
        }

        if (!achouAddDec) {
            EventoColaborador evtC = createEventoColaborador13o(getEventoAddDecimoTerceiro(), vo);
            Double salarioNominal = new Double(getSalarioNominal(vo.getColaborador(), vo.getDataPagamento()));
            Double referencia = vo.getNrAvos().doubleValue();
            ItemMovimentoFolhaDec item = createItemMovimentoFolha(evtC, 0., referencia, (short) 0, vo);
            item.setSalarioDec(vo);
            Double valorItem = ContatoFormatUtil.arrredondarNumero(salarioNominal / 12. * vo.getNrAvos() * (percCalculo / 100.), 2);
            item.setValor(valorItem);
            item.setReferencia(referencia);
            vo.getItemMovimentoFolha().add(item);
        }

        for (Media13oSalarioColaborador media : vo.getMedia13salario()) {
            boolean achouMedia = false;
            for (ItemMovimentoFolhaDec item : vo.getItemMovimentoFolha()) {
                if (!media.getTpCalculo().getIdentificador().equals(item.getEventoColaborador().getTipoCalculoEvento().getIdentificador())) {
                    continue;
                }
                if (item.getInformarValor().equals((short) 0)) {
                    // Same average-over-12 formula as the payment stage, so the average's value
                    // divided by 12 and scaled by the percentage.
                    Double valorItem = ContatoFormatUtil.arrredondarNumero((media.getValor() / vo.getNrAvos() / 12. * vo.getNrAvos()) * (percCalculo / 100.), 2);
                    item.setValor(valorItem);
                    item.setReferencia(media.getReferencia());
                }
                achouMedia = true;
                break;
            }

            if (!achouMedia) {
                EventoColaborador evtC = createEventoColaborador13o(media.getTpCalculo(), vo);
                ItemMovimentoFolhaDec item = createItemMovimentoFolha(evtC, 0., 0., (short) 0, vo);
                Double valorItem = ContatoFormatUtil.arrredondarNumero((media.getValor() / vo.getNrAvos() / 12. * vo.getNrAvos()) * (percCalculo / 100.), 2);
                item.setValor(valorItem);
                item.setReferencia(media.getReferencia());
                vo.getItemMovimentoFolha().add(item);
            }
        }
    }

    /**
     * Builds an in-memory EventoColaborador for the payment month, running from its first to its
     * last day, with value 0, ativo 0 and the specific-period occurrence type; nothing here saves
     * it, it is only attached to new items.
     */
    public EventoColaborador createEventoColaborador13o(TipoCalculoEvento tipoCalculo, Salario13oColaborador sal13) {
        EventoColaborador e = new EventoColaborador();
        e.setColaborador(sal13.getColaborador());
        e.setTipoCalculoEvento(tipoCalculo);
        e.setDataInicial(setDataInicial(sal13.getDataPagamento()));
        e.setDataFinal(setDataFinal(sal13.getDataPagamento()));
        e.setValor(0.0);
        e.setTipoOcorrencia(EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId());
        e.setAtivo((short) 0);
        return e;
    }

    /**
     * Moves the date to day 1 of its month and keeps the time of day; getMinimum of DAY_OF_MONTH
     * is 1 for GregorianCalendar.
     */
    private Date setDataInicial(Date data) {
        GregorianCalendar aux = new GregorianCalendar();
        aux.setTime(data);
        aux.set(Calendar.DAY_OF_MONTH, aux.getMinimum(Calendar.DAY_OF_MONTH));
        return aux.getTime();
    }

    /**
     * Moves the date to the last day of its own month; getActualMaximum makes February give 28 or
     * 29 and April give 30.
     */
    private Date setDataFinal(Date data) {
        GregorianCalendar aux = new GregorianCalendar();
        aux.setTime(data);
        aux.set(Calendar.DAY_OF_MONTH, aux.getActualMaximum(Calendar.DAY_OF_MONTH));
        return aux.getTime();
    }

    /**
     * Loads the first TipoCalculoEvento whose event code is 1011, the code
     * lancamentoAdiantamentoDecimoTerceiro looks for on existing items.
     */
    private TipoCalculoEvento getEventoDescontoAddDecimoTerceiro() throws ExceptionService {

        TipoCalculoEvento tp = (TipoCalculoEvento) CoreBdUtil.getInstance().getSession().createQuery("from TipoCalculoEvento tp where tp.evento.codigo = 1011").list().get(0);
        if (tp == null) {
            throw new ExceptionService("Erro ao Calcular Desconto Adiantamento de Decimo Terceiro. Entre em contato com o Suporte Técnico.");
        }
        return tp;
    }

    /**
     * Loads the first TipoCalculoEvento for event code 1009, the code
     * itensLancamentosAdiantamentoDecimoTerceiro matches on.
     */
    private TipoCalculoEvento getEventoAddDecimoTerceiro() throws ExceptionService {

        TipoCalculoEvento tp = (TipoCalculoEvento) CoreBdUtil.getInstance().getSession().createQuery("from TipoCalculoEvento tp where tp.evento.codigo = 1009").list().get(0);
        if (tp == null) {
            throw new ExceptionService("Erro ao Calcular Adiantamento de Decimo Terceiro. Entre em contato com o Suporte Técnico.");
        }
        return tp;
    }

    /**
     * Creates an item tied to the event and the payment, with the given value, reference and flag;
     * it does not add the item to vo, callers do that.
     */
    public ItemMovimentoFolhaDec createItemMovimentoFolha(EventoColaborador e, Double valorItem, Double referencia, Short informarValor, Salario13oColaborador vo) {
        ItemMovimentoFolhaDec i = new ItemMovimentoFolhaDec();
        i.setValor(valorItem);
        i.setReferencia(referencia);
        i.setInformarValor(informarValor);
        i.setEventoColaborador(e);
        i.setSalarioDec(vo);
        return i;
    }

    /**
     * Writes the deduction of earlier advances into the payment. Nothing happens for a total of
     * zero or less. Otherwise the first item with event code 1011 receives the total whatever its
     * informarValor, or a new item with reference 0 and informarValor 0 is appended.
     */
    public void lancamentoAdiantamentoDecimoTerceiro(Salario13oColaborador vo, Integer ano, Long arredAnt, Long arredProx) throws ExceptionService {
        boolean achou = false;
        Double valorDesconto = findValorDescontoAdiantamentoDecimoTerceiro(vo.getColaborador(), ano, arredAnt, arredProx);
        if (valorDesconto > 0.0) {
            for (ItemMovimentoFolhaDec item : vo.getItemMovimentoFolha()) {
                if (item.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo().equals(1011l)) {
                    item.setValor(valorDesconto);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                EventoColaborador e = createEventoColaborador13o(getEventoDescontoAddDecimoTerceiro(), vo);
                ItemMovimentoFolhaDec item = createItemMovimentoFolha(e, valorDesconto, 0., (short) 0, vo);
                vo.getItemMovimentoFolha().add(item);
            }
        }
    }

    /**
     * Totals the 13th-salary advance already paid to the collaborator in the given year. The first
     * query groups the items of advance-type payroll periods by event type, leaves out event codes
     * arredAnt and arredProx, and nets earnings against deductions. The second query sums
     * code-1009 items in regular payroll periods of the year. The result is their sum: 1500 earned
     * minus 100 deducted plus 200 in regular payrolls gives 1600.00.
     */
    public Double findValorDescontoAdiantamentoDecimoTerceiro(Colaborador colaborador, Integer ano, Long arredAnt, Long arredProx) {
        Double valorDesconto = 0d;
        Double resultado = 0d;
        String hql = " select sum(item.valor) as VALOR, item.eventoColaborador.tipoCalculoEvento.evento.tipoEvento as TIPO_EVENTO "
                + " from ItemMovimentoFolha item  "
                + " where  item.movimentoFolha.colaborador.identificador = :idColaborador  "
                + " and  item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :addDec  "
                + " and  extract(year from item.movimentoFolha.aberturaPeriodo.dataInicio) = :ano  "
                + " and  item.eventoColaborador.tipoCalculoEvento.evento.codigo != :arredAnt  "
                + " and  item.eventoColaborador.tipoCalculoEvento.evento.codigo != :arredProx  "
                + " group by item.eventoColaborador.tipoCalculoEvento.evento.tipoEvento ";

        // Each row comes back as a map keyed by the aliases VALOR and TIPO_EVENTO, which the loop
        // below reads.
        List hash = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idColaborador", colaborador.getIdentificador())
                .setShort("addDec", EnumConstTipoCalculoEvento.CALCULO_ADIANTAMENTO_13O.getValue())
                .setInteger("ano", ano)
                .setLong("arredAnt", arredAnt)
                .setLong("arredProx", arredProx)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE) //Transformado o Retorno em um MAP, com o nome do alias
                .list();

        // coalesce counts null item values as 0; the sum itself is null when no row matches, which
        // is handled below.
        hql = " select sum(coalesce(item.valor,0))  "
                + " from ItemMovimentoFolha item  "
                + " where  item.eventoColaborador.tipoCalculoEvento.evento.codigo = 1009  "
                + " and  item.movimentoFolha.colaborador = :colaborador  "
                + " and  item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento  "
                + " and  extract(year from item.movimentoFolha.aberturaPeriodo.dataInicio) = :ano ";

        valorDesconto = (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setInteger("ano", ano)
                .uniqueResult();

        if (valorDesconto == null) {
            valorDesconto = 0d;
        }

        if (hash != null) {
            Double valorProvento = 0d;
            Double valorDescontoEvento = 0d;
            for (Object obj : hash) {
                HashMap h = (HashMap) obj;
                // Rows whose event type is EVENTO_DESCONTO are subtracted, and a row of any other
                // type is taken as earnings.
                if (h.get("TIPO_EVENTO").equals(EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue())) {
                    valorDescontoEvento = (Double) h.get("VALOR");
                } else {
                    valorProvento = (Double) h.get("VALOR");
                }
            }
            // With no rows from the first query, both parts stay 0 and only the regular-payroll
            // sum remains.
            resultado = valorProvento - valorDescontoEvento;
        }

        // Rounding is applied once, to the combined total.
        return ContatoFormatUtil.arrredondarNumero(resultado + valorDesconto, 2);
    }

    /**
     * Returns the default reference for an event. REFERENCIA_VALOR gives the event's
     * valorReferenciaPadrao. REFERENCIA_DIAS_HORA_JORNADA gives diasJornada when the salary code
     * is "1", and horasTrabDia × diasJornada otherwise, so 8 × 22 gives 176. Any other reference
     * type gives 0.
     */
    private Double getTipoReferencia(Evento evento, Colaborador colaborador) {
        if (evento.getTipoReferenciaPadrao().equals(EnumConstEventoTipoReferenciaPadrao.REFERENCIA_VALOR.getValue())) {
            return evento.getValorReferenciaPadrao();
        } else if (evento.getTipoReferenciaPadrao().equals(EnumConstEventoTipoReferenciaPadrao.REFERENCIA_DIAS_HORA_JORNADA.getValue())) {
            if (colaborador.getTipoSalario().getCodigo().equals("1")) {
                return colaborador.getDiasJornada();
            } else {
                return colaborador.getHorasTrabDia() * colaborador.getDiasJornada();
            }

        }
        return 0.;
    }

    /**
     * Counts months for an event from its dates by calendar month numbers rather than by the
     * 15-day rule. An event starting before 1 January that has no end or runs past 31 December
     * gets 12. Otherwise the months between the later start and the earlier end, taken from the
     * event and the year, are counted.
     */
    private Double getAvosDecimoTerceiro(EventoColaborador evt, Date primeiroJaneiro, Date trintaUmDezembro) {
        //Admitido antes de 01/01
        if (evt.getDataInicial().before(primeiroJaneiro) && (evt.getDataFinal() == null
                || evt.getDataFinal().after(trintaUmDezembro))) {
            return 12.;
        }
        //Admissão e Demissão dentro do mesmo período ou em período diferente
        if (evt.getDataInicial().after(primeiroJaneiro) && (evt.getDataFinal()) != null && evt.getDataFinal().before(trintaUmDezembro)) {

            return avos(evt.getDataInicial(), evt.getDataFinal());
        }
        //Admissão antes de 01/01 e Demissão dentro do mesmo exercício
        if (evt.getDataInicial().before(primeiroJaneiro) && (evt.getDataFinal()) != null && evt.getDataFinal().before(trintaUmDezembro)) {
            return avos(primeiroJaneiro, evt.getDataFinal());
        }
        //Admissão depois de 01/01 e continua trabalhando no final do ano
        if (evt.getDataInicial().after(primeiroJaneiro) && (evt.getDataFinal() == null
                || evt.getDataFinal().after(trintaUmDezembro))) {
            return avos(evt.getDataInicial(), trintaUmDezembro);
        }

        return 0.;

    }

    /**
     * Counts months inclusively by month number only, so March to August gives 8 - 3 + 1 = 6
     * whatever the days; the difference is the same whether months are numbered from 0 or 1.
     */
    private Double avos(Date dataInicial, Date dataFinal) {
        Integer avos = DateUtil.monthFromDate(dataFinal) - DateUtil.monthFromDate(dataInicial) + 1;
        return avos.doubleValue();
    }

    /**
     * Despite returning a boolean, this overwrites the first average in medias whose
     * TipoCalculoEvento equals the event's. Its value, reference, type, flags and valorOriginal
     * are recomputed and scaled by the months from getAvosDecimoTerceiro, and true is returned. An
     * event value of 100 running from March to August makes the value 600.00. When no average
     * matches, the list is left as it was and false is returned.
     */
    private boolean existeMedia(Salario13oColaborador vo, EventoColaborador evt, List medias, Date primeiroJaneiro, Date trintaUmDezembro) throws ExceptionService {
        Double valor = 0.0;
        Double avos = getAvosDecimoTerceiro(evt, primeiroJaneiro, trintaUmDezembro);
        Double referenciaPadrao = getTipoReferencia(evt.getTipoCalculoEvento().getEvento(), vo.getColaborador());

        for (Object obj : medias) {
            Media13oSalarioColaborador media = (Media13oSalarioColaborador) obj;
            if (media.getTpCalculo().equals(evt.getTipoCalculoEvento())) {
                //Caso o evento tenha um VALOR será usado no cálculo
                //Não importando o tipo de referência.
                if (evt.getValor() > 0) {
                    valor = ContatoFormatUtil.arrredondarNumero(evt.getValor() * avos, 2);
                    media.setInformarValor((short) 1);
                    media.setReferencia(0.0);
                    media.setTipoEvento(EnumConstEventoMedias.MEDIA_VALOR.getValue());
                } else {
                    valor = calcularEventoDecimoTerceiro(vo, evt.getTipoCalculoEvento().getEvento(), referenciaPadrao, primeiroJaneiro, trintaUmDezembro);
                    valor = ContatoFormatUtil.arrredondarNumero(valor * avos, 2);
                    media.setInformarValor((short) 0);
                    media.setReferencia(referenciaPadrao * avos);
                    media.setTipoEvento(EnumConstEventoMedias.MEDIA_REFERENCIA.getValue());
                }

                media.setTpCalculo(evt.getTipoCalculoEvento());
                media.setSalario13Colaborador(vo);
                media.setTipoRemuneracao((short) 0);
                media.setValor(valor);
                media.setValorOriginal(valor);
                return true;
            }
        }
        return false;
    }

}
