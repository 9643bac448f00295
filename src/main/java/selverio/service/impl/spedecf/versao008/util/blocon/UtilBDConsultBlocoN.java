/*
 * Builds a BlocoN from a SpedEcf in two phases. First it creates the RegN030 period records: an
 * annual A00 plus month-labelled records, or quarterly T01 to T04, depending on tipoApuracao. Then
 * six passes copy the SpedEcf's source rows into the N500, N620, N630, N650, N660 and N670 child
 * lists of whichever period records match each row's month and rule. The N030 list must be
 * complete before those passes run, because they only attach to records that already exist. A row
 * that matches no period record is dropped without notice.
 */
package selverio.service.impl.spedecf.versao008.util.blocon;

import selverio.model.vo.SecfBaseCalculoCsllLucroReal;
import selverio.model.vo.SecfBaseCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoCsllLucroReal;
import selverio.model.vo.SecfCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoMensalCsllEstimativaLucroReal;
import selverio.model.vo.SecfCalculoMensalIprjEstimativaLucroReal;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao008.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao008.model.blocon.RegN030;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;
import selverio.tools.DateUtil;

/**
 * Holds no per-call state apart from the formatter field, so one instance can build several blocks
 * in a row; every list it fills belongs to the BlocoN created inside gerarBlocoN.
 */
public class UtilBDConsultBlocoN {

    /**
     * Shared formatter, used only by getRegN030Anual to shape the two-character month part of a
     * period label.
     */
    SpedEcfFormat008 form = new SpedEcfFormat008();

    /**
     * A tipoApuracao of 0 takes the annual branch and any other value takes the quarterly branch;
     * that same value is passed to every later pass, so records and rows are always matched under
     * one regime.
     */
    public BlocoN gerarBlocoN(SpedEcf vo) {
        BlocoN blocoN = new BlocoN();

        // getTipoApuracao must be non-null, because equals is called on it directly; the
        // comparison is against a Short, so the literal is cast to short to make the boxed types
        // equal.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year is taken from the final date and used for every month-end date. Each month
            // record still starts at the overall start date rather than on the first of its month.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // The A00 record is always the first record in the annual branch and spans the full
            // start and end dates; N500, N630, N650 and N670 rows with the annual rule attach to
            // it.
            blocoN.getRegistrosN030().add(getRegN030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));

