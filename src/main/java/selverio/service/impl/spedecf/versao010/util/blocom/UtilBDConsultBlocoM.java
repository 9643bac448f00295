/*
 * Builds a BlocoM from a SpedEcf value object. gerarBlocoM first fills the block's list of RegM030
 * period records. It then hands that list to gerarBlocoM300, M350, M410, M500 and M510, and each
 * of these attaches its source entries as children of the periods whose code matches. Last, it
 * copies the M010 records straight onto the block. The period list must be complete before those
 * steps run, because an entry whose period code is not in the list is attached nowhere. Small
 * helpers turn numeric Short codes into the letter codes the records carry.
 */
package selverio.service.impl.spedecf.versao010.util.blocom;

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

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao010.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao010.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao010.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao010.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao010.model.blocom.RegM500;
import selverio.service.impl.spedecf.versao010.model.blocom.RegM510;
import selverio.tools.DateUtil;

/**
 * Apart from the formatter field it keeps no state, so each gerarBlocoM call depends only on its
 * argument and returns a new BlocoM.
 */
public class UtilBDConsultBlocoM {

    /**
     * Used only by getRegM030Anual, to format the two-digit month part of the monthly period
     * codes.
     */
    SpedEcfFormat010 form = new SpedEcfFormat010();

    /**
     * Periods are added in a fixed order: the annual period first, then months or quarters in
     * ascending order. Each period's children are appended in the order the source lists hold
     * them, because the outer loops run over periods and the inner loops over entries.
     */
    public BlocoM gerarBlocoM(SpedEcf vo) {
        BlocoM blocoM = new BlocoM();
        // Code 0 takes the branch that builds "A00" plus optional monthly "A01" to "A12" periods;
        // any other value builds the quarters "T01" to "T04". Every distribution method repeats
        // this same test, so a change here must be mirrored there.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // This year feeds getDataFim, so every monthly period ends inside the year of the
            // declaration's final date.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // "A00" spans the whole declaration and is always the first period in this branch.
            blocoM.getRegistrosM030().add(getRegM030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));

