/*
 * Builds the in-memory block L of the SPED ECF from the declaration settings and the K030 periods
 * that were already assembled. gerarBlocoL030 first creates the L030 periods. That is either one
 * annual A00 period plus optional monthly ones, or up to four quarters trimmed by the
 * start-of-obligation date. Only after that list is complete does it fill each period's L100
 * balances and its L200/L210 cost composition, because both of those steps iterate over the list.
 * L100 lines come from the K155 balances of the K030 with the same period code, mapped to the SPED
 * chart of accounts through CoreUtilityFactory. L210 lines come from the declaration's cost
 * composition rows, placed by month into their period.
 */
package selverio.service.impl.spedecf.versao005.util.blocol;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfInfComposicaoCustosLucroReal;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao006.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao006.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao006.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

/**
 *
 * Contem métodos que realizam consultas no BD para gerar os registros do bloco L.
 *
 */
public class UtilBDConsultBlocoL {

    /**
     * This formatter is used to pad the monthly period codes in getRegL030Anual.
     */
    SpedEcfFormat005 form = new SpedEcfFormat005();

    /**
     * Tipo de apuração 0 selects the annual path, and any other value builds quarters.
     */
    public BlocoL gerarBlocoL030(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoL blocoL = new BlocoL();
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year of the declaration's final date drives the month-end dates of the monthly
            // periods.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoL.getRegistrosL030().add(getRegL030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // With indicator 2, twelve monthly periods for months 1 to 12 are added after A00.
            // Each one starts at the declaration's initial date and ends on the last day of its
            // month. With any other indicator, only A00 exists.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    blocoL.getRegistrosL030().add(getRegL030Anual((i + 1), ano, vo.getDataInicial()));
                }
            }
        } else {
            // Indicator code "0", or no obligation start date, yields all four quarters with their
            // own dates. Otherwise the first quarter whose range contains the obligation date
            // (bounds included) starts on that date, every later quarter follows unchanged, and
            // earlier quarters are left out. For example, a date inside the second quarter gives
            // T02 from the obligation date to DataFinal2, then T03 and T04. A date outside all
            // four ranges produces no L030 at all.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
            }
        }
        // Both of these calls change the L030 objects already held in blocoL, so they must run
        // after every period has been added.
        gerarBlocoL100(blocoL.getRegistrosL030(), registrosK030);
        gerarBlocoL200(blocoL.getRegistrosL030(), vo.getRegistrosL210(), vo.getTipoApuracao());
        return blocoL;
    }

    private RegL030 getRegL030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegL030 r = new RegL030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Month 3 is turned into "03" and month 11 stays "11" before formatString is applied with
     * width 2, so the period code is "A" followed by that formatted month. gerarBlocoL100 later
     * compares this code as text against the K030 codes.
     */
    private RegL030 getRegL030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegL030 r = new RegL030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    private RegL030 getRegL030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegL030 r = new RegL030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * A null month defaults to January. The result is the first day of that month in the given
     * year, and the time of day is kept from the moment the calendar was created.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DATE, 1);
        return g.getTime();
    }

    /**
     * A null month defaults to December. The last day is picked per month, with February checking
     * isLeapYear on the given year. The date is then rebuilt as a day/month/year string for
     * DateUtil.strToDate. For ano 2024 and mes 2 this gives "29/02/2024", and for 2023 it gives
     * "28/02/2023".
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
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * For every L030, each K030 with the same period code (ignoring case) supplies the L100 list
     * built from its K155 balances. If several K030 share a code, the last one's list is kept. An
     * L030 with no match keeps whatever L100 list it already had.
     */
    private void gerarBlocoL100(List<RegL030> registrosL030, List<RegK030> registrosK030) {
        for (RegL030 l : registrosL030) {
            for (RegK030 k : registrosK030) {
                if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                    l.setRegistrosL100(getRegistrosL100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
                }
            }
        }
    }

    /**
     * Each K155 account is looked up in the SPED chart of accounts valid between the period's
     * dates. Balances whose account has no mapping there are skipped, and a null K155 list yields
     * an empty result.
     */
    private List<RegL100> getRegistrosL100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List<RegL100> registrosL100 = new ArrayList<RegL100>();
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
                PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
                if (planoSped != null) {
                    RegL100 r = new RegL100();
                    r.setCodigo(planoSped.getCodigo());
                    r.setDescricao(planoSped.getDescricao());
                    r.setTipo(getSinteticoAnalitico(planoSped.getMarca()));
                    r.setSaldoInicial(k.getSaldoInicial());
                    r.setIndicadorSaldoInicial(k.getIndSaldoInicial());
                    r.setSaldoFinal(k.getSaldoFinal());
                    r.setIndicadorSaldoFinal(k.getIndSaldoFinal());
                    r.setValorDebitos(k.getValorDebito());
                    r.setValorCreditos(k.getValorCredito());
                    registrosL100.add(r);
                }
            }
        }
        return registrosL100;
    }

    /**
     * Marca 0 maps to "S" and any other value maps to "A". Marca must not be null, since equals is
     * called on it.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        } else {
            return "A";
        }
    }

    /**
     * Each L030 gets exactly one L200 with code "1", even when no L210 row falls into its period.
     * registrosL210 may be empty but must not be null, because it is iterated directly.
     */
    private void gerarBlocoL200(List<RegL030> registrosL030, List<SecfInfComposicaoCustosLucroReal> registrosL210, Short tipoApuracao) {
        for (RegL030 l : registrosL030) {
            RegL200 r = new RegL200();
            r.setCodigo("1");
            l.getRegistrosL200().add(r);
            for (SecfInfComposicaoCustosLucroReal s : registrosL210) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                // For annual returns, every row goes under A00 only, so the monthly periods get an
                // L200 with no L210 lines.
                if (tipoApuracao.equals((short) 0)) {
                    if (l.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                    }
                } else {
                    // For quarters, the row's month picks the quarter: a period in May gives mes 5
                    // and lands in T02. A row whose month is null is left out. If its quarter was
                    // dropped because of the obligation date, no L030 receives it.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3)) {
                        if (l.getPeriodoApuracao().equals("T01")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        }
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6)) {
                        if (l.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        }
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9)) {
                        if (l.getPeriodoApuracao().equals("T03")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        }
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12)) {
                        if (l.getPeriodoApuracao().equals("T04")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        }
                    }
                }
            }
        }
    }

    /**
     * The code and description come from the row's dynamic-table entry, which must therefore be
     * non-null.
     */
    private RegL210 getRegistroL210(SecfInfComposicaoCustosLucroReal s) {
        RegL210 rr = new RegL210();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // Indica se a data de obrigatoriedade está dentro do período (limites inclusos).
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if (dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) {
            if (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
