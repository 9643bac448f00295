/*
 * Builds a BlocoN from a SpedEcf value object in two stages. It first creates the RegN030 period
 * headers: either an annual "A00" plus optional monthly "A01" to "A12" headers, or four quarterly
 * "T01" to "T04" headers. It then distributes six lists of source rows among those headers. Each
 * gerarBlocoNxxx method compares every header with every source row and appends a converted record
 * when the row's month, and for two lists its tipo, fits the header's period code, so all headers
 * must exist before any routing runs. Each getRegistroNxxx method copies codigo and descricao from
 * the row's tabelaDinamica and its valor into the target record.
 */
package selverio.service.impl.spedecf.versao001.util.blocon;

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
 * Holds no state besides form; each gerarBlocoN call starts from a new BlocoN and fills only that
 * one.
 */
public class UtilBDConsultBlocoN {

    /**
     * Used only by getRegN030Anual to turn a two-digit month into the suffix of the A01 to A12
     * codes.
     */
    SpedEcfFormat002 form = new SpedEcfFormat002();

    /**
     * Returns a BlocoN whose registrosN030 list already holds each header's child records.
     * vo.getTipoApuracao() must be non-null because equals is called on it; 0 selects the annual
     * layout and any other value selects the quarterly one.
     */
    public BlocoN gerarBlocoN(SpedEcf vo) {
        BlocoN blocoN = new BlocoN();

        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year of dataFinal fixes the month-end dates of the monthly headers, while every
            // monthly header still starts at dataInicial.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // A00 is always the first header in annual mode and spans the whole period; N630 and
            // N670 rows, and tipo 0 rows of N500 and N650, land only here.
            blocoN.getRegistrosN030().add(getRegN030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The indicator is tested on each pass, so it must be non-null in annual mode. When it
            // equals 2, twelve headers are added in month order; otherwise only A00 exists and
            // every row routed by month is attached nowhere.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals((short) 2)) {
                    // i runs from 0 to 11, so mes is 1 to 12; for example, i = 1 gives mes 2, the
                    // code "A02" and an end date on the last day of February of ano.
                    blocoN.getRegistrosN030().add(getRegN030Anual((i + 1), ano, vo.getDataInicial()));
                }
            }
        } else {
            // The four quarterly date pairs come straight from vo and are not compared with the
            // month ranges used in routing, which looks only at each row's month.
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        }
        // Routing has to follow header creation because each router finds headers by their period
        // code; the six calls fill separate child lists and do not depend on one another.
        gerarBlocoN500(blocoN.getRegistrosN030(), vo.getRegistrosN500(), vo.getTipoApuracao());
        gerarBlocoN620(blocoN.getRegistrosN030(), vo.getRegistrosN620(), vo.getTipoApuracao());
        gerarBlocoN630(blocoN.getRegistrosN030(), vo.getRegistrosN630(), vo.getTipoApuracao());
        gerarBlocoN650(blocoN.getRegistrosN030(), vo.getRegistrosN650(), vo.getTipoApuracao());
        gerarBlocoN660(blocoN.getRegistrosN030(), vo.getRegistrosN660(), vo.getTipoApuracao());
        gerarBlocoN670(blocoN.getRegistrosN030(), vo.getRegistrosN670(), vo.getTipoApuracao());
        return blocoN;
    }

    /**
     * The annual header covers the whole reporting period under the fixed code "A00".
     */
    private RegN030 getRegN030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Each monthly header starts at the period's first date, not at the first day of mes, and ends
     * on the last day of mes in ano, so the A codes span growing ranges; for example, mes 4 ends
     * on 30 April.
     */
    private RegN030 getRegN030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        // Both branches hand formatString a two-digit string, for example "07" for 7 and "11" for
        // 11; the routers match exact codes such as "A07", so the result must keep that form.
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    /**
     * The dates and code of a quarterly header come unchanged from the caller.
     */
    private RegN030 getRegN030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Gives the first day of mes in ano, and a null mes means January. Calendar months are
     * zero-based, hence mes - 1: mes 3 sets MONTH to 2, which is March. The calendar starts from
     * the current instant, so the time of day stays that of the call.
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
     * Returns the last day of mes in ano by building a day/month/year string for
     * DateUtil.strToDate; a null mes means December.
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
                // isLeapYear gives February 29 days when the year is divisible by 4 and not by
                // 100, or divisible by 400, for years after the Gregorian cutover.
                boolean bissexto = new GregorianCalendar().isLeapYear(ano);
                if (bissexto) {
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
            // A mes outside 1 to 12 leaves day at 0, and that value still goes into the string
            // below.
            default:
                break;
        }
        String mesCorreto;
        // The month is padded to two digits, so mes 4 gives "30/04/" followed by the year.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Attaches SecfBaseCalculoIrpjLucroReal rows as RegN500 records. Every header is compared with
     * every row, so the cost grows with headers times rows. The header codes are distinct and each
     * test chain adds at most once per header, so a row is attached at most once.
     */
    private void gerarBlocoN500(List<RegN030> registrosN030, List<SecfBaseCalculoIrpjLucroReal> registrosN500,
            Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoIrpjLucroReal s : registrosN500) {
                // A row without periodo keeps mes null; in annual mode it can still reach A00
                // through tipo 0, and otherwise it is attached nowhere.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                // In annual mode, an entry of tipo 0 goes only to "A00", whatever its period.
                // getTipo() must be non-null here, since equals is called on it.
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN500().add(getRegistroN500(s));
                        }
                    } else if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    }
                } else {
                    // Quarterly mode ignores tipo and maps months 1 to 3, 4 to 6, 7 to 9 and 10 to
                    // 12 onto T01 to T04; for example, an August periodo lands under T03.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    }
                }
            }
        }
    }

    /**
     * Copies codigo and descricao from the row's tabelaDinamica, which must be non-null, together
     * with its valor.
     */
    private RegN500 getRegistroN500(SecfBaseCalculoIrpjLucroReal s) {
        RegN500 rr = new RegN500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Attaches monthly rows as RegN620 records. Unlike N500 there is no tipo test and no A00 case,
     * so in annual mode a row reaches only its month's A header and is dropped when the monthly
     * headers are absent.
     */
    private void gerarBlocoN620(List<RegN030> registrosN030, List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620,
            Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalIprjEstimativaLucroReal s : registrosN620) {
                // Here periodo goes to getMonthFromDate without the null guard used for N500 and
                // N650; the mes != null tests below cover only a null result.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    }
                } else {
                    // Quarterly placement uses the same month-to-quarter mapping as N500, for
                    // example October goes to T04.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    }
                }
            }
        }

    }

    /**
     * Same field copy as for N500; tabelaDinamica must be non-null.
     */
    private RegN620 getRegistroN620(SecfCalculoMensalIprjEstimativaLucroReal s) {
        RegN620 rr = new RegN620();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Attaches rows as RegN630 records. In annual mode every row goes under A00 whatever its
     * period, so mes is used only in quarterly mode.
     */
    private void gerarBlocoN630(List<RegN030> registrosN030, List<SecfCalculoIrpjLucroReal> registrosN630, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoIrpjLucroReal s : registrosN630) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    }
                } else {
                    // Quarterly rows are placed by month into T01 to T04; a row whose month is
                    // null is attached nowhere.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    }
                }
            }
        }
    }

    /**
     * Same field copy as the other converters; tabelaDinamica must be non-null.
     */
    private RegN630 getRegistroN630(SecfCalculoIrpjLucroReal s) {
        RegN630 rr = new RegN630();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same routing as N500: in annual mode tipo 0 goes only to "A00", and other entries with a
     * period go to their month; in quarterly mode they go to their quarter. getTipo() must be
     * non-null in annual mode.
     */
    private void gerarBlocoN650(List<RegN030> registrosN030, List<SecfBaseCalculoCsllLucroReal> registrosN650,
            Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoCsllLucroReal s : registrosN650) {
                // A null periodo leaves mes null, so such a row can reach only A00, and only in
                // annual mode with tipo 0.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN650().add(getRegistroN650(s));
                        }
                    } else if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    }
                } else {
                    // Quarterly placement here also ignores tipo, so a tipo 0 row with a period is
                    // placed by its month.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    }
                }
            }
        }
    }

    /**
     * Same field copy as the other converters; tabelaDinamica must be non-null.
     */
    private RegN650 getRegistroN650(SecfBaseCalculoCsllLucroReal s) {
        RegN650 rr = new RegN650();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Works like N620 for the RegN660 records: annual rows go only to their month's A header and
     * never to A00.
     */
    private void gerarBlocoN660(List<RegN030> registrosN030, List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660,
            Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalCsllEstimativaLucroReal s : registrosN660) {
                // periodo is again passed without a null guard, as in the N620 router.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    }
                } else {
                    // Quarterly placement uses the same month-to-quarter mapping, for example
                    // February goes to T01.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    }
                }
            }
        }
    }

    /**
     * Same field copy as the other converters; tabelaDinamica must be non-null.
     */
    private RegN660 getRegistroN660(SecfCalculoMensalCsllEstimativaLucroReal s) {
        RegN660 rr = new RegN660();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Works like N630 for the RegN670 records: annual mode puts every row under A00, and quarterly
     * mode places it by month.
     */
    private void gerarBlocoN670(List<RegN030> registrosN030, List<SecfCalculoCsllLucroReal> registrosN670, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoCsllLucroReal s : registrosN670) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    }
                } else {
                    // Rows whose month is null, or falls outside 1 to 12, match no quarter and are
                    // attached nowhere.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    }
                }
            }
        }
    }

    /**
     * Same field copy as the other converters; tabelaDinamica must be non-null.
     */
    private RegN670 getRegistroN670(SecfCalculoCsllLucroReal s) {
        RegN670 rr = new RegN670();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }
}
