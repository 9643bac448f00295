/*
 * Builds the ECF Block M structure from one SpedEcf value object. gerarBlocoM first decides which
 * M030 period records exist, annual (A00 plus monthly A01–A12) or quarterly (T01–T04), based on
 * the object's assessment type and indicators. It then copies each kind of Part A launch, Part B
 * launch and Part B balance entity into the child lists of the M030 records whose period matches
 * the entity's month. Finally it adds the M010 account records at block level. The period list has
 * to be complete before distribution starts, because an entity whose period has no M030 record is
 * not copied anywhere.
 */
package selverio.service.impl.spedecf.versao009.util.blocom;

import selverio.model.vo.SecfContaParteBLacs;
import selverio.model.vo.SecfContaParteBLalur;
import selverio.model.vo.SecfContabilParteALacs;
import selverio.model.vo.SecfContabilParteALalur;
import selverio.model.vo.SecfLancContaParteB;
import selverio.model.vo.SecfLancParteALacs;
import selverio.model.vo.SecfLancParteALalur;
import selverio.model.vo.SecfParteBLalurLacs;
import selverio.model.vo.SecfSaldoContaPadraoParteB;
import selverio.model.vo.SecfSaldoContaParteB;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao009.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao009.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao009.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao009.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao009.model.blocom.RegM500;
import selverio.service.impl.spedecf.versao009.model.blocom.RegM510;
import selverio.tools.DateUtil;

/**
 * The class holds no per-call state apart from the formatter, so one instance can build several
 * blocks in a row. Each call to gerarBlocoM returns a new BlocoM.
 */
public class UtilBDConsultBlocoM {

    /**
     * The formatter is used only to build the two-character month part of the annual period codes
     * in getRegM030Anual.
     */
    SpedEcfFormat009 form = new SpedEcfFormat009();

