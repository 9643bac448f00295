/*
 * Builds the M block of a SpedEcf declaration. It first creates the period records (RegM030). It
 * then hangs the Lalur and Lacs entries (M300, M350), the Part B postings (M410) and the Part B
 * balances (M500) under the period each one belongs to, and finally adds the M010 account records
 * at block level. Periods are either one annual record A00, optionally followed by twelve monthly
 * records A01 to A12, or four quarterly records T01 to T04. Each distribution step loops over
 * every period and every source entry and matches entries by the month of their periodo, so the
 * periods must exist before any distribution step runs. Source codes stored as shorts are
 * translated into the letter codes the records carry.
 */
package selverio.service.impl.spedecf.versao002.util.blocom;

import selverio.model.vo.SecfContaParteBLacs;
import selverio.model.vo.SecfContaParteBLalur;
import selverio.model.vo.SecfContabilParteALacs;
import selverio.model.vo.SecfContabilParteALalur;
import selverio.model.vo.SecfLancContaParteB;
import selverio.model.vo.SecfLancParteALacs;
import selverio.model.vo.SecfLancParteALalur;
import selverio.model.vo.SecfParteBLalurLacs;
import selverio.model.vo.SecfSaldoContaParteB;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao003.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao003.model.blocom.RegM500;
import selverio.tools.DateUtil;

/**
 * The only field is the formatter; gerarBlocoM creates a new BlocoM on each call and calls no
 * setters on vo.
 */
public class UtilBDConsultBlocoM {

    /**
     * Formatter used only when building the monthly period codes in getRegM030Anual.
     */
    SpedEcfFormat002 form = new SpedEcfFormat002();

    /**
     * Builds the period list first, because the four distribution calls below iterate over
     * blocoM's RegM030 list and attach child records to it. vo must carry a non-null tipoApuracao:
     * 0 selects the annual layout and any other value the quarterly one.
     */
    public BlocoM gerarBlocoM(SpedEcf vo) {

        BlocoM blocoM = new BlocoM();
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The monthly records take their year from dataFinal, while their start date stays
            // vo's dataInicial.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // A00 is always added in the annual case and spans the whole period; it receives the
            // entries whose tipo is 0 and every M500 balance.
            blocoM.getRegistrosM030().add(getRegM030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The indicator is the same on every pass, so the loop adds either all twelve monthly
            // records or none. With none, annual entries matched only by month find no period. The
            // indicator must be non-null, since equals is called on it.
            for (int i = 0; i < 12; i++) {

                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    // i runs 0 to 11, so the month passed is 1 to 12; each record ends on the last
                    // day of that month in ano, e.g. i = 1 gives A02 ending on day 28 or 29.
                    blocoM.getRegistrosM030().add(getRegM030Anual((i + 1), ano, vo.getDataInicial()));
                }
            }
        } else {
            // Quarterly layout: each quarter's dates come straight from vo. The distribution steps
            // match months 1-3, 4-6, 7-9 and 10-12 against the codes T01 to T04.
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        }

        // Each step appends to a different child list of the M030 records created above, so their
        // relative order only decides which list is filled first.
        gerarBlocoM300(blocoM.getRegistrosM030(), vo.getRegistrosM300(), vo.getTipoApuracao());
        gerarBlocoM350(blocoM.getRegistrosM030(), vo.getRegistrosM350(), vo.getTipoApuracao());
        gerarBlocoM410(blocoM.getRegistrosM030(), vo.getRegistrosM410(), vo.getTipoApuracao());
        gerarBlocoM500(blocoM.getRegistrosM030(), vo.getRegistrosM500(), vo.getTipoApuracao());
        // M010 records are not tied to a period and go to the block's own list.
        gerarBlocoM010(blocoM, vo.getRegistrosM010());

