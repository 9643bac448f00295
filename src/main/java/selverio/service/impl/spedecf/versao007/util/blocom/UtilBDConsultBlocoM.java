/*
 * Builds a BlocoM from a SpedEcf object in three stages. First it creates the RegM030 period
 * records: A00, optionally A01 to A12, or the quarters T01 to T04. Next it distributes the
 * object's entry lists into those periods as M300, M350, M410, M500 and M510 children. Last it
 * copies the M010 account rows onto the block itself. The period list is the shared state: each
 * distributor loops over it and attaches an entry to every period whose label matches the entry's
 * tipo or calendar month, so an entry whose period was never created is dropped. Mapper methods
 * turn numeric codes into the letter codes the records hold.
 */
package selverio.service.impl.spedecf.versao007.util.blocom;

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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao007.model.blocom.BlocoM;
import selverio.service.impl.spedecf.versao007.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao007.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao007.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao007.model.blocom.RegM500;
import selverio.service.impl.spedecf.versao007.model.blocom.RegM510;
import selverio.tools.DateUtil;

/**
 * Holds no per-call fields; each gerarBlocoM call builds and returns a fresh BlocoM, so one
 * instance can be reused for several SpedEcf objects.
 */
public class UtilBDConsultBlocoM {

    /**
     * Used only by getRegM030Anual, to format the two-digit month suffix of the A01 to A12 labels.
     */
    SpedEcfFormat007 form = new SpedEcfFormat007();