    /**
     * Only the M030 records and the M010 list end up directly in the returned BlocoM. Every M300,
     * M350, M410, M500 and M510 record hangs under one of the M030 records. The source lists from
     * vo are read and are not changed.
     */
    public BlocoM gerarBlocoM(SpedEcf vo) {
        BlocoM blocoM = new BlocoM();
        // Assessment type 0 takes the annual path, with one A00 record for the whole period and
        // optional monthly estimate records. Any other value takes the quarterly path.
        if (vo.getTipoApuracao().equals((short) 0)) {

            // The year comes from the final date, so every monthly record ends in that year. Its
            // start date is always vo's initial date. For example, with dates 01/01/2023 to
            // 31/12/2023, month 5 yields A05 running from 01/01/2023 to 31/05/2023.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());

            // A00 is always the first annual record. Its presence is what lets type-0 launches and
            // every M500/M510 balance reach the annual record further down.
            blocoM.getRegistrosM030().add(getRegM030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));

            // When the detailed per-month string has data, it takes precedence and the
            // short-valued indicator below is not read at all.
            if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
                // one character per month of the year
                String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                int cont = 0;
                // Position cont of the trimmed indicator controls month cont+1. A 'B' in any case,
                // lower or upper, adds that month's M030. Any other character adds nothing. The
                // loop reads positions 0 to 11, stopping at the end of the trimmed string.
                do {
                    int contAux = cont + 1;
                    // This takes exactly one character, the one at position cont.
                    String aux = indicador.substring(cont, contAux);
                    if (aux.equalsIgnoreCase("B")) {
                        // The month number passed is contAux, which is 1-based. For the trimmed
                        // indicator "BBAB", positions 0, 1 and 3 hold 'B', so A01, A02 and A04 are
                        // added after A00, and position 2 adds nothing.
                        blocoM.getRegistrosM030().add(getRegM030Anual(contAux, ano, vo.getDataInicial()));
                    }
                } while (++cont < 12 && cont < indicador.length());
            } else {
                // This value is only read when the detailed string is empty, and it is unboxed
                // through equals, so it must be non-null here.
                Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                for (int i = 0; i < 12; i++) {
                    // The comparison gives the same result in every iteration. A value of 2 adds
                    // all twelve records A01 to A12, and any other value adds no monthly record,
                    // leaving A00 alone.
                    if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                        blocoM.getRegistrosM030().add(getRegM030Anual(i + 1, ano, vo.getDataInicial()));
                    }
                }
            }
        } else {
            // Code "0" for the start-of-period indicator, or a missing obligation start date,
            // means the full year. All four quarters are added using the four date pairs stored on
            // vo.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // The quarters are tested in order and the first one whose range contains the
                // obligation start date wins. That quarter begins at the obligation date instead
                // of its own start, and every later quarter is added whole. For example, an
                // obligation date of 15/05 fails the Q1 test, passes the Q2 test, and yields T02
                // from 15/05 plus T03 and T04.
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else {
                    // Reached only when the obligation date lies outside the first quarter's
                    // range. T01 is then omitted, so launches dated January to March find no
                    // quarterly record to attach to.
                    if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                        blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                        blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                        blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                    } else {
                        if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                        } else {
                            // When the obligation date falls in none of the four ranges, no M030
                            // record is created, and every distribution call below finds an empty
                            // period list.
                            if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                            }
                        }
                    }
                }
            }
        }
        // The distribution calls all rely on the M030 list that is now complete. Each call runs an
        // outer loop over periods and an inner loop over entities, so every source list must be
        // non-null even when empty.
        gerarBlocoM300(blocoM.getRegistrosM030(), vo.getRegistrosM300(), vo.getTipoApuracao());
        gerarBlocoM350(blocoM.getRegistrosM030(), vo.getRegistrosM350(), vo.getTipoApuracao());
        gerarBlocoM410(blocoM.getRegistrosM030(), vo.getRegistrosM410(), vo.getTipoApuracao());
        gerarBlocoM500(blocoM.getRegistrosM030(), vo.getRegistrosM500(), vo.getTipoApuracao());
        gerarBlocoM510(blocoM.getRegistrosM030(), vo.getRegistrosM510(), vo.getTipoApuracao());
        // M010 runs last and does not depend on the periods. It writes straight into the block's
        // own M010 list.
        gerarBlocoM010(blocoM, vo.getRegistrosM010());
        return blocoM;
    }

    /**
     * This builds the whole-period annual record A00, using the reporting period's own start and
     * end dates unchanged.
     */
    private RegM030 getRegM030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * This builds one monthly estimate record. It always starts at the period's initial date and
     * ends on the last day of month mes of year ano, so A03 covers the accumulated period up to
     * the end of March.
     */
    private RegM030 getRegM030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        // The end date comes from getDataFim, so February follows the leap-year rule of ano. For
        // ano 2024 the end of month 2 is 29/02/2024.
        r.setDataFinal(getDataFim(ano, mes));
        // The matching methods compare against the literal codes "A01" to "A12", so months below
        // 10 get a leading zero before formatting. Month 3 becomes "03", giving "A03", and month
        // 11 stays "11", giving "A11".
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    /**
     * This builds one quarterly record, with the dates and the "T0n" code supplied by the caller.
     * It is the only place where an obligation start date replaces a quarter's own start.
     */
    private RegM030 getRegM030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * This returns the first day of the given month. A new GregorianCalendar starts at the current
     * instant, so the time-of-day fields of the result keep the current clock time, and the result
     * is not midnight.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        // A null month falls back to January, which makes the result the first day of the year.
        if (mes == null) {
            mes = 1;
        }
        // Calendar months are 0-based, so month 1 is stored as 0 and month 12 as 11.
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * This returns the last calendar day of month mes in year ano. It builds a day/month/year text
     * and parses it with DateUtil.strToDate, so the result carries no time of day from the current
     * clock.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        // A null month falls back to December, which makes the result the last day of the year.
        if (mes == null) {
            mes = 12;
        }
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // isLeapYear applies the Gregorian rule to ano. For example, 2024 gives 29, 2100
                // gives 28 and 2000 gives 29.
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
        }
        // Only the month is zero-padded. For months 1 to 12 the day is always 28 to 31, so it
        // already has two digits. Month 2 of 2023 becomes "28/02/2023".
        String mesCorreto;
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * This attaches LALUR Part A launches to periods. A launch is converted again for every M030
     * record it matches, so the same source entity can produce several separate RegM300 objects.
     */
    private void gerarBlocoM300(List<RegM030> registrosM030, List<SecfLancParteALalur> registrosM300, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALalur s : registrosM300) {
                // The month stays null when the launch has no period date. Such a launch can then
                // reach A00 only, and only if its type is 0. It never reaches a monthly or
                // quarterly record.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                // This uses the assessment type passed in, the same value that chose the annual or
                // quarterly branch in gerarBlocoM, so the codes checked below match the codes that
                // were created.
                if (tipoApuracao.equals((short) 0)) {
                    // Only type-0 launches go to A00. When the current record is not A00 this test
                    // fails, and the month checks still run. A type-0 launch dated in March
                    // therefore lands in both A00 and A03, if A03 exists. A launch of any other
                    // type goes only to its month's record.
                    if (s.getTipo().equals((short) 0) && r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else {
                        // The month is compared with 1 to 12, with January as 1. At most one
                        // branch of the chain can match a given record and month, so each record
                        // gets at most one copy of each launch.
                        if ((mes != null) && ((mes) == 1 && r.getPeriodoApuracao().equals("A01"))) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                        } else {
                            if ((mes != null) && ((mes) == 2 && r.getPeriodoApuracao().equals("A02"))) {
                                r.getRegistrosM300().add(getRegistroM300(s));
                            } else {
                                if ((mes != null) && ((mes) == 3 && r.getPeriodoApuracao().equals("A03"))) {
                                    r.getRegistrosM300().add(getRegistroM300(s));
                                } else {
                                    if ((mes != null) && ((mes) == 4 && r.getPeriodoApuracao().equals("A04"))) {
                                        r.getRegistrosM300().add(getRegistroM300(s));
                                    } else {
                                        if ((mes != null) && ((mes) == 5 && r.getPeriodoApuracao().equals("A05"))) {
                                            r.getRegistrosM300().add(getRegistroM300(s));
                                        } else {
                                            if ((mes != null) && ((mes) == 6 && r.getPeriodoApuracao().equals("A06"))) {
                                                r.getRegistrosM300().add(getRegistroM300(s));
                                            } else {
                                                if ((mes != null) && ((mes) == 7 && r.getPeriodoApuracao().equals("A07"))) {
                                                    r.getRegistrosM300().add(getRegistroM300(s));
                                                } else {
                                                    if ((mes != null) && ((mes) == 8 && r.getPeriodoApuracao().equals("A08"))) {
                                                        r.getRegistrosM300().add(getRegistroM300(s));
                                                    } else {
                                                        if ((mes != null) && ((mes) == 9 && r.getPeriodoApuracao().equals("A09"))) {
                                                            r.getRegistrosM300().add(getRegistroM300(s));
                                                        } else {
                                                            if ((mes != null) && ((mes) == 10 && r.getPeriodoApuracao().equals("A10"))) {
                                                                r.getRegistrosM300().add(getRegistroM300(s));
                                                            } else {
                                                                if ((mes != null) && ((mes) == 11 && r.getPeriodoApuracao().equals("A11"))) {
                                                                    r.getRegistrosM300().add(getRegistroM300(s));
                                                                } else {
                                                                    if ((mes != null) && ((mes) == 12 && r.getPeriodoApuracao().equals("A12"))) {
                                                                        r.getRegistrosM300().add(getRegistroM300(s));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Quarterly mapping puts months 1–3 in T01, 4–6 in T02, 7–9 in T03 and 10–12
                    // in T04. Launch type plays no part here, and a launch dated in an omitted
                    // quarter is dropped.
                    if ((mes != null) && ((mes) == 1 || (mes) == 2 || (mes) == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else {
                        if ((mes != null) && ((mes) == 4 || (mes) == 5 || (mes) == 6) && r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                        } else {
                            if ((mes != null) && ((mes) == 7 || (mes) == 8 || (mes) == 9) && r.getPeriodoApuracao().equals("T03")) {
                                r.getRegistrosM300().add(getRegistroM300(s));
                            } else {
                                if ((mes != null) && ((mes) == 10 || (mes) == 11 || (mes) == 12) && r.getPeriodoApuracao().equals("T04")) {
                                    r.getRegistrosM300().add(getRegistroM300(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This converts one LALUR Part A launch with its nested M305 and M310 details. The
     * dynamic-table reference is dereferenced twice, so it must be non-null.
     */
    private RegM300 getRegistroM300(SecfLancParteALalur s) {
        RegM300 rr = new RegM300();
        // The code and description come from the linked dynamic table entry and not from the
        // launch itself.
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        rr.setHistorico(s.getHistorico());
        rr.setTipoLancamento(getTipoLancamento(s.getTipoLancamento()));
        rr.setIndRelacao(s.getIndicadorRelacao());
        // Both detail lists are rebuilt on each call. Two RegM300 objects made from the same
        // launch do not share their child lists.
        rr.setRegistrosM305(getRegistroM305(s.getRegistrosM305()));
        rr.setRegistrosM310(getRegistroM310(s.getRegistrosM310()));
        return rr;
    }

    /**
     * This maps Part B account details to M305 records in input order. A null source list gives an
     * empty list, never null.
     */
    private List<RegM305> getRegistroM305(List<SecfContaParteBLalur> registrosM305) {
        List<RegM305> lista = new ArrayList<>();
        // Without this guard a launch with no Part B details would fail. With it, the launch gets
        // an empty M305 list.
        if (registrosM305 != null) {
            for (SecfContaParteBLalur s : registrosM305) {
                RegM305 r = new RegM305();
                r.setCodigoConta(s.getCodigoConta());
                r.setValor(s.getValor());
                r.setIndicadorDebCred(getIndicadorDebitoCredito(s.getIndicadorDebitoCredito()));
                lista.add(r);
            }
        }
        return lista;
    }

    /**
     * This maps accounting-account details to M310 records in input order. A null source list
     * gives an empty list.
     */
    private List<RegM310> getRegistroM310(List<SecfContabilParteALalur> registrosM310) {
        List<RegM310> lista = new ArrayList<>();
        if (registrosM310 != null) {
            for (SecfContabilParteALalur s : registrosM310) {
                RegM310 r = new RegM310();
                // The account code is read from the linked chart-of-accounts entry, so each detail
                // must have one.
                r.setCodigoConta(s.getPlanoConta().getCodigo());
                r.setValor(s.getValor());
                r.setIndicadorDebCred(getIndicadorDebitoCredito(s.getIndicadorDebitoCredito()));
                lista.add(r);
            }
        }
        return lista;
    }

    /**
     * Code 1 maps to "A", 2 to "E" and 3 to "P". Every other non-null value, including 0, falls
     * through to "L". The argument must be non-null, because equals is called on it.
     */
    private String getTipoLancamento(Short tipoLancamento) {
        if (tipoLancamento.equals((short) 1)) {
            return "A";
        } else {
            if (tipoLancamento.equals((short) 2)) {
                return "E";
            } else {
                if (tipoLancamento.equals((short) 3)) {
                    return "P";
                }
            }
        }
        return "L";
    }

    /**
     * 0 maps to "D" and every other non-null value maps to "C". A null value throws
     * NullPointerException.
     */
    private String getIndicadorDebitoCredito(Short indicadorDebitoCredito) {
        if (indicadorDebitoCredito.equals((short) 0)) {
            return "D";
        } else {
            return "C";
        }
    }

    /**
     * This applies the same distribution rules as gerarBlocoM300 to LACS Part A launches, filling
     * each period's M350 list. Any change to the period rules must be made in both methods to keep
     * LALUR and LACS consistent.
     */
    private void gerarBlocoM350(List<RegM030> registrosM030, List<SecfLancParteALacs> registrosM350, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALacs s : registrosM350) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                // As with M300, a type-0 launch goes to A00 and also to its month record when one
                // exists.
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0) && r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else {
                        if ((mes != null) && ((mes) == 1 && r.getPeriodoApuracao().equals("A01"))) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                        } else {
                            if ((mes != null) && ((mes) == 2 && r.getPeriodoApuracao().equals("A02"))) {
                                r.getRegistrosM350().add(getRegistroM350(s));
                            } else {
                                if ((mes != null) && ((mes) == 3 && r.getPeriodoApuracao().equals("A03"))) {
                                    r.getRegistrosM350().add(getRegistroM350(s));
                                } else {
                                    if ((mes != null) && ((mes) == 4 && r.getPeriodoApuracao().equals("A04"))) {
                                        r.getRegistrosM350().add(getRegistroM350(s));
                                    } else {
                                        if ((mes != null) && ((mes) == 5 && r.getPeriodoApuracao().equals("A05"))) {
                                            r.getRegistrosM350().add(getRegistroM350(s));
                                        } else {
                                            if ((mes != null) && ((mes) == 6 && r.getPeriodoApuracao().equals("A06"))) {
                                                r.getRegistrosM350().add(getRegistroM350(s));
                                            } else {
                                                if ((mes != null) && ((mes) == 7 && r.getPeriodoApuracao().equals("A07"))) {
                                                    r.getRegistrosM350().add(getRegistroM350(s));
                                                } else {
                                                    if ((mes != null) && ((mes) == 8 && r.getPeriodoApuracao().equals("A08"))) {
                                                        r.getRegistrosM350().add(getRegistroM350(s));
                                                    } else {
                                                        if ((mes != null) && ((mes) == 9 && r.getPeriodoApuracao().equals("A09"))) {
                                                            r.getRegistrosM350().add(getRegistroM350(s));
                                                        } else {
                                                            if ((mes != null) && ((mes) == 10 && r.getPeriodoApuracao().equals("A10"))) {
                                                                r.getRegistrosM350().add(getRegistroM350(s));
                                                            } else {
                                                                if ((mes != null) && ((mes) == 11 && r.getPeriodoApuracao().equals("A11"))) {
                                                                    r.getRegistrosM350().add(getRegistroM350(s));
                                                                } else {
                                                                    if ((mes != null) && ((mes) == 12 && r.getPeriodoApuracao().equals("A12"))) {
                                                                        r.getRegistrosM350().add(getRegistroM350(s));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Quarterly mapping follows the same month ranges as M300, so a launch dated
                    // in an omitted quarter is dropped here as well.
                    if ((mes != null) && ((mes) == 1 || (mes) == 2 || (mes) == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else {
                        if ((mes != null) && ((mes) == 4 || (mes) == 5 || (mes) == 6) && r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                        } else {
                            if ((mes != null) && ((mes) == 7 || (mes) == 8 || (mes) == 9) && r.getPeriodoApuracao().equals("T03")) {
                                r.getRegistrosM350().add(getRegistroM350(s));
                            } else {
                                if ((mes != null) && ((mes) == 10 || (mes) == 11 || (mes) == 12) && r.getPeriodoApuracao().equals("T04")) {
                                    r.getRegistrosM350().add(getRegistroM350(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This converts one LACS Part A launch into an M350 record, with the same field mapping and
     * code conversions as getRegistroM300.
     */
    private RegM350 getRegistroM350(SecfLancParteALacs s) {
        RegM350 rr = new RegM350();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        rr.setHistorico(s.getHistorico());
        rr.setTipoLancamento(getTipoLancamento(s.getTipoLancamento()));
        rr.setIndRelacao(s.getIndicadorRelacao());
        rr.setRegistrosM355(getRegistroM355(s.getRegistrosM355()));
        rr.setRegistrosM360(getRegistroM360(s.getRegistrosM360()));
        return rr;
    }

    /**
     * This maps LACS Part B account details to M355 records. A null list gives an empty list.
     */
    private List<RegM355> getRegistroM355(List<SecfContaParteBLacs> registrosM355) {
        List<RegM355> lista = new ArrayList<>();
        if (registrosM355 != null) {
            for (SecfContaParteBLacs s : registrosM355) {
                RegM355 r = new RegM355();
                r.setCodigoConta(s.getCodigoConta());
                r.setValor(s.getValor());
                r.setIndicadorDebCred(getIndicadorDebitoCredito(s.getIndicadorDebitoCredito()));
                lista.add(r);
            }
        }
        return lista;
    }

    /**
     * This maps LACS accounting details to M360 records, taking the code from the linked
     * chart-of-accounts entry. A null list gives an empty list.
     */
    private List<RegM360> getRegistroM360(List<SecfContabilParteALacs> registrosM360) {
        List<RegM360> lista = new ArrayList<>();
        if (registrosM360 != null) {
            for (SecfContabilParteALacs s : registrosM360) {
                RegM360 r = new RegM360();
                r.setCodigoConta(s.getPlanoConta().getCodigo());
                r.setValor(s.getValor());
                r.setIndicadorDebCred(getIndicadorDebitoCredito(s.getIndicadorDebitoCredito()));
                lista.add(r);
            }
        }
        return lista;
    }

    /**
     * This attaches Part B account launches to periods, with the same annual and quarterly rules
     * as M300, filling the M410 lists. The list passed in holds SecfLancContaParteB entities.
     */
    private void gerarBlocoM410(List<RegM030> registrosM030, List<SecfLancContaParteB> registrosM350, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancContaParteB s : registrosM350) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                // A type-0 Part B launch goes to A00 and also to its month record, the same double
                // placement as in the Part A methods.
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0) && r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else {
                        if ((mes != null) && ((mes) == 1 && r.getPeriodoApuracao().equals("A01"))) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                        } else {
                            if ((mes != null) && ((mes) == 2 && r.getPeriodoApuracao().equals("A02"))) {
                                r.getRegistrosM410().add(getRegistroM410(s));
                            } else {
                                if ((mes != null) && ((mes) == 3 && r.getPeriodoApuracao().equals("A03"))) {
                                    r.getRegistrosM410().add(getRegistroM410(s));
                                } else {
                                    if ((mes != null) && ((mes) == 4 && r.getPeriodoApuracao().equals("A04"))) {
                                        r.getRegistrosM410().add(getRegistroM410(s));
                                    } else {
                                        if ((mes != null) && ((mes) == 5 && r.getPeriodoApuracao().equals("A05"))) {
                                            r.getRegistrosM410().add(getRegistroM410(s));
                                        } else {
                                            if ((mes != null) && ((mes) == 6 && r.getPeriodoApuracao().equals("A06"))) {
                                                r.getRegistrosM410().add(getRegistroM410(s));
                                            } else {
                                                if ((mes != null) && ((mes) == 7 && r.getPeriodoApuracao().equals("A07"))) {
                                                    r.getRegistrosM410().add(getRegistroM410(s));
                                                } else {
                                                    if ((mes != null) && ((mes) == 8 && r.getPeriodoApuracao().equals("A08"))) {
                                                        r.getRegistrosM410().add(getRegistroM410(s));
                                                    } else {
                                                        if ((mes != null) && ((mes) == 9 && r.getPeriodoApuracao().equals("A09"))) {
                                                            r.getRegistrosM410().add(getRegistroM410(s));
                                                        } else {
                                                            if ((mes != null) && ((mes) == 10 && r.getPeriodoApuracao().equals("A10"))) {
                                                                r.getRegistrosM410().add(getRegistroM410(s));
                                                            } else {
                                                                if ((mes != null) && ((mes) == 11 && r.getPeriodoApuracao().equals("A11"))) {
                                                                    r.getRegistrosM410().add(getRegistroM410(s));
                                                                } else {
                                                                    if ((mes != null) && ((mes) == 12 && r.getPeriodoApuracao().equals("A12"))) {
                                                                        r.getRegistrosM410().add(getRegistroM410(s));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if ((mes != null) && ((mes) == 1 || (mes) == 2 || (mes) == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else {
                        if ((mes != null) && ((mes) == 4 || (mes) == 5 || (mes) == 6) && r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                        } else {
                            if ((mes != null) && ((mes) == 7 || (mes) == 8 || (mes) == 9) && r.getPeriodoApuracao().equals("T03")) {
                                r.getRegistrosM410().add(getRegistroM410(s));
                            } else {
                                if ((mes != null) && ((mes) == 10 || (mes) == 11 || (mes) == 12) && r.getPeriodoApuracao().equals("T04")) {
                                    r.getRegistrosM410().add(getRegistroM410(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This converts one Part B launch. Every indicator is mapped with a fallback branch, so any
     * non-null code produces an output value.
     */
    private RegM410 getRegistroM410(SecfLancContaParteB s) {
        RegM410 rr = new RegM410();
        rr.setCodigoConta(s.getCodigoConta());
        rr.setCodigoContraPartida(s.getCodigoContraPartida());
        rr.setHistorico(s.getHistorico());
        rr.setValorLancamento(s.getValor());
        // The previous-launch indicator is compared numerically. 1 gives "S" and any other value
        // gives "N".
        if (s.getIndicadorLancamentoAnterior() == 1) {
            rr.setIndicadorLancamentoAnt("S");
        } else {
            rr.setIndicadorLancamentoAnt("N");
        }
        // 2 maps to "DB", 1 to "CR" and 3 to "PF". Every other value, including 0, gives "BC".
        if (s.getIndicadorLancamento().equals((short) 2)) {
            rr.setIndicadorLancamento("DB");
        } else if (s.getIndicadorLancamento().equals((short) 1)) {
            rr.setIndicadorLancamento("CR");
        } else if (s.getIndicadorLancamento().equals((short) 3)) {
            rr.setIndicadorLancamento("PF");
        } else {
            rr.setIndicadorLancamento("BC");
        }
        // Tax code 0 gives "I" and any other value gives "C". The same mapping is repeated in the
        // M500, M510 and M010 builders.
        if (s.getCodigoTributo().equals((short) 0)) {
            rr.setCodigoTributo("I");
        } else {
            rr.setCodigoTributo("C");
        }
        return rr;
    }

    /**
     * This attaches Part B balances to periods. Unlike the launch methods, an annual assessment
     * places every balance only in A00, whatever its month, so monthly records never receive M500
     * entries.
     */
    private void gerarBlocoM500(List<RegM030> registrosM030, List<SecfSaldoContaParteB> registrosM500, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaParteB s : registrosM500) {
                // The month is read without first checking the period for null. In the quarterly
                // branch a null month simply matches no quarter.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                // In the annual case the month is computed but not used.
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    }
                } else {
                    // The quarterly mapping matches the launch methods: months 1–3 go to T01, 4–6
                    // to T02, 7–9 to T03 and 10–12 to T04.
                    if ((mes != null) && ((mes) == 1 || (mes) == 2 || (mes) == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else {
                        if ((mes != null) && ((mes) == 4 || (mes) == 5 || (mes) == 6) && r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosM500().add(getRegistroM500(s));
                        } else {
                            if ((mes != null) && ((mes) == 7 || (mes) == 8 || (mes) == 9) && r.getPeriodoApuracao().equals("T03")) {
                                r.getRegistrosM500().add(getRegistroM500(s));
                            } else {
                                if ((mes != null) && ((mes) == 10 || (mes) == 11 || (mes) == 12) && r.getPeriodoApuracao().equals("T04")) {
                                    r.getRegistrosM500().add(getRegistroM500(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This copies one Part B balance into an M500 record. All four debit/credit indicators go
     * through getDebitoCredito, so each must be non-null.
     */
    private RegM500 getRegistroM500(SecfSaldoContaParteB s) {
        RegM500 rr = new RegM500();
        rr.setCodigoConta(s.getCodigoConta());
        if (s.getCodigoTributo().equals((short) 0)) {
            rr.setCodigoTributo("I");
        } else {
            rr.setCodigoTributo("C");
        }
        rr.setValorLancamentoParteA(s.getValorLancParteA());
        rr.setValorLancamentoParteB(s.getValorLancParteB());
        rr.setSaldoInicial(s.getSaldoInicial());
        rr.setSaldoFinal(s.getSaldoFinal());
        // 0 maps to "D" and anything else to "C", for the Part A value, Part B value, opening
        // balance and closing balance alike.
        rr.setIndicadorLancamentoParteA(getDebitoCredito(s.getIndicadorValorLancParteA()));
        rr.setIndicadorLancamentoParteB(getDebitoCredito(s.getIndicadorValorLancParteB()));
        rr.setIndicadorSaldoInicial(getDebitoCredito(s.getIndicadorSaldoInicial()));
        rr.setIndicadorSaldoFinal(getDebitoCredito(s.getIndicadorSaldoFinal()));
        return rr;
    }

    /**
     * This distributes standard Part B account balances into the M510 lists, with exactly the M500
     * rules: A00 only when annual, and by quarter otherwise.
     */
    private void gerarBlocoM510(List<RegM030> registrosM030, List<SecfSaldoContaPadraoParteB> registrosM510, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaPadraoParteB s : registrosM510) {
                // As in M500, the month is taken without a null check on the period, and it
                // matters only in the quarterly branch.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                // With annual assessment, each balance is added once, to A00, and to no monthly
                // record.
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    }
                } else {
                    if ((mes != null) && ((mes) == 1 || (mes) == 2 || (mes) == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    } else {
                        if ((mes != null) && ((mes) == 4 || (mes) == 5 || (mes) == 6) && r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosM510().add(getRegistroM510(s));
                        } else {
                            if ((mes != null) && ((mes) == 7 || (mes) == 8 || (mes) == 9) && r.getPeriodoApuracao().equals("T03")) {
                                r.getRegistrosM510().add(getRegistroM510(s));
                            } else {
                                if ((mes != null) && ((mes) == 10 || (mes) == 11 || (mes) == 12) && r.getPeriodoApuracao().equals("T04")) {
                                    r.getRegistrosM510().add(getRegistroM510(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This copies one standard-account balance into an M510 record. It matches getRegistroM500 and
     * adds the account description.
     */
    private RegM510 getRegistroM510(SecfSaldoContaPadraoParteB s) {
        RegM510 rr = new RegM510();
        rr.setCodigoConta(s.getCodigoConta());
        rr.setDescricaoConta(s.getDescricaoConta());
        if (s.getCodigoTributo().equals((short) 0)) {
            rr.setCodigoTributo("I");
        } else {
            rr.setCodigoTributo("C");
        }
        rr.setValorLancamentoParteA(s.getValorLancParteA());
        rr.setValorLancamentoParteB(s.getValorLancParteB());
        rr.setSaldoInicial(s.getSaldoInicial());
        rr.setSaldoFinal(s.getSaldoFinal());
        rr.setIndicadorLancamentoParteA(getDebitoCredito(s.getIndicadorValorLancParteA()));
        rr.setIndicadorLancamentoParteB(getDebitoCredito(s.getIndicadorValorLancParteB()));
        rr.setIndicadorSaldoInicial(getDebitoCredito(s.getIndicadorSaldoInicial()));
        rr.setIndicadorSaldoFinal(getDebitoCredito(s.getIndicadorSaldoFinal()));
        return rr;
    }

    /**
     * This has the same mapping as getIndicadorDebitoCredito: 0 gives "D" and any other non-null
     * value gives "C".
     */
    private String getDebitoCredito(Short indicador) {
        if (indicador.equals((short) 0)) {
            return "D";
        } else {
            return "C";
        }
    }

    /**
     * This adds one M010 record per source entry, in input order, directly to the block. These
     * records are not tied to any M030 period.
     */
    private void gerarBlocoM010(BlocoM blocoM, List<SecfParteBLalurLacs> registrosM010) {
        // A null source list leaves the block's M010 list untouched and does not fail.
        if (registrosM010 != null) {
            for (SecfParteBLalurLacs s : registrosM010) {
                RegM010 r = new RegM010();
                r.setCodigoConta(s.getCodigoConta());
                r.setDescricaoConta(s.getDescricaoConta());
                // The application date field takes the entry's final assessment date.
                r.setDataAplicacao(s.getDataFinalApuracao());
                r.setCodigoLancOrigem(s.getCodigoLancamentoOrigem());
                r.setDescricaoLancOrigem(s.getDescricaoLancamentoOrigem());
                r.setDataLimite(s.getDataLimite());
                if (s.getCodigoTributo().equals((short) 0)) {
                    r.setCodigoTributo("I");
                } else {
                    r.setCodigoTributo("C");
                }
                r.setValorSaldoInicial(s.getValorSaldoInicial());
                // Unlike the other indicators, only 0 ("D") and 1 ("C") are mapped. Any other
                // non-null value leaves the opening-balance indicator unset on the record.
                if (s.getIndicadorSaldoInicial().equals((short) 0)) {
                    r.setIndicadorSaldoInicial("D");
                } else if (s.getIndicadorSaldoInicial().equals((short) 1)) {
                    r.setIndicadorSaldoInicial("C");
                }
                r.setCnpj(s.getCnpjSituacaoEspecial());
                // The record is appended, so calling this twice on the same block would duplicate
                // the entries.
                blocoM.getRegistrosM010().add(r);
            }
        }
    }

    /**
     * This returns true when the obligation start lies within the range, with both ends inclusive.
     * The first argument must be non-null, because its methods are called on it.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Date comparisons use milliseconds, so the time of day counts. An obligation date of
        // 30/06 at 10:00 is after a final date of 30/06 at 00:00 and fails the upper bound.
        if (((dataInicialObrigatoriedade).equals(dataInicial) || (dataInicialObrigatoriedade).after(dataInicial))
                && ((dataInicialObrigatoriedade).equals(dataFinal) || (dataInicialObrigatoriedade).before(dataFinal))) {
            return true;
        } else {
            return false;
        }
    }
}
