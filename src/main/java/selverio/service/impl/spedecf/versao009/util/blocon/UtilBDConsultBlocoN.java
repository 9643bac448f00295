/*
 * Builds the N block of a SPED ECF file from a SpedEcf value object. gerarBlocoN first creates the
 * RegN030 period headers. In the annual path these are one A00 header plus selected monthly
 * A01–A12 headers; in the quarterly path they are up to four headers, T01–T04. Six distribution
 * methods then copy the object's source lists into those headers by matching each record's month,
 * and sometimes its tipo, against the header's period code. Each copied record becomes a new
 * register holding its dynamic table row's code and description plus its value. The headers must
 * all exist before the distribution methods run, because those methods only append to headers
 * already in the list.
 */
package selverio.service.impl.spedecf.versao009.util.blocon;

import selverio.model.vo.SecfBaseCalculoCsllLucroReal;
import selverio.model.vo.SecfBaseCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoCsllLucroReal;
import selverio.model.vo.SecfCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoMensalCsllEstimativaLucroReal;
import selverio.model.vo.SecfCalculoMensalIprjEstimativaLucroReal;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN030;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;
import selverio.tools.DateUtil;

/**
 * Entry point is gerarBlocoN; every other method is a private helper that it calls directly or
 * through the distribution methods.
 */
public class UtilBDConsultBlocoN {

    /**
     * Formatter used only by getRegN030Anual to build the two-character month part of monthly
     * period codes.
     */
    SpedEcfFormat009 form = new SpedEcfFormat009();

