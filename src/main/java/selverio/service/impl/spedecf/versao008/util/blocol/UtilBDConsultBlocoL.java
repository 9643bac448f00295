/*
 * Builds the in-memory block L model for an ECF from the SpedEcf settings and the block K periods
 * already prepared. gerarBlocoL030 first decides which L030 periods exist. For annual calculation
 * these are an A00 period plus selected monthly A01 to A12 periods; for quarterly calculation they
 * are T01 to T04, possibly trimmed to a mandatory start date. It then fills each period's L100
 * trial balance lines by matching block K periods with the same code and mapping their K155
 * accounts to the referential plan. Finally it attaches L200 lines with their L210 tax base rows.
 */
package selverio.service.impl.spedecf.versao008.util.blocol;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfInfComposicaoCustosLucroReal;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao008.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao008.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao008.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao008.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao008.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoL {

    /**
     * Shared formatter, used here only to pad the monthly period code.
     */
    SpedEcfFormat008 form = new SpedEcfFormat008();

    /*
     * L030 Identificaçăo do Período a que se refere o Bloco L;
     */
    public BlocoL gerarBlocoL030(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoL blocoL = new BlocoL();
        // Type code 0 selects annual calculation; any other value is handled as quarterly in the
        // else branch.
        if (vo.getTipoApuracao().equals((short) 0)) {
            // The year of the final date sets the end date of every monthly period, while each
            // monthly period keeps the declaration's initial date as its start.
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            blocoL.getRegistrosL030().add(getRegL030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            // When the detailed indicator has text, each position stands for a month: a "B" in
            // either case at index i adds period A(i+1). For example "NNB" adds only A03, ending
            // on the last day of March of that year.
            if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
                String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                int cont = 0;
                do {
                    int contAux = cont + 1;
                    // Reads at most 12 characters, stopping at the end of the trimmed indicator.
                    String aux = indicador.substring(cont, contAux);
                    if (aux.equalsIgnoreCase("B")) {
                        blocoL.getRegistrosL030().add(getRegL030Anual(contAux, ano, vo.getDataInicial()));
                    }
                    cont++;
                } while (cont < 12 && cont < indicador.length());
            } else {
                // Without the detailed indicator, value 2 adds all twelve months A01 to A12 and
                // any other value adds none, since the test does not depend on the loop index.
                Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                for (int i = 0; i < 12; i++) {
                    if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                        blocoL.getRegistrosL030().add(getRegL030Anual(i + 1, ano, vo.getDataInicial()));
                    }
                }
            }
        } else { // Tratando os trimestres
            // Code "0" or no mandatory start date produces all four quarters with their configured
            // dates.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {// Sem
                                                                         // data
                                                                         // de
                                                                         // obrigatoriedade
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {// Com data de obrigatoriedade
                // Otherwise the first quarter whose range contains the mandatory start date begins
                // at that date, and the later quarters follow in full. For instance, a date inside
                // the second quarter yields T02 from that date, then T03 and T04. If no quarter
                // contains the date, no quarterly L030 is added.
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) { // T01
                    blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) { // T02
                    blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                    blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) { // T03
                    blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                    blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) { // T04
                    blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                }
            }

        }
        // Both calls fill children of the L030 list built above, so the periods must exist before
        // they run.
        gerarBlocoL100(blocoL.getRegistrosL030(), registrosK030);
        gerarBlocoL200(blocoL.getRegistrosL030(), vo.getRegistrosL210(), vo.getTipoApuracao(), vo);
        return blocoL;
    }

    /**
     * Annual period A00 spans the whole declaration, from its initial to its final date.
     */
    private RegL030 getRegL030AnualPadrao(Date dataInicial, Date dataFinal) {
        RegL030 r = new RegL030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * Month 3 gives "A03" and month 11 gives "A11"; the zero prefix keeps the month at two digits.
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
        r.setPeriodoApuracao(periodoApuracao); // Trimestre de analise (1, 2, 3,
                                               // 4)
        return r;
    }

    /**
     * Builds the first day of the given month and year, defaulting to January when the month is
     * null. Hour, minute and seconds keep the current clock values because the calendar starts
     * from now.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(GregorianCalendar.MONTH, mes - 1);
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /* ano e a data a serem tratados, dia sera sempre o ultimo dia do mes */
    private Date getDataFim(Integer ano, Integer mes) {
        // A null month defaults to December, so the result is the last day of the year.
        if (mes == null) {
            mes = 12;
        }
        int day = 0;
        switch (mes) {
        case 1: {
            day = 31;
            break;
        }
        case 2: {
            GregorianCalendar dataSetada = new GregorianCalendar();
            // February uses the Gregorian leap-year rule on the given year, so it ends on the 29th
            // in leap years and on the 28th otherwise.
            if (dataSetada.isLeapYear(ano)) {
                day = 29;
            } else {
                day = 28;
            }
            break;
        }
        case 3: {
            day = 31;
            break;
        }
        case 4: {
            day = 30;
            break;
        }
        case 5: {
            day = 31;
            break;
        }
        case 6: {
            day = 30;
            break;
        }
        case 7: {
            day = 31;
            break;
        }
        case 8: {
            day = 31;
            break;
        }
        case 9: {
            day = 30;
            break;
        }
        case 10: {
            day = 31;
            break;
        }
        case 11: {
            day = 30;
            break;
        }
        case 12: {
            day = 31;
            break;
        }
        default:
            break;
        }
        String mesCorreto;
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        // The date is rebuilt as day/month/year text with a two-digit month and parsed by
        // DateUtil.strToDate. For example, month 4 gives "30/04/" followed by the year.
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /*
     * L100 Detalhamento dos balançetes mensais;
     */
    private void gerarBlocoL100(List<RegL030> registrosL030, List<RegK030> registrosK030) {
        // Each L030 takes the balances of the K030 with the same period code, compared ignoring
        // case. If several K030 share that code the last one wins, and an L030 with no match keeps
        // its existing L100 list.
        for (RegL030 l : registrosL030) {
            for (RegK030 k : registrosK030) {
                if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                    l.setRegistrosL100(getRegistrosL100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
                }
            }
        }
    }

    private List<RegL100> getRegistrosL100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List<RegL100> registrosL100 = new ArrayList<RegL100>();
        // A null K155 list yields an empty L100 list rather than null.
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
                // Each K155 account is mapped to the referential plan account valid for this L030
                // period's dates. Accounts with no mapping are dropped, so a period can have fewer
                // L100 lines than K155 lines.
                PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
                if (planoSped != null) {
                    RegL100 r = new RegL100();
                    r.setCodigo(planoSped.getCodigo());
                    r.setDescricao(planoSped.getDescricao());
                    r.setTipo(getSinteticoAnalitico(planoSped.getMarca()));
                    // Balances, indicators, debits and credits are copied unchanged from the K155
                    // line.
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

    private String getSinteticoAnalitico(Short marca) {
        // Marca 0 is reported as synthetic "S"; any other value is reported as analytic "A".
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        } else {
            return "A";
        }
    }

    /*
     * L200 Demonstraçăo das Bases de Cálculo do IRPJ e da CSLL (Parte B do
     * e-Lalur);
     */
    private void gerarBlocoL200(List<RegL030> registrosL030, List<SecfInfComposicaoCustosLucroReal> registrosL210, Short tipoApuracao, SpedEcf vo) {
        // Criado no trimestrais ou no anual
        if (vo.getQualificaoPessoaJuridica().getCodigo().equals("01") || vo.getTipoApuracao() == 0
                && vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("2"))) {

            // L200 lines are created only when the qualification code is "01", or when the
            // calculation is annual with estimate form 2. Because && binds tighter than ||, code
            // "01" alone is enough in either mode. Every L030 then gets exactly one L200 with code
            // "1".
            for (RegL030 l : registrosL030) {
                RegL200 r = new RegL200();
                r.setCodigo("1");
                // The L200 is added before its L210 list is filled; the rows appended afterwards
                // still show up because the same object is modified.
                l.getRegistrosL200().add(r);

                for (SecfInfComposicaoCustosLucroReal s : registrosL210) {
                    Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                    // Anual
                    if (tipoApuracao.equals((short) 0)) {
                        if (l.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosL210().add(getRegistroL210(s));
                        }
                        // Trimestral
                    } else {
                        // In quarterly mode a row goes to the quarter of its month; for example, a
                        // row dated in month 5 lands under T02. Rows whose month is null are
                        // skipped.
                        if (mes != null && (mes == 1 || mes == 2 || mes == 3) && l.getPeriodoApuracao().equals("T01")) {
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
    }

    /**
     * Code and description come from the row's dynamic table entry, and the value comes from the
     * row itself.
     */
    private RegL210 getRegistroL210(SecfInfComposicaoCustosLucroReal s) {
        RegL210 rr = new RegL210();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // Tratas datas trimestrais: verifica se a data de obrigatoriedade esta
    // entre a data inicial e a data final do periodo
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Both bounds are inclusive. Date comparison works to the millisecond, so a start date
        // equal to a bound counts only if its time of day matches too.
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }

}
