/*
 * Builds the N block (BlocoN) from a SpedEcf value object. It first builds a list of period
 * records (RegN030), then attaches child records of six kinds, each under the period whose code
 * matches the source row. gerarBlocoN is the only public method, and it must finish the RegN030
 * list before the gerarBlocoNxxx passes run, because each pass only walks that list. Annual filing
 * (tipoApuracao 0) uses the codes "A00" and "A01".."A12"; any other tipoApuracao uses the quarter
 * codes "T01".."T04". Each child record is a new object holding the code and description from the
 * source row's dynamic table plus the row's value.
 */
package selverio.service.impl.spedecf.versao006.util.blocon;

import selverio.model.vo.SecfBaseCalculoCsllLucroReal;
import selverio.model.vo.SecfBaseCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoCsllLucroReal;
import selverio.model.vo.SecfCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoMensalCsllEstimativaLucroReal;
import selverio.model.vo.SecfCalculoMensalIprjEstimativaLucroReal;
import selverio.model.vo.SpedEcf;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao006.model.blocon.RegN030;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;
import selverio.tools.DateUtil;

/**
 * The only field is the formatter, so nothing else carries over between calls; each gerarBlocoN
 * call starts from a new BlocoN and reads only the given vo.
 */
public class UtilBDConsultBlocoN {

    /**
     * Used only by getRegN030Anual, to format the two-digit month in the monthly period codes.
     */
    SpedEcfFormat006 form = new SpedEcfFormat006();

    /**
     * Returns a new BlocoN whose RegN030 list holds the filing's periods, each with its child
     * records already attached. vo needs a non-null tipoApuracao, and its six source lists (N500
     * to N670) must be non-null because each pass iterates its list. If no period is produced (see
     * the quarterly branch), the child passes have nothing to attach to, and the block comes back
     * with an empty list.
     */
    public BlocoN gerarBlocoN(SpedEcf vo) {
        BlocoN blocoN = new BlocoN();

        // Short.equals only accepts a Short, hence the cast. An uncast int literal would box to
        // Integer, and the test would then be false for every value.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // Every monthly end date below uses the year of the final date, so each month end
            // falls in that year.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());

            // The "A00" record always comes first and spans the whole filing range. In annual
            // mode, the N630 and N670 passes put all their rows under it, and the N500 and N650
            // passes put their tipo-0 rows under it.
            blocoN.getRegistrosN030().add(this.getRegN030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));