    /**
     * Entry point. A tipoApuracao of 0 produces A-labelled periods and any other value produces
     * T-labelled quarters. The same tipo value is then passed to each distributor, so the labels
     * they look for match the periods created here.
     */
    public BlocoM gerarBlocoM(SpedEcf vo) {
        // The block starts empty; periods and M010 rows are appended by the steps below.
        BlocoM blocoM = new BlocoM();
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The monthly end dates use the year of the final date. For example, dataFinal
            // 31/12/2023 gives ano 2023, so A02 ends on 28/02/2023.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // A00 is always created first in the yearly branch and spans the whole declared
            // period. The A00 rules in every distributor, and all of the yearly M500 and M510
            // placement, depend on it.
            blocoM.getRegistrosM030().add(getRegM030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The loop always runs twelve times, but records are added only when the indicator
            // equals 2. For any other value just A00 exists, and monthly entries below find no
            // period. The indicator is dereferenced, so it must be non-null here.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    // Each monthly period starts at the overall dataInicial, not at the first of
                    // its month, so the windows are cumulative. With dataInicial 01/01/2023, i = 2
                    // gives mes 3 and a period from 01/01/2023 to 31/03/2023.
                    blocoM.getRegistrosM030().add(getRegM030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
            // Used when the start indicator code is "0" or no obligation date is set: all four
            // quarters are emitted with their own stored dates.
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else {
            // The obligation date picks the first quarter whose range contains it; that quarter
            // starts at the obligation date and only the later quarters follow. Example:
            // obligation 15/05 with quarter two 01/04–30/06 gives T02 15/05–30/06, then T03 and
            // T04, with no T01. If no quarter contains the date, no M030 is created and every
            // distributor attaches nothing.
            if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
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
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
            }
        }

        // The distributors run only after the M030 list is complete, because each one iterates it;
        // a period appended later would get no children. The tipo argument selects A-label or
        // T-label matching inside each distributor.
        gerarBlocoM300(blocoM.getRegistrosM030(), vo.getRegistrosM300(), vo.getTipoApuracao());
        gerarBlocoM350(blocoM.getRegistrosM030(), vo.getRegistrosM350(), vo.getTipoApuracao());
        gerarBlocoM410(blocoM.getRegistrosM030(), vo.getRegistrosM410(), vo.getTipoApuracao());
        gerarBlocoM500(blocoM.getRegistrosM030(), vo.getRegistrosM500(), vo.getTipoApuracao());
        gerarBlocoM510(blocoM.getRegistrosM030(), vo.getRegistrosM510(), vo.getTipoApuracao());
        // M010 rows hang off the block rather than off a period, so this step does not depend on
        // the M030 list or on tipo.
        gerarBlocoM010(blocoM, vo.getRegistrosM010());

        return blocoM;
    }

    /**
     * Whole-period record, called only from the yearly branch; its A00 label is the key the
     * distributors match for yearly entries.
     */
    private RegM030 getRegM030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Builds the cumulative period for mes (1 to 12), whose end date is the last day of that month
     * in ano, computed by getDataFim.
     */
    private RegM030 getRegM030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        // Months below 10 get a leading zero before formatting, so March passes "03" to
        // formatString. This matches the two-digit form of the A01 to A12 labels the distributors
        // compare against.
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    /**
     * Holds one quarter. Callers supply the dates and the T01 to T04 label, and quarterly
     * distribution matches that label exactly.
     */
    private RegM030 getRegM030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Returns the first day of mes in ano, with January used when mes is null. Only year, month
     * and day are set on a calendar created at the current moment, so the hour, minute, second and
     * millisecond of the result are those of the call time.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        // Calendar months are zero-based, hence mes - 1; mes 1 becomes January.
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Returns the last calendar day of mes in ano, with December used when mes is null. It looks
     * up the month length, builds a day/month/year text and parses it with DateUtil.strToDate.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        int day = 0;
        // Each month has a fixed length except February, which alone depends on the year.
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // isLeapYear is an instance method of GregorianCalendar, so a calendar is created
                // only to ask it; ano 2024 gives 29 and ano 2023 gives 28.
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
        // Pads the month to two digits; the day needs no padding because every value set above is
        // at least 28. Example: ano 2024 and mes 2 build "29/02/2024".
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }

        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Attaches each Lalur Part A entry to every matching period. The outer loop is over periods
     * and the inner loop over entries, so each entry is tested once per period and can land under
     * more than one period.
     */
    private void gerarBlocoM300(List<RegM030> registrosM030, List<SecfLancParteALalur> registrosM300, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALalur s : registrosM300) {
                // A null period leaves mes null, so every month test below fails. Such an entry is
                // then placed only through the tipo 0 rule for A00 in yearly mode, and not at all
                // in quarterly mode.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    // tipo 0 sends the entry to A00; an entry with any other tipo never reaches
                    // A00. Because this else-if chain is evaluated separately for each period, a
                    // tipo 0 entry dated in March also passes the A03 test when the loop reaches
                    // A03, so it appears under both A00 and A03.
                    if (s.getTipo().equals((short) 0) && r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 1) && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 2) && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 3) && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 4) && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 5) && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 6) && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 7) && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 8) && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 9) && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 10) && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 11) && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && (mes == 12) && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    }
                } else {
                    // Quarterly mode groups months 1–3, 4–6, 7–9 and 10–12 into T01 to T04 by
                    // calendar month alone, without checking the quarter's start date. With an
                    // obligation start of 15/05, an entry dated 02/04 still goes to T02, while
                    // entries whose quarter was not emitted are dropped.
                    if (mes != null && ((mes == 1) || (mes == 2) || (mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && ((mes == 4) || (mes == 5) || (mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && ((mes == 7) || (mes == 8) || (mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if (mes != null && ((mes == 10) || (mes == 11) || (mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    }
                }
            }
        }
    }

    /**
     * Converts one Lalur entry together with its nested M305 and M310 lists. Code and description
     * come from the linked dynamic-table row, so getTabelaDinamica must return non-null.
     */
    private RegM300 getRegistroM300(SecfLancParteALalur s) {
        RegM300 rr = new RegM300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        rr.setHistorico(s.getHistorico());
        rr.setTipoLancamento(getTipoLancamento(s.getTipoLancamento()));
        rr.setIndRelacao(s.getIndicadorRelacao());
        // Child lists are rebuilt on every call. An entry placed under both A00 and an Axx period
        // therefore gets two independent RegM300 objects with separate child lists.
        rr.setRegistrosM305(getRegistroM305(s.getRegistrosM305()));
        rr.setRegistrosM310(getRegistroM310(s.getRegistrosM310()));
        return rr;
    }

    /**
     * A null input yields an empty list, so each RegM300 receives a non-null M305 list.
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
     * Same shape as getRegistroM305, but the account code comes from the linked chart-of-accounts
     * entry, which must be present.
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
     * Maps 1 to A, 2 to E and 3 to P; every other value, including 0, falls through to L. The
     * argument is dereferenced, so a null code throws NullPointerException.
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
     * 0 maps to D, and every other value, not just 1, maps to C.
     */
    private String getIndicadorDebitoCredito(Short indicadorDebitoCredito) {
        if (indicadorDebitoCredito.equals((short) 0)) {
            return "D";
        }
        return "C";
    }

    /**
     * Applies the same placement rules as gerarBlocoM300 to the LACS Part A entries, filling each
     * period's M350 list: A00 for tipo 0, the month's Axx period, or the calendar quarter.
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
                    } else if (mes != null && (mes == 1) && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 2) && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 3) && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 4) && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 5) && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 6) && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 7) && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 8) && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 9) && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 10) && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 11) && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && (mes == 12) && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    }
                } else {
                    // Quarter grouping is by calendar month only, exactly as in the M300 case.
                    if (mes != null && ((mes == 1) || (mes == 2) || (mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && ((mes == 4) || (mes == 5) || (mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && ((mes == 7) || (mes == 8) || (mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if (mes != null && ((mes == 10) || (mes == 11) || (mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    }
                }
            }
        }
    }

    /**
     * Mirrors getRegistroM300 for LACS entries, nesting M355 and M360 children built from the
     * entry's own lists.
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
     * Tolerates a null list, as getRegistroM305 does. Each Part B account line keeps its stored
     * code, and the 0-or-other indicator maps to D or C.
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
     * Takes the account code from getPlanoConta, so every line needs a linked account.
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
     * Distributes Part B entries into each period's M410 list with the same A00, month and quarter
     * rules as gerarBlocoM300.
     */
    private void gerarBlocoM410(List<RegM030> registrosM030, List<SecfLancContaParteB> registrosM350, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancContaParteB s : registrosM350) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    // As with M300, tipo 0 selects A00 while the month can also select an Axx
                    // period, so one entry may be emitted twice in yearly mode.
                    if (s.getTipo().equals((short) 0) && r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 1) && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 2) && r.getPeriodoApuracao().equals("A02")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 3) && r.getPeriodoApuracao().equals("A03")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 4) && r.getPeriodoApuracao().equals("A04")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 5) && r.getPeriodoApuracao().equals("A05")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 6) && r.getPeriodoApuracao().equals("A06")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 7) && r.getPeriodoApuracao().equals("A07")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 8) && r.getPeriodoApuracao().equals("A08")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 9) && r.getPeriodoApuracao().equals("A09")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 10) && r.getPeriodoApuracao().equals("A10")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 11) && r.getPeriodoApuracao().equals("A11")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && (mes == 12) && r.getPeriodoApuracao().equals("A12")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    }
                } else {
                    if (mes != null && ((mes == 1) || (mes == 2) || (mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && ((mes == 4) || (mes == 5) || (mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && ((mes == 7) || (mes == 8) || (mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if (mes != null && ((mes == 10) || (mes == 11) || (mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    }
                }
            }
        }
    }

    /**
     * Builds one M410 line and translates three numeric codes to letters. The previous-entry
     * indicator is compared with 1: 1 gives S and any other value gives N.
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
        // 2 maps to DB, 1 to CR, 3 to PF, and any other value to BC.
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

    private void gerarBlocoM500(List<RegM030> registrosM030, List<SecfSaldoContaParteB> registrosM500, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaParteB s : registrosM500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                // In yearly mode every balance entry goes to A00 whatever its period or tipo, so
                // the Axx periods never get M500 children; mes is consulted only in quarterly
                // mode.
                if (tipoApuracao.equals((short) 0)) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    }
                } else {
                    // Quarterly placement uses the same month-to-quarter grouping as the other
                    // distributors.
                    if (mes != null && ((mes == 1) || (mes == 2) || (mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if (mes != null && ((mes == 4) || (mes == 5) || (mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if (mes != null && ((mes == 7) || (mes == 8) || (mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if (mes != null && ((mes == 10) || (mes == 11) || (mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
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
     * Same as gerarBlocoM500 for the standard Part B balances, filling M510 lists: every entry
     * goes to A00 in yearly mode and to its calendar quarter otherwise.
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
                    if (mes != null && ((mes == 1) || (mes == 2) || (mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    } else if (mes != null && ((mes == 4) || (mes == 5) || (mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    } else if (mes != null && ((mes == 7) || (mes == 8) || (mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    } else if (mes != null && ((mes == 10) || (mes == 11) || (mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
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
     * Same rule as getIndicadorDebitoCredito (0 gives D, anything else C), used for the M500 and
     * M510 indicators.
     */
    private String getDebitoCredito(Short indicador) {
        if (indicador.equals((short) 0)) {
            return "D";
        }
        return "C";
    }

    /**
     * Adds one M010 per source row directly to the block, in source order; a null list adds
     * nothing. The record's application date is taken from the row's final apuração date.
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
                // 0 gives D and 1 gives C. Any other value leaves the initial-balance indicator
                // unset, unlike getDebitoCredito, which turns every non-zero value into C.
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

    // True when the obligation start date falls within [dataInicial, dataFinal], both inclusive.
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Date.equals, before and after compare full millisecond timestamps, so a boundary counts
        // as equal only when the time of day also matches. An obligation at 10:00 on the last day
        // of a quarter whose dataFinal is at 00:00 tests false for that quarter.
        if (((dataInicialObrigatoriedade.equals(dataInicial)) || (dataInicialObrigatoriedade.after(dataInicial))) &&
                ((dataInicialObrigatoriedade.equals(dataFinal)) || (dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        }
        return false;
    }

}
