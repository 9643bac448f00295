/*
 * Turns one SpedEcf value object into a BlocoM in three steps. gerarBlocoM first fills the block's
 * RegM030 period list. When tipoApuracao is 0 that list holds an A00 period plus optional monthly
 * Ann periods; otherwise it holds quarterly T01 to T04 periods, trimmed to the quarter that
 * contains the obligation start date. The five distribution methods (gerarBlocoM300, M350, M410,
 * M500 and M510) then walk that shared list and hang a newly built child register under each
 * period whose code matches the source entry's month, or in annual mode its tipo, so they must run
 * after the periods exist. Finally the M010 entries are copied onto the block itself, outside any
 * period.
 */
package selverio.service.impl.spedecf.versao008.util.blocom;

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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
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
 * Only gerarBlocoM is public; every other method is a private step of it. Apart from the form
 * field the instance keeps nothing between calls, and each gerarBlocoM call builds a new BlocoM.
 */
public class UtilBDConsultBlocoM {

    /**
     * Formatter used only by getRegM030Anual, to shape the two-digit month in the Ann period code.
     */
    SpedEcfFormat008 form = new SpedEcfFormat008();

    /**
     * Nothing in this method writes to vo; it only reads it. Any tipoApuracao other than 0 takes
     * the quarterly branch.
     */
    public BlocoM gerarBlocoM(SpedEcf vo) {
        BlocoM blocoM = new BlocoM();
        // Annual branch. The year for the monthly periods comes from the final date, while every
        // monthly period reuses the overall start date. For example, with month 3 flagged, the
        // result is A03 running from dataInicial to the 31st of March of that year.
        if (vo.getTipoApuracao().equals(Short.valueOf("0"))) { //periodo anual
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // A00 is added first and spans the whole declared range. In annual mode it receives
            // the tipo-0 entries of M300, M350 and M410, and every M500 and M510 entry.
            blocoM.getRegistrosM030().add(getRegM030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));

            // When ToolMethods.isStrWithData accepts the detailed string, it alone decides the
            // monthly periods and the single numeric indicator is not read.
            if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
                // Trimming keeps leading spaces from shifting the month positions. Characters past
                // the twelfth are never read, and a shorter string only covers its first months.
                // For example, "ABAB" yields A02 and A04 and nothing for months 5 to 12.
                String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                int aux;
                int cont = 0;
                // Walks months 1 through 12. cont is pre-incremented into aux, so aux is the
                // 1-based month number and the loop stops after aux reaches 12 or the end of the
                // trimmed string.
                do {
                    aux = ++cont;
                    // Takes the single character at index cont-1. Position k (1..12) of the
                    // trimmed string is month k, and a "B" there adds an Annn period for that
                    // month.
                    String str = indicador.substring(cont - 1, aux);
                    // The match ignores case, so "b" also creates the period. Any other character,
                    // including a space inside the string, creates none.
                    if (str.equalsIgnoreCase("B")) {
                        // Periods added here follow A00 in ascending month order, because cont
                        // only grows.
                        blocoM.getRegistrosM030().add(getRegM030Anual(aux, ano, vo.getDataInicial()));
                    }
                } while (aux < 12 && aux < indicador.length());
            } else {
                // Read only when the detailed string has no data.
                Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                int i;
                // The indicator does not change inside the loop, so the result is all or nothing.
                // The value 2 adds A01 through A12, giving twelve periods after A00. Any other
                // value adds no monthly period and leaves A00 alone.
                for (i = 0; i < 12; i++) {
                    if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) { //balancete
                        blocoM.getRegistrosM030().add(getRegM030Anual(i + 1, ano, vo.getDataInicial()));
                    }
                }
            }

        } else { //periodo trimestral
            // Quarterly branch. A start-indicator code of "0", or a missing obligation start date,
            // means the full year: four periods built from the four stored quarter ranges,
            // unchanged.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) { //inicio do ano
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoM.getRegistrosM030().add(getRegM030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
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
        //blocos 300 a 510
        gerarBlocoM300(blocoM.getRegistrosM030(), vo.getRegistrosM300(), vo.getTipoApuracao());
        // These calls, like the M300 call before them, scan the period list built above, so they
        // must stay after both branches. Entries whose period was never created are left out, such
        // as entries from a quarter before the obligation start. Each call fills its own child
        // list, so their order among themselves does not matter.
        gerarBlocoM350(blocoM.getRegistrosM030(), vo.getRegistrosM350(), vo.getTipoApuracao());
        gerarBlocoM410(blocoM.getRegistrosM030(), vo.getRegistrosM410(), vo.getTipoApuracao());
        gerarBlocoM500(blocoM.getRegistrosM030(), vo.getRegistrosM500(), vo.getTipoApuracao());
        gerarBlocoM510(blocoM.getRegistrosM030(), vo.getRegistrosM510(), vo.getTipoApuracao());
        //bloco 010
        gerarBlocoM010(blocoM, vo.getRegistrosM010());

        // M010 entries sit directly on the block rather than under a period, so they do not depend
        // on which periods were created.
        return blocoM;
    }

    /**
     * Period covering the whole annual range with the fixed code A00, which the distribution
     * methods use as the target for annual totals.
     */
    private RegM030 getRegM030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Monthly period Ann. It starts at the overall start date passed in, not at the first day of
     * the month, and ends on the last day of month mes in year ano.
     */
    private RegM030 getRegM030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        // getDataFim derives the end date from the month number alone; no date arithmetic is done
        // on dataInicial.
        r.setDataFinal(getDataFim(ano, mes));

        // Single-digit months get a leading zero first (3 becomes "03") before form.formatString
        // with width 2. This lines the code up with the A01 to A09 keys the distribution methods
        // compare against; months 10 to 12 are already two characters.
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    /**
     * Copies the given range and code as they are, without checking that the start comes before
     * the end.
     */
    private RegM030 getRegM030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegM030 r = new RegM030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Returns the first day of month mes of year ano, using January when mes is null. The calendar
     * starts at the current instant and only year, month and day are set, so the hour, minute and
     * second of the result come from the moment of the call.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        // Calendar months count from 0, so month 1 becomes 0, which is January.
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of month mes in year ano. When mes is null it takes December, so a null
     * month yields the year end.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        // Only months 1 through 12 set a day. Any other value keeps day at 0, and that 0 goes into
        // the string as the day.
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // February follows the Gregorian leap rule for ano: a year divisible by 400 gives
                // 29, a year divisible by 100 but not by 400 gives 28, and any other year
                // divisible by 4 gives 29.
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
        // Only the month is zero-padded. For mes 4 this gives a string starting "30/04/" followed
        // by the year. The day needs no padding, because for months 1 to 12 it is at least 28.
        String mesCorreto = mes < 10 ? "0" + mes : mes.toString();
        // The result depends on DateUtil.strToDate reading this day/month/year layout.
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Every source entry is tested against every period, so the work is periods times entries. The
     * same entry can end up under more than one period, each time as a separate RegM300.
     */
    private void gerarBlocoM300(List<RegM030> registrosM030, List<SecfLancParteALalur> registrosM300, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALalur s : registrosM300) {
                // An entry without periodo has no month. It can then reach only A00, through tipo
                // 0 in annual mode; in quarterly mode it is dropped.
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }

                // Annual mode checks tipo before month for each period. The tipo test also
                // requires the period to be A00, so a tipo-0 entry whose month is 3 goes to A00
                // and also to A03 when A03 exists. An entry with any other tipo reaches only the
                // matching Ann, and only if that period was created.
                if (tipoApuracao.equals(Short.valueOf("0"))) {
                    if (s.getTipo().equals(Short.valueOf("0")) && r.getPeriodoApuracao().equals("A00")) {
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
                } else if (((mes != null && mes == 1) || (mes != null && mes == 2) || (mes != null && mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosM300().add(getRegistroM300(s));
                } else if (((mes != null && mes == 4) || (mes != null && mes == 5) || (mes != null && mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosM300().add(getRegistroM300(s));
                } else if (((mes != null && mes == 7) || (mes != null && mes == 8) || (mes != null && mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosM300().add(getRegistroM300(s));
                } else if (((mes != null && mes == 10) || (mes != null && mes == 11) || (mes != null && mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosM300().add(getRegistroM300(s));
                }
            }
        }
    }

    /**
     * Takes code and description from s.getTabelaDinamica(), and value, history and relation
     * indicator from the entry itself. The launch type is mapped to a letter, and both child lists
     * are converted element by element.
     */
    private RegM300 getRegistroM300(SecfLancParteALalur s) {
        RegM300 rr = new RegM300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        rr.setHistorico(s.getHistorico());
        rr.setTipoLancamento(getTipoLancamento(s.getTipoLancamento()));
        rr.setIndRelacao(s.getIndicadorRelacao());
        // The children are built anew on each call, so an entry placed under two periods carries
        // two independent child lists.
        rr.setRegistrosM305(getRegistroM305(s.getRegistrosM305()));
        rr.setRegistrosM310(getRegistroM310(s.getRegistrosM310()));
        return rr;
    }

    /**
     * A null source list gives an empty list rather than null, so the register always receives a
     * list.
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
     * Same shape as getRegistroM305, but the account code is read through s.getPlanoConta() rather
     * than from a code on the entry.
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
     * Maps the stored launch type to a one-letter code: 1 becomes A, 2 becomes E and 3 becomes P.
     * Every other value, 0 included, becomes L.
     */
    private String getTipoLancamento(Short tipoLancamento) {
        if (tipoLancamento.equals(Short.valueOf("1"))) {
            return "A";
        } else if (tipoLancamento.equals(Short.valueOf("2"))) {
            return "E";
        } else if (tipoLancamento.equals(Short.valueOf("3"))) {
            return "P";
        } else {
            return "L";
        }
    }

    /**
     * Only 0 gives D. Every other value, not just 1, gives C.
     */
    private String getIndicadorDebitoCredito(Short indicadorDebitoCredito) {
        if (indicadorDebitoCredito.equals(Short.valueOf("0"))) {
            return "D";
        } else {
            return "C";
        }
    }

    /**
     * Same distribution as gerarBlocoM300, applied to SecfLancParteALacs entries and filling each
     * period's M350 list. It uses the same tipo-then-month rule in annual mode and the same
     * month-to-quarter rule otherwise.
     */
    private void gerarBlocoM350(List<RegM030> registrosM030, List<SecfLancParteALacs> registrosM350, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancParteALacs s : registrosM350) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }

                if (tipoApuracao.equals(Short.valueOf("0"))) {
                    if (s.getTipo().equals(Short.valueOf("0")) && r.getPeriodoApuracao().equals("A00")) {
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
                } else if (((mes != null && mes == 1) || (mes != null && mes == 2) || (mes != null && mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosM350().add(getRegistroM350(s));
                } else if (((mes != null && mes == 4) || (mes != null && mes == 5) || (mes != null && mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosM350().add(getRegistroM350(s));
                } else if (((mes != null && mes == 7) || (mes != null && mes == 8) || (mes != null && mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosM350().add(getRegistroM350(s));
                } else if (((mes != null && mes == 10) || (mes != null && mes == 11) || (mes != null && mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosM350().add(getRegistroM350(s));
                }
            }
        }
    }

    /**
     * Mirrors getRegistroM300, with M355 and M360 children in place of M305 and M310.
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
     * A null source list gives an empty list, as in getRegistroM305.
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
     * Like getRegistroM310, reads the account code through s.getPlanoConta().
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
     * Same period matching as gerarBlocoM300, here for SecfLancContaParteB entries, filling each
     * period's M410 list.
     */
    private void gerarBlocoM410(List<RegM030> registrosM030, List<SecfLancContaParteB> registrosM350, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfLancContaParteB s : registrosM350) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }

                if (tipoApuracao.equals(Short.valueOf("0"))) {
                    if (s.getTipo().equals(Short.valueOf("0")) && r.getPeriodoApuracao().equals("A00")) {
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
                } else if (((mes != null && mes == 1) || (mes != null && mes == 2) || (mes != null && mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosM410().add(getRegistroM410(s));
                } else if (((mes != null && mes == 4) || (mes != null && mes == 5) || (mes != null && mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosM410().add(getRegistroM410(s));
                } else if (((mes != null && mes == 7) || (mes != null && mes == 8) || (mes != null && mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosM410().add(getRegistroM410(s));
                } else if (((mes != null && mes == 10) || (mes != null && mes == 11) || (mes != null && mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosM410().add(getRegistroM410(s));
                }
            }
        }
    }

    /**
     * Copies account, counterpart, history and value, then turns three numeric indicators into the
     * text codes the register holds.
     */
    private RegM410 getRegistroM410(SecfLancContaParteB s) {
        RegM410 rr = new RegM410();
        rr.setCodigoConta(s.getCodigoConta());
        rr.setCodigoContraPartida(s.getCodigoContraPartida());
        rr.setHistorico(s.getHistorico());
        rr.setValorLancamento(s.getValor());

        // Only the value 1 gives S; any other value gives N.
        if (s.getIndicadorLancamentoAnterior() == 1) {
            rr.setIndicadorLancamentoAnt("S");
        } else {
            rr.setIndicadorLancamentoAnt("N");
        }

        // 2 becomes DB, 1 becomes CR and 3 becomes PF; any other value falls through to BC.
        if (s.getIndicadorLancamento().equals(Short.valueOf("2"))) {
            rr.setIndicadorLancamento("DB");
        } else if (s.getIndicadorLancamento().equals(Short.valueOf("1"))) {
            rr.setIndicadorLancamento("CR");
        } else if (s.getIndicadorLancamento().equals(Short.valueOf("3"))) {
            rr.setIndicadorLancamento("PF");
        } else {
            rr.setIndicadorLancamento("BC");
        }

        if (s.getCodigoTributo().equals(Short.valueOf("0"))) {
            rr.setCodigoTributo("I");
        } else {
            rr.setCodigoTributo("C");
        }

        return rr;
    }

    /**
     * Unlike the launch methods, there is no tipo test. In annual mode every entry goes under A00
     * whatever its month, so monthly Ann periods receive none. Quarterly mode uses the
     * month-to-quarter rule.
     */
    private void gerarBlocoM500(List<RegM030> registrosM030, List<SecfSaldoContaParteB> registrosM500, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaParteB s : registrosM500) {
                // Annual mode never consults this month; it only drives the quarter choice below.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals(Short.valueOf("0"))) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM500().add(getRegistroM500(s));
                    }
                } else if (((mes != null && mes == 1) || (mes != null && mes == 2) || (mes != null && mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosM500().add(getRegistroM500(s));
                } else if (((mes != null && mes == 4) || (mes != null && mes == 5) || (mes != null && mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosM500().add(getRegistroM500(s));
                } else if (((mes != null && mes == 7) || (mes != null && mes == 8) || (mes != null && mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosM500().add(getRegistroM500(s));
                } else if (((mes != null && mes == 10) || (mes != null && mes == 11) || (mes != null && mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosM500().add(getRegistroM500(s));
                }
            }
        }
    }

    /**
     * Copies account, values and balances. It maps the tax code, and maps the four debit/credit
     * indicators with getDebitoCredito, where 0 is D and anything else C.
     */
    private RegM500 getRegistroM500(SecfSaldoContaParteB s) {
        RegM500 rr = new RegM500();
        rr.setCodigoConta(s.getCodigoConta());
        if (s.getCodigoTributo().equals(Short.valueOf("0"))) {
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
     * Same rule as gerarBlocoM500: annual mode puts every entry under A00, and quarterly mode
     * picks the quarter from the entry's month.
     */
    private void gerarBlocoM510(List<RegM030> registrosM030, List<SecfSaldoContaPadraoParteB> registrosM510, Short tipoApuracao) {
        for (RegM030 r : registrosM030) {
            for (SecfSaldoContaPadraoParteB s : registrosM510) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals(Short.valueOf("0"))) {
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosM510().add(getRegistroM510(s));
                    }
                } else if (((mes != null && mes == 1) || (mes != null && mes == 2) || (mes != null && mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosM510().add(getRegistroM510(s));
                } else if (((mes != null && mes == 4) || (mes != null && mes == 5) || (mes != null && mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosM510().add(getRegistroM510(s));
                } else if (((mes != null && mes == 7) || (mes != null && mes == 8) || (mes != null && mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosM510().add(getRegistroM510(s));
                } else if (((mes != null && mes == 10) || (mes != null && mes == 11) || (mes != null && mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosM510().add(getRegistroM510(s));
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
        if (s.getCodigoTributo().equals(Short.valueOf("0"))) {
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
     * Same mapping as getIndicadorDebitoCredito: 0 is D and every other value C.
     */
    private String getDebitoCredito(Short indicador) {
        if (indicador.equals(Short.valueOf("0"))) {
            return "D";
        } else {
            return "C";
        }
    }

    /**
     * Builds one RegM010 per entry, in list order, and adds it directly to the block. A null list
     * adds nothing.
     */
    private void gerarBlocoM010(BlocoM blocoM, List<SecfParteBLalurLacs> registrosM010) {
        if (registrosM010 != null) {
            for (SecfParteBLalurLacs s : registrosM010) {
                RegM010 r = new RegM010();
                r.setCodigoConta(s.getCodigoConta());
                r.setDescricaoConta(s.getDescricaoConta());
                // The register's dataAplicacao comes from the entry's dataFinalApuracao.
                r.setDataAplicacao(s.getDataFinalApuracao());
                r.setCodigoLancOrigem(s.getCodigoLancamentoOrigem());
                r.setDescricaoLancOrigem(s.getDescricaoLancamentoOrigem());
                r.setDataLimite(s.getDataLimite());

                if (s.getCodigoTributo().equals(Short.valueOf("0"))) {
                    r.setCodigoTributo("I");
                } else {
                    r.setCodigoTributo("C");
                }

                r.setValorSaldoInicial(s.getValorSaldoInicial());

                // Only 0 and 1 are mapped. Any other initial-balance indicator leaves the field
                // unset, unlike the builders above, which turn every non-zero value into C.
                if (s.getIndicadorSaldoInicial().equals(Short.valueOf("0"))) {
                    r.setIndicadorSaldoInicial("D");
                } else if (s.getIndicadorSaldoInicial().equals(Short.valueOf("1"))) {
                    r.setIndicadorSaldoInicial("C");
                }

                r.setCnpj(s.getCnpjSituacaoEspecial());

                blocoM.getRegistrosM010().add(r);
            }
        }
    }

    /**
     * Returns true when dataInicial <= dataInicialObrigatoriedade <= dataFinal, with both ends
     * included. Date comparison uses the exact millisecond, so a start on the last day matches
     * only if it is not later in the day than dataFinal. For example, a start equal to
     * dataInicial2 that lies after dataFinal1 fails the first-quarter test and passes the second.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }

}
