/*
 * Builds a BlocoM from an SpedEcf value object. gerarBlocoM first creates the list of RegM030
 * periods. It then copies the stored entries into RegM300, RegM350, RegM410, RegM500 and RegM510
 * records filed under the matching period, and finally adds the RegM010 records to the block
 * itself. Annual filing (tipoApuracao 0) yields an A00 period plus chosen monthly A01 to A12
 * periods; any other value yields quarterly T01 to T04 periods, which may begin at a later
 * quarter. Each distribution method tests every period against every source entry by label and by
 * the month of the entry's period date, so the period list must be complete before any
 * distribution call.
 */
package selverio.service.impl.spedecf.versao012.util.blocom;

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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM500;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM510;
import selverio.tools.DateUtil;

/**
 * The only field is the formatter; each gerarBlocoM call creates a new BlocoM and nothing from one
 * call is kept in this class for the next.
 */
public class UtilBDConsultBlocoM {

    /**
     * Formatter used only to pad the monthly period labels built in getRegM030Anual.
     */
    SpedEcfFormat012 form = new SpedEcfFormat012();

    /**
     * Returns a new BlocoM for vo. The M030 periods are chosen first from the filing type and the
     * indicators in vo, and the five distribution calls then need that list. A period that is not
     * created here receives no records, so entries whose month or quarter has no period are left
     * out of the block.
     */
    public BlocoM gerarBlocoM(SpedEcf vo) {
        BlocoM blocoM = new BlocoM();
        // Type 0 is the annual regime; any other value falls to the quarterly branches below, and
        // the distribution methods use the same 0 test to choose between monthly and quarterly
        // matching.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year used for the monthly end dates comes from the final date of the whole
            // filing period, so every monthly period ends in that year.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // In the annual regime the A00 period, spanning the whole filing range, is added
            // first, before any monthly one.
            blocoM.getRegistrosM030().add(getRegM030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            // When the detailed indicator has text, it decides month by month; otherwise the
            // single numeric indicator decides for all twelve months at once.
            if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
                // Trimmed so leading spaces do not shift the months: the first non-blank character
                // stands for month 1.
                String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                int cont = 0;
                //cada caractere do indicador corresponde a um mes
                do {
                    // Each character of the indicator stands for one month, in order, up to the end of
                    // the trimmed string. Because cont is incremented inside the substring call, it is
                    // already 1-based when passed on: the character at index 0 yields month 1 ("A01"),
                    // and the one at index 11 yields month 12 ("A12").
                    String aux = indicador.substring(cont, ++cont);
                    // Only a "B", upper or lower case, marks a month that gets its own period; any
                    // other character skips that month. The loop stops after twelve characters or
                    // at the end of the string, whichever comes first, so a five-character string
                    // can create at most A01 to A05.
                    if (aux.equalsIgnoreCase("B")) {
                        blocoM.getRegistrosM030().add(getRegM030Anual(cont, ano, vo.getDataInicial()));
                    }
                } while (cont < 12 && cont < indicador.length());
            } else {
                // The numeric indicator is read once here and compared in each of the twelve
                // iterations.
                Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                for (int i = 0; i < 12; i++) {
                    // A value of 2 adds every month A01 to A12 in order, and any other value
                    // leaves only A00. The test does not depend on i, so the outcome is all twelve
                    // months or none.
                    if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                        blocoM.getRegistrosM030().add(getRegM030Anual(i + 1, ano, vo.getDataInicial()));
                    }
                }
            }

        } else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
            // Quarterly regime with no late start: indicator code "0", or no obligation start
            // date, gives all four quarters with their stored start and end dates.
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
            // The obligation start date falls inside the first quarter, so T01 runs from that date
            // to the quarter's end and the other three quarters keep their own dates. The branches
            // test the quarters in order, and only the first quarter holding the date is used.
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
            // Start inside the second quarter: T01 is not created, so entries dated in months 1 to
            // 3 find no period later and are not written.
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
            // Start inside the third quarter: only T03, beginning at the obligation date, and T04
            // are created.
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
            // Start inside the last quarter gives T04 alone. When the date lies in none of the
            // four quarters, no branch runs and the block has no M030 periods at all.
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
        }

        // The five distribution calls each fill a different list on the same M030 objects, so
        // their order among themselves does not change the output; they only need the period list
        // to be final.
        gerarBlocoM300(blocoM.getRegistrosM030(), vo.getRegistrosM300(), vo.getTipoApuracao());
        gerarBlocoM350(blocoM.getRegistrosM030(), vo.getRegistrosM350(), vo.getTipoApuracao());
        gerarBlocoM410(blocoM.getRegistrosM030(), vo.getRegistrosM410(), vo.getTipoApuracao());
        gerarBlocoM500(blocoM.getRegistrosM030(), vo.getRegistrosM500(), vo.getTipoApuracao());
        gerarBlocoM510(blocoM.getRegistrosM030(), vo.getRegistrosM510(), vo.getTipoApuracao());
        // M010 records are not tied to a period and go straight onto the block, so this call does
        // not depend on the periods built above.
        gerarBlocoM010(blocoM, vo.getRegistrosM010());
        return blocoM;
    }

    /**
     * Period A00 covering the full filing range. It receives the tipo 0 launch entries and, in the
     * annual regime, every M500 and M510 balance.
     */
    private RegM030 getRegM030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Monthly period of the annual regime. It keeps the filing start date as its start, so each
     * month's period runs from the beginning of the filing to the last day of that month, giving
     * cumulative ranges. For mes 4 the end is day 30 of month 4 of ano and the label is A04.
     */
    private RegM030 getRegM030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        // Single-digit months get a leading zero before formatting, so 7 becomes "07" and the
        // label "A07", the form the distribution methods compare against.
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    /**
     * Builds a quarterly period with the given bounds; the label must be one of T01 to T04 for the
     * distribution methods to match it.
     */
    private RegM030 getRegM030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Returns the first day of the given month in the given year, with January used when mes is
     * null.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        // The calendar starts at the current moment and only year, month and day are set, so the
        // returned Date carries the current time of day.
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        // Calendar months are zero-based, so month 1 is stored as 0.
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of month mes in year ano by building a day/month/year string and
     * parsing it with DateUtil.strToDate; a null month means month 12.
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
            // February is the only month whose length depends on the year:
            // GregorianCalendar.isLeapYear gives 29 days for a leap year and 28 otherwise.
            case 2:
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
        // Pads the month to two digits, so mes 9 produces text like 30/09/ followed by the year;
        // the day needs no padding because it is 28 to 31 for months 1 to 12.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        Date fim = DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
        return fim;
    }

    /**
     * Files each LALUR Parte A entry under the matching M030 period as an M300 record built by
     * getRegistroM300. The outer loop is over periods, so one entry is tested against every period
     * and can be added to more than one of them, while entries keep their source order within each
     * period.
     */
    private void gerarBlocoM300(List<RegM030> registrosM030, List<SecfLancParteALalur> registrosM300, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALalur s : registrosM300) {

                // The month stays null when the entry has no period date. Such an entry can then
                // reach A00 only, and only in the annual regime with tipo 0; in the quarterly
                // regime it is never written.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    // In the annual regime an entry of tipo 0 goes to A00. Because the month
                    // checks below still run for the other periods, a tipo 0 entry dated in month
                    // 3 is also added to A03 when that period exists.
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            // continue only ends the test of this entry against this period; the
                            // entry is still compared with the remaining periods on later outer
                            // iterations.
                            continue;
                        }
                    }
                    // Months 1 to 12 map one to one onto labels A01 to A12. When a month's period
                    // was not created in gerarBlocoM, the entry is left out of every monthly
                    // period.
                    if (mes != null && mes == 1) {
                        if (r.getPeriodoApuracao().equals("A01")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 2) {
                        if (r.getPeriodoApuracao().equals("A02")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 3) {
                        if (r.getPeriodoApuracao().equals("A03")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 4) {
                        if (r.getPeriodoApuracao().equals("A04")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 5) {
                        if (r.getPeriodoApuracao().equals("A05")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 6) {
                        if (r.getPeriodoApuracao().equals("A06")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 7) {
                        if (r.getPeriodoApuracao().equals("A07")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 8) {
                        if (r.getPeriodoApuracao().equals("A08")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 9) {
                        if (r.getPeriodoApuracao().equals("A09")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 10) {
                        if (r.getPeriodoApuracao().equals("A10")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 11) {
                        if (r.getPeriodoApuracao().equals("A11")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 12) {
                        if (r.getPeriodoApuracao().equals("A12")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                } else {
                    // Quarterly regime: months 1 to 3 go to T01, 4 to 6 to T02, 7 to 9 to T03 and
                    // 10 to 12 to T04, whatever the tipo of the entry. An entry dated in month 5
                    // is written only under T02, and not at all if a late start skipped T02.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3)) {
                        if (r.getPeriodoApuracao().equals("T01")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 4 || mes == 5 || mes == 6)) {
                        if (r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 7 || mes == 8 || mes == 9)) {
                        if (r.getPeriodoApuracao().equals("T03")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 10 || mes == 11 || mes == 12)) {
                        if (r.getPeriodoApuracao().equals("T04")) {
                            r.getRegistrosM300().add(getRegistroM300(s));
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies one LALUR Parte A entry into an M300 record. Code and description come from the
     * entry's dynamic table item, and the nested M305 and M310 lists are converted from the
     * entry's own child lists.
     */
    private RegM300 getRegistroM300(SecfLancParteALalur s) {
        RegM300 rr = new RegM300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        rr.setHistorico(s.getHistorico());
        // getTipoLancamento turns the stored numeric launch type into the single letter the record
        // carries.
        rr.setTipoLancamento(getTipoLancamento(s.getTipoLancamento()));
        rr.setIndRelacao(s.getIndicadorRelacao());
        rr.setRegistrosM305(getRegistroM305(s.getRegistrosM305()));
        rr.setRegistrosM310(getRegistroM310(s.getRegistrosM310()));
        return rr;
    }

    /**
     * Converts the Parte B account links of an entry into M305 records. A null list yields an
     * empty list, so the record's M305 list is never null.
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
     * Same conversion as getRegistroM305 for the linked chart accounts. The account code is read
     * through the entry's PlanoConta, and a null input list yields an empty list.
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
     * Maps 1 to A, 2 to E and 3 to P; every other value, for example 0 or 4, becomes L.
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
     * 0 is debit and every other value is credit, so 1 and 2 both give C.
     */
    private String getIndicadorDebitoCredito(Short indicadorDebitoCredito) {
        if (indicadorDebitoCredito.equals((short) 0)) {
            return "D"; // DEBITO
        }
        return "C"; // CREDITO
    }

    /**
     * Same distribution as gerarBlocoM300 for the LACS Parte A entries, filling each period's M350
     * list. Tipo 0 goes to A00 and the month picks A01 to A12 in the annual regime; the quarter
     * picks T01 to T04 otherwise.
     */
    private void gerarBlocoM350(List<RegM030> registrosM030, List<SecfLancParteALacs> registrosM350, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALacs s : registrosM350) {

                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 1) {
                        if (r.getPeriodoApuracao().equals("A01")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 2) {
                        if (r.getPeriodoApuracao().equals("A02")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 3) {
                        if (r.getPeriodoApuracao().equals("A03")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 4) {
                        if (r.getPeriodoApuracao().equals("A04")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 5) {
                        if (r.getPeriodoApuracao().equals("A05")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 6) {
                        if (r.getPeriodoApuracao().equals("A06")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 7) {
                        if (r.getPeriodoApuracao().equals("A07")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 8) {
                        if (r.getPeriodoApuracao().equals("A08")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 9) {
                        if (r.getPeriodoApuracao().equals("A09")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 10) {
                        if (r.getPeriodoApuracao().equals("A10")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 11) {
                        if (r.getPeriodoApuracao().equals("A11")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 12) {
                        if (r.getPeriodoApuracao().equals("A12")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3)) {
                        if (r.getPeriodoApuracao().equals("T01")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 4 || mes == 5 || mes == 6)) {
                        if (r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 7 || mes == 8 || mes == 9)) {
                        if (r.getPeriodoApuracao().equals("T03")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 10 || mes == 11 || mes == 12)) {
                        if (r.getPeriodoApuracao().equals("T04")) {
                            r.getRegistrosM350().add(getRegistroM350(s));
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies one LACS Parte A entry into an M350 record with the same field mapping as
     * getRegistroM300, converting its children into M355 and M360 lists.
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
     * A null input gives an empty list. Each account link keeps its code and value, and its debit
     * or credit code is turned into D or C.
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
     * Like getRegistroM310: the code comes from the linked PlanoConta, and a null input list gives
     * an empty list.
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
     * Files the Parte B account entries into each period's M410 list with the same matching rules
     * as gerarBlocoM300; the second parameter carries SecfLancContaParteB entries.
     */
    private void gerarBlocoM410(List<RegM030> registrosM030, List<SecfLancContaParteB> registrosM350, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancContaParteB s : registrosM350) {

                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 1) {
                        if (r.getPeriodoApuracao().equals("A01")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 2) {
                        if (r.getPeriodoApuracao().equals("A02")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 3) {
                        if (r.getPeriodoApuracao().equals("A03")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 4) {
                        if (r.getPeriodoApuracao().equals("A04")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 5) {
                        if (r.getPeriodoApuracao().equals("A05")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }

                    }
                    if (mes != null && mes == 6) {
                        if (r.getPeriodoApuracao().equals("A06")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 7) {
                        if (r.getPeriodoApuracao().equals("A07")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 8) {
                        if (r.getPeriodoApuracao().equals("A08")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 9) {
                        if (r.getPeriodoApuracao().equals("A09")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 10) {
                        if (r.getPeriodoApuracao().equals("A10")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 11) {
                        if (r.getPeriodoApuracao().equals("A11")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                    if (mes != null && mes == 12) {
                        if (r.getPeriodoApuracao().equals("A12")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3)) {
                        if (r.getPeriodoApuracao().equals("T01")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 4 || mes == 5 || mes == 6)) {
                        if (r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 7 || mes == 8 || mes == 9)) {
                        if (r.getPeriodoApuracao().equals("T03")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 10 || mes == 11 || mes == 12)) {
                        if (r.getPeriodoApuracao().equals("T04")) {
                            r.getRegistrosM410().add(getRegistroM410(s));
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an M410 record from one Parte B entry, translating three numeric indicators into the
     * text codes of the record.
     */
    private RegM410 getRegistroM410(SecfLancContaParteB s) {
        RegM410 rr = new RegM410();
        rr.setCodigoConta(s.getCodigoConta());
        rr.setCodigoContraPartida(s.getCodigoContraPartida());
        rr.setHistorico(s.getHistorico());
        rr.setValorLancamento(s.getValor());
        // Only the value 1 gives S; every other value gives N.
        if (s.getIndicadorLancamentoAnterior() == 1) {
            rr.setIndicadorLancamentoAnt("S");
        } else {
            rr.setIndicadorLancamentoAnt("N");
        }
        // 2 maps to DB and 1 to CR, the reverse of their numeric order. 3 gives PF, and any other
        // value, including 0, gives BC.
        if (s.getIndicadorLancamento().equals((short) 2)) {
            rr.setIndicadorLancamento("DB"); // DEBITO
        } else if (s.getIndicadorLancamento().equals((short) 1)) {
            rr.setIndicadorLancamento("CR"); // CREDITO
        } else if (s.getIndicadorLancamento().equals((short) 3)) {
            rr.setIndicadorLancamento("PF");
        } else {
            rr.setIndicadorLancamento("BC");
        }
        // 0 gives I (IRPJ) and any other value gives C (CSLL), the same rule used for the M500,
        // M510 and M010 records.
        if (s.getCodigoTributo().equals((short) 0)) {
            rr.setCodigoTributo("I"); // IRPJ
        } else {
            rr.setCodigoTributo("C"); // CSLL
        }
        return rr;
    }

    /**
     * Files Parte B balances as M500 records. Unlike the launch records, in the annual regime
     * every balance goes to A00 alone, whatever its month, so monthly periods never receive M500
     * records. In the quarterly regime the month picks the quarter.
     */
    private void gerarBlocoM500(List<RegM030> registrosM030, List<SecfSaldoContaParteB> registrosM500, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaParteB s : registrosM500) {
                // The month is read for every balance, but only the quarterly branch uses it.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                        continue;
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3)) {
                        if (r.getPeriodoApuracao().equals("T01")) {
                            r.getRegistrosM500().add(getRegistroM500(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 4 || mes == 5 || mes == 6)) {
                        if (r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosM500().add(getRegistroM500(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 7 || mes == 8 || mes == 9)) {
                        if (r.getPeriodoApuracao().equals("T03")) {
                            r.getRegistrosM500().add(getRegistroM500(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 10 || mes == 11 || mes == 12)) {
                        if (r.getPeriodoApuracao().equals("T04")) {
                            r.getRegistrosM500().add(getRegistroM500(s));
                            continue;
                        }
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
     * Same filing as gerarBlocoM500 for the standard-account Parte B balances: everything goes to
     * A00 in the annual regime, and by quarter otherwise.
     */
    private void gerarBlocoM510(List<RegM030> registrosM030, List<SecfSaldoContaPadraoParteB> registrosM510, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaPadraoParteB s : registrosM510) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                // Type 0 ignores the month entirely, so a balance dated in month 6 still goes only
                // to A00.
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                        continue;
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3)) {
                        if (r.getPeriodoApuracao().equals("T01")) {
                            r.getRegistrosM510().add(getRegistroM510(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 4 || mes == 5 || mes == 6)) {
                        if (r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosM510().add(getRegistroM510(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 7 || mes == 8 || mes == 9)) {
                        if (r.getPeriodoApuracao().equals("T03")) {
                            r.getRegistrosM510().add(getRegistroM510(s));
                            continue;
                        }
                    }
                    if (mes != null && (mes == 10 || mes == 11 || mes == 12)) {
                        if (r.getPeriodoApuracao().equals("T04")) {
                            r.getRegistrosM510().add(getRegistroM510(s));
                            continue;
                        }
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
     * Same rule as getIndicadorDebitoCredito: 0 gives D and every other value gives C.
     */
    private String getDebitoCredito(Short indicador) {
        if (indicador.equals((short) 0)) {
            return "D";
        }
        return "C";
    }

    /**
     * Adds one M010 record per Parte B account to the block itself, in list order; a null list
     * adds nothing.
     */
    private void gerarBlocoM010(BlocoM blocoM, List<SecfParteBLalurLacs> registrosM010) {
        if (registrosM010 != null) {
            for (SecfParteBLalurLacs s : registrosM010) {
                RegM010 r = new RegM010();
                r.setCodigoConta(s.getCodigoConta());
                r.setDescricaoConta(s.getDescricaoConta());
                // The record's application date is taken from the entry's final apuração date.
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
                // Only 0 and 1 are mapped. For any other value the initial balance indicator is
                // not set on the record.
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
     * Tells whether the obligation start date lies within the quarter bounds, both ends included.
     * Date.equals, before and after compare the full millisecond time, so a date equal to
     * dataFinal returns true and one a millisecond later returns false.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if (((dataInicialObrigatoriedade.equals(dataInicial)) || (dataInicialObrigatoriedade.after(dataInicial))) &&
                ((dataInicialObrigatoriedade.equals(dataFinal)) || (dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        } else {
            return false;
        }
    }
}