            // This value decides whether the twelve monthly records exist. A null value throws on
            // the first loop pass, when equals is called on it.
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The test is the same on every pass, so the loop adds either all twelve monthly
            // records or none. With value 2 the list ends as A00, A01, ..., A12. Without them, the
            // N620 and N660 rows and the dated non-zero-tipo N500 and N650 rows have no period to
            // go to.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    // i + 1 turns the zero-based index into month 1..12. Each monthly record
                    // starts at the filing's initial date and ends on the last day of its month,
                    // so the ranges are cumulative: A03 runs from dataInicial to the end of March
                    // of ano.
                    blocoN.getRegistrosN030().add(this.getRegN030Anual((i + 1), ano, vo.getDataInicial()));
                }
            }
        } else {
            //USA DATA INICIAL OBRIGATORIEDADE
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                // With indicator code "0", or with no obligation start date, all four quarters are
                // emitted with the dates stored on vo, in order T01 to T04.
                blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // Quarters are tried in order, and the first one whose range contains the
                // obligation date wins. That quarter is cut to begin at the obligation date, and
                // only the later quarters follow. Example: a date inside the second quarter yields
                // T02 (from that date to dataFinal2), then T03 and T04, and no T01.
                if (this.verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (this.verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                    blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                    blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (this.verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                    blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                    blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (this.verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                    blocoN.getRegistrosN030().add(this.getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                }
            }
        }

        //GERAR REGISTROS N500
        this.gerarBlocoN500(blocoN.getRegistrosN030(), vo.getRegistrosN500(), vo.getTipoApuracao());

        //GERAR REGISTROS N620
        this.gerarBlocoN620(blocoN.getRegistrosN030(), vo.getRegistrosN620(), vo.getTipoApuracao());

        //GERAR REGISTROS N630
        this.gerarBlocoN630(blocoN.getRegistrosN030(), vo.getRegistrosN630(), vo.getTipoApuracao());

        //GERAR REGISTROS N650
        this.gerarBlocoN650(blocoN.getRegistrosN030(), vo.getRegistrosN650(), vo.getTipoApuracao());

        //GERAR REGISTROS N660
        this.gerarBlocoN660(blocoN.getRegistrosN030(), vo.getRegistrosN660(), vo.getTipoApuracao());

        //GERAR REGISTROS N670
        this.gerarBlocoN670(blocoN.getRegistrosN030(), vo.getRegistrosN670(), vo.getTipoApuracao());

        // The six passes above run only after the RegN030 list is complete, since they attach only
        // to periods already in it. Their order among themselves does not change the result,
        // because each pass fills its own child list on the period records.
        return blocoN;
    }

    /**
     * Whole-period record "A00", keeping the caller's start and end dates unchanged.
     */
    private RegN030 getRegN030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Builds a monthly record whose end is the last day of month mes in year ano, taken from
     * getDataFim. The child passes compare codes as exact strings "A01".."A12", so the formatted
     * month has to come out as exactly those two digits.
     */
    private RegN030 getRegN030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(this.getDataFim(ano, mes));
        // Single-digit months get a leading zero before formatting; for example, mes 7 passes "07"
        // to formatString with width 2. Months 10 to 12 already have two digits.
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    /**
     * Period record for one quarter. Callers pass the codes "T01".."T04", which the child passes
     * match exactly, and the dates as given, so a quarter cut by the obligation date keeps its
     * shortened start.
     */
    private RegN030 getRegN030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Returns the first day of month mes (1-based, where null means January) in year ano. The
     * calendar starts at the current instant, so the result keeps the current time of day.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        // Calendar months are zero-based, so mes 1 becomes 0, which is January.
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DATE, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of month mes (null means December) in year ano. It builds the text
     * day/month/year and has DateUtil.strToDate parse it.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        // A month outside 1..12 matches no case below, so day stays 0.
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // isLeapYear applies the Gregorian rule to years after the calendar cutover:
                // divisible by 4, except centuries not divisible by 400. So February ends on 29 in
                // those years and on 28 otherwise.
                if ((new GregorianCalendar()).isLeapYear(ano)) {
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

        // The month is padded to two digits, so month 3 gives "31/03/" followed by the year. The
        // day needs no padding, since every valid month ends on day 28 or later.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }

        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * For each pair of period record and source row, adds a copy of the row under that period when
     * the codes match. The rows are walked once per period, so the work is the period count times
     * the row count, and each match makes a new RegN500.
     */
    private void gerarBlocoN500(List<RegN030> registrosN030, List<SecfBaseCalculoIrpjLucroReal> registrosN500, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoIrpjLucroReal s : registrosN500) {
                // Stays null when the row has no period. Every month and quarter test checks for
                // null first, so such a row can only land under "A00" through the tipo-0 path of
                // the annual form.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }

                // In the annual form a tipo-0 row goes only to "A00". Any other row with a dated
                // month m goes to "Amm". A null tipo throws.
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN500().add(this.getRegistroN500(s));
                        }
                    } else {
                        // The months in this chain exclude each other, so at most one branch fires
                        // for a given pair. When the twelve monthly records were not built, no
                        // period carries an "Amm" code, and these rows are dropped.
                        if ((mes != null) && (mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                            r.getRegistrosN500().add(this.getRegistroN500(s));
                        } else {
                            if ((mes != null) && (mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                                r.getRegistrosN500().add(this.getRegistroN500(s));
                            } else {
                                if ((mes != null) && (mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                                    r.getRegistrosN500().add(this.getRegistroN500(s));
                                } else {
                                    if ((mes != null) && (mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                                        r.getRegistrosN500().add(this.getRegistroN500(s));
                                    } else {
                                        if ((mes != null) && (mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                                            r.getRegistrosN500().add(this.getRegistroN500(s));
                                        } else {
                                            if ((mes != null) && (mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                                                r.getRegistrosN500().add(this.getRegistroN500(s));
                                            } else {
                                                if ((mes != null) && (mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                                                    r.getRegistrosN500().add(this.getRegistroN500(s));
                                                } else {
                                                    if ((mes != null) && (mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                                                        r.getRegistrosN500().add(this.getRegistroN500(s));
                                                    } else {
                                                        if ((mes != null) && (mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                                                            r.getRegistrosN500().add(this.getRegistroN500(s));
                                                        } else {
                                                            if ((mes != null) && (mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                                                                r.getRegistrosN500().add(this.getRegistroN500(s));
                                                            } else {
                                                                if ((mes != null) && (mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                                                                    r.getRegistrosN500().add(this.getRegistroN500(s));
                                                                } else {
                                                                    if ((mes != null) && (mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                                                                        r.getRegistrosN500().add(this.getRegistroN500(s));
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
                    // Quarterly mode ignores tipo. Months 1-3 go to T01, 4-6 to T02, 7-9 to T03
                    // and 10-12 to T04, so a May row lands under T02. A row whose quarter was not
                    // emitted because it precedes the obligation date's quarter is dropped, as is
                    // a row without a period.
                    if ((mes != null) && (((mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01")))) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else {
                        if ((mes != null) && ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02")))) {
                            r.getRegistrosN500().add(this.getRegistroN500(s));
                        } else {
                            if ((mes != null) && ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03")))) {
                                r.getRegistrosN500().add(this.getRegistroN500(s));
                            } else {
                                if ((mes != null) && ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04")))) {
                                    r.getRegistrosN500().add(this.getRegistroN500(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the dynamic table's code and description and the row's value into a new RegN500. A
     * row whose getTabelaDinamica returns null throws NullPointerException here and stops the
     * whole block.
     */
    private RegN500 getRegistroN500(SecfBaseCalculoIrpjLucroReal s) {
        RegN500 rr = new RegN500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Attaches monthly estimate rows. In annual mode they go only to the "A01".."A12" codes and
     * never to "A00", so they are all dropped unless the estimate indicator was 2. In quarterly
     * mode they go by quarter, as in N500.
     */
    private void gerarBlocoN620(List<RegN030> registrosN030, List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalIprjEstimativaLucroReal s : registrosN620) {
                // The period goes to DateUtil without the null guard used in N500 and N650. A null
                // month result drops the row in both modes.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals((short) 0)) {
                    // The months in this chain exclude each other, so at most one branch attaches
                    // a given row to a given period.
                    if ((mes != null) && (mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else {
                        if ((mes != null) && (mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                            r.getRegistrosN620().add(this.getRegistroN620(s));
                        } else {
                            if ((mes != null) && (mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                                r.getRegistrosN620().add(this.getRegistroN620(s));
                            } else {
                                if ((mes != null) && (mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                                    r.getRegistrosN620().add(this.getRegistroN620(s));
                                } else {
                                    if ((mes != null) && (mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                                        r.getRegistrosN620().add(this.getRegistroN620(s));
                                    } else {
                                        if ((mes != null) && (mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                                            r.getRegistrosN620().add(this.getRegistroN620(s));
                                        } else {
                                            if ((mes != null) && (mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                                                r.getRegistrosN620().add(this.getRegistroN620(s));
                                            } else {
                                                if ((mes != null) && (mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                                                    r.getRegistrosN620().add(this.getRegistroN620(s));
                                                } else {
                                                    if ((mes != null) && (mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                                                        r.getRegistrosN620().add(this.getRegistroN620(s));
                                                    } else {
                                                        if ((mes != null) && (mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                                                            r.getRegistrosN620().add(this.getRegistroN620(s));
                                                        } else {
                                                            if ((mes != null) && (mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                                                                r.getRegistrosN620().add(this.getRegistroN620(s));
                                                            } else {
                                                                if ((mes != null) && (mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                                                                    r.getRegistrosN620().add(this.getRegistroN620(s));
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
                    // Same quarter mapping as in N500: the month picks one of T01..T04, and a
                    // quarter missing from the list drops the row.
                    if ((mes != null) && (((mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01")))) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else {
                        if ((mes != null) && ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02")))) {
                            r.getRegistrosN620().add(this.getRegistroN620(s));
                        } else {
                            if ((mes != null) && ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03")))) {
                                r.getRegistrosN620().add(this.getRegistroN620(s));
                            } else {
                                if ((mes != null) && ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04")))) {
                                    r.getRegistrosN620().add(this.getRegistroN620(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies code, description and value into a new RegN620. A missing dynamic table throws here.
     */
    private RegN620 getRegistroN620(SecfCalculoMensalIprjEstimativaLucroReal s) {
        RegN620 rr = new RegN620();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Attaches rows by the filing form. In annual mode, every row goes under "A00" whatever its
     * month. In quarterly mode, the row's month picks its quarter.
     */
    private void gerarBlocoN630(List<RegN030> registrosN030, List<SecfCalculoIrpjLucroReal> registrosN630, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoIrpjLucroReal s : registrosN630) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals((short) 0)) {
                    // The month plays no part in this branch, so a row with any period, or none,
                    // lands under "A00". Rows are never placed under the "Amm" records.
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN630().add(this.getRegistroN630(s));
                    }
                } else {
                    // A month of 1-3, 4-6, 7-9 or 10-12 selects T01, T02, T03 or T04. With a null
                    // month, or with the quarter not emitted, the row is dropped.
                    if ((mes != null) && (((mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01")))) {
                        r.getRegistrosN630().add(this.getRegistroN630(s));
                    } else {
                        if ((mes != null) && ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02")))) {
                            r.getRegistrosN630().add(this.getRegistroN630(s));
                        } else {
                            if ((mes != null) && ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03")))) {
                                r.getRegistrosN630().add(this.getRegistroN630(s));
                            } else {
                                if ((mes != null) && ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04")))) {
                                    r.getRegistrosN630().add(this.getRegistroN630(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies code, description and value into a new RegN630. A missing dynamic table throws here.
     */
    private RegN630 getRegistroN630(SecfCalculoIrpjLucroReal s) {
        RegN630 rr = new RegN630();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Follows the same rules as the N500 pass, but for the other base-calculation rows: tipo 0
     * goes to "A00" in annual mode, other tipos go to their month, and rows go by quarter
     * otherwise.
     */
    private void gerarBlocoN650(List<RegN030> registrosN030, List<SecfBaseCalculoCsllLucroReal> registrosN650, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoCsllLucroReal s : registrosN650) {
                // Null when the row has no period, which keeps every month and quarter test from
                // matching. Only the annual tipo-0 path can still place such a row.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }

                // As in N500, a tipo-0 row goes only under "A00", even with a period date.
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN650().add(this.getRegistroN650(s));
                        }
                    } else {
                        // The month branches exclude each other, so at most one fires per pair.
                        // With no monthly records in the list, rows whose tipo is not 0 are
                        // dropped.
                        if ((mes != null) && (mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                            r.getRegistrosN650().add(this.getRegistroN650(s));
                        } else {
                            if ((mes != null) && (mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                                r.getRegistrosN650().add(this.getRegistroN650(s));
                            } else {
                                if ((mes != null) && (mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                                    r.getRegistrosN650().add(this.getRegistroN650(s));
                                } else {
                                    if ((mes != null) && (mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                                        r.getRegistrosN650().add(this.getRegistroN650(s));
                                    } else {
                                        if ((mes != null) && (mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                                            r.getRegistrosN650().add(this.getRegistroN650(s));
                                        } else if ((mes != null) && (mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                                            r.getRegistrosN650().add(this.getRegistroN650(s));
                                        } else {
                                            if ((mes != null) && (mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                                                r.getRegistrosN650().add(this.getRegistroN650(s));
                                            } else {
                                                if ((mes != null) && (mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                                                    r.getRegistrosN650().add(this.getRegistroN650(s));
                                                } else {
                                                    if ((mes != null) && (mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                                                        r.getRegistrosN650().add(this.getRegistroN650(s));
                                                    } else {
                                                        if ((mes != null) && (mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                                                            r.getRegistrosN650().add(this.getRegistroN650(s));
                                                        } else {
                                                            if ((mes != null) && (mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                                                                r.getRegistrosN650().add(this.getRegistroN650(s));
                                                            } else {
                                                                if ((mes != null) && (mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                                                                    r.getRegistrosN650().add(this.getRegistroN650(s));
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
                    // Quarterly mode ignores tipo and files rows by calendar quarter of their
                    // month, for example October under T04.
                    if ((mes != null) && (((mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01")))) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else {
                        if ((mes != null) && ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02")))) {
                            r.getRegistrosN650().add(this.getRegistroN650(s));
                        } else {
                            if ((mes != null) && ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03")))) {
                                r.getRegistrosN650().add(this.getRegistroN650(s));
                            } else {
                                if ((mes != null) && ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04")))) {
                                    r.getRegistrosN650().add(this.getRegistroN650(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies code, description and value into a new RegN650. A missing dynamic table throws here.
     */
    private RegN650 getRegistroN650(SecfBaseCalculoCsllLucroReal s) {
        RegN650 rr = new RegN650();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Follows the same rules as the N620 pass. Annual rows go only to "A01".."A12", so without the
     * estimate indicator 2 every row is dropped; otherwise rows are filed by quarter.
     */
    private void gerarBlocoN660(List<RegN030> registrosN030, List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalCsllEstimativaLucroReal s : registrosN660) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals((short) 0)) {
                    // A single chain of exclusive month tests, so each row is attached at most
                    // once per period record, and never under "A00".
                    if ((mes != null) && (mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else {
                        if ((mes != null) && (mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                            r.getRegistrosN660().add(this.getRegistroN660(s));
                        } else {
                            if ((mes != null) && (mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                                r.getRegistrosN660().add(this.getRegistroN660(s));
                            } else {
                                if ((mes != null) && (mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                                    r.getRegistrosN660().add(this.getRegistroN660(s));
                                } else {
                                    if ((mes != null) && (mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                                        r.getRegistrosN660().add(this.getRegistroN660(s));
                                    } else {
                                        if ((mes != null) && (mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                                            r.getRegistrosN660().add(this.getRegistroN660(s));
                                        } else {
                                            if ((mes != null) && (mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                                                r.getRegistrosN660().add(this.getRegistroN660(s));
                                            } else {
                                                if ((mes != null) && (mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                                                    r.getRegistrosN660().add(this.getRegistroN660(s));
                                                } else {
                                                    if ((mes != null) && (mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                                                        r.getRegistrosN660().add(this.getRegistroN660(s));
                                                    } else {
                                                        if ((mes != null) && (mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                                                            r.getRegistrosN660().add(this.getRegistroN660(s));
                                                        } else {
                                                            if ((mes != null) && (mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                                                                r.getRegistrosN660().add(this.getRegistroN660(s));
                                                            } else {
                                                                if ((mes != null) && (mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                                                                    r.getRegistrosN660().add(this.getRegistroN660(s));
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
                    // Quarterly mapping by month into T01..T04. A null month drops the row.
                    if ((mes != null) && (((mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01")))) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else {
                        if ((mes != null) && ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02")))) {
                            r.getRegistrosN660().add(this.getRegistroN660(s));
                        } else {
                            if ((mes != null) && ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03")))) {
                                r.getRegistrosN660().add(this.getRegistroN660(s));
                            } else {
                                if ((mes != null) && ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04")))) {
                                    r.getRegistrosN660().add(this.getRegistroN660(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies code, description and value into a new RegN660. A missing dynamic table throws here.
     */
    private RegN660 getRegistroN660(SecfCalculoMensalCsllEstimativaLucroReal s) {
        RegN660 rr = new RegN660();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Follows the same rules as the N630 pass. In annual mode every row goes under "A00"; in
     * quarterly mode the row's month picks its quarter.
     */
    private void gerarBlocoN670(List<RegN030> registrosN030, List<SecfCalculoCsllLucroReal> registrosN670, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoCsllLucroReal s : registrosN670) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals((short) 0)) {
                    // Only the period code is tested, so each row is attached once, to the single
                    // "A00" record.
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN670().add(this.getRegistroN670(s));
                    }
                } else {
                    // Months 1-3, 4-6, 7-9 and 10-12 map to T01..T04. A row whose quarter was not
                    // emitted finds no period and is dropped.
                    if ((mes != null) && (((mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01")))) {
                        r.getRegistrosN670().add(this.getRegistroN670(s));
                    } else {
                        if ((mes != null) && ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02")))) {
                            r.getRegistrosN670().add(this.getRegistroN670(s));
                        } else {
                            if ((mes != null) && ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03")))) {
                                r.getRegistrosN670().add(this.getRegistroN670(s));
                            } else {
                                if ((mes != null) && ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04")))) {
                                    r.getRegistrosN670().add(this.getRegistroN670(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies code, description and value into a new RegN670. A missing dynamic table throws here.
     */
    private RegN670 getRegistroN670(SecfCalculoCsllLucroReal s) {
        RegN670 rr = new RegN670();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * True when dataInicialObrigatoriedade lies between dataInicial and dataFinal with both ends
     * included, compared to the millisecond through Date.equals, after and before. For example, a
     * date equal to dataFinal still counts, so that quarter is chosen and begins and ends on the
     * same instant. The obligation date must be non-null, which gerarBlocoN ensures by calling
     * this only after its null check.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if (((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        } else {
            return false;
        }
    }
}
