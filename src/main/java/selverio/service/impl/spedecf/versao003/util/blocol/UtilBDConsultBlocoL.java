/*
 * Builds the in-memory L block from a SpedEcf record and the K030 periods already built, without
 * writing anything. gerarBlocoL030 first chooses the L030 periods. These are either annual (A00,
 * plus A01..A12 when asked) or quarterly (T01..T04, possibly starting later in the year). It then
 * fills the periods in two passes: L100 balance rows are copied from the K155 rows of the K030
 * period with the same code, and one L200 per period collects L210 values from the record's cost
 * composition entries by month.
 */
package selverio.service.impl.spedecf.versao003.util.blocol;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfInfComposicaoCustosLucroReal;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao003.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao003.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao003.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao003.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoL {

    SpedEcfFormat003 form = new SpedEcfFormat003();

    /**
     * tipoApuracao 0 gives annual periods. Otherwise, when the start indicator code is "0" or no
     * obligation start date is set, all four quarters are used. Otherwise the first quarter whose
     * range contains the obligation start date begins at that date, and the later quarters follow
     * whole. If no quarter contains it, no L030 is added and the L100 and L200 passes add nothing.
     */
    public BlocoL gerarBlocoL030(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoL blocoL = new BlocoL();
        // tipo de apuracao 0: anual (periodo A00 e, se estimativa mensal, A01..A12)
        if (vo.getTipoApuracao().equals((short) 0)) {
            // Year of the final date, used for each monthly end date; the monthly periods all
            // start at the record's initial date, so A01..A12 are cumulative from that start.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoL.getRegistrosL030().add(getRegL030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));

            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            for (int i = 0; i < 12; i++) {
                // Monthly periods are added only when the estimate indicator equals 2; any other
                // value leaves A00 as the only period.
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    blocoL.getRegistrosL030().add(getRegL030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
            // Example: an obligation start date inside the first quarter makes T01 run from that
            // date to the first quarter's end, with T02..T04 unchanged.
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
     * Builds period Axx from the shared initial date to the last day of month mes in ano; for mes
     * 3 the code passes "03" to formatString, and for mes 11 it passes "11".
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

    @SuppressWarnings("unused")
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(GregorianCalendar.MONTH, (mes - 1));
        g.set(GregorianCalendar.DATE, 1);
        return g.getTime();
    }

    /**
     * Returns the last day of the month, with a null month taken as December. February uses
     * GregorianCalendar.isLeapYear, giving 29 for a leap ano and 28 otherwise. The date is built
     * as the text day/MM/ano with the month zero-padded and parsed by DateUtil.strToDate; for
     * example, mes 2 in a leap year gives "29/02/" followed by the year. Callers here pass months
     * 1 to 12 only.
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
     * Matches L030 to K030 periods by code, ignoring case, and replaces the L030's L100 list with
     * rows built from that K030's K155 balances over the L030 dates. If two K030 periods share a
     * code, the later one wins, and an L030 with no match keeps the L100 list it already had.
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
     * Returns one L100 per K155 whose account maps to a plan-account entry for the date range;
     * unmapped rows are dropped, and a null K155 list gives an empty list. Balances and their
     * indicators are copied unchanged from the K155 row, while level, nature and parent code are
     * not set here.
     */
    private List<RegL100> getRegistrosL100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List<RegL100> registrosL100 = new ArrayList<>();
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
                
                PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().
                        findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
                if(planoSped != null){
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
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        } else {
            return "A";
        }
    }

    /**
     * Adds exactly one L200 with code 1 to each period, then fills its L210 list from the source
     * entries. In annual mode every entry goes under A00, and the monthly periods get an empty
     * L200. In quarterly mode an entry goes to the quarter its month falls in; for example, month
     * 5 goes to T02. Entries whose month is null, or whose quarter has no L030, are left out.
     */
    private void gerarBlocoL200(List<RegL030> registrosL030, List<SecfInfComposicaoCustosLucroReal> registrosL210,
            Short tipoApuracao) {
        for (RegL030 l : registrosL030) {
            RegL200 r = new RegL200();
            r.setCodigo("1");
            l.getRegistrosL200().add(r);
            for (SecfInfComposicaoCustosLucroReal s : registrosL210) {
                // Computed for every entry but only read in the quarterly branches.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals((short) 0)) {
                    if (l.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                    }
                } else if (mes != null && (mes == 1 || mes == 2 || mes == 3)
                        && l.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosL210().add(getRegistroL210(s));
                } else if (mes != null && (mes == 4 || mes == 5 || mes == 6)
                        && l.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosL210().add(getRegistroL210(s));
                } else if (mes != null && (mes == 7 || mes == 8 || mes == 9)
                        && l.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosL210().add(getRegistroL210(s));
                } else if (mes != null && (mes == 10 || mes == 11 || mes == 12)
                        && l.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosL210().add(getRegistroL210(s));
                }
            }
        }
    }

    /**
     * Each match creates a new RegL210 with the code and description of the entry's dynamic table
     * item and the entry's value.
     */
    private RegL210 getRegistroL210(SecfInfComposicaoCustosLucroReal s) {
        RegL210 rr = new RegL210();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Inclusive range test, true when dataInicial <= dataInicialObrigatoriedade <= dataFinal, so
     * an obligation date equal to either bound still selects that quarter.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if (dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) {
            if (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal)) {
                return true;
            }
        }
        return false;
    }

}
