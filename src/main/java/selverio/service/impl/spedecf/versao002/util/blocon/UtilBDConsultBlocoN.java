/*
 * Builds the N block of a SpedEcf file from a SpedEcf value object. gerarBlocoN first creates the
 * N030 period headers: for annual filing these are A00 plus optional monthly A01–A12, and for
 * quarterly filing they are T01–T04. Six distribution passes then copy the source records into
 * those headers. Each pass takes the month of a record's period and compares it with the header's
 * period code string, so the codes built by getRegN030Anual and getRegN030Trimestral must equal
 * the literals tested in the passes exactly. A record with no matching header is left out without
 * notice, and each copied register keeps only its dynamic table code, description and value.
 */
package selverio.service.impl.spedecf.versao002.util.blocon;

import selverio.model.vo.SecfBaseCalculoCsllLucroReal;
import selverio.model.vo.SecfBaseCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoCsllLucroReal;
import selverio.model.vo.SecfCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoMensalCsllEstimativaLucroReal;
import selverio.model.vo.SecfCalculoMensalIprjEstimativaLucroReal;
import selverio.model.vo.SpedEcf;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao002.model.blocon.RegN030;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;
import selverio.tools.DateUtil;

/**
 * Each gerarBlocoN call creates a new BlocoN and new headers, so nothing but the form field is
 * shared between calls on one instance.
 */
public class UtilBDConsultBlocoN {

    /**
     * Formatter used in this class only to render the two-character month part of the monthly
     * period codes.
     */
    SpedEcfFormat002 form = new SpedEcfFormat002();

