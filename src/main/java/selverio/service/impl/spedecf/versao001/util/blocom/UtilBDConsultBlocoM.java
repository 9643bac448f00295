/*
 * Turns a SpedEcf value object into a BlocoM of period records (RegM030) and account records
 * (RegM010). The period list is built first: tipoApuracao 0 gives an "A00" period, plus "A01" to
 * "A12" when the estimate indicator is 2, and any other type gives the quarters "T01" to "T04".
 * Four distribution passes then walk every period against every source entry and attach converted
 * M300, M350, M410 and M500 records whose month or type fits the period code. Account records go
 * onto the block last. Each pass depends on the period codes the first step wrote.
 */
package selverio.service.impl.spedecf.versao001.util.blocom;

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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao001.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao001.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao001.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao001.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao001.model.blocom.RegM500;
import selverio.tools.DateUtil;

public class UtilBDConsultBlocoM {

    /**
     * Formatter shared by every call on this instance; the code here uses it only to pad the
     * monthly period codes in getRegM030Anual.
     */
    SpedEcfFormat002 form = new SpedEcfFormat002();

    /**
     * Returns a fresh BlocoM on each call; nothing is kept between calls except the formatter. The
     * type is compared with equals on a boxed Short, so a null tipoApuracao throws
     * NullPointerException before any record is built.
     */
    public BlocoM gerarBlocoM(SpedEcf vo) {
        BlocoM blocoM = new BlocoM();

        if (vo.getTipoApuracao().equals((short) 0)) {
            // Monthly end dates use the year of the final date. For example, a dataFinal in 2024
            // makes the "A02" period end on 29/02/2024.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoM.getRegistrosM030().add(getRegM030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();

            // The indicator is checked inside the loop, so either all twelve monthly periods are
            // added after "A00" or none are. A null indicator throws on the first pass.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    blocoM.getRegistrosM030().add(getRegM030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }

        } else {
            // Each quarter takes its own start/end pair from the value object, and the codes "T01"
            // to "T04" must match the strings the distribution passes test for.
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        }

        // These four passes must run after the period list is complete, since they only attach
        // entries to periods already present. They fill separate lists inside each RegM030, so
        // their order among themselves does not change the output.
        gerarBlocoM300(blocoM.getRegistrosM030(), vo.getRegistrosM300(), vo.getTipoApuracao());
        gerarBlocoM350(blocoM.getRegistrosM030(), vo.getRegistrosM350(), vo.getTipoApuracao());
        gerarBlocoM410(blocoM.getRegistrosM030(), vo.getRegistrosM410(), vo.getTipoApuracao());
        gerarBlocoM500(blocoM.getRegistrosM030(), vo.getRegistrosM500(), vo.getTipoApuracao());

        // Account records hang off the block itself, not off a period, so they do not depend on
        // the period list.
        gerarBlocoM010(blocoM, vo.getRegistrosM010());
        return blocoM;
    }

