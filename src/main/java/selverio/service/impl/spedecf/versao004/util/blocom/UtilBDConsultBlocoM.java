/*
 * Builds a BlocoM tree from one SpedEcf value object. gerarBlocoM first creates the RegM030 period
 * records: an annual A00 record with optional cumulative monthly A01 to A12 records, or quarterly
 * T01 to T04 records trimmed to the obligation start date. Four passes then compare every period
 * record with every source entry and attach a freshly converted record wherever the entry's period
 * month falls in that record. The M010 accounts are added last, at block level. The period list in
 * blocoM is the shared state: the M300, M350, M410 and M500 passes only fill records already in
 * it, so it must be built first.
 */
package selverio.service.impl.spedecf.versao004.util.blocom;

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

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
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
 * Transformação dos registros de informacões do bancos de dados ecf,
 * com os registros do bloco M.
 *
 */
public class UtilBDConsultBlocoM {

    /**
     * Formatter used only to width-format the monthly period labels built in getRegM030Anual.
     */
    SpedEcfFormat004 form = new SpedEcfFormat004();

    /**
     * Returns a new BlocoM for the given SpedEcf; the period records are created before the child
     * passes because those passes only attach entries to records already in the M030 list.
     */
    public BlocoM gerarBlocoM(SpedEcf vo) {
        BlocoM blocoM = new BlocoM();

        // Type 0 selects the annual path; any other value takes the quarterly branch, which uses
        // the four quarter date pairs of vo.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year for the monthly end dates is taken from the final date, so a period ending
            // 31/12/2024 gives month ends in 2024 whatever year the start date has.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // On the annual path the A00 record spanning the whole period is always added first;
            // type-0 entries and every M500 balance on that path end up there.
            blocoM.getRegistrosM030().add(getRegM030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();

            // The twelve monthly records are added only when the estimate indicator is 2;
            // otherwise the loop adds nothing. Each one starts at the period's initial date and
            // ends at a month end, e.g. start 01/01/2024 and i = 2 give A03 spanning 01/01/2024 to
            // 31/03/2024.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.parseShort("2"))) {
                    blocoM.getRegistrosM030().add(getRegM030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else {
            // All four quarters keep their own dates when the start indicator code is "0" or no
            // obligation start date is set.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // Otherwise the first quarter whose range contains the obligation start date,
                // bounds included, begins at that date. Earlier quarters are left out and later
                // quarters keep their dates: an obligation date of 15/05 inside T02 yields T02
                // from 15/05, then T03 and T04. If no quarter contains the date, no period record
                // is added and the child passes attach nothing.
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
        }

        // Each pass compares every period record with every source entry, so the work grows with
        // their product. A new converted record is built for each match, so one source entry
        // matched by two period records yields two separate objects.
        gerarBlocoM300(blocoM.getRegistrosM030(), vo.getRegistrosM300(), vo.getTipoApuracao());
        gerarBlocoM350(blocoM.getRegistrosM030(), vo.getRegistrosM350(), vo.getTipoApuracao());
        gerarBlocoM410(blocoM.getRegistrosM030(), vo.getRegistrosM410(), vo.getTipoApuracao());
        gerarBlocoM500(blocoM.getRegistrosM030(), vo.getRegistrosM500(), vo.getTipoApuracao());
        // M010 accounts go to the block itself rather than under a period, so this step does not
        // depend on the period records.
        gerarBlocoM010(blocoM, vo.getRegistrosM010());

        return blocoM;
    }

    /**
     * Whole-period record labelled A00, carrying the dates exactly as given.
     */
    private RegM030 getRegM030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");

        return r;
    }

    /**
     * Builds one cumulative monthly record that starts at the given initial date and ends on the
     * last day of month mes of year ano. Its label is A followed by the two-digit month.
     */
    private RegM030 getRegM030Anual(Integer mes, Integer ano, Date dataInicial) {

        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));