            // When the detailed indicator has text, character position i, counted from zero,
            // stands for month i + 1, and only positions holding "B" (either case) produce a month
            // record.
            if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
                String indicador =  vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                // The loop reads at most 12 positions with substring, stopping at the end of the
                // trimmed indicator.
                int cont = 0;
                do {
                    // contAux is both the end index for the one-character substring and the month
                    // number. For example, the indicator "AABB" yields records for months 3 and 4,
                    // labelled A03 and A04.
                    int contAux = cont + 1;
                    String aux = indicador.substring(cont, contAux);
                    if (aux.equalsIgnoreCase("B")) {
                        blocoN.getRegistrosN030().add(getRegN030Anual(contAux, ano, vo.getDataInicial()));
                    }
                } while (++cont < 12 && cont < indicador.length());
            } else {
                // Without a detailed indicator, the short indicator decides for the whole year:
                // the value 2 creates all twelve records A01 to A12, and any other value creates
                // none. It must be non-null, since equals is called on it on the first iteration.
                Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                for (int i = 0; i < 12; i++) {
                    if (indFormaApuracaoEstimativa.equals((short) 2)) {
                        blocoN.getRegistrosN030().add(getRegN030Anual(i + 1, ano, vo.getDataInicial()));
                    }
                }
            }
        } else {
            // A code of "0", or no obligation start date, produces all four quarters using the
            // stored quarter boundaries. Because of the short-circuit, verificarDataObrigacao
            // below is only ever reached with a non-null obligation date.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // Tries the quarters in order and stops at the first one whose range contains the
                // obligation date. That quarter starts at the obligation date instead of its own
                // start, later quarters are added whole, and earlier quarters are left out. For
                // example, a date inside quarter 2 yields T02, running from that date to
                // dataFinal2, then T03 and T04.
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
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
                    // If the obligation date falls in none of the four ranges, no N030 record is
                    // created at all, and every pass below attaches nothing.
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                }
            }
        }

        //BLOCO N500
        gerarBlocoN500(blocoN.getRegistrosN030(), vo.getRegistrosN500(), vo.getTipoApuracao());
        //BLOCO N620
        gerarBlocoN620(blocoN.getRegistrosN030(), vo.getRegistrosN620(), vo.getTipoApuracao());
        //BLOCO N630
        gerarBlocoN630(blocoN.getRegistrosN030(), vo.getRegistrosN630(), vo.getTipoApuracao());
        //BLOCO N650
        gerarBlocoN650(blocoN.getRegistrosN030(), vo.getRegistrosN650(), vo.getTipoApuracao());
        //BLOCO N660
        gerarBlocoN660(blocoN.getRegistrosN030(), vo.getRegistrosN660(), vo.getTipoApuracao());
        //BLOCO N670
        gerarBlocoN670(blocoN.getRegistrosN030(), vo.getRegistrosN670(), vo.getTipoApuracao());

        // The returned block carries its data only through the N030 records; the six passes have
        // no other output.
        return blocoN;
    }

    //CRIA REGISTRO N030
    private RegN030 getRegN030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    //CRIA REGISTRO N030
    private RegN030 getRegN030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    //CRIA REGISTRO N030
    private RegN030 getRegN030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);

        return r;
    }

    //Pega data inicial do período
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        // Calendar months are zero-based, so the one-based month is reduced by one; month 1 sets
        // Calendar.JANUARY.
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of the given month, with December used when mes is null. It picks the
     * day count from the switch, builds a string in day/month/year order and parses it through
     * DateUtil.strToDate, so the resulting time of day comes from that parser, not from a
     * calendar.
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
                // The day count for February follows the Gregorian leap-year rule as applied by
                // GregorianCalendar.isLeapYear, so 2024 and 2000 give 29 while 2023 and 1900 give
                // 28.
                GregorianCalendar g = new GregorianCalendar();
                if (g.isLeapYear(ano)) {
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
        }
        String mesCorreto;
        // Only the month is zero-padded, not the day. Month 5 of 2023 becomes "31/05/2023", and
        // since every last day is 28 or more, the day always has two digits anyway.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    //BLOCO N500
    private void gerarBlocoN500(List<RegN030> registrosN030, List<SecfBaseCalculoIrpjLucroReal> registrosN500, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoIrpjLucroReal s : registrosN500) {
                Integer mes = null;
                // A row with no period keeps mes null. In the annual regime it can then reach only
                // A00, and only if its tipo is 0; in the quarterly regime it matches nothing.
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    // Tipo 0 rows go to A00 only, whatever their month.
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN500().add(getRegistroN500(s));
                        }
                    } else if ((mes != null) && (mes == 1) && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 2) && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 3) && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 4) && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 5) && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 6) && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 7) && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 8) && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 9) && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 10) && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 11) && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 12) && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    }
                } else {
                    // Quarters are fixed calendar blocks of three months: month 5 goes to T02 and
                    // month 11 to T04, however the quarter dates were shifted by the obligation
                    // date.
                    if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    }
                }
            }
        }
    }

    /**
     * Copies the code and description from the row's tabelaDinamica, which must be non-null, along
     * with the value. A new object is created for each match, so records never share an N500
     * instance.
     */
    private RegN500 getRegistroN500(SecfBaseCalculoIrpjLucroReal s) {
        RegN500 rr = new RegN500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    //BLOCO N620
    private void gerarBlocoN620(List<RegN030> registrosN030, List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalIprjEstimativaLucroReal s : registrosN620) {
                // The month is read straight from the row's period, without the null guard that
                // N500 and N650 apply before this call.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if ((mes != null) && (mes == 1) && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 2) && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 3) && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 4) && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 5) && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 6) && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 7) && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 8) && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 9) && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 10) && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 11) && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 12) && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    }
                } else {
                    if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    }
                }
            }
        }
    }

    /**
     * Builds the N620 entry from the same three fields as the other builders: code and description
     * from tabelaDinamica, value from the row.
     */
    private RegN620 getRegistroN620(SecfCalculoMensalIprjEstimativaLucroReal s) {
        RegN620 rr = new RegN620();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    //BLOCO N630
    private void gerarBlocoN630(List<RegN030> registrosN030, List<SecfCalculoIrpjLucroReal> registrosN630, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoIrpjLucroReal s : registrosN630) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    // Only the A00 label is tested, so for each annual-regime row this adds
                    // exactly one entry per A00 record and skips the month records.
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    }
                } else {
                    if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    }
                }
            }
        }
    }

    /**
     * Creates a separate RegN630 for each match, copying code and description from tabelaDinamica
     * and the value from the row.
     */
    private RegN630 getRegistroN630(SecfCalculoIrpjLucroReal s) {
        RegN630 rr = new RegN630();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    //BLOCO N650
    private void gerarBlocoN650(List<RegN030> registrosN030, List<SecfBaseCalculoCsllLucroReal> registrosN650, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoCsllLucroReal s : registrosN650) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    // Same rule as N500: tipo 0 goes to A00 only, and other rows with a month go to
                    // the matching monthly record when that record exists.
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN650().add(getRegistroN650(s));
                        }
                    } else if ((mes != null) && (mes == 1) && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 2) && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 3) && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 4) && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 5) && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 6) && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 7) && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 8) && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 9) && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 10) && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 11) && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 12) && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    }
                } else {
                    // As in N500, the quarterly branch ignores tipo, so tipo 0 rows are placed by
                    // their month like any other row.
                    if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    }
                }
            }
        }
    }

    /**
     * Builds the N650 entry by copying code, description and value into a new RegN650.
     */
    private RegN650 getRegistroN650(SecfBaseCalculoCsllLucroReal s) {
        RegN650 rr = new RegN650();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    //BLOCO N660
    private void gerarBlocoN660(List<RegN030> registrosN030, List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalCsllEstimativaLucroReal s : registrosN660) {
                // No null guard here, as in N620; the month comes straight from the row's period.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if ((mes != null) && (mes == 1) && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 2) && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 3) && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 4) && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    }  else if ((mes != null) && (mes == 5) && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 6) && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 7) && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 8) && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 9) && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 10) && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 11) && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 12) && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    }
                } else {
                    if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    }
                }
            }
        }
    }

    /**
     * Creates a separate RegN660 per match from the row's tabelaDinamica code and description and
     * its value.
     */
    private RegN660 getRegistroN660(SecfCalculoMensalCsllEstimativaLucroReal s) {
        RegN660 rr = new RegN660();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    //BLOCO N670
    private void gerarBlocoN670(List<RegN030> registrosN030, List<SecfCalculoCsllLucroReal> registrosN670, Short tipoApuracao) {
        for (RegN030 r : registrosN030) {
            for (SecfCalculoCsllLucroReal s : registrosN670) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    }
                } else {
                    if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    }
                }
            }
        }
    }

    /**
     * Creates a separate RegN670 per match from the row's tabelaDinamica code and description and
     * its value.
     */
    private RegN670 getRegistroN670(SecfCalculoCsllLucroReal s) {
        RegN670 rr = new RegN670();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }
    
    /**
     * True when dataInicial <= dataInicialObrigatoriedade <= dataFinal, inclusive at both ends and
     * compared to the millisecond through Date.equals, after and before. For example, with a
     * quarter from 1 April to 30 June, an obligation date of 1 April at the same instant as
     * dataInicial counts as inside and makes the first matching quarter start there.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if ((dataInicialObrigatoriedade.equals(dataInicial)
                || dataInicialObrigatoriedade.after(dataInicial))
                && 
                (dataInicialObrigatoriedade.equals(dataFinal)
                || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        } else {
            return false;
        }
    }

}