        return blocoM;
    }

    /**
     * Single annual period covering the whole range given.
     */
    private RegM030 getRegM030AnualPadrao(Date dataInicial, Date dataFinal) {

        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Monthly period: it starts at dataInicial, not at the first of the month, and ends on the
     * month's last day. For mes below 10 a leading zero is added before formatString with width 2,
     * so mes 3 gives A03 and mes 11 gives A11.
     */
    private RegM030 getRegM030Anual(Integer mes, Integer ano, Date dataInicial) {

        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    private RegM030 getRegM030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {

        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Returns the first day of mes in ano. Calendar.MONTH is zero-based, hence mes - 1, and a null
     * mes means January. Only year, month and day are set, so the time of day stays that of the
     * moment the calendar was created.
     */
    private Date getDataIn(Integer ano, Integer mes) {

        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);

        if (mes == null) {
            mes = 1;
        }

        g.set(Calendar.MONTH, (mes - 1));
        g.set(Calendar.DATE, 1);

        return g.getTime();
    }

    /**
     * Returns the last day of mes in ano by building day/month/year text and parsing it with
     * DateUtil.strToDate; a null mes means December.
     */
    private Date getDataFim(Integer ano, Integer mes) {

        int day = 0;
        if (mes == null) {
            mes = 12;
        }
        // A mes outside 1 to 12 matches no case and leaves day at 0.
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // The calendar instance serves only for its isLeapYear check of ano, which picks
                // 29 or 28.
                GregorianCalendar g = new GregorianCalendar();
                if (g.isLeapYear(ano)) {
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
        // Pads the month to two digits, so mes 4 yields text of the form 30/04/ followed by ano.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Attaches each Lalur entry to the matching periods. Each entry is tested once per period, so
     * it may land in more than one. In the annual layout an entry with tipo 0 goes to A00, and if
     * its periodo month is m it also goes to Am when that record exists. Entries keep their source
     * order within each period.
     */
    private void gerarBlocoM300(List<RegM030> registrosM030, List<SecfLancParteALalur> registrosM300, Short tipoApuracao) {

        // Work grows as periods times entries, and the month is recomputed for every pair.
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALalur s : registrosM300) {
                Integer mes = null;
                // Entries without a periodo have no month. They can reach A00 only through tipo 0
                // and never reach a quarterly period.
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                // In the annual layout getTipo must be non-null, because it is tested first
                // against every period.
                if (tipoApuracao.equals((short) 0)) {
                    // Example: an entry with tipo 0 and a March periodo, checked against A03,
                    // fails this test because the period is not A00, then matches the mes == 3
                    // branch below.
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
                    // The quarterly layout ignores tipo and places an entry purely by month; month
                    // 5, for instance, matches only T02.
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
     * Copies one Lalur entry into an M300 record. getTabelaDinamica must be non-null, and the M305
     * and M310 children are built as new lists.
     */
    private RegM300 getRegistroM300(SecfLancParteALalur s) {

        RegM300 rr = new RegM300();

        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        rr.setHistorico(s.getHistorico());
        // tipoLancamento must be non-null, as getTipoLancamento calls equals on it.
        rr.setTipoLancamento(getTipoLancamento(s.getTipoLancamento()));
        rr.setIndRelacao(s.getIndicadorRelacao());
        rr.setRegistrosM305(getRegistroM305(s.getRegistrosM305()));
        rr.setRegistrosM310(getRegistroM310(s.getRegistrosM310()));

        return rr;
    }

    /**
     * Converts the linked Part B accounts into M305 records in source order. A null source list
     * yields an empty list, never null.
     */
    private List<RegM305> getRegistroM305(List<SecfContaParteBLalur> registrosM305) {

        List<RegM305> lista = new ArrayList<>();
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
     * Same conversion for M310, taking the account code from each entry's planoConta, which must
     * be non-null.
     */
    private List<RegM310> getRegistroM310(List<SecfContabilParteALalur> registrosM310) {

        List<RegM310> lista = new ArrayList<>();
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
     * 1 gives A, 2 gives E and 3 gives P. Any other non-null value, including 0, falls through to
     * L.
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
     * 0 maps to D; every other non-null value, not only 1, maps to C.
     */
    private String getIndicadorDebitoCredito(Short indicadorDebitoCredito) {

        if (indicadorDebitoCredito.equals((short) 0)) {
            return "D";
        }
        return "C";
    }

    /**
     * Same matching rules as gerarBlocoM300, applied to the Lacs entries and filling each period's
     * M350 list.
     */
    private void gerarBlocoM350(List<RegM030> registrosM030, List<SecfLancParteALacs> registrosM350, Short tipoApuracao) {

        for (RegM030 r : registrosM030) {
            for (SecfLancParteALacs s : registrosM350) {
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
     * Mirror of getRegistroM300 for Lacs entries, with M355 and M360 children; the same non-null
     * needs on tabelaDinamica and tipoLancamento apply.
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
     * A null source list yields an empty list, and the order of the entries is kept.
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
     * Takes the account code from planoConta, which must be non-null for each entry.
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
     * Same period matching as gerarBlocoM300 for Part B postings; the parameter registrosM350
     * holds SecfLancContaParteB entries and fills each period's M410 list.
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
     * Translates a Part B posting into an M410 record, copying codes, history and value and
     * turning three short codes into letters.
     */
    private RegM410 getRegistroM410(SecfLancContaParteB s) {

        RegM410 rr = new RegM410();
        rr.setCodigoConta(s.getCodigoConta());
        rr.setCodigoContraPartida(s.getCodigoContraPartida());
        rr.setHistorico(s.getHistorico());
        rr.setValorLancamento(s.getValor());
        // Only the value 1 marks a posting as S; any other value gives N.
        if (s.getIndicadorLancamentoAnterior() == 1) {
            rr.setIndicadorLancamentoAnt("S");
        } else {
            rr.setIndicadorLancamentoAnt("N");
        }

        // 2 gives DB, 1 gives CR and 3 gives PF. Any other value falls through to BC.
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
     * Balances follow their own rule. In the annual layout every balance goes to A00 whatever its
     * month, never to A01 to A12. In the quarterly layout a balance goes to the quarter of its
     * periodo month.
     */
    private void gerarBlocoM500(List<RegM030> registrosM030, List<SecfSaldoContaParteB> registrosM500, Short tipoApuracao) {

        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaParteB s : registrosM500) {
                Integer mes = null;
                // The month is read from periodo for every balance, with no null guard, yet it is
                // only consulted in the quarterly layout.
                mes = DateUtil.getMonthFromDate(s.getPeriodo());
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
     * Copies amounts and balances as they are and turns each of the four indicators into D for 0
     * or C otherwise.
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
     * Same mapping as getIndicadorDebitoCredito: 0 gives D and any other non-null value gives C.
     */
    private String getDebitoCredito(Short indicador) {

        if (indicador.equals((short) 0)) {
            return "D";
        }
        return "C";
    }

    /**
     * Adds one M010 record per Part B account directly to the block, in source order. A null list
     * adds nothing.
     */
    private void gerarBlocoM010(BlocoM blocoM, List<SecfParteBLalurLacs> registrosM010) {

        if (registrosM010 != null) {
            for (SecfParteBLalurLacs s : registrosM010) {
                RegM010 r = new RegM010();
                r.setCodigoConta(s.getCodigoConta());
                r.setDescricaoConta(s.getDescricaoConta());
                // The application date comes from the account's dataFinalApuracao.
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
                // Only 0 and 1 are translated; any other value leaves the saldo inicial indicator
                // unset on the record.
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
}
