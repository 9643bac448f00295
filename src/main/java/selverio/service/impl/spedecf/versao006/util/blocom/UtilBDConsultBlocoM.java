/*
 * Builds the M block of a SPED ECF file from a SpedEcf value object. It first creates the period
 * records (RegM030). It then places Part A entries, Part B entries and Part B balances from the
 * value object into those periods, and finally copies the Part B account records into the block
 * itself. gerarBlocoM is the entry point and fixes the call order: every placement method walks
 * the RegM030 list, so that list must be complete before they run. Periods are identified by their
 * periodoApuracao code: A00 and A01 to A12 for annual filings, T01 to T04 for quarterly ones. Each
 * source item is matched to a period by comparing its month with that code, and small lookup
 * tables turn numeric indicators into the letter codes stored on the records.
 */
package selverio.service.impl.spedecf.versao006.util.blocom;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao006.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao006.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao006.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao006.model.blocom.RegM500;
import selverio.service.impl.spedecf.versao006.model.blocom.RegM510;
import selverio.tools.DateUtil;

/**
 * Has no mutable fields, so each call to gerarBlocoM creates a new BlocoM and fills it only from
 * its argument; calls do not affect one another.
 */
public class UtilBDConsultBlocoM {

    /**
     * Formatter used only to pad the month number in the A01 to A12 period codes built by
     * getRegM030Anual.
     */
    SpedEcfFormat006 form = new SpedEcfFormat006();

    /**
     * Chooses between the annual and quarterly period layouts from tipoApuracao, then fills the
     * periods and the block-level M010 list; the returned BlocoM holds nothing that was not
     * derived from vo.
     */
    public BlocoM gerarBlocoM(SpedEcf vo) {
        BlocoM blocoM = new BlocoM();
        // tipoApuracao 0 selects the annual layout; any other value takes the quarterly branch.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year of the final date sets the month-end dates of the monthly periods, so a
            // filing whose start and end fall in different years uses the end year for every
            // month.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // A00 spans the whole filing period and is always the first period in the annual case;
            // the placement methods put tipo-0 entries and all M500 and M510 balances here.
            blocoM.getRegistrosM030().add(getRegM030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));

