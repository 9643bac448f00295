/*
 * Builds the M block of an ECF file from a SpedEcf value object. gerarBlocoM first lays down the
 * M030 periods: A00, plus the monthly periods A01 to A12 when the estimate indicator asks for
 * them, for annual assessment, or the quarters T01 to T04 trimmed to the obligation start date
 * otherwise. It then passes that period list to four distributors, which attach new M300, M350,
 * M410 and M500 records under the periods that match each source entry by period label and month.
 * M010 records are not split by period and go straight onto the block. The M030 list is the shared
 * state, so it must be complete before any distributor runs.
 */
package selverio.service.impl.spedecf.versao005.util.blocom;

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

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao005.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao005.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao005.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao005.model.blocom.RegM500;
import selverio.tools.DateUtil;

/**
 * Apart from the formatter field it keeps no state, and each gerarBlocoM call starts from a new
 * BlocoM.
 */
public class UtilBDConsultBlocoM {

    /**
     * Used only by getRegM030Anual, to format the two-digit month in the A01 to A12 labels.
     */
    SpedEcfFormat005 form = new SpedEcfFormat005();

    /**
     * Tipo de apuração 0 takes the annual path and any other value takes the quarterly path.
     * Because equals is called on them, a null tipoApuracao, a null estimate indicator (annual
     * path) or a null indicadorInicioPeriodo (quarterly path) throws NullPointerException.
     */
    public BlocoM gerarBlocoM(SpedEcf vo) {
        BlocoM blocoM = new BlocoM();
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year of dataFinal, not dataInicial, fixes the month ends of A01 to A12, so a
            // period that crosses a year boundary gets all its monthly end dates in the final
            // year.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // A00 covers the whole assessment and is always the first entry in the list.
            blocoM.getRegistrosM030().add(getRegM030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The indicator is tested inside the loop but never changes, so the loop adds either
            // all twelve monthly periods or none. With value 2 the list ends with 13 entries: A00,
            // then A01 to A12.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    // i runs from 0 to 11, giving months 1 to 12. Every monthly period starts at
                    // dataInicial and only its end moves; for example, i = 2 gives A03, ending on
                    // the last day of March of ano.
                    blocoM.getRegistrosM030().add(getRegM030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else {
            // With start indicator code 0, or with no obligation start date, all four quarters are
            // emitted using the value object's own quarter dates.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                // Otherwise the first quarter whose range holds the obligation start date opens at
                // that date instead of its own start, and only it and the later quarters are
                // emitted. For example, a start date inside the second quarter yields T02 from
                // that date, then T03 and T04, with no T01.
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
                // When the start date lies in none of the four ranges, no M030 is added, so the
                // distributors attach nothing and only M010 records reach the block.
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
            }
        }
        // These calls must come after the M030 list is final, since each distributor only attaches
        // children to periods already in it. A null M300, M350, M410 or M500 source list throws as
        // soon as at least one period exists; the M010 list is the only source list checked for
        // null.
        gerarBlocoM300(blocoM.getRegistrosM030(), vo.getRegistrosM300(), vo.getTipoApuracao());
        gerarBlocoM350(blocoM.getRegistrosM030(), vo.getRegistrosM350(), vo.getTipoApuracao());
        gerarBlocoM410(blocoM.getRegistrosM030(), vo.getRegistrosM410(), vo.getTipoApuracao());
        gerarBlocoM500(blocoM.getRegistrosM030(), vo.getRegistrosM500(), vo.getTipoApuracao());
        gerarBlocoM010(blocoM, vo.getRegistrosM010());
        return blocoM;
    }

    /**
     * Builds the whole-period entry; A00 is the label every distributor tests for it.
     */
    private RegM030 getRegM030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Builds one monthly period A01 to A12 that runs from dataInicial to the last day of month mes
     * of ano, the end date coming from getDataFim.
     */
    private RegM030 getRegM030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        if(mes < 10){
        // Month 3 becomes "03" before formatting, giving A03. The distributors match the literals
        // A01 to A12, so the label must come out in exactly that form.
        r.setPeriodoApuracao("A" + form.formatString("0"+mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
            return r;
    }

    /**
     * Callers pass T01 to T04, which are the labels the quarterly branches of the distributors
     * match.
     */
    private RegM030 getRegM030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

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
     * Returns the last day of the month by building a day/month/year string and parsing it with
     * DateUtil.strToDate; a null month means December. Only month 2 depends on the year.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        int day = 0;
        // Every day value here is 28 or more, so it already has two digits and only the month
        // needs zero padding. A month outside 1 to 12 matches no case and leaves day at 0.
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // GregorianCalendar.isLeapYear applies the Gregorian rule, so a year divisible by
                // 4 gets 29, except one divisible by 100 but not by 400, which gets 28.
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
        String mesCorreto;
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        // For month 9, mesCorreto is "09" and the parsed string is "30/09/" followed by the year.
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Pairs every period with every LALUR Part A entry, so the work grows with periods times
     * entries. An entry is copied once for each period it matches, each time into a new RegM300.
     */
    private void gerarBlocoM300(List<RegM030> registrosM030, List<SecfLancParteALalur> registrosM300, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALalur s : registrosM300) {
                Integer mes = null;
                // An entry without a period keeps mes null and can then only reach A00, through
                // tipo 0 on the annual path; on the quarterly path it is dropped. The month tests
                // below treat mes as 1 to 12.
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    // The checks run in order for each pair. An entry with tipo 0 goes to A00, and
                    // because the month checks are still reached for non-A00 periods, such an
                    // entry with a period also lands in its monthly period when A01 to A12 exist.
                    // Entries with another tipo reach only monthly periods, so without them they
                    // are dropped. getTipo is read for every pair, so a null tipo throws.
                    if (s.getTipo().equals((short) 0) && r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    }
                } else {
                    // Months 1-3 go to T01, 4-6 to T02, 7-9 to T03 and 10-12 to T04. Entries whose
                    // quarter was not emitted because of the obligation start date are dropped;
                    // for example, a month 2 entry is dropped when the list starts at T02.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    }
                }
            }
        }
    }

