/*
 * Builds the L030 periods of block L from a SpedEcf value and attaches their L100 balances and
 * their L200/L210 entries. gerarBlocoL030 is the entry point and picks the periods from
 * tipoApuracao. gerarBlocoL100 then matches each period to the K030 with the same period code and
 * converts that K030's K155 balances. gerarBlocoL200 spreads the vo's L210 source rows over the
 * periods by month. Both later steps change the RegL030 objects already held in the BlocoL, so the
 * periods must exist before they run.
 */
package selverio.service.impl.spedecf.versao006.util.blocol;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfInfComposicaoCustosLucroReal;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao006.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao006.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao006.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoL {

    SpedEcfFormat006 form = new SpedEcfFormat006();

    public BlocoL gerarBlocoL030(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoL blocoL = new BlocoL();
        // Type 0 gives one A00 period over the whole span. When the estimate indicator is 2 it
        // also gives the twelve monthly periods A01 to A12. Any other type gives quarterly
        // periods.
        if (vo.getTipoApuracao().equals((short) 0)) {
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoL.getRegistrosL030().add(getRegL030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The indicator is tested on every pass, so either all twelve months are added or
            // none. Each month keeps the overall start date and ends on that month's last day.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    blocoL.getRegistrosL030().add(getRegL030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else {
            // With start code "0" or no obligation date, all four quarters keep their own dates.
            // Otherwise the first quarter whose range holds the obligation date starts on that
            // date, and earlier quarters are dropped. For example, a date inside the second
            // quarter yields T02 from that date, then T03 and T04. If no quarter holds it, no
            // period is added.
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
        // Both calls fill the periods created above in place; the returned BlocoL is the same
        // object.
        gerarBlocoL100(blocoL.getRegistrosL030(), registrosK030);
        gerarBlocoL200(blocoL.getRegistrosL030(), vo.getRegistrosL210(), vo.getTipoApuracao(), vo);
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
     * The period code is A plus a two-digit month: mes 3 is padded to "03", giving A03, while mes
     * 11 gives A11.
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
     * Returns the first day of the month in the given year, reading a null mes as January.
     * GregorianCalendar months are zero-based, hence mes - 1. Fields not set here, such as the
     * time of day, keep the current clock values.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(g.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(g.MONTH, mes - 1);
        g.set(g.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of the month by building a day/month/year text and parsing it with
     * DateUtil.strToDate, reading a null mes as December. February follows the Gregorian leap-year
     * rule, ending on the 29th in leap years and the 28th otherwise. A mes outside 1 to 12 leaves
     * day at 0.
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
                GregorianCalendar gc = new GregorianCalendar();
                if (gc.isLeapYear(ano)) {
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
        // The month is zero-padded to two digits, so for mes 2 in a leap year the text is 29/02/
        // followed by the year.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * For each period, looks for K030 entries with the same period code, ignoring case. When
     * several match, the last one's balances replace the earlier ones. A period with no match
     * keeps its L100 list unchanged.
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
     * Each K155 balance is mapped to the chart-of-accounts entry valid in the period through
     * findPlanoContaSpedPorPlanoContaAndData, and balances with no entry are skipped. A null input
     * list gives an empty result.
     */
    private List<RegL100> getRegistrosL100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List registrosL100 = new ArrayList();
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
     * Mark 0 gives S and every other mark gives A; a null mark throws a NullPointerException at
     * equals.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        }
        return "A";
    }

    private void gerarBlocoL200(List<RegL030> registrosL030, List<SecfInfComposicaoCustosLucroReal> registrosL210, Short tipoApuracao, SpedEcf vo) {
        // Runs only for qualification code "01", or for annual type with estimate indicator 2;
        // otherwise no period receives any L200. Each period gets exactly one L200 with code 1,
        // even when no L210 ends up under it.
        if (vo.getQualificaoPessoaJuridica().getCodigo().equals("01") || (vo.getTipoApuracao() == 0 && vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("2")))) {
            for (RegL030 l : registrosL030) {
                RegL200 r = new RegL200();
                r.setCodigo("1");
                l.getRegistrosL200().add(r);
                for (SecfInfComposicaoCustosLucroReal s : registrosL210) {
                    Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                    // In annual mode every row goes to A00 alone, so the monthly periods keep an
                    // empty L200. In quarterly mode the row's month picks its quarter: months 1-3
                    // go to T01, 4-6 to T02, 7-9 to T03 and 10-12 to T04. A null month matches
                    // none.
                    if (tipoApuracao.equals((short) 0)) {
                        if (l.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        }
                    } else if (mes != null && (mes == 1 || mes == 2 || mes == 3) && l.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                    } else if (mes != null && (mes == 4 || mes == 5 || mes == 6) && l.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                    } else if (mes != null && (mes == 7 || mes == 8 || mes == 9) && l.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                    } else if (mes != null && (mes == 10 || mes == 11 || mes == 12) && l.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                    }
                }
            }
        }
    }

    private RegL210 getRegistroL210(SecfInfComposicaoCustosLucroReal s) {
        RegL210 rr = new RegL210();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * True when the obligation date lies within the range with both ends included. A date equal to
     * dataFinal still matches, while one a millisecond later does not.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }
}
