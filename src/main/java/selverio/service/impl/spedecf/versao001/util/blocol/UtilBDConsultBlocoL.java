/*
 * Builds the ECF L block from a SpedEcf. gerarBlocoL030 first creates the L030 periods, either
 * annual or quarterly. It then fills each period with L100 balance lines taken from the K030
 * period with the same code, and with one L200 holding the L210 cost lines for that period. The
 * L100 and L200 steps change the L030 records already placed in the block, so the periods must
 * exist before either step runs. The only instance state is the formatter used for the monthly
 * period codes.
 */
package selverio.service.impl.spedecf.versao001.util.blocol;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfInfComposicaoCustosLucroReal;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao001.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao001.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao001.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao001.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao001.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoL {

    /**
     * Used only to produce the two-character month part of the A01 to A12 codes.
     */
    SpedEcfFormat002 form = new SpedEcfFormat002();

    public BlocoL gerarBlocoL030(SpedEcf vo, List<RegK030> registrosK030) {

        BlocoL blocoL = new BlocoL();

        // Type 0 is annual. An A00 period spans the whole declared range, and when the estimate
        // form is 2, twelve monthly periods follow. Each monthly period starts at the declared
        // start date and ends on the last day of its month in the year of the final date. Any
        // other type gives the four quarters T01 to T04 from the four date pairs.
        if (vo.getTipoApuracao().equals((short) 0)) {
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoL.getRegistrosL030().add(getRegL030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            // The form check sits inside the loop, so with form 2 the block ends up with thirteen
            // L030 records; otherwise it holds only A00.
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    blocoL.getRegistrosL030().add(getRegL030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else {
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        }

        /*Gera o bloco L100*/
        gerarBlocoL100(blocoL.getRegistrosL030(), registrosK030);

        /*Gera o Bloco L200*/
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

    private RegL030 getRegL030Anual(Integer mes, Integer ano, Date dataInicial) {
        RegL030 r = new RegL030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(getDataFim(ano, mes));
        // Example: mes 3 becomes "03" and the code A03; mes 11 becomes A11. Both branches ask
        // formatString for width 2.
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
     * Takes the last day of the month from a fixed table, checks February for a leap year through
     * GregorianCalendar, and parses the result as day/month/year text with DateUtil.strToDate. A
     * null month means December. Example: mes 4 gives day 30 and the text "30/04/" followed by the
     * year.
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
        // Pads the month to two digits; for example, 4 becomes "04".
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }

        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Periods are matched by code, ignoring case. When several K030 share a code, the last match
     * wins, because each assignment replaces the L030's L100 list. An L030 with no matching K030
     * is left untouched.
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
     * Keeps only the K155 accounts for which findPlanoContaSpedPorPlanoContaAndData returns an
     * account within the L030's start and end dates. Balances and their indicators are copied
     * unchanged, and a null K155 list gives an empty list.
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
                    registrosL100.add(r);
                }
            }
        }
        return registrosL100;
    }

    /**
     * Marca 0 gives S and any other value gives A; a null marca throws NullPointerException at
     * equals.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        }
        return "A";
    }

    /**
     * Every L030 gets exactly one L200 with code 1. In annual mode, every L210 source line goes to
     * A00 only, and the monthly periods get an empty L200. In quarterly mode, a line goes to the
     * quarter that holds the month of its period; for example, a line from month 5 lands in T02. A
     * line whose month is null is placed nowhere. The whole source list is scanned again for each
     * L030.
     */
    private void gerarBlocoL200(List<RegL030> registrosL030, List<SecfInfComposicaoCustosLucroReal> registrosL210, Short tipoApuracao) {
        for (RegL030 l : registrosL030) {

            RegL200 r = new RegL200();
            r.setCodigo("1");
            l.getRegistrosL200().add(r);

            for (SecfInfComposicaoCustosLucroReal s : registrosL210) {

                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (tipoApuracao.equals((short) 0)) {
                    if (l.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                    }
                } else {

                    if ((mes != null && (mes == 1 || mes == 2 || mes == 3)) && l.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                        continue;
                    }

                    if ((mes != null && (mes == 4 || mes == 5 || mes == 6)) && l.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                        continue;
                    }

                    if ((mes != null && (mes == 7 || mes == 8 || mes == 9)) && l.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                        continue;
                    }

                    if ((mes != null && (mes == 10 || mes == 11 || mes == 12)) && l.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosL210().add(getRegistroL210(s));
                        continue;
                    }

                }

            }
        }
    }

    /**
     * Code and description come from the line's dynamic table entry, and the value comes from the
     * line itself.
     */
    private RegL210 getRegistroL210(SecfInfComposicaoCustosLucroReal s) {
        RegL210 rr = new RegL210();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }
}
