/*
 * Builds the P block of an ECF bookkeeping file from one SpedEcf value object. gerarBlocoP first
 * creates the P030 period records, either a single annual A00 period or up to four quarterly
 * periods T01–T04 trimmed to the obligation start date. It then attaches child lists to each
 * period: P100 account balances from the matching K030/K155 records, and P130, P200, P230, P300,
 * P400 and P500 rows copied from the SpedEcf lists and placed by month. Periods must exist before
 * any fill step runs, because every fill step walks the P030 list and matches on its period code.
 */
package selverio.service.impl.spedecf.versao008.util.blocop;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfApuracaoBaseCalculoCsllLucroPresumido;
import selverio.model.vo.SecfApuracaoBaseCalculoLucroPresumido;
import selverio.model.vo.SecfCalculoCsllLucroPresumido;
import selverio.model.vo.SecfCalculoIrpjLucroPresumido;
import selverio.model.vo.SecfCalculoIsencaoLucroPresumido;
import selverio.model.vo.SecfDemonstracaoReceitasLucroPresumido;
import selverio.model.vo.SpedEcf;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao008.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao008.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao008.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao008.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao008.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoP {

    SpedEcfFormat008 form = new SpedEcfFormat008();

    /**
     * Returns a new BlocoP for vo. registrosK030 is read only by the P100 step, and only when the
     * bookkeeping type is C. A tipoApuracao of 0 yields one period from dataInicial to dataFinal.
     * Any other value yields quarterly periods taken from dataInicial1..4 and dataFinal1..4.
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoP blocoP = new BlocoP();
        // tipoApuracao is compared as a Short, so the literal is cast to short; an Integer 0 would
        // never be equal to it.
        if (vo.getTipoApuracao().equals((short) 0)) {
            //deve ter DataInicial e DataFinal
            blocoP.getRegistrosP030().add(getRegP030Anual(vo.getDataInicial(), vo.getDataFinal()));
        } else {
            // All four quarters are used when the start indicator code is "0" or no obligation
            // start date is set. Because this test comes first, verificarDataObrigacao, which
            // dereferences its first argument, is never reached with a null date.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
            }
        }
        // If the obligation start date falls in none of the four quarters, no P030 is created, so
        // these steps attach nothing. Each step fills a different child list of the same P030
        // objects, so their relative order does not change the result.
        gerarBlocoP100(blocoP.getRegistrosP030(), registrosK030, vo);
        gerarBlocoP130(blocoP.getRegistrosP030(), vo.getRegistrosP130());
        gerarBlocoP200(blocoP.getRegistrosP030(), vo.getRegistrosP200());
        gerarBlocoP230(blocoP.getRegistrosP030(), vo.getRegistrosP230());
        gerarBlocoP300(blocoP.getRegistrosP030(), vo.getRegistrosP300());
        gerarBlocoP400(blocoP.getRegistrosP030(), vo.getRegistrosP400());
        gerarBlocoP500(blocoP.getRegistrosP030(), vo.getRegistrosP500());


        return blocoP;
    }

    /**
     * The code A00 is what the fill methods treat as "take every source row regardless of month."
     */
    private RegP030 getRegP030Anual(Date dataInicial, Date dataFinal) {

        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * The period code passed here is what every fill method matches on. The P130–P500 steps
     * compare it with case-sensitive equals, so it must be exactly T01, T02, T03 or T04.
     */
    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {

        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Does nothing unless tipoEscrituracao is non-null and its code is C, in either case. For each
     * P030, every K030 with the same period code (compared ignoring case) sets the P030's P100
     * list. When two K030 records share a code, the later one replaces the earlier list.
     */
    private void gerarBlocoP100(List<RegP030> registrosP030, List<RegK030> registrosK030, SpedEcf vo) {

        if (vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("C")) {
            for (RegP030 l : registrosP030) {
                for (RegK030 k : registrosK030) {
                    if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                        l.setRegistrosP100(getRegistrosP100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
                    }
                }
            }
        }

    }

    /**
     * Builds one P100 per K155 whose account maps to a PlanoContaSped. K155 rows without a mapping
     * are skipped. A null K155 list yields an empty list rather than null.
     */
    private List<RegP100> getRegistrosP100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {

        List registrosP100 = new ArrayList<RegP100>();

        if (registrosK155 != null) {

            for (RegK155 k : registrosK155) {
                // The mapping is looked up once per K155 row, using the enclosing P030's own start
                // and end dates as the date range.
                PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
                if (planoSped != null) {
                    RegP100 r = new RegP100();
                    r.setCodigoConta(planoSped.getCodigo());
                    r.setDescricao(planoSped.getDescricao());
                    // The synthetic/analytic type comes from the mapped account's marca, not from
                    // the K155 row.
                    r.setTipo(getSinteticoAnalitico(planoSped.getMarca()));
                    // Opening and closing balances, their indicators, and the debit and credit
                    // totals are copied unchanged from the K155 row.
                    r.setSaldoInicial(k.getSaldoInicial());
                    r.setIndicadorSaldoInicial(k.getIndSaldoInicial());
                    r.setSaldoFinal(k.getSaldoFinal());
                    r.setIndicadorSaldoFinal(k.getIndSaldoFinal());
                    r.setValorDebitos(k.getValorDebito());
                    r.setValorCreditos(k.getValorCredito());

                    registrosP100.add(r);
                }
            }
        }
        return registrosP100;
    }

    /**
     * Marca 0 gives S; any other value, for example 1 or 2, gives A.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        } else {
            return "A";
        }
    }

    /**
     * Distributes rows among periods by the month of each row's periodo. An A00 period takes every
     * row; a quarterly period takes only rows from its three months, so a May row (month 5) goes
     * to T02 only. Rows whose quarter has no P030, such as months before the obligation start
     * quarter, are dropped. Placement ignores the P030 dates: a row dated 3 May still lands in a
     * T02 that starts 15 May.
     */
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {

        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) {
                // Months are expected as 1–12. A value outside that range matches no quarter
                // branch, so such a row is kept only by an A00 period.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    // A fresh RegP130 is built for each match, so no two periods share one record
                    // object.
                    r.getRegistrosP130().add(this.getRegistroP130(s));
                } else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP130().add(this.getRegistroP130(s));
                    }
                } else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP130().add(this.getRegistroP130(s));
                    }
                } else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP130().add(this.getRegistroP130(s));
                    }
                } else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP130().add(this.getRegistroP130(s));
                    }
                }
            }
        }
    }

    /**
     * Code and description come from the row's TabelaDinamica entry, and the value from the row
     * itself.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same month-to-quarter placement as gerarBlocoP130, applied to registrosP200 and
     * filling each period's P200 list.
     */
    private void gerarBlocoP200(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {

        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoLucroPresumido s : registrosP200) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP200().add(this.getRegistroP200(s));
                } else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP200().add(this.getRegistroP200(s));
                    }
                } else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP200().add(this.getRegistroP200(s));
                    }
                } else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP200().add(this.getRegistroP200(s));
                    }
                } else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP200().add(this.getRegistroP200(s));
                    }
                }
            }
        }
    }

    /**
     * Copies TabelaDinamica code and description plus the row value into a new RegP200, one per
     * matching period.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same month-to-quarter placement as gerarBlocoP130, applied to registrosP230 and
     * filling each period's P230 list.
     */
    private void gerarBlocoP230(List<RegP030> registrosP030, List<SecfCalculoIsencaoLucroPresumido> registrosP230) {

        for (RegP030 r : registrosP030) {
            for (SecfCalculoIsencaoLucroPresumido s : registrosP230) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP230().add(this.getRegistroP230(s));
                } else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP230().add(this.getRegistroP230(s));
                    }
                } else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP230().add(this.getRegistroP230(s));
                    }
                } else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP230().add(this.getRegistroP230(s));
                    }
                } else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP230().add(this.getRegistroP230(s));
                    }
                }
            }
        }
    }

    /**
     * Copies TabelaDinamica code and description plus the row value into a new RegP230, one per
     * matching period.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same month-to-quarter placement as gerarBlocoP130, applied to registrosP300 and
     * filling each period's P300 list.
     */
    private void gerarBlocoP300(List<RegP030> registrosP030, List<SecfCalculoIrpjLucroPresumido> registrosP300) {

        for (RegP030 r : registrosP030) {
            for (SecfCalculoIrpjLucroPresumido s : registrosP300) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP300().add(this.getRegistroP300(s));
                } else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP300().add(this.getRegistroP300(s));
                    }
                } else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP300().add(this.getRegistroP300(s));
                    }
                } else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP300().add(this.getRegistroP300(s));
                    }
                } else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP300().add(this.getRegistroP300(s));
                    }
                }
            }
        }
    }

    /**
     * Copies TabelaDinamica code and description plus the row value into a new RegP300, one per
     * matching period.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same month-to-quarter placement as gerarBlocoP130, applied to registrosP400 and
     * filling each period's P400 list.
     */
    private void gerarBlocoP400(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {

        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoCsllLucroPresumido s : registrosP400) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP400().add(this.getRegistroP400(s));
                } else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP400().add(this.getRegistroP400(s));
                    }
                } else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP400().add(this.getRegistroP400(s));
                    }
                } else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP400().add(this.getRegistroP400(s));
                    }
                } else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP400().add(this.getRegistroP400(s));
                    }
                }
            }
        }
    }

    /**
     * Copies TabelaDinamica code and description plus the row value into a new RegP400, one per
     * matching period.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same month-to-quarter placement as gerarBlocoP130, applied to registrosP500 and
     * filling each period's P500 list.
     */
    private void gerarBlocoP500(List<RegP030> registrosP030, List<SecfCalculoCsllLucroPresumido> registrosP500) {

        for (RegP030 r : registrosP030) {
            for (SecfCalculoCsllLucroPresumido s : registrosP500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP500().add(this.getRegistroP500(s));
                } else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP500().add(this.getRegistroP500(s));
                    }
                } else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP500().add(this.getRegistroP500(s));
                    }
                } else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP500().add(this.getRegistroP500(s));
                    }
                } else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP500().add(this.getRegistroP500(s));
                    }
                }
            }
        }
    }

    /**
     * Copies TabelaDinamica code and description plus the row value into a new RegP500, one per
     * matching period.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // true when dataInicialObrigatoriedade lies within [dataInicial, dataFinal]
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // equals covers the exact edge and after/before cover the interior. Date comparison is to
        // the millisecond, so a start date carrying a later time than dataFinal on the same day
        // fails the second test. Example: a start of 1 July with T03 running 1 July–30 September
        // passes both tests.
        if (dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) {
            if (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal)) {
                return true;
            }
        }
        // Reached when the start date is before dataInicial or after dataFinal; gerarBlocoP then
        // tries the next quarter.
        return false;
    }
}
