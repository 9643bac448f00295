/*
 * Builds a BlocoN from a SpedEcf value object in two stages. The first stage fills the list of
 * RegN030 period records, either one annual record (A00) plus optional monthly ones (A01–A12), or
 * quarterly records (T01–T04) that may begin at the obligation start date. The second stage runs
 * six passes that copy the object's source rows into N500, N620, N630, N650, N660 and N670
 * children of the period whose code matches the row's month. The period code string is the only
 * link between the two stages, so any row whose period has no RegN030 is silently dropped.
 */
package selverio.service.impl.spedecf.versao005.util.blocon;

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

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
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
 * Keeps no state besides the formatter, and each gerarBlocoN call builds a fresh BlocoN, so one
 * instance can serve repeated calls.
 */
public class UtilBDConsultBlocoN {

    /**
     * Used only by getRegN030Anual to format the monthly period codes.
     */
    SpedEcfFormat005 form = new SpedEcfFormat005();

    /**
     * tipoApuracao must be non-null: 0 selects the annual layout and any other value selects the
     * quarterly one, and the same value is passed on to every distribution pass so both stages
     * agree on the layout.
     */
    public BlocoN gerarBlocoN(SpedEcf vo) {

        BlocoN blocoN = new BlocoN();
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year comes from the final date, so every monthly end date is built in that year
            // even if dataInicial lies in an earlier one.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoN.getRegistrosN030().add(getRegN030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            // The indicator must be non-null because equals is called on it; only the value 2 adds
            // the twelve monthly records after A00, otherwise the annual block holds A00 alone.
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    // Each monthly record shares the period's initial date and ends on the last
                    // day of month i + 1; for i = 2 the code is A03 and the end is the last day of
                    // March of ano.
                    blocoN.getRegistrosN030().add(getRegN030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else {
            // Full quarters are used when the start indicator code is "0" or no obligation date is
            // set; getIndicadorInicioPeriodo must be non-null, and the null check on the
            // obligation date keeps verificarDataObrigacao from receiving null below.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // Otherwise the quarters are tested in order and the first one whose range
                // contains the obligation date starts at that date, with later quarters kept whole
                // and earlier ones omitted; a date inside the second quarter yields T02 from the
                // obligation date, then full T03 and T04.
                if (this.verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else {
                    if (this.verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                        blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                        blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                        blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                    } else {
                        if (this.verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                        } else {
                            // If the obligation date falls inside none of the four ranges, no
                            // RegN030 is added and all six passes below add nothing.
                            if (this.verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                            }
                        }
                    }
                }
            }
        }

        // These passes must run after the period list is complete; each one compares every period
        // with every source row, so the work is periods times rows, and each source list taken
        // from vo must be non-null.
        gerarBlocoN500(blocoN.getRegistrosN030(), vo.getRegistrosN500(), vo.getTipoApuracao());
        gerarBlocoN620(blocoN.getRegistrosN030(), vo.getRegistrosN620(), vo.getTipoApuracao());
        gerarBlocoN630(blocoN.getRegistrosN030(), vo.getRegistrosN630(), vo.getTipoApuracao());
        gerarBlocoN650(blocoN.getRegistrosN030(), vo.getRegistrosN650(), vo.getTipoApuracao());
        gerarBlocoN660(blocoN.getRegistrosN030(), vo.getRegistrosN660(), vo.getTipoApuracao());
        gerarBlocoN670(blocoN.getRegistrosN030(), vo.getRegistrosN670(), vo.getTipoApuracao());

        return blocoN;
    }

    /**
     * A00 covers the whole declared period with the caller's dates unchanged.
     */
    private RegN030 getRegN030AnualPadrao(Date dataInicial, Date dataFinal) {

        RegN030 r = new RegN030();

        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");

        return r;
    }

    /**
     * mes is expected in 1–12, since the code and the end date both derive from it; mes 3 with ano
     * N gives code A03 ending on the last day of March of N.
     */
    private RegN030 getRegN030Anual(Integer mes, Integer ano, Date dataInicial) {

        RegN030 r = new RegN030();

        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        // Months below 10 get a leading zero before formatting, so mes 7 is passed as "07" and mes
        // 12 as "12"; the resulting code must equal the A01–A12 strings the distribution passes
        // compare against.
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    /**
     * The caller supplies the T01–T04 code, so a quarter that begins at the obligation date still
     * keeps its usual code.
     */
    private RegN030 getRegN030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {

        RegN030 r = new RegN030();

        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Builds the first day of the given month, defaulting to January when mes is null; since the
     * calendar starts at the current instant and only year, month and day are set, the hour,
     * minute and millisecond of the current time carry over into the result.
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
     * Returns the last day of the month as a Date by building a day/month/year string; a null mes
     * is treated as December, giving day 31.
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
            case 2: {
                // February's length depends on ano alone, using the Gregorian leap-year rule of
                // the calendar class, so February yields 29 in a leap year and 28 otherwise.
                if (new GregorianCalendar().isLeapYear(ano)) {
                    day = 29;
                } else {
                    day = 28;
                }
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
            // A month outside 1–12 leaves day at 0, and that 0 is carried into the string handed
            // to strToDate.
            default:
                break;
        }
        // Zero-padding makes April produce "30/04/" followed by the year, matching the two-digit
        // month layout of the string.
        String mesCorreto;
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        // The result depends on how DateUtil.strToDate parses this day/month/year text; the time
        // fields of the returned Date are whatever that parser sets.
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Places each IRPJ base row under the period its month and type select; every match creates a
     * new RegN500, and each row reaches at most one period because each code appears at most once
     * in the list.
     */
    private void gerarBlocoN500(List<RegN030> registrosN030, List<SecfBaseCalculoIrpjLucroReal> registrosN500, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoIrpjLucroReal s : registrosN500) {
                // mes stays null when the row has no periodo; such a row can still reach A00 in
                // annual mode when its tipo is 0, but never a monthly or quarterly period.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                // In annual mode getTipo must be non-null: tipo 0 sends the row to A00 only, and
                // any other tipo sends it to the A code of its month, which exists only when the
                // monthly records were generated.
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN500().add(this.getRegistroN500(s));
                        }
                    } else if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN500().add(this.getRegistroN500(s));
                    }
                } else if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosN500().add(this.getRegistroN500(s));
                } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosN500().add(this.getRegistroN500(s));
                } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosN500().add(this.getRegistroN500(s));
                } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosN500().add(this.getRegistroN500(s));
                }
            }
        }
    }

    /**
     * getTabelaDinamica must be non-null, since code and description are read from it while valor
     * is taken from the row itself.
     */
    private RegN500 getRegistroN500(SecfBaseCalculoIrpjLucroReal s) {

        RegN500 rr = new RegN500();

        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Monthly IRPJ estimate rows have no A00 branch, so in annual mode they land only in A01–A12
     * and are dropped whenever the estimate indicator is not 2.
     */
    private void gerarBlocoN620(List<RegN030> registrosN030, List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalIprjEstimativaLucroReal s : registrosN620) {
                // Unlike the N500 pass, periodo is passed to getMonthFromDate without a null
                // check, so the result for a row with no periodo depends entirely on DateUtil.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN620().add(this.getRegistroN620(s));
                    }
                } else if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosN620().add(this.getRegistroN620(s));
                } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosN620().add(this.getRegistroN620(s));
                } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosN620().add(this.getRegistroN620(s));
                } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosN620().add(this.getRegistroN620(s));
                }
            }
        }
    }

    private RegN620 getRegistroN620(SecfCalculoMensalIprjEstimativaLucroReal s) {

        RegN620 rr = new RegN620();

        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * In annual mode every IRPJ calculation row goes to A00 whatever its month, while in quarterly
     * mode the month picks the quarter; mes is computed on both paths but read only on the
     * quarterly one.
     */
    private void gerarBlocoN630(List<RegN030> registrosN030, List<SecfCalculoIrpjLucroReal> registrosN630, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoIrpjLucroReal s : registrosN630) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN630().add(this.getRegistroN630(s));
                    }
                } else if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosN630().add(this.getRegistroN630(s));
                } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosN630().add(this.getRegistroN630(s));
                } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosN630().add(this.getRegistroN630(s));
                } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosN630().add(this.getRegistroN630(s));
                }
            }
        }
    }

    /**
     * Copies code and description from getTabelaDinamica, which must be non-null, and the value
     * from the row.
     */
    private RegN630 getRegistroN630(SecfCalculoIrpjLucroReal s) {

        RegN630 rr = new RegN630();

        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same rules as the N500 pass applied to CSLL base rows: null periodo is tolerated, tipo 0
     * goes to A00 in annual mode, other types go to their month, and the quarterly mode ignores
     * tipo.
     */
    private void gerarBlocoN650(List<RegN030> registrosN030, List<SecfBaseCalculoCsllLucroReal> registrosN650, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoCsllLucroReal s : registrosN650) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                // getTipo must be non-null on this path, just as in the N500 pass.
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN650().add(this.getRegistroN650(s));
                        }
                    } else if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN650().add(this.getRegistroN650(s));
                    }
                } else if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosN650().add(this.getRegistroN650(s));
                } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosN650().add(this.getRegistroN650(s));
                } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosN650().add(this.getRegistroN650(s));
                } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosN650().add(this.getRegistroN650(s));
                }
            }
        }
    }

    /**
     * Builds one RegN650 per match, so a row placed under a period gets its own child record.
     */
    private RegN650 getRegistroN650(SecfBaseCalculoCsllLucroReal s) {

        RegN650 rr = new RegN650();

        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same rules as the N620 pass applied to monthly CSLL estimate rows: no A00 branch, so annual
     * rows need the A01–A12 records or they are dropped.
     */
    private void gerarBlocoN660(List<RegN030> registrosN030, List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalCsllEstimativaLucroReal s : registrosN660) {
                // periodo is passed to getMonthFromDate without a null check, as in the N620 pass.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN660().add(this.getRegistroN660(s));
                    }
                }
            }
        }
    }

    /**
     * getTabelaDinamica must be non-null; the value comes straight from the source row.
     */
    private RegN660 getRegistroN660(SecfCalculoMensalCsllEstimativaLucroReal s) {

        RegN660 rr = new RegN660();

        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same rules as the N630 pass applied to CSLL calculation rows: annual rows all go to A00
     * regardless of month, quarterly rows go to the quarter of their month.
     */
    private void gerarBlocoN670(List<RegN030> registrosN030, List<SecfCalculoCsllLucroReal> registrosN670, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoCsllLucroReal s : registrosN670) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN670().add(this.getRegistroN670(s));
                    }
                } else if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosN670().add(this.getRegistroN670(s));
                } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosN670().add(this.getRegistroN670(s));
                } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosN670().add(this.getRegistroN670(s));
                } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosN670().add(this.getRegistroN670(s));
                }
            }
        }
    }

    /**
     * Copies the code and description from getTabelaDinamica, which must be non-null, and the
     * value from the source row.
     */
    private RegN670 getRegistroN670(SecfCalculoCsllLucroReal s) {

        RegN670 rr = new RegN670();

        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // true when the obligation start date lies within [dataInicial, dataFinal], both ends included
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Date.equals compares exact millisecond values, so an obligation date equal to a quarter
        // bound only counts through equals when the time-of-day fields match too, otherwise after
        // or before decides; all three dates must be non-null.
        return (dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal));
    }

}