    /**
     * Code and description come from the entry's tabelaDinamica, so that reference must be
     * non-null. The launch type is turned into a letter, and the M305 and M310 children are
     * rebuilt as new lists.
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
     * A null child list yields an empty list rather than null, so the record always carries a
     * list.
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

    private List<RegM310> getRegistroM310(List<SecfContabilParteALalur> registrosM310) {
        List<RegM310> lista = new ArrayList<RegM310>();
        if (registrosM310 != null) {
            for (SecfContabilParteALalur s : registrosM310) {
                RegM310 r = new RegM310();
                // M310 takes the account code from the linked planoConta, whereas M305 uses the
                // entry's own codigoConta.
                r.setCodigoConta(s.getPlanoConta().getCodigo());
                r.setValor(s.getValor());
                r.setIndicadorDebCred(getIndicadorDebitoCredito(s.getIndicadorDebitoCredito()));
                lista.add(r);
            }
        }
        return lista;
    }

    /**
     * Maps 1 to A, 2 to E and 3 to P. Every other value, 0 included, becomes L, and a null value
     * throws.
     */
    private String getTipoLancamento(Short tipoLancamento) {
        if (tipoLancamento.equals((short) 1)) {
            return "A";
        } else if (tipoLancamento.equals((short) 2)) {
            return "E";
        } else if (tipoLancamento.equals((short) 3)) {
            return "P";
        } else {
            return "L";
        }
    }

    /**
     * 0 means debit (D) and any other value means credit (C); a null value throws.
     */
    private String getIndicadorDebitoCredito(Short indicadorDebitoCredito) {
        if (indicadorDebitoCredito.equals((short) 0)) {
            return "D";
        } else {
            return "C";
        }
    }

    /**
     * Applies the same period rules as gerarBlocoM300 to LACS Part A entries, producing M350
     * records. A change to those rules has to be made here, in gerarBlocoM300 and in
     * gerarBlocoM410 alike.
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
                    } else if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    }
                }
            }
        }
    }

    /**
     * Mirrors getRegistroM300 for LACS, with M355 and M360 children; tabelaDinamica must be
     * non-null.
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
     * A null list yields an empty one; each account's flag goes through getIndicadorDebitoCredito.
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
     * Like getRegistroM310, this takes the account code from planoConta, so each item needs one.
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
     * Distributes Part B account entries into M410 records using the same annual and quarterly
     * rules as gerarBlocoM300. gerarBlocoM passes the value object's M410 list as the second
     * argument.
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
                    } else if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    }
                }
            }
        }
    }

    private RegM410 getRegistroM410(SecfLancContaParteB s) {
        RegM410 rr = new RegM410();
        rr.setCodigoConta(s.getCodigoConta());
        rr.setCodigoContraPartida(s.getCodigoContraPartida());
        rr.setHistorico(s.getHistorico());
        rr.setValorLancamento(s.getValor());
        if (s.getIndicadorLancamentoAnterior() == 1) {
            rr.setIndicadorLancamentoAnt("S");
        } else {
            rr.setIndicadorLancamentoAnt("N");
        }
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
     * Unlike the other distributors, the annual path ignores both month and tipo: every balance
     * goes to A00 and none goes to A01 to A12, so monthly periods carry no M500.
     */
    private void gerarBlocoM500(List<RegM030> registrosM030, List<SecfSaldoContaParteB> registrosM500, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaParteB s : registrosM500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    }
                } else {
                    // On the quarterly path, balances are placed by month exactly as in
                    // gerarBlocoM300, and a balance for a quarter that was not emitted is dropped.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    }
                }
            }
        }
    }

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
     * Uses the same mapping as getIndicadorDebitoCredito: 0 gives D, any other value gives C, and
     * a null value throws.
     */
    private String getDebitoCredito(Short indicador) {
        if (indicador.equals((short) 0)) {
            return "D";
        } else {
            return "C";
        }
    }

    /**
     * M010 records describe accounts for the whole block, so they are appended to BlocoM directly
     * and never matched to periods. A null list adds nothing, and the records keep the source
     * order.
     */
    private void gerarBlocoM010(BlocoM blocoM, List<SecfParteBLalurLacs> registrosM010) {
        if (registrosM010 != null) {
            for (SecfParteBLalurLacs s : registrosM010) {
                RegM010 r = new RegM010();
                r.setCodigoConta(s.getCodigoConta());
                r.setDescricaoConta(s.getDescricaoConta());
                // The application date is taken from the entry's final assessment date.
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
                // Only 0 and 1 are mapped. Any other value leaves the initial-balance indicator
                // unset on the record, while the balance value is still copied.
                if (s.getIndicadorSaldoInicial().equals((short) 0)) {
                    r.setIndicadorSaldoInicial("D");
                } else if(s.getIndicadorSaldoInicial().equals((short) 1)){
                    r.setIndicadorSaldoInicial("C");
                }
                r.setCnpj(s.getCnpjSituacaoEspecial());
                blocoM.getRegistrosM010().add(r);
            }
        }
    }

    // true when the obligation start date lies within [dataInicial, dataFinal], bounds included
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Date.after and Date.before are strict, so equals is added on each side to include the
        // bounds; a start date equal to the quarter's final date still picks that quarter.
        // Comparison is by milliseconds, so a time of day on either date counts. A null
        // dataInicial or dataFinal throws in after or before.
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }
}