            // Read once before the loop; equals is called on it inside the loop, so it must not be
            // null in the annual case.
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The twelve monthly periods are added only when the estimate indicator is 2; with any
            // other value the loop adds nothing and A00 stays the only period. Example: i = 2
            // gives month 3, code A03, ending on the last day of month 3 of ano.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))){
                    // Each monthly period keeps the filing start date and only its end moves, so
                    // A03 runs from the filing start to the end of month 3 rather than covering
                    // month 3 alone.
                    blocoM.getRegistrosM030().add(getRegM030Anual((i + 1), ano, vo.getDataInicial()));
                }
            }
        } else {
            // Indicator code 0, or no obligation start date, means the whole year is filed, so all
            // four quarters use their stored bounds. The else-if branches are reached only when
            // the date is non-null, thanks to the short-circuit ||.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                // Otherwise the first quarter containing the obligation start date begins on that
                // date instead of its stored start, later quarters follow unchanged and earlier
                // ones are left out. Example: a date inside the second quarter fails this branch,
                // matches the next one, and yields T02 from that date to dataFinal2, then T03 and
                // T04.
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                // When the date falls in the last quarter, T04 is the only period. If the date
                // lies in no quarter at all, no branch matches and the period list stays empty.
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
            }
        }

        // These run only after the period list is complete, because each one iterates it to place
        // items. Their order among themselves does not change the result, since each fills a
        // different child list of RegM030. With an empty period list they add nothing.
        gerarBlocoM300(blocoM.getRegistrosM030(), vo.getRegistrosM300(), vo.getTipoApuracao());
        gerarBlocoM350(blocoM.getRegistrosM030(), vo.getRegistrosM350(), vo.getTipoApuracao());
        gerarBlocoM410(blocoM.getRegistrosM030(), vo.getRegistrosM410(), vo.getTipoApuracao());
        gerarBlocoM500(blocoM.getRegistrosM030(), vo.getRegistrosM500(), vo.getTipoApuracao());
        gerarBlocoM510(blocoM.getRegistrosM030(), vo.getRegistrosM510(), vo.getTipoApuracao());
        // M010 records belong to the block, not to a period, so they are added whatever periods
        // exist.
        gerarBlocoM010(blocoM, vo.getRegistrosM010());
        return blocoM;
    }

    /**
     * Builds the annual period with code A00 and exactly the given bounds.
     */
    private RegM030 getRegM030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Builds monthly period mes for the annual estimate case. The code is A plus the two-digit
     * month, and the placement methods compare against the literal strings A01 to A12, so the
     * formatted code has to match those exactly.
     */
    private RegM030 getRegM030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        // Months below 10 get a leading zero before formatting, so 3 becomes 03 and the code A03;
        // months 10 to 12 already have two digits.
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    /**
     * Builds a quarter with explicit bounds. Callers pass T01 to T04, the only quarter codes the
     * placement methods recognise.
     */
    private RegM030 getRegM030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Returns the first day of month mes in year ano, using January for a null month. Calendar
     * months are zero-based, hence mes - 1. Hour, minute, second and millisecond keep the current
     * time taken by the new calendar.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(Calendar.MONTH, (mes - 1));
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of month mes in year ano, using December for a null month. It builds a
     * day/month/year string and parses it with DateUtil.strToDate.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        // Month lengths are fixed except for February. A month outside 1 to 12 matches no case and
        // leaves day at 0.
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // isLeapYear applies the Gregorian rule to ano, so February ends on day 29 in a
                // year divisible by 4 but not by 100, or divisible by 400.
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
        // Only the month is zero-padded. For a valid month the day is 28 to 31 and needs no
        // padding. Example: mes 2 in a non-leap year gives 28/02/ followed by the year.
        String mesCorreto;
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Attaches Part A LALUR entries to the periods they belong to. Every entry is tested against
     * every period, so one entry can be copied into more than one period. Each copy is a separate
     * RegM300 built by getRegistroM300.
     */
    private void gerarBlocoM300(List<RegM030> registrosM030, List<SecfLancParteALalur> registrosM300, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALalur s : registrosM300) {
                // A null periodo leaves mes null. Such an entry can then reach only A00, through
                // tipo 0, and is never placed in the quarterly case.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                // Annual case. The tipo test is tried first for every period but can succeed only
                // on A00, so for any other period the month tests still run. Example: an entry
                // with tipo 0 and month 3 lands in A00 and, when monthly periods exist, also in
                // A03; with tipo 1 it lands only in A03. getTipo must be non-null here.
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0) && r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 1) && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 2) && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 3) && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 4) && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 5) && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 6) && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 7) && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 8) && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 9) && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 10) && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 11) && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 12) && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    }
                } else {
                    // Quarterly case: tipo is ignored, and months 1-3, 4-6, 7-9 and 10-12 go to
                    // T01 to T04. Example: a month 5 entry is added only when r is T02. If the
                    // obligation date put the first period in T03, no T02 exists and that entry is
                    // placed nowhere.
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    }
                }
            }
        }
    }

    /**
     * Copies one entry into a RegM300. Code and description come from the linked getTabelaDinamica
     * item, the launch type becomes a letter through getTipoLancamento, and the two child lists
     * are converted by getRegistroM305 and getRegistroM310.
     */
    private RegM300 getRegistroM300(SecfLancParteALalur s) {
        RegM300 rr = new RegM300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        rr.setHistorico(s.getHistorico());
        rr.setTipoLancamento(getTipoLancamento(s.getTipoLancamento()));
        rr.setIndRelacao(s.getIndicadorRelacao());
        rr.setRegistrosM305(getRegistroM305(s.getRegistrosM305()));
        rr.setRegistrosM310(getRegistroM310(s.getRegistrosM310()));
        return rr;
    }

    /**
     * Converts Part B account links to RegM305. A null source list yields an empty list, so the
     * record always gets a non-null list.
     */
    private List<RegM305> getRegistroM305(List<SecfContaParteBLalur> registrosM305) {
        List<RegM305> lista = new ArrayList<RegM305>();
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
     * Converts accounting-account links to RegM310, taking the account code from the linked
     * planoConta; a null source list yields an empty list.
     */
    private List<RegM310> getRegistroM310(List<SecfContabilParteALalur> registrosM310) {
        List<RegM310> lista = new ArrayList<RegM310>();
        if (registrosM310 != null) {
            for (SecfContabilParteALalur s : registrosM310) {
                RegM310 r = new RegM310();
                r.setCodigoConta(s.getPlanoConta().getCodigo());
                r.setValor(s.getValor());
                r.setIndicadorDebCred(getIndicadorDebitoCredito(s.getIndicadorDebitoCredito()));
                lista.add(r);
            }
        }
        return lista;
    }

    /**
     * Maps 1, 2 and 3 to A, E and P. Every other value, including 0, yields L.
     */
    private String getTipoLancamento(Short tipoLancamento) {
        if (tipoLancamento.equals((short) 1)) {
            return "A";
        } else if (tipoLancamento.equals((short) 2)) {
            return "E";
        } else if (tipoLancamento.equals((short) 3)) {
            return "P";
        }
        return "L";
    }

    /**
     * Maps 0 to D and every other value to C.
     */
    private String getIndicadorDebitoCredito(Short indicadorDebitoCredito) {
        if (indicadorDebitoCredito.equals((short) 0)) {
            return "D";
        }
        return "C";
    }

    /**
     * Same placement rules as gerarBlocoM300, applied to Part A LACS entries and filling each
     * period's M350 list. The matching is written out separately in each placement method, so a
     * change to it has to be repeated in every one.
     */
    private void gerarBlocoM350(List<RegM030> registrosM030, List<SecfLancParteALacs> registrosM350, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALacs s : registrosM350) {
                // As for M300, a null periodo limits the entry to A00 through tipo 0.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0) && r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 1) && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 2) && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 3) && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 4) && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 5) && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 6) && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 7) && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 8) && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 9) && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 10) && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 11) && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 12) && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    }
                } else {
                    // Quarter matching by month, identical to gerarBlocoM300.
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    }
                }
            }
        }
    }

    /**
     * Mirrors getRegistroM300 for a LACS entry, building its M355 and M360 children.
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
     * Converts Part B account links to RegM355; a null source list yields an empty list.
     */
    private List<RegM355> getRegistroM355(List<SecfContaParteBLacs> registrosM355) {
        List<RegM355> lista = new ArrayList<RegM355>();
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
     * Takes the account code from the linked planoConta, as getRegistroM310 does; a null source
     * list yields an empty list.
     */
    private List<RegM360> getRegistroM360(List<SecfContabilParteALacs> registrosM360) {
        List<RegM360> lista = new ArrayList<RegM360>();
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
     * Places Part B account entries into periods with the same matching as gerarBlocoM300,
     * including the A00 rule for tipo 0, and fills each period's M410 list.
     */
    private void gerarBlocoM410(List<RegM030> registrosM030, List<SecfLancContaParteB> registrosM350, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancContaParteB s : registrosM350) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0) && r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 1) && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 2) && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 3) && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 4) && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 5) && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 6) && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 7) && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 8) && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 9) && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 10) && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 11) && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 12) && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    }
                } else {
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    }
                }
            }
        }
    }

    /**
     * Builds a RegM410 by copying account, counterpart, history and value, then translating three
     * numeric indicators to codes.
     */
    private RegM410 getRegistroM410(SecfLancContaParteB s) {
        RegM410 rr = new RegM410();
        rr.setCodigoConta(s.getCodigoConta());
        rr.setCodigoContraPartida(s.getCodigoContraPartida());
        rr.setHistorico(s.getHistorico());
        rr.setValorLancamento(s.getValor());
        // 1 gives S; any other value gives N.
        if (s.getIndicadorLancamentoAnterior() == 1) {
            rr.setIndicadorLancamentoAnt("S");
        } else {
            rr.setIndicadorLancamentoAnt("N");
        }
        // 2, 1 and 3 map to DB, CR and PF; every other value falls through to BC.
        if (s.getIndicadorLancamento().equals((short) 2)) {
            rr.setIndicadorLancamento("DB");
        } else if (s.getIndicadorLancamento().equals((short) 1)) {
            rr.setIndicadorLancamento("CR");
        } else if (s.getIndicadorLancamento().equals((short) 3)) {
            rr.setIndicadorLancamento("PF");
        } else {
            rr.setIndicadorLancamento("BC");
        }
        if (s.getCodigoTributo().equals((short) 0)) {
            rr.setCodigoTributo("I");
        } else {
            rr.setCodigoTributo("C");
        }
        return rr;
    }

    /**
     * Places Part B balances. Unlike the entry methods, the annual case puts every balance in A00
     * whatever its month and never in A01 to A12. The quarterly case matches months to T01 to T04
     * as for M300.
     */
    private void gerarBlocoM500(List<RegM030> registrosM030, List<SecfSaldoContaParteB> registrosM500, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaParteB s : registrosM500) {
                // mes is used only in the quarterly branch.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    }
                } else {
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    }
                }
            }
        }
    }

    /**
     * Copies account, launch values and opening and closing balances. The tributo code and the
     * four debit/credit indicators are mapped, the latter with getDebitoCredito.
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
        rr.setIndicadorLancamentoParteA(getDebitoCredito(s.getIndicadorValorLancParteA()));
        rr.setIndicadorLancamentoParteB(getDebitoCredito(s.getIndicadorValorLancParteB()));
        rr.setIndicadorSaldoInicial(getDebitoCredito(s.getIndicadorSaldoInicial()));
        rr.setIndicadorSaldoFinal(getDebitoCredito(s.getIndicadorSaldoFinal()));
        return rr;
    }

    /**
     * Same placement as gerarBlocoM500 for the standard-account balances, filling each period's
     * M510 list.
     */
    private void gerarBlocoM510(List<RegM030> registrosM030, List<SecfSaldoContaPadraoParteB> registrosM510, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaPadraoParteB s : registrosM510) {
                // As in gerarBlocoM500, mes matters only in the quarterly branch.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    }
                } else {
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    }
                }
            }
        }
    }

    /**
     * Same mapping as getRegistroM500, plus the account description.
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
     * 0 gives D and every other value C, the same result as getIndicadorDebitoCredito.
     */
    private String getDebitoCredito(Short indicador) {
        if (indicador.equals((short) 0))
            return "D";
        return "C";
    }

    /**
     * Turns each Part B account into a block-level RegM010, in source order. A null list adds
     * nothing.
     */
    private void gerarBlocoM010(BlocoM blocoM, List<SecfParteBLalurLacs> registrosM010) {
        if (registrosM010 != null) {
            for (SecfParteBLalurLacs s : registrosM010) {
                RegM010 r = new RegM010();
                r.setCodigoConta(s.getCodigoConta());
                r.setDescricaoConta(s.getDescricaoConta());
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
                // Only 0 and 1 are mapped, to D and C. For any other value this method sets no
                // indicator, so the record keeps whatever RegM010 holds by default.
                if (s.getIndicadorSaldoInicial().equals((short) 0)) {
                    r.setIndicadorSaldoInicial("D");
                } else if (s.getIndicadorSaldoInicial().equals((short) 1)) {
                    r.setIndicadorSaldoInicial("C");
                }
                r.setCnpj(s.getCnpjSituacaoEspecial());
                blocoM.getRegistrosM010().add(r);
            }
        }
    }

    /**
     * Tests whether dataInicialObrigatoriedade lies between dataInicial and dataFinal, both ends
     * included. Date.equals, before and after compare exact milliseconds, so a date on the same
     * day as dataFinal but later in the day counts as outside. Example: a date in the middle of
     * the second quarter fails for the first quarter, being after dataFinal1, and passes for the
     * second.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if (((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        }
        return false;
    }
}