    /**
     * tipoApuracao 0 selects annual periods, and any other value selects the four quarters, whose
     * dates come from the dataInicialN/dataFinalN pairs of the value object. The same tipoApuracao
     * is passed to every distribution pass, so headers and records are matched under the same
     * scheme.
     */
    public BlocoN gerarBlocoN(SpedEcf vo) {
        BlocoN blocoN = new BlocoN();
        if (vo.getTipoApuracao().equals((short) 0)) {//Apurações Anuais
            // The year is taken from the end date, so the monthly headers end in that year's
            // months even when the start date lies in an earlier year.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // A00 spans the full declared range and is always added first in annual mode. All N630
            // and N670 records attach to it, as do the tipo 0 records of N500 and N650.
            blocoN.getRegistrosN030().add(getRegN030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            // getIndicadorFormaApuracaoEstimativa must not return null here, since equals is
            // called on it on the first loop turn.
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The loop runs twelve times, but headers are added only when the indicator is 2. With
            // any other value the annual block holds A00 alone, and the N620 and N660 passes find
            // no header in annual mode.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2")))
                {
                    // Every monthly header starts at the declaration's start date and ends on the
                    // last day of its own month; for i = 2 the header is A03, ending on the last
                    // day of month 3 of ano.
                    blocoN.getRegistrosN030().add(getRegN030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else {//Apuração Trimestrais
            // The quarter codes are fixed literals that the passes compare against, and the dates
            // are taken from the value object without checks.
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        }

        // The passes run only after every header exists, because a pass attaches records only to
        // headers already in the list; each pass fills its own list on the headers.
        gerarBlocoN500(blocoN.getRegistrosN030(), vo.getRegistrosN500(), vo.getTipoApuracao());
        gerarBlocoN620(blocoN.getRegistrosN030(), vo.getRegistrosN620(), vo.getTipoApuracao());
        gerarBlocoN630(blocoN.getRegistrosN030(), vo.getRegistrosN630(), vo.getTipoApuracao());
        gerarBlocoN650(blocoN.getRegistrosN030(), vo.getRegistrosN650(), vo.getTipoApuracao());
        gerarBlocoN660(blocoN.getRegistrosN030(), vo.getRegistrosN660(), vo.getTipoApuracao());
        gerarBlocoN670(blocoN.getRegistrosN030(), vo.getRegistrosN670(), vo.getTipoApuracao());

        return blocoN;
    }

    /**
     * Header covering the whole annual range under code A00, with both dates taken as given.
     */
    private RegN030 getRegN030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * mes runs 1..12 from the loop in gerarBlocoN. Single-digit months get a leading zero before
     * formatting, so mes 7 gives "07" and the code "A07", while mes 11 gives "A11". The passes
     * test exactly these strings.
     */
    private RegN030 getRegN030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        // Unlike the start date, the end date is computed here rather than read from the value
        // object.
        r.setDataFinal(getDataFim(ano, mes));
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    /**
     * Quarterly header whose code is the T01..T04 literal supplied by gerarBlocoN.
     */
    private RegN030 getRegN030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Returns the first day of month mes (1-based) of year ano, with January when mes is null. The
     * calendar starts from the current instant, so the hour, minute, second and millisecond of the
     * result are those of the moment of the call.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        // O mês começa em 0 e termina em 11
        if (mes == null) {
            mes = 1;
        }
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of month mes of year ano by building a day/month/year text and parsing
     * it with DateUtil.strToDate, with December when mes is null. Month lengths come from the
     * switch below; for example, mes 4 gives "30/04/" followed by the year.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // A fresh GregorianCalendar is used only for its isLeapYear test, which picks 29
                // or 28 for February; a year divisible by 4 but not by 100 gets 29.
                if (new GregorianCalendar().isLeapYear(ano)) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
            case 3:
                day = 31;
                break;
            case 4:
                day = 30;
                break;
            case 5:
                day = 31;
                break;
            case 6:
                day = 30;
                break;
            case 7:
                day = 31;
                break;
            case 8:
                day = 31;
                break;
            case 9:
                day = 30;
                break;
            case 10:
                day = 31;
                break;
            case 11:
                day = 30;
                break;
            case 12:
                day = 31;
                break;
            // For a month outside 1..12, day stays 0 and the text is still built and handed to
            // strToDate.
            default:
                break;
        }
        String mesCorreto;
        // Pads the month to two digits, so 3 becomes "03" and the text has the same shape for
        // every month.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Distributes N500 records over the headers. The outer loop walks the headers and the inner
     * loop tests every record against each one, so the work is headers × records. In annual mode
     * tipo 0 records go to A00 and other records go to the A-header of their period's month. In
     * quarterly mode tipo is not read, and months 1–3, 4–6, 7–9 and 10–12 map to T01..T04.
     */
    private void gerarBlocoN500(List<RegN030> registrosN030, List<SecfBaseCalculoIrpjLucroReal> registrosN500,
            Short tipoApuracao) {
        for (RegN030 r : registrosN030) { //por Período de Apuração
            for (SecfBaseCalculoIrpjLucroReal s : registrosN500) { //por Período do registro N500
                // periodo may be null, and mes then stays null. Such a record still reaches A00 if
                // its tipo is 0, but it matches no monthly or quarterly header.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }

                if (tipoApuracao.equals((short) 0)) {//Apurações Anuais
                    // getTipo must not be null in annual mode, since equals is called on it. A
                    // tipo 0 record ends the chain here, so it is never tried against a monthly
                    // header. For example, a tipo 0 record dated in May goes to A00 only, while a
                    // tipo 1 record with the same date goes to A05 only, or nowhere if the
                    // indicator was not 2.
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN500().add(getRegistroN500(s));
                        }
                    } else if ((mes != null && mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    }
                } else {//Apuração Trimestrais
                    // The quarter is chosen by month alone; month 8 falls in 7–9 and lands under
                    // T03.
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    }
                }
            }
        }
    }

    /**
     * Builds the output register from the record's dynamic table entry (code and description) and
     * its value, so getTabelaDinamica must not return null.
     */
    private RegN500 getRegistroN500(SecfBaseCalculoIrpjLucroReal s) {
        RegN500 rr = new RegN500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Distributes N620 records. Unlike N500, this pass has no A00 branch and no tipo test. In
     * annual mode a record goes only to the A-header of its month, and in quarterly mode to the
     * quarter that contains that month.
     */
    private void gerarBlocoN620(List<RegN030> registrosN030, List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620,
            Short tipoApuracao) {
        for (RegN030 r : registrosN030) {//por Período de Apuração
            for (SecfCalculoMensalIprjEstimativaLucroReal s : registrosN620) {//por Período do registro N620
                // The month is read without first checking periodo for null, so a record with a
                // null periodo depends on what DateUtil.getMonthFromDate returns for it.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals((short) 0)) {//Apurações Anuais
                    if ((mes != null && mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    }
                } else {//Apuração Trimestrais
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    }
                }
            }
        }
    }

    /**
     * Three-field copy for register N620, the same as getRegistroN500 does for N500.
     */
    private RegN620 getRegistroN620(SecfCalculoMensalIprjEstimativaLucroReal s) {
        RegN620 rr = new RegN620();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Distributes N630 records. In annual mode every record goes to A00 whatever its month, so mes
     * is used only in quarterly mode. Even when the monthly headers exist, A01..A12 get no N630
     * entries.
     */
    private void gerarBlocoN630(List<RegN030> registrosN030, List<SecfCalculoIrpjLucroReal> registrosN630,
            Short tipoApuracao) {
        for (RegN030 r : registrosN030) {//por Período de Apuração
            for (SecfCalculoIrpjLucroReal s : registrosN630) {//por Período do registro N630
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals((short) 0)) {//Apurações Anuais
                    // Matches only A00, which gerarBlocoN adds once in annual mode, so each record
                    // is placed under it exactly once.
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    }
                } else {//Apuração Trimestrais
                    // Quarterly placement works as in the other passes; a month of 11 lands under
                    // T04.
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    }
                }
            }
        }
    }

    /**
     * Three-field copy for register N630, the same as the other getRegistro methods.
     */
    private RegN630 getRegistroN630(SecfCalculoIrpjLucroReal s) {
        RegN630 rr = new RegN630();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Distributes N650 records under the same rules as N500. In annual mode tipo 0 records go to
     * A00 and the others go by month to A01..A12. In quarterly mode records go by quarter and tipo
     * is ignored.
     */
    private void gerarBlocoN650(List<RegN030> registrosN030, List<SecfBaseCalculoCsllLucroReal> registrosN650,
            Short tipoApuracao) {
        for (RegN030 r : registrosN030) { //por Período de Apuração
            for (SecfBaseCalculoCsllLucroReal s : registrosN650) { //por Período do registro N650
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }

                if (tipoApuracao.equals((short) 0)) {//Apurações Anuais
                    // As in the N500 pass, getTipo must not be null in annual mode, and a tipo 0
                    // record never reaches a monthly header.
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN650().add(getRegistroN650(s));
                        }
                    } else if ((mes != null && mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    }
                } else {//Apuração Trimestrais
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    }
                }
            }
        }
    }

    /**
     * Three-field copy for register N650.
     */
    private RegN650 getRegistroN650(SecfBaseCalculoCsllLucroReal s) {
        RegN650 rr = new RegN650();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Distributes N660 records under the same rules as N620: no A00 and no tipo test. In annual
     * mode records attach only when the monthly headers were created, that is, when the indicator
     * is 2.
     */
    private void gerarBlocoN660(List<RegN030> registrosN030, List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660,
            Short tipoApuracao) {
        for (RegN030 r : registrosN030) {//por Período de Apuração
            for (SecfCalculoMensalCsllEstimativaLucroReal s : registrosN660) {//por Período do registro N660
                // As in the N620 pass, periodo is not checked for null before its month is read.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals((short) 0)) {//Apurações Anuais
                    if ((mes != null && mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    }
                } else {//Apuração Trimestrais
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    }
                }
            }
        }
    }

    /**
     * Three-field copy for register N660.
     */
    private RegN660 getRegistroN660(SecfCalculoMensalCsllEstimativaLucroReal s) {
        RegN660 rr = new RegN660();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Distributes N670 records under the same rules as N630. In annual mode everything goes to
     * A00, and in quarterly mode each record goes to the quarter of its period's month.
     */
    private void gerarBlocoN670(List<RegN030> registrosN030, List<SecfCalculoCsllLucroReal> registrosN670,
            Short tipoApuracao) {
        for (RegN030 r : registrosN030) {//por Período de Apuração
            for (SecfCalculoCsllLucroReal s : registrosN670) {//por Período do registro N670
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals((short) 0)) {//Apurações Anuais
                    // Only the A00 header matches, so in annual mode the month of the record plays
                    // no part.
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    }
                } else {//Apuração Trimestrais
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    }
                }
            }
        }
    }

    /**
     * Three-field copy for register N670; getTabelaDinamica must not return null, as in the other
     * copies.
     */
    private RegN670 getRegistroN670(SecfCalculoCsllLucroReal s) {
        RegN670 rr = new RegN670();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }
}