    /**
     * Returns a new BlocoN and only reads vo. tipoApuracao, the date getters used by the chosen
     * path, and all six source lists must be non-null, since they are compared or iterated without
     * checks.
     */
    public BlocoN gerarBlocoN(SpedEcf vo) {

        BlocoN blocoN = new BlocoN();

        // Tipo de apuração 0 takes the annual path and any other value takes the quarterly path.
        // The same value is passed to every distribution method below, so header creation and
        // record placement follow the same branch.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year of the final date fixes the year of every monthly end date. Each monthly
            // header starts at the period's initial date and ends at the last day of its month.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // The A00 header covering the whole period is always added first in the annual path,
            // before any monthly header.
            blocoN.getRegistrosN030().add(getRegN030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
                String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                int cont = 0;
                // do/while runs at most 12 times, once per month, checking the loop bound only
                // after the body.
                do {
                    // contAux is both the one-based month number and the exclusive end index of
                    // the one-character substring.
                    int contAux = cont + 1;
                    // Reads one character per month; month m is index m-1. Reading stops at the
                    // end of the trimmed indicator. Characters past the twelfth are ignored.
                    String aux = indicador.substring(cont, contAux);
                    // Matching ignores case, so B and b both add the month, and any other
                    // character skips it. Example: the indicator "NNBB" adds only A03 and A04.
                    if (aux.equalsIgnoreCase("B")) {
                        blocoN.getRegistrosN030().add(getRegN030Anual(contAux, ano, vo.getDataInicial()));
                    }
                } while (++cont < 12 && cont < indicador.length());
            } else {
                // Reached when the detailed indicator has no data according to isStrWithData. The
                // test inside the loop does not depend on i, so either all twelve monthly headers
                // are added (indicator 2) or none are.
                Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                for (int i = 0; i < 12; i++) {
                    if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                        blocoN.getRegistrosN030().add(getRegN030Anual(i + 1, ano, vo.getDataInicial()));
                    }
                }

            }

        } else {
            // Four full quarters are used when the start indicator code is "0" or there is no
            // obligation start date. Because || short-circuits, a null obligation date always
            // lands here and never reaches verificarDataObrigacao.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                //Padrao 4 trimestres
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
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
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
            }

        }

        // These run only after the header list is complete, since each appends into the headers'
        // own lists. They fill different lists, so their order among themselves does not change
        // the result. If no quarter matched above, the list is empty and no records are attached.
        gerarBlocoN500(blocoN.getRegistrosN030(), vo.getRegistrosN500(), vo.getTipoApuracao());
        gerarBlocoN620(blocoN.getRegistrosN030(), vo.getRegistrosN620(), vo.getTipoApuracao());
        gerarBlocoN630(blocoN.getRegistrosN030(), vo.getRegistrosN630(), vo.getTipoApuracao());
        gerarBlocoN650(blocoN.getRegistrosN030(), vo.getRegistrosN650(), vo.getTipoApuracao());
        gerarBlocoN660(blocoN.getRegistrosN030(), vo.getRegistrosN660(), vo.getTipoApuracao());
        gerarBlocoN670(blocoN.getRegistrosN030(), vo.getRegistrosN670(), vo.getTipoApuracao());

        return blocoN;
    }

    /**
     * Single header spanning the whole annual period, coded A00; the distribution methods place
     * whole-year records under this code.
     */
    private RegN030 getRegN030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");

        return r;
    }

    /**
     * The start date is the whole period's start, not the first of the month. Each monthly header
     * therefore runs from the period start to the end of month mes.
     */
    private RegN030 getRegN030Anual(Integer mes, Integer ano, Date dataInicial) {

        RegN030 r = new RegN030();

        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        // Builds the code as "A" plus the month in two characters. Month 3 gives "03" and then
        // "A03"; month 11 gives "11" and then "A11". These match the literal codes the
        // distribution methods compare against.
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }

        return r;

    }

    /**
     * Quarter header with caller-supplied bounds and code. gerarBlocoN passes T01–T04, which are
     * the codes the quarterly branches of the distribution methods match.
     */
    private RegN030 getRegN030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);

        return r;
    }

    /**
     * Returns the first day of month mes in year ano, using January when mes is null. The calendar
     * starts at the current instant, so hour, minute, second and millisecond keep the current time
     * of day.
     */
    private Date getDataIn(Integer ano, Integer mes) {

        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        // Calendar months are zero-based, so month 1 is stored as 0.
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);

        return g.getTime();
    }

    /**
     * Returns the last day of month mes in year ano: it looks up the day count and then parses a
     * day/month/year string through DateUtil.strToDate. A null mes means December. getRegN030Anual
     * passes months 1 to 12 only.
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
                // isLeapYear applies the Gregorian rule: divisible by 4, except centuries not
                // divisible by 400. The new calendar instance is used only for this check.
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

        // Pads the month to two digits, so day 30 and month 4 produce the string "30/04/" followed
        // by the year.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }

        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    // Método para gerar o Bloco N Registros 500
    private void gerarBlocoN500(List<RegN030> registrosN030, List<SecfBaseCalculoIrpjLucroReal> registrosN500, Short tipoApuracao) {

        // Pairs every N030 header with every IRPJ base record, so the work grows as headers times
        // records. Each period code appears at most once in the header list, so each record is
        // copied into at most one header, and within a header records keep their source order.
        for (RegN030 r : registrosN030) {

            for (SecfBaseCalculoIrpjLucroReal s : registrosN500) {
                Integer mes = null;
                // The period may be null here. Such a record can still reach A00 through tipo 0,
                // but every monthly and quarterly test needs mes, so it can reach no other header.
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {

                    // In the annual path tipo 0 marks a whole-year record, placed only under A00.
                    // Any other tipo is placed by month. Example: tipo 1 with a June period goes
                    // under A06, and it is dropped if no A06 header was created.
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
                    // In the quarterly path tipo is ignored and the month alone picks the quarter;
                    // month 5, for example, falls in T02. A record whose quarter has no header is
                    // dropped, as happens for earlier quarters when the obligation starts
                    // mid-year.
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
     * Creates a new register with the code and description of the record's dynamic table row and
     * the record's value. getTabelaDinamica must return a non-null row.
     */
    private RegN500 getRegistroN500(SecfBaseCalculoIrpjLucroReal s) {
        RegN500 rr = new RegN500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }

    // Método para gerar o Bloco N Registros 620
    private void gerarBlocoN620(List<RegN030> registrosN030, List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620, Short tipoApuracao) {

        // Monthly IRPJ estimate records have no tipo test. In the annual path they go only under
        // A01–A12, never under A00, and in the quarterly path they are grouped by quarter. The
        // month is read from getPeriodo without the null check used in gerarBlocoN500.
        for (RegN030 r : registrosN030) {

            for (SecfCalculoMensalIprjEstimativaLucroReal s : registrosN620) {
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
     * Same copy as getRegistroN500, producing an N620 register from the record's dynamic table row
     * and value.
     */
    private RegN620 getRegistroN620(SecfCalculoMensalIprjEstimativaLucroReal s) {

        RegN620 rr = new RegN620();

        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }

    /**
     * In the annual path every IRPJ calculation record goes under A00 whatever its month, so the
     * computed mes only matters in the quarterly path. Monthly headers never receive N630
     * registers.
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
     * Same copy as getRegistroN500, producing an N630 register from the record's dynamic table row
     * and value.
     */
    private RegN630 getRegistroN630(SecfCalculoIrpjLucroReal s) {


        RegN630 rr = new RegN630();

        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }

    // Método para gerar o Bloco N Registros 650
    private void gerarBlocoN650(List<RegN030> registrosN030, List<SecfBaseCalculoCsllLucroReal> registrosN650, Short tipoApuracao) {

        // Same placement rules as gerarBlocoN500, applied to CSLL base records. A null period is
        // tolerated, tipo 0 goes to A00 in the annual path, other tipos go by month, and the
        // quarterly path goes by quarter alone.
        for (RegN030 r : registrosN030) {

            for (SecfBaseCalculoCsllLucroReal s : registrosN650) {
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
     * Same copy as getRegistroN500, producing an N650 register from the record's dynamic table row
     * and value.
     */
    private RegN650 getRegistroN650(SecfBaseCalculoCsllLucroReal s) {
        RegN650 rr = new RegN650();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }

    // Método para gerar o Bloco N Registros 660
    private void gerarBlocoN660(List<RegN030> registrosN030, List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660, Short tipoApuracao) {

        // Same placement rules as gerarBlocoN620, applied to monthly CSLL estimate records:
        // monthly headers only in the annual path, quarters in the quarterly path, and no tipo
        // test.
        for (RegN030 r : registrosN030) {

            for (SecfCalculoMensalCsllEstimativaLucroReal s : registrosN660) {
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
     * Same copy as getRegistroN500, producing an N660 register from the record's dynamic table row
     * and value.
     */
    private RegN660 getRegistroN660(SecfCalculoMensalCsllEstimativaLucroReal s) {
        RegN660 rr = new RegN660();

        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }

    // Método para gerar o Bloco N Registros 670
    private void gerarBlocoN670(List<RegN030> registrosN030, List<SecfCalculoCsllLucroReal> registrosN670, Short tipoApuracao) {

        // Same placement rules as gerarBlocoN630, applied to CSLL calculation records: everything
        // under A00 in the annual path, and by the month's quarter otherwise.
        for (RegN030 r : registrosN030) {

            for (SecfCalculoCsllLucroReal s : registrosN670) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    }
                } else {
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
     * Same copy as getRegistroN500, producing an N670 register from the record's dynamic table row
     * and value.
     */
    private RegN670 getRegistroN670(SecfCalculoCsllLucroReal s) {
        RegN670 rr = new RegN670();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }

    /**
     * Returns true when the obligation date lies in the closed range from dataInicial to
     * dataFinal, both ends included. equals, after and before compare exact millisecond instants,
     * so any time-of-day difference counts: a date one millisecond past dataFinal fails. All three
     * arguments must be non-null; gerarBlocoN only calls this after ruling out a null obligation
     * date.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if (((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        }
        return false;
    }

}
