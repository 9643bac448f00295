/*
 * Builds block N of a SpedEcf file from a SpedEcf value: first a list of N030 period records, then
 * six kinds of child rows hung under those periods. gerarBlocoN is the only entry point. It fills
 * the N030 list first, because every gerarBlocoN* method only walks that list and adds children to
 * records already in it. With tipoApuracao 0 the periods are one A00 record plus, optionally,
 * twelve monthly records A01 to A12; otherwise they are quarter records T01 to T04, where the
 * first kept quarter may start late, at an obligation start date. Each source row is placed by
 * comparing the month of its date, or its tipo, with the period code, and copied into a new record
 * of the matching child type.
 */
package selverio.service.impl.spedecf.versao007.util.blocon;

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

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao007.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao007.model.blocon.RegN030;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoN {

    /**
     * Formatter used only by getRegN030Anual, to fit the month part of a monthly period code to
     * two characters.
     */
    SpedEcfFormat007 form = new SpedEcfFormat007();

    /**
     * Returns a new BlocoN on each call and reads the SpedEcf only through getters.
     * getTipoApuracao must be non-null, since equals is called on it here and in every attach
     * method.
     */
    public BlocoN gerarBlocoN(SpedEcf vo) {

        BlocoN blocoN = new BlocoN();

        // Only tipo 0 selects the annual path; any other value takes the quarterly path.
        if (vo.getTipoApuracao().equals((short) 0)) {

            // The year of the final date is used for all twelve month-end dates. A period that
            // crosses a year boundary therefore gets every monthly end date in its last year.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // A00 is always the first record on the annual path and covers the whole period. N500
            // and N650 rows of tipo 0, and every N630 and N670 row, attach to it.
            blocoN.getRegistrosN030().add(getRegN030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            // Must be non-null, because equals is called on it inside the loop. Only the value 2
            // adds monthly records.
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The test inside does not depend on i, so either all twelve monthly records are added
            // or none. For i = 0 the record is A01, ending on the last day of January.
            for (int i = 0; i < 12; i++) {

                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    // Each monthly record starts on the period's initial date, not on the first of
                    // its month. With a period starting 01/01 and month 3, A03 runs from 01/01 to
                    // 31/03.
                    blocoN.getRegistrosN030().add(getRegN030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }


        } else {
            // Code "0", or a missing obligation date, keeps all four quarters with the value's own
            // dates. If the code is not "0", this test only passes on to the later branches when
            // the obligation date is non-null, and verificarDataObrigacao needs that.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                // The first quarter whose range holds the obligation date starts on that date
                // instead of its own start, and the quarters before it are left out. Example: an
                // obligation date of 15/05 fails the first-quarter test and passes the second,
                // giving T02 from 15/05, then T03 and T04 with their own dates.
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                // The last quarter is tried only after the first three fail. It alone is kept,
                // starting at the obligation date.
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));

            }
        }


        // These calls must come after the N030 list is complete. Each writes only its own child
        // list, so their order among themselves does not change the result. If the obligation date
        // fell in no quarter, the list is empty and every call adds nothing. The source lists from
        // the value must be non-null, because each is iterated.
        gerarBlocoN500(blocoN.getRegistrosN030(), vo.getRegistrosN500(), vo.getTipoApuracao());
        gerarBlocoN620(blocoN.getRegistrosN030(), vo.getRegistrosN620(), vo.getTipoApuracao());
        gerarBlocoN630(blocoN.getRegistrosN030(), vo.getRegistrosN630(), vo.getTipoApuracao());
        gerarBlocoN650(blocoN.getRegistrosN030(), vo.getRegistrosN650(), vo.getTipoApuracao());
        gerarBlocoN660(blocoN.getRegistrosN030(), vo.getRegistrosN660(), vo.getTipoApuracao());
        gerarBlocoN670(blocoN.getRegistrosN030(), vo.getRegistrosN670(), vo.getTipoApuracao());



        return blocoN;
    }

    /**
     * Whole-period record with code A00. The attach methods compare against this exact string.
     */
    private RegN030 getRegN030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Monthly record: it keeps the period's start and ends on the last day of month mes in year
     * ano. Example: mes 2 and ano 2024 give an end of 29/02/2024 and code A02.
     */
    private RegN030 getRegN030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));

        // Months below 10 get a leading zero before formatting, so month 3 is passed as "03" and
        // month 11 as "11". The attach methods match these records by the codes A01 to A12.
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }

        return r;
    }

    /**
     * Quarter record: the caller chooses both dates and the code, T01 to T04.
     */
    private RegN030 getRegN030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * First day of month mes in year ano, with a null month taken as January. Calendar.MONTH is
     * zero-based, hence mes - 1. Hour, minute, second and millisecond keep the values from the
     * moment the calendar was created.
     */
    private Date getDataIn(Integer ano, Integer mes) {

        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);

        return g.getTime();
    }

    /**
     * Last day of month mes in year ano, with a null month taken as December. The date is built as
     * a day/month/year string and parsed by DateUtil.
     */
    private Date getDataFim(Integer ano, Integer mes) {

        if (mes == null) {
            mes = 12;
        }

        int day = 0;

        // Every month has a fixed length except February, which depends on the year.
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // isLeapYear follows the Gregorian rule for modern years: 2024 gives 29, 2023
                // gives 28, and 2100 gives 28 because it is divisible by 100 but not by 400.
                GregorianCalendar calendar = new GregorianCalendar();
                if (calendar.isLeapYear(ano)) {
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
        }

        String mesCorreto;
        // Only the month is padded. For months 1 to 12 the day is at least 28 and already has two
        // digits.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }


        // Example: ano 2023 and mes 4 give the string "30/04/2023".
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * This attaches IRPJ base rows to the N030 records. On the annual path, a row of tipo 0 goes
     * to A00 only, and any other row goes to the monthly record that matches its month. On the
     * quarterly path, a row goes to the quarter that holds its month.
     */
    private void gerarBlocoN500(List<RegN030> registrosN030, List<SecfBaseCalculoIrpjLucroReal> registrosN500, Short tipoApuracao) {

        // Reused for each copy. Every copy is a new object added to exactly one record's list.
        RegN500 rr;

        // Every source row is tested against every N030 record, in list order. Period codes in the
        // list are distinct, so a row lands in at most one record. Within a record, children keep
        // the order of the source list.
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoIrpjLucroReal s : registrosN500) {

                // mes stays null when the row has no period. A null month matches none of the
                // month or quarter tests, so such a row can reach only A00, through the tipo 0
                // branch.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    // A tipo 0 row goes to A00 only: the continue skips the month tests for it, also
                    // when it has a period.
                    if (s.getTipo().equals((short) 0)) {
                        // On the annual path getTipo must be non-null. A tipo 0 row is copied only
                        // when the current record is A00, and is skipped for every other record.
                        if (r.getPeriodoApuracao().equals("A00")) {
                            rr = getRegistroN500(s);
                            r.getRegistrosN500().add(rr);
                        }

                        continue;
                    }
                    // Rows of other tipos go to the record for their own month. If no monthly
                    // records exist (indicator not 2), no record matches, and the row is attached
                    // nowhere. Each continue only skips tests that could not match, since a row
                    // has one month and a record has one code.
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }

                    if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);


                        continue;
                    }
                    if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }
                    // Month 12 is the last test, so no continue is needed after it.
                    if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                    }


                } else {
                    // The quarterly path ignores tipo: tipo 0 rows are placed by month like any
                    // other row. Months 1 to 3 go to T01, and so on. A row whose quarter was
                    // dropped because of a late obligation start is attached nowhere.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }

                    if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        rr = getRegistroN500(s);
                        r.getRegistrosN500().add(rr);

                    }
                }
            }
        }

    }

    /**
     * Copies code and description from the row's dynamic-table entry, and its value.
     * getTabelaDinamica must be non-null, or the copy fails before the record is returned.
     */
    private RegN500 getRegistroN500(SecfBaseCalculoIrpjLucroReal s) {
        RegN500 rr = new RegN500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Places monthly IRPJ estimate rows. There is no A00 branch and no tipo test: on the annual
     * path a row goes only to the monthly record for its month. When the indicator is not 2 and no
     * monthly records exist, no row is attached.
     */
    private void gerarBlocoN620(List<RegN030> registrosN030, List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620, Short tipoApuracao) {

        RegN620 rr;

        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalIprjEstimativaLucroReal s : registrosN620) {

                // Read for every row; the mes != null checks below cover a null result from
                // getMonthFromDate.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    // Same month-to-code matching as N500: month 1 to A01 and so on up to month 12
                    // to A12. The continue statements only skip tests that cannot match.
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }

                    if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);


                        continue;
                    }
                    if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                    }

                } else {
                    // Quarter placement is the same as in N500: months 1 to 3 to T01, 4 to 6 to
                    // T02, 7 to 9 to T03, 10 to 12 to T04.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }

                    if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        rr = getRegistroN620(s);
                        r.getRegistrosN620().add(rr);
                    }
                }
            }
        }

    }

    /**
     * Same copy as getRegistroN500: code and description from the dynamic-table entry, plus the
     * row's value.
     */
    private RegN620 getRegistroN620(SecfCalculoMensalIprjEstimativaLucroReal s) {
        RegN620 rr = new RegN620();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Places IRPJ calculation rows. On the annual path every row goes to A00 whatever its month.
     * On the quarterly path each row goes to the quarter holding its month.
     */
    private void gerarBlocoN630(List<RegN030> registrosN030, List<SecfCalculoIrpjLucroReal> registrosN630, Short tipoApuracao) {

        RegN630 rr;

        for (RegN030 r : registrosN030) {
            for (SecfCalculoIrpjLucroReal s : registrosN630) {

                // Computed on both paths but used only on the quarterly one. On the annual path
                // the month plays no part.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    // No tipo or month test here. With monthly records present, rows still go only
                    // to A00, never to A01 to A12.
                    if (r.getPeriodoApuracao().equals("A00")) {
                        rr = getRegistroN630(s);
                        r.getRegistrosN630().add(rr);
                    }

                } else {
                    // A row whose month is null, or falls in a dropped quarter, is attached to no
                    // record.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        rr = getRegistroN630(s);
                        r.getRegistrosN630().add(rr);

                        continue;
                    }

                    if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        rr = getRegistroN630(s);
                        r.getRegistrosN630().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        rr = getRegistroN630(s);
                        r.getRegistrosN630().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        rr = getRegistroN630(s);
                        r.getRegistrosN630().add(rr);
                    }

                }
            }
        }

    }

    /**
     * Copies code, description and value into a new RegN630; the dynamic-table entry must be
     * non-null.
     */
    private RegN630 getRegistroN630(SecfCalculoIrpjLucroReal s) {
        RegN630 rr = new RegN630();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * This mirrors N500 for CSLL base rows: on the annual path a row of tipo 0 goes to A00 only,
     * and any other row with a period goes to the month that holds it; on the quarterly path a
     * row with a period goes to its quarter.
     */
    private void gerarBlocoN650(List<RegN030> registrosN030, List<SecfBaseCalculoCsllLucroReal> registrosN650, Short tipoApuracao) {

        RegN650 rr;

        // Same nested loop as N500: each row meets every N030 record and lands in at most one,
        // since codes are distinct.
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoCsllLucroReal s : registrosN650) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    // As in N500, a tipo 0 row goes to A00 only, even when it has a period.
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            rr = getRegistroN650(s);
                            r.getRegistrosN650().add(rr);
                        }

                        continue;
                    }
                    // Rows of other tipos need both a period and a monthly record for its month.
                    // Without monthly records (indicator not 2) they are attached nowhere.
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }

                    if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);


                        continue;
                    }
                    if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }
                    // Month 12 is the last test, so no continue is needed after it.
                    if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                    }


                } else {
                    // tipo plays no part on the quarterly path; every row with a period goes to
                    // the quarter holding its month.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }

                    if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        rr = getRegistroN650(s);
                        r.getRegistrosN650().add(rr);

                    }
                }
            }
        }

    }

    /**
     * Copies code, description and value into a new RegN650; the dynamic-table entry must be
     * non-null.
     */
    private RegN650 getRegistroN650(SecfBaseCalculoCsllLucroReal s) {
        RegN650 rr = new RegN650();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Places monthly CSLL estimate rows exactly as gerarBlocoN620 does. Only monthly records
     * receive rows on the annual path, and only quarter records on the quarterly path. A00 never
     * receives any.
     */
    private void gerarBlocoN660(List<RegN030> registrosN030, List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660, Short tipoApuracao) {

        RegN660 rr;

        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalCsllEstimativaLucroReal s : registrosN660) {

                // Read for every row, with no test on the period first; the mes != null checks
                // cover a null month.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }

                    if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);


                        continue;
                    }
                    if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }
                    if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }
                    // Month 12 is the last test, so no continue is needed after it.
                    if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                    }

                } else {
                    // Months 1 to 3 go to T01, 4 to 6 to T02, 7 to 9 to T03 and 10 to 12 to T04.
                    // Rows in dropped quarters are attached nowhere.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }

                    if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        rr = getRegistroN660(s);
                        r.getRegistrosN660().add(rr);
                    }
                }
            }
        }

    }

    /**
     * Copies code, description and value into a new RegN660; the dynamic-table entry must be
     * non-null.
     */
    private RegN660 getRegistroN660(SecfCalculoMensalCsllEstimativaLucroReal s) {
        RegN660 rr = new RegN660();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Places CSLL calculation rows exactly as gerarBlocoN630 does: all go to A00 on the annual
     * path, and to quarters by month on the quarterly path.
     */
    private void gerarBlocoN670(List<RegN030> registrosN030, List<SecfCalculoCsllLucroReal> registrosN670, Short tipoApuracao) {

        RegN670 rr;

        for (RegN030 r : registrosN030) {
            for (SecfCalculoCsllLucroReal s : registrosN670) {

                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    // Every row is copied into A00 whatever its period, so A00 holds the whole
                    // source list in its original order.
                    if (r.getPeriodoApuracao().equals("A00")){
                        rr = getRegistroN670(s);
                        r.getRegistrosN670().add(rr);
                    }

                } else {
                    // Quarter placement is the same as in gerarBlocoN630. A null month reaches no
                    // quarter.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        rr = getRegistroN670(s);
                        r.getRegistrosN670().add(rr);

                        continue;
                    }

                    if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        rr = getRegistroN670(s);
                        r.getRegistrosN670().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        rr = getRegistroN670(s);
                        r.getRegistrosN670().add(rr);

                        continue;
                    }
                    if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        rr = getRegistroN670(s);
                        r.getRegistrosN670().add(rr);
                    }

                }
            }
        }

    }

    /**
     * Copies code, description and value into a new RegN670; the dynamic-table entry must be
     * non-null.
     */
    private RegN670 getRegistroN670(SecfCalculoCsllLucroReal s) {
        RegN670 rr = new RegN670();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;

    }

    /**
     * True when the obligation date lies in the inclusive range from dataInicial to dataFinal.
     * Date.equals and before/after compare exact milliseconds, so time of day counts. Example:
     * 15/05 against 01/04 to 30/06 is true, and 01/04 itself is true. The caller has already
     * excluded a null obligation date.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {

        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;

        }

        return false;
    }
}