        // Months below 10 get a leading zero before formatting, e.g. mes 3 passes "03". The passes
        // route entries by comparing labels with "A01" to "A12", so a label that differed would
        // receive no entries.
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));

        }
        return r;
    }

    /**
     * Quarterly record with caller-supplied dates and label; the child passes compare the label
     * with T01 to T04.
     */
    private RegM030 getRegM030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Returns the first day of the given month and year, with a null month meaning January. Only
     * year, month and day are set, so the time of day stays that of the current instant: ano 2024,
     * mes 3 gives 01/03/2024 at the current clock time.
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
     * Returns the last day of the month by building a day/month/year string and parsing it with
     * DateUtil.strToDate; a null month means December.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        String mesCorreto;
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // February uses the Gregorian leap-year rule on the given year: 2024 gives 29,
                // 2023 gives 28.
                day = (new GregorianCalendar().isLeapYear(ano)) ? 29 : 28;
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
        // The month is zero-padded to two digits, so ano 2024, mes 4 yields "30/04/2024". A month
        // outside 1 to 12 keeps day 0, e.g. "0/13/2024".
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate((day + "/" + mesCorreto + "/" + ano));
    }

    /**
     * Attaches SecfLancParteALalur entries to the period records, taking the month from each
     * entry's period date. An entry with no period date can reach only A00, and only on the annual
     * path when its type is 0.
     */
    private void gerarBlocoM300(List<RegM030> registrosM030, List<SecfLancParteALalur> registrosM300, Short tipoApuracao) {

        for (RegM030 r : registrosM030) {
            for (SecfLancParteALalur s : registrosM300) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                // On the annual path a type-0 entry goes to A00 whatever its month. The branches
                // are tested separately for each period record, so a type-0 entry dated in March
                // is also added to A03. Entries of other types go only to their month's record and
                // are dropped when no monthly records were created.
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0) && (r.getPeriodoApuracao().equals("A00"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    }
                } else {
                    // Quarterly routing groups months three by three, so an entry dated in August
                    // (month 8) goes to T03. Entries in a quarter left out because of the
                    // obligation date, or with no period date, are dropped.
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosM300().add(getRegistroM300(s));
                    }
                }
            }
        }
    }

    /**
     * Converts one entry into an M300 record with its own new M305 and M310 lists. Code and
     * description come from the entry's getTabelaDinamica() object, and getTipoLancamento maps the
     * numeric launch type.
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
     * A null source list yields an empty list, so the record never carries null children.
     * Debit/credit is mapped 0 to D and anything else to C.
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
     * Works like getRegistroM305, except that the account code is read from the entry's
     * getPlanoConta() object.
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
     * Maps 1 to A, 2 to E and 3 to P; every other value, including 0, gives L.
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
     * 0 gives D and every other value gives C, so there is no third outcome.
     */
    private String getIndicadorDebitoCredito(Short indicadorDebitoCredito) {
        if (indicadorDebitoCredito.equals((short) 0)) {
            return "D";
        } else {
            return "C";
        }
    }

    /**
     * Same routing as gerarBlocoM300, applied to SecfLancParteALacs entries and filling each
     * period record's M350 list.
     */
    private void gerarBlocoM350(List<RegM030> registrosM030, List<SecfLancParteALacs> registrosM350, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALacs s : registrosM350) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                // Annual rules match gerarBlocoM300: type 0 goes to A00, and an entry with a month
                // also goes to that month's record when it exists.
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0) && (r.getPeriodoApuracao().equals("A00"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    }
                } else {
                    // Quarters group months 1–3, 4–6, 7–9 and 10–12; an entry without a period
                    // date reaches no quarter.
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosM350().add(getRegistroM350(s));
                    }
                }
            }
        }
    }

    /**
     * Builds an M350 record the same way getRegistroM300 builds an M300, with M355 and M360
     * children.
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
     * A null source list gives an empty list, and debit/credit follows the mapping of
     * getIndicadorDebitoCredito.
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
     * The account code comes from the getPlanoConta() object, as in getRegistroM310.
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
     * The registrosM350 parameter here carries the SecfLancContaParteB entries that become M410
     * records. Routing by type and month is the same as in gerarBlocoM300.
     */
    private void gerarBlocoM410(List<RegM030> registrosM030, List<SecfLancContaParteB> registrosM350, Short tipoApuracao) {

        for (RegM030 r : registrosM030) {
            for (SecfLancContaParteB s : registrosM350) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    if (s.getTipo().equals((short) 0) && (r.getPeriodoApuracao().equals("A00"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    }
                } else {
                    // Quarterly routing: an entry dated in November (month 11) lands in T04 only
                    // if that quarter record exists.
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosM410().add(getRegistroM410(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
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
        // This is an int comparison on the unboxed flag: only 1 gives S, and any other value, such
        // as 0, gives N.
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
     * On the annual path every balance goes to A00 only, whatever its month, so monthly records
     * never receive M500 entries. On the quarterly path balances are routed by month like the
     * other passes.
     */
    private void gerarBlocoM500(List<RegM030> registrosM030, List<SecfSaldoContaParteB> registrosM500, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaParteB s : registrosM500) {
                // The month is read for every balance, but the annual branch does not use it.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    if ((r.getPeriodoApuracao().equals("A00"))) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    }
                } else {
                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    } else if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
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
     * Same mapping as getIndicadorDebitoCredito: 0 gives D, every other value gives C.
     */
    private String getDebitoCredito(Short indicador) {
        if (indicador.equals((short) 0)) {
            return "D";
        } else {
            return "C";
        }
    }

    /**
     * Adds one RegM010 per source account straight to the block, and a null list adds nothing. The
     * application date is taken from getDataFinalApuracao().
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
                // Only 0 and 1 are mapped, to D and C; any other value leaves the initial-balance
                // indicator unset, whereas the other indicator mappings in this class fall back to
                // C.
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
     * Returns true when the obligation date lies between dataInicial and dataFinal with both ends
     * included, e.g. 01/04 to 30/06 contains both 01/04 and 30/06. Date equality and ordering
     * compare milliseconds, so a time of day on any of the three dates can change the result.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if (((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))) && ((dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        } else {
            return false;
        }
    }

}
