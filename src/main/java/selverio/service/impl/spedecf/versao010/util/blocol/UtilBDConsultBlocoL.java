/*
 * Builds the in-memory L block of an ECF from the SpedEcf settings and the K030 periods already
 * built for block K. gerarBlocoL030 first decides the L030 periods. For tipo 0 these are A00 plus
 * selected monthly A01 to A12 periods; otherwise they are the quarters T01 to T04, cut to the
 * obligation start date. It then attaches L100 balances by matching each L030 to the K030 with the
 * same period code, and finally the L200/L210 cost composition. The L030 list must be complete
 * before those two steps, which only add children to periods that already exist.
 */
package selverio.service.impl.spedecf.versao010.util.blocol;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfInfComposicaoCustosLucroReal;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao012.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoL {

    SpedEcfFormat010 form = new SpedEcfFormat010();

    public BlocoL gerarBlocoL030(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoL blocoL = new BlocoL();
        // Tipo de apuração 0 is handled as annual and every other value takes the quarterly
        // branch. ano comes from the final date and sets the year of each monthly period's end
        // date.
        if (vo.getTipoApuracao().equals((short)0)) {
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoL.getRegistrosL030().add(getRegL030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            // The detailed indicator is read one character per month. A "B" at position n adds
            // period An. Reading stops at the end of the trimmed string.
            if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {

                String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                int cont = 0;
                // Example: "NNBB" gives A03 and A04 and stops after four characters. Characters
                // past the twelfth are ignored, and the match ignores case, so 'b' counts too.
                do {
                    int contAux = cont+1;
                    String aux = indicador.substring(cont, contAux);
                    if (aux.equalsIgnoreCase("B")) {
                        blocoL.getRegistrosL030().add(getRegL030Anual(contAux, ano, vo.getDataInicial()));
                    }
                } while (++cont < 12 && cont < indicador.length());
            }else 
            {
                // Without a detailed indicator, value 2 adds all twelve monthly periods A01 to A12
                // and any other value adds none. The indicator must not be null, since equals is
                // called on it.
                Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                for (int i = 0; i < 12; i++) {
                    if (indFormaApuracaoEstimativa.equals( Short.valueOf("2") ))
                    blocoL.getRegistrosL030().add(getRegL030Anual(i + 1, ano, vo.getDataInicial()));
                }
            }
        } else {
            // Code "0" or no obligation start date gives all four quarters with their own dates.
            // Otherwise the first quarter whose range holds the obligation start date begins at
            // that date, and only it and the later quarters are added. The checks run from T01
            // upward, so an earlier match wins. If no quarter holds the date, no L030 is added for
            // this branch.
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
        // Runs only after every L030 exists, because it attaches children to them. It produces
        // L100 lines only for periods with a K030 of the same code.
        gerarBlocoL100(blocoL.getRegistrosL030(), registrosK030);
        gerarBlocoL200(
            blocoL.getRegistrosL030(),
            vo.getRegistrosL210(),
            vo.getTipoApuracao(),
            vo
        );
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
     * A monthly period keeps the overall start date and ends on the last day of month mes of ano.
     * The code is "A" plus the month as two digits, so mes 3 gives "A" with "03" and mes 11 gives
     * "A" with "11".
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

    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano.intValue());
        if (mes == null) {
            mes = 1;
        }
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * A null month is treated as 12. The last day comes from a per-month table, with February
     * checked through GregorianCalendar.isLeapYear. The date is then parsed from day/MM/year text,
     * so month 4 builds "30/04/" followed by the year. A month outside 1 to 12 leaves day at 0.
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
        }
        String mesCorreto = "";
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Each L030 takes its L100 list from the K030 whose period code matches, ignoring case. If
     * several K030 share a code, the last one overwrites the earlier result. An L030 with no match
     * keeps the L100 list it already had.
     */
    private void gerarBlocoL100(
        List<RegL030> registrosL030,
        List<RegK030> registrosK030
    ) {
        for (RegL030 l : registrosL030) {
            for (RegK030 k : registrosK030) {
                if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                    l.setRegistrosL100(getRegistrosL100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
                }
            }
        }
    }

    /**
     * K155 balances are copied into L100 lines only for accounts that have a referential
     * PlanoContaSped for the given period. Unmapped accounts are dropped, and a null K155 list
     * yields an empty list.
     */
    private List<RegL100> getRegistrosL100(
        List<RegK155> registrosK155,
        Date dataInicial,
        Date dataFinal
    ) {
        List<RegL100> registrosL100 = new ArrayList<RegL100>();
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
                PlanoContaSped planoSped =
                CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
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
     * Marca 0 maps to "S" and any other value to "A". The marca must not be null, because equals
     * is called on it.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        } else {
            return "A";
        }
    }

    private void gerarBlocoL200(
        List<RegL030> registrosL030,
        List<SecfInfComposicaoCustosLucroReal> registrosL210,
        Short tipoApuracao,
        SpedEcf vo

    ) {
        // && binds tighter than ||, so this holds when the qualificação code is "01", or when
        // apuração is annual and the estimate indicator is 2. Each L030 then gets one L200 with
        // code "1", filled with L210 lines from registrosL210.
        if (vo.getQualificaoPessoaJuridica().getCodigo().equals("01") || vo.getTipoApuracao()== (short)0 && vo.getIndicadorFormaApuracaoEstimativa().equals( Short.valueOf("2") )) {
            for (RegL030 l : registrosL030) {
                RegL200 r = new RegL200();
                r.setCodigo("1");
                l.getRegistrosL200().add(r);
                for (SecfInfComposicaoCustosLucroReal s : registrosL210) {
                    Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                    // In annual mode every L210 goes under A00 only, so the monthly periods get an
                    // empty L200. In quarterly mode the month of the entry's periodo picks the
                    // quarter, so month 5 lands in T02. Entries with no month, or whose quarter
                    // has no L030, are attached nowhere.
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

    /**
     * Code and description come from the entry's TabelaDinamica, which must be present.
     */
    private RegL210 getRegistroL210(SecfInfComposicaoCustosLucroReal s) {
        RegL210 rr = new RegL210();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * True when the obligation start falls in the closed range from dataInicial to dataFinal, both
     * ends included. A start equal to a quarter's first or last day counts as inside.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if ((dataInicialObrigatoriedade.equals(dataInicial)
            || dataInicialObrigatoriedade.after(dataInicial))
            && (dataInicialObrigatoriedade.equals(dataFinal)
            || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }
}
