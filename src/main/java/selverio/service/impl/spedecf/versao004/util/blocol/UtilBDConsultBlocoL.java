/*
 * Builds the in-memory L block from a SpedEcf and the K030 periods already prepared for the K
 * block. gerarBlocoL030 first creates the L030 period list, either annual or quarterly. The
 * quarterly list can be trimmed by an obligation start date. gerarBlocoL100 and gerarBlocoL200
 * then fill children on the L030 objects in that list. L100 balances come from the K155 lines of
 * the K030 with the same period code, and L200/L210 cost records come from the SpedEcf. The only
 * shared state is the formatter field, so calls depend only on their arguments and the data
 * lookups they make.
 */
package selverio.service.impl.spedecf.versao004.util.blocol;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfInfComposicaoCustosLucroReal;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao004.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao004.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao004.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao004.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoL {

    SpedEcfFormat004 form = new SpedEcfFormat004();

    /**
     * A tipoApuracao of 0 yields one A00 period covering the whole declared range. When the
     * estimate indicator is 2, twelve more periods A01 to A12 follow. Each starts at the declared
     * start date and ends on the last day of that month in the year of the declared end date. Any
     * other tipoApuracao yields quarterly periods T01 to T04.
     */
    public BlocoL gerarBlocoL030(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoL blocoL = new BlocoL();
        if (vo.getTipoApuracao().equals((short) 0)) {
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoL.getRegistrosL030().add(getRegL030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The indicator is tested on every pass, so the loop adds either all twelve monthly
            // periods or none.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    blocoL.getRegistrosL030().add(getRegL030Anual((i + 1), ano, vo.getDataInicial()));
                }
            }
        } else {
            // With start-indicator code "0" or no obligation date, all four quarters are written
            // with their own dates.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // The first quarter whose range contains the obligation date, bounds included,
                // starts at that date, and earlier quarters are left out. For example, a date
                // inside quarter 2 gives T02 from that date to dataFinal2, then T03 and T04. A
                // date in no quarter leaves the list empty.
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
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
        }
        // Both steps change the L030 objects built above, so they must run after the list is
        // complete.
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
     * @param dataInicial devera ser a data inicial informada no vo em
     * parametros.
     */
    private RegL030 getRegL030Anual(Integer mes, Integer ano, Date dataInicial) {
        // The start date is always the declared start date, so A03 covers from that date to the
        // end of month 3.
        RegL030 r = new RegL030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        // Months below 10 get a leading zero: month 3 gives "A03", and month 11 gives "A11".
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

    private Date getDataIn(Integer ano, Integer mes) {
        // A null month falls back to January, and the day is set to 1. The time of day stays at
        // the current time of the new calendar.
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(Calendar.MONTH, mes - 1);
        g.set(Calendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    private Date getDataFim(Integer ano, Integer mes) {
        // A null month falls back to December. A month outside 1 to 12 matches no case and leaves
        // day at 0.
        if (mes == null) {
            mes = 12;
        }
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // isLeapYear checks the year passed in, not the calendar's own date, so February
                // gets 29 days only in leap years.
                day = ((new GregorianCalendar().isLeapYear((ano))) ? (29) : (28));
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
        // The date is built as day/MM/year text, so month 2 in a non-leap year gives "28/02/"
        // followed by the year.
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    private void gerarBlocoL100(List<RegL030> registrosL030, List<RegK030> registrosK030) {
        for (RegL030 l : registrosL030) {
            for (RegK030 k : registrosK030) {
                // Periods are matched case-insensitively by code. If several K030 share a code,
                // the last match replaces the L100 list. An L030 with no matching K030 is never
                // given a list here.
                if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                    l.setRegistrosL100(getRegistrosL100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
                }
            }
        }
    }

    private List<RegL100> getRegistrosL100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {

        List<RegL100> registrosL100 = new ArrayList<RegL100>();
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
                // Each K155 account is mapped to the SPED chart valid within the L030 date range.
                // A K155 with no mapping is skipped, so L100 can have fewer entries than K155. A
                // null K155 list yields an empty list.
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
                    registrosL100.add(r);
                }
            }
        }
        return registrosL100;
    }

    private String getSinteticoAnalitico(Short marca) {
        // Marca 0 maps to "S", and any other value maps to "A".
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        }
        return "A";
    }

    private void gerarBlocoL200(List<RegL030> registrosL030, List<SecfInfComposicaoCustosLucroReal> registrosL210, Short tipoApuracao) {
        for (RegL030 l : registrosL030) {
            // Every L030 gets exactly one L200 with code "1", even when no L210 falls into its
            // period.
            RegL200 r = new RegL200();
            r.setCodigo("1");
            l.getRegistrosL200().add(r);
            for (SecfInfComposicaoCustosLucroReal s : registrosL210) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                // In annual mode, every cost item goes under A00 only, and the monthly A01 to A12
                // periods get none.
                if (tipoApuracao.equals((short) 0)) {
                    if (l.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                    }
                } else {
                    // Items with no month are skipped. Months 1 to 3 go to T01, 4 to 6 to T02, and
                    // so on. If a quarter was trimmed away above, its months have no L200 to join
                    // and are dropped.
                    if (mes != null) {
                        if ((mes == 1 || mes == 2 || mes == 3) && l.getPeriodoApuracao().equals("T01")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        } else if ((mes == 4 || mes == 5 || mes == 6) && l.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        } else if ((mes == 7 || mes == 8 || mes == 9) && l.getPeriodoApuracao().equals("T03")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        } else if ((mes == 10 || mes == 11 || mes == 12) && l.getPeriodoApuracao().equals("T04")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        }
                    }
                }
            }
        }
    }

    private RegL210 getRegistroL210(SecfInfComposicaoCustosLucroReal s) {
        RegL210 rr = new RegL210();
        // Code and description come from the item's dynamic table entry, and the value comes from
        // the item itself.
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Returns true exactly when dataInicial is on or before the obligation date and dataFinal
        // is on or after it, so both bounds count as inside.
        if (((dataInicialObrigatoriedade.equals(dataInicial)) || (dataInicialObrigatoriedade.after(dataInicial)))
                && ((dataInicialObrigatoriedade.equals(dataFinal)) || (dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        }
        return false;
    }

}