            // The detailed indicator is read one character per month: position 0 is January and
            // position 11 is December. A "B" in either case at position n adds a monthly period
            // n+1. Reading stops at the end of the trimmed string.
            if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
                // Trimming first means leading blanks do not shift the month positions; for
                // example "  BB" reads as January and February.
                String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                int cont = 0;
                // The do-while runs cont from 0 to at most 11, so substring(cont, cont + 1) takes
                // exactly one character each pass.
                do {
                    // contAux is both the 1-based month number handed to getRegM030Anual and the
                    // exclusive end index of the one-character substring.
                    int contAux = cont + 1;
                    String aux = indicador.substring(cont, (contAux));
                    // Only "B" adds a period; any other character, including a blank inside the
                    // string, skips that month. For example "ABBA" adds A02 and A03, and "BB"
                    // stops after A01 and A02.
                    if (aux.equalsIgnoreCase("B")) {
                        // Each monthly period starts at the declaration's start date and ends on
                        // the last day of month contAux, so later months cover longer spans from
                        // the same start.
                        blocoM.getRegistrosM030().add(getRegM030Anual(contAux, ano, vo.getDataInicial()));
                    }
                } while (++cont < 12 && cont < indicador.length());
            } else {
                // Reached only when the detailed string has no data.
                Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                for (int i = 0; i < 12; i++) {
                    // The test does not depend on i, so the loop adds either all twelve monthly
                    // periods (value 2) or none, leaving "A00" alone.
                    if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                        blocoM.getRegistrosM030().add(getRegM030Anual(i + 1, ano, vo.getDataInicial()));
                    }
                }
            }
        } else {
            // With start indicator code "0", or with no obligation start date, all four quarters
            // are emitted, each with its own start and end dates.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

            } else {

                // Otherwise the quarters are tried in order, and the first one containing the
                // obligation start date becomes the first period, starting at that date. Earlier
                // quarters are left out, and if the date lies in none of the four quarters this
                // branch adds no period at all.
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                    // For example, an obligation start inside the second quarter yields T02 from
                    // that date, then full T03 and T04, and no T01.
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                    blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                }
            }
        }

        // These steps only attach children to periods already built above, so they must follow
        // that construction. An entry whose period code is absent is dropped; for example, a
        // quarterly entry dated in January is dropped when T01 was not created.
        gerarBlocoM300(blocoM.getRegistrosM030(), vo.getRegistrosM300(), vo.getTipoApuracao());
        gerarBlocoM350(blocoM.getRegistrosM030(), vo.getRegistrosM350(), vo.getTipoApuracao());
        gerarBlocoM410(blocoM.getRegistrosM030(), vo.getRegistrosM410(), vo.getTipoApuracao());
        gerarBlocoM500(blocoM.getRegistrosM030(), vo.getRegistrosM500(), vo.getTipoApuracao());
        gerarBlocoM510(blocoM.getRegistrosM030(), vo.getRegistrosM510(), vo.getTipoApuracao());
        // M010 records do not depend on any period and go onto the block itself.
        gerarBlocoM010(blocoM, vo.getRegistrosM010());
        return blocoM;
    }

    /**
     * Builds the single annual period "A00", using the dates passed in unchanged.
     */
    private RegM030 getRegM030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Builds monthly period "A" plus a two-digit month, running from the given start date to the
     * last day of month mes in year ano.
     */
    private RegM030 getRegM030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        // Months below 10 get a leading zero first, so formatString always receives two characters
        // with width 2; for example mes 3 passes "03" and mes 11 passes "11".
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    /**
     * Copies dates and code as given; the caller decides whether a quarter starts at its own start
     * date or at the obligation start date.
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
     * Writes the last day of month mes in year ano as a day/month/year string and parses it with
     * DateUtil.strToDate; a null month stands for 12. The callers in this class pass only 1 to 12.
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
            // February gets 29 days when GregorianCalendar reports ano as a leap year and 28
            // otherwise; for example, mes 2 in a leap year produces "29/02/" followed by the year.
            case 2:
                GregorianCalendar cal = new GregorianCalendar();
                if (cal.isLeapYear(ano)) {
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
        // Only the month is zero-padded, because every day value the switch sets is 28 to 31 and
        // already has two digits.
        String mesCorreto;
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Tests every pair of period and entry, so the work grows with periods times entries. Whether
     * an entry is attached depends only on the period code, the entry's type and the month of its
     * periodo.
     */
    private void gerarBlocoM300(List<RegM030> registrosM030, List<SecfLancParteALalur> registrosM300, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALalur s : registrosM300) {
                Integer mes = null;
                // A null periodo leaves mes null, which fails every month test, so such an entry
                // can reach only "A00", through the type check.
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    // A type-0 entry goes to "A00". Because the month tests follow as else-if
                    // branches, when the current period is a month the same entry is still tested
                    // by its month. So a type-0 entry dated in March lands in both A00 and A03
                    // when A03 exists, while entries of other types never reach A00.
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
                    // The quarter is chosen from the entry's month and the period code alone, not
                    // from the quarter's dates, so a May entry goes to T02 even when T02 starts at
                    // a later obligation date.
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
     * Code and description come from the entry's TabelaDinamica. A new RegM300, with new child
     * lists, is built each time the entry is attached, so an entry placed in both A00 and A03
     * gives two separate objects.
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
     * A null source list yields an empty list, so the RegM300 always receives a list.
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
     * The account code is read from the linked PlanoConta, not from a code field on the entry.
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
     * Maps 1 to "A", 2 to "E" and 3 to "P"; every other value, including 0, maps to "L".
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
     * Only 0 maps to "D"; every other value, not just 1, maps to "C".
     */
    private String getIndicadorDebitoCredito(Short indicadorDebitoCredito) {
        if (indicadorDebitoCredito.equals((short) 0)) {
            return "D";
        }
        return "C";
    }

    /**
     * Applies the same period-matching rules as gerarBlocoM300 to SecfLancParteALacs entries,
     * filling each period's M350 list.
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
     * Mirrors getRegistroM300, building the M355 and M360 children instead.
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
     * A null source list yields an empty list.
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
     * As in getRegistroM310, the account code is read from the linked PlanoConta.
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
     * Applies the same rules as gerarBlocoM300; the parameter registrosM350 receives the list from
     * vo.getRegistrosM410, and matching entries fill each period's M410 list.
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

    /**
     * Maps the codes by fixed rules. A previous-launch flag of 1 gives "S", anything else "N".
     * Launch indicator 2 gives "DB", 1 "CR", 3 "PF", and anything else "BC". Tributo 0 gives "I",
     * anything else "C".
     */
    private RegM410 getRegistroM410(SecfLancContaParteB s) {
        RegM410 rr = new RegM410();
        rr.setCodigoConta(s.getCodigoConta());
        rr.setCodigoContraPartida(s.getCodigoContraPartida());
        rr.setHistorico(s.getHistorico());
        rr.setValorLancamento(s.getValor());
        // shortValue() unboxes the Short so it can be compared with the int 1.
        if (s.getIndicadorLancamentoAnterior().shortValue() == 1) {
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
     * Unlike the launch methods, this annual branch puts every balance entry into "A00", whatever
     * its month, so monthly periods never get M500 children. The quarterly branch chooses the
     * quarter by month, as gerarBlocoM300 does.
     */
    private void gerarBlocoM500(List<RegM030> registrosM030, List<SecfSaldoContaParteB> registrosM500, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaParteB s : registrosM500) {
                // mes is used only by the quarterly branch below.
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
     * Tributo 0 maps to "I" and anything else to "C". Each of the four D/C indicators goes through
     * getDebitoCredito.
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
     * Uses the same placement as gerarBlocoM500, with SecfSaldoContaPadraoParteB entries filling
     * each period's M510 list.
     */
    private void gerarBlocoM510(List<RegM030> registrosM030, List<SecfSaldoContaPadraoParteB> registrosM510, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaPadraoParteB s : registrosM510) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    }
                } else {
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    }
                }
            }
        }
    }

    /**
     * Mirrors getRegistroM500 and also copies the account description.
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
     * Uses the same mapping as getIndicadorDebitoCredito: 0 gives "D" and every other value "C".
     */
    private String getDebitoCredito(Short indicador) {
        if (indicador.equals((short) 0)) {
            return "D";
        }
        return "C";
    }

    /**
     * Each entry becomes a RegM010 on the block itself, not on a period, and a null list adds
     * nothing. The application date is taken from the entry's final apportionment date.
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
                // Only 0 and 1 are mapped here. Any other value leaves the record's
                // initial-balance indicator unset, unlike the D/C helpers, which default to "C".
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

    // Verifica se a data inicial de obrigatoriedade está dentro do período informado (limites inclusos)
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial,  Date dataFinal) {
        // Date.equals compares exact milliseconds, so a time-of-day part on either date affects
        // the inclusive bounds. When two quarters share a boundary date, the caller's first test,
        // the earlier quarter, wins.
        if (    (dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
            &&  (dataInicialObrigatoriedade.equals(dataFinal)   || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }

}