    /**
     * Period code "A00" spans the whole declared range; it is the only period that receives
     * entries selected by tipo 0 rather than by month.
     */
    private RegM030 getRegM030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Every monthly period starts at the overall start date, not at the first day of its month;
     * only the end date moves. For example, mes 3 gives code "A03" and ends on the last day of
     * March of ano, while mes 11 gives "A11".
     */
    private RegM030 getRegM030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));

        // Months below 10 get a leading zero so both branches hand the formatter two characters.
        // For example, 7 becomes "07" and the code "A07".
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
     * Builds a date on day 1 of the given month. The calendar starts from the current moment, so
     * its time-of-day fields keep the current clock time. A null month falls back to January.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        // Calendar months are zero-based, hence the minus one: mes 1 sets January (0) and mes 12
        // sets December (11).
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DATE, 1);
        return g.getTime();
    }

    /**
     * Computes the last calendar day of a month and returns it as a parsed Date. A null month
     * falls back to December, so the result is the year-end date.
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
                // Leap years follow the Gregorian rule of the calendar instance. For example, 2024
                // gives 29, 2023 gives 28, and 1900 gives 28 because centuries must be divisible
                // by 400.
                day = new GregorianCalendar().isLeapYear(ano) ? 29 : 28;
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
        // The month is zero-padded so the text handed to DateUtil.strToDate reads like
        // "30/04/2021" for mes 4 and ano 2021.
        String mesCorreto;
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Pairs every period with every LALUR entry, so an entry may land in more than one period. In
     * type-0 mode, an entry whose tipo is 0 goes to "A00" and also to its month's "Axx" period
     * when one exists. An entry of any other tipo goes only to its month's period. In quarterly
     * mode tipo is ignored and only the month counts. Entries with no periodo and a non-zero tipo
     * are placed nowhere.
     */
    private void gerarBlocoM300(List<RegM030> registrosM030, List<SecfLancParteALalur> registrosM300, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALalur s : registrosM300) {
                // Stays null when the entry has no periodo; every month test checks for null
                // first, so such entries can only match "A00".
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }

                if (tipoApuracao.equals((short) 0)) {
                    // The tipo test comes first, so a null tipo throws in type-0 mode even for
                    // entries that would match by month. Example: tipo 0 with periodo in March is
                    // copied into "A00" when r is "A00", and into "A03" when r is "A03".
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
                    // Months are grouped three per quarter. For example, a periodo in May (5)
                    // matches only "T02", and a periodo in November matches only "T04".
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
     * Builds a new RegM300 for each placement, so an entry placed in two periods yields two
     * independent objects. Code and description come from the entry's tabelaDinamica, which must
     * be non-null. Child M305 and M310 lists are converted the same way on each call.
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
     * A null source list yields an empty list rather than null, so callers can always iterate the
     * result.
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
     * Unlike M305, the account code here is read through the entry's planoConta, which must be set
     * on each element.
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
     * Maps the numeric launch type to one letter: 1 is "A", 2 is "E", 3 is "P", and every other
     * value, including 0, falls through to "L". A null argument throws NullPointerException.
     */
    private String getTipoLancamento(Short tipoLancamento) {
        if (tipoLancamento.equals((short) 1)) {
            return "A";
        }
        if (tipoLancamento.equals((short) 2)) {
            return "E";
        }
        if (tipoLancamento.equals((short) 3)) {
            return "P";
        }
        return "L";
    }

    /**
     * Only 0 maps to "D"; every other non-null value, such as 1 or 5, maps to "C".
     */
    private String getIndicadorDebitoCredito(Short indicadorDebitoCredito) {
        if (indicadorDebitoCredito.equals((short) 0)) {
            return "D";
        }
        return "C";
    }

    /**
     * Applies the same period rules as gerarBlocoM300 to the LACS entries: in type-0 mode, tipo 0
     * goes to "A00" and a month goes to its "Axx" period, and in quarterly mode the month picks
     * "T01" to "T04". Results go into each period's M350 list.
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
     * Mirrors getRegistroM300 for LACS entries. It needs a non-null tabelaDinamica, and it
     * converts the M355 and M360 children on every placement.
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
     * A null list yields an empty one. The account code is copied directly from each element.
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
     * The account code comes from each element's planoConta, which must be non-null. A null list
     * yields an empty result.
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
     * Same placement rules as the M300 and M350 passes, applied to Part B account entries and
     * stored in each period's M410 list.
     */
    private void gerarBlocoM410(List<RegM030> registrosM030, List<SecfLancContaParteB> registrosM410, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancContaParteB s : registrosM410) {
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

    /**
     * Encodes three numeric flags as text. The previous-launch flag is "S" only for 1 and "N"
     * otherwise. The launch indicator maps 2 to "DB", 1 to "CR", 3 to "PF", and any other value to
     * "BC". The tax code maps 0 to "I" and anything else to "C".
     */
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
     * Balances follow simpler rules than the entry passes. In type-0 mode every balance goes to
     * "A00" whatever its month, and never to a monthly period. In quarterly mode the month of
     * periodo picks one quarter. The month is read before the mode is tested, so the periodo
     * getter is called for every balance in both modes.
     */
    private void gerarBlocoM500(List<RegM030> registrosM030, List<SecfSaldoContaParteB> registrosM500, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaParteB s : registrosM500) {
                // Unlike the other passes, there is no null guard before reading the month. The
                // later null checks only cover a null result from DateUtil.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    }
                } else {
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

    /**
     * Tax code 0 becomes "I" and any other value "C". Each of the four amounts is paired with its
     * own debit/credit letter computed by getDebitoCredito.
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
     * Same rule as getIndicadorDebitoCredito: 0 is "D", any other non-null value is "C", and null
     * throws.
     */
    private String getDebitoCredito (Short indicador){
        if (indicador.equals((short) 0)) {
            return "D";
        }
                return "C";
    }
     
     
     /**
      * Appends one RegM010 per Part B account directly to the block, in source order. A null list
      * adds nothing.
      */
     private void gerarBlocoM010(BlocoM blocoM, List<SecfParteBLalurLacs> registrosM010) {
        if (registrosM010 != null) {
            for (SecfParteBLalurLacs s : registrosM010) {
                RegM010 r = new RegM010();
                r.setCodigoConta(s.getCodigoConta());
                r.setDescricaoConta(s.getDescricaoConta());
                // The application date is taken from the account's final apportionment date.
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
                // Only 0 and 1 are mapped, to "D" and "C". Any other value leaves the
                // initial-balance indicator unset on the record.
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
