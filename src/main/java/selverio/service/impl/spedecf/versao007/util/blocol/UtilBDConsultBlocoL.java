/*
 * Builds the in-memory L block for the ECF from the filing settings in SpedEcf and the K030
 * periods that were already built. gerarBlocoL030 first picks the L030 periods, annual or
 * quarterly. It then fills each period with L100 account balances copied from the K155 lines of
 * the K030 that has the same period code, and with L200/L210 cost composition lines grouped by
 * period. For L100, account data comes from a chart-of-accounts lookup through CoreUtilityFactory,
 * limited to each period's date range.
 */
package selverio.service.impl.spedecf.versao007.util.blocol;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfInfComposicaoCustosLucroReal;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao007.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao007.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao007.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao007.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao007.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoL {

    SpedEcfFormat007 form = new SpedEcfFormat007();

    /**
     * A tipoApuracao of 0 is treated as annual and any other value gives quarterly periods. The
     * writer emits the L030 list in the order it is built here.
     */
    public BlocoL gerarBlocoL030(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoL blocoL = new BlocoL();

        if (vo.getTipoApuracao().equals((short) 0)) {
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // A00 covers the whole filing period. The twelve monthly entries below are added only
            // when the estimate indicator is 2.
            blocoL.getRegistrosL030().add(getRegL030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();

            // Month i+1 runs from the filing start date to that month's last day, in the year of
            // the filing end date. For example, i = 2 gives A03 ending on day 31 of month 3.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    blocoL.getRegistrosL030().add(getRegL030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }

        } else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
            // This branch is taken when the period indicator code is 0 or no obligation start date
            // is set. All four quarters are then written with their own start dates.
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
            // From here on the obligation start date is non-null, because a null one is caught
            // above. The quarter that contains it starts on that date, and earlier quarters are
            // left out. For example, a start date inside the second quarter yields T02 from that
            // date, then full T03 and T04.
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
            // If the obligation start date lies in none of the four quarters, no L030 is added,
            // and the L100 and L200 steps below see an empty list.
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
        }

        // Both steps fill the L030 entries in place, so they must run after the period list is
        // complete.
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
     * The month is zero-padded before formatString, so mes 3 becomes A03 and mes 11 becomes A11.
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
     * The calendar starts at the current moment and only year, month and day are overwritten, so
     * the time of day is kept from the call. A null month means January.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano.intValue());

        if (mes == null) {
            mes = 1;
        }
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DATE, 1);
        return g.getTime();
    }

    /**
     * A null month means December. The last day comes from a fixed table, and February gets 29
     * only when isLeapYear is true for ano. The date is rebuilt as day/month/year text for
     * DateUtil.strToDate, so mes 4 gives day 30 and the text 30/04/ followed by the year.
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
            default:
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
     * Each L030 is linked to the K030 with the same period code, ignoring case, and its L100 list
     * is replaced with balances built from that K030's K155 lines. A period with no matching K030
     * keeps its L100 list unchanged, and when several match, the last one wins.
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
     * A null K155 list gives an empty result. Accounts for which the lookup finds no
     * PlanoContaSped in the period are skipped, so the result can be shorter than the K155 list.
     * Balances, debit and credit totals and indicators are copied unchanged.
     */
    private List<RegL100> getRegistrosL100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List<RegL100> registrosL100 = new ArrayList<>();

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
     * Marca 0 gives S and every other value gives A. A null marca fails with a
     * NullPointerException.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        } else {
            return "A";
        }
    }

    /**
     * Runs only when the qualification code is 01, or when the filing is annual with estimate
     * indicator 2. Each L030 then gets exactly one L200 with code 1, and each cost item is copied
     * into the L210 list of its period. registrosL210 must be non-null here.
     */
    private void gerarBlocoL200(List<RegL030> registrosL030, List<SecfInfComposicaoCustosLucroReal> registrosL210, Short tipoApuracao, SpedEcf vo) {
        if (vo.getQualificaoPessoaJuridica().getCodigo().equals("01") || (vo.getTipoApuracao().shortValue() == 0 && vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("2")))) {
            for (RegL030 l : registrosL030) {
                RegL200 r = new RegL200();
                r.setCodigo("1");
                l.getRegistrosL200().add(r);
                for (SecfInfComposicaoCustosLucroReal s : registrosL210) {
                    Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                    // Annual filings put every item under A00 only, so the monthly periods A01 to
                    // A12 get an L200 with no L210 lines.
                    if (tipoApuracao.equals((short) 0)) {
                        if (l.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        }
                    } else {
                        // Quarterly filings place each item by the month of its period: months 1
                        // to 3 go to T01, 4 to 6 to T02, 7 to 9 to T03 and 10 to 12 to T04. So
                        // month 5 lands only in T02, and items with no month are dropped.
                        if ((mes != null) && (mes.intValue() == 1 || mes.intValue() == 2 || mes.intValue() == 3) && l.getPeriodoApuracao().equals("T01")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        } else if ((mes != null) && (mes.intValue() == 4 || mes.intValue() == 5 || mes.intValue() == 6) && l.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        } else if ((mes != null) && (mes.intValue() == 7 || mes.intValue() == 8 || mes.intValue() == 9) && l.getPeriodoApuracao().equals("T03")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        } else if ((mes != null) && (mes.intValue() == 10 || mes.intValue() == 11 || mes.intValue() == 12) && l.getPeriodoApuracao().equals("T04")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        }
                    }
                }
            }
        }
    }

    private RegL210 getRegistroL210(SecfInfComposicaoCustosLucroReal s) {
        RegL210 rr = new RegL210();
        // The code and description come from the item's dynamic table entry, and the value comes
        // from the item itself.
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // true when the obligation start date lies within [dataInicial, dataFinal], both inclusive
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Date.equals compares exact milliseconds, so a boundary date only counts as equal when
        // its time of day matches too.
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }

}
