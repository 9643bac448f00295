/*
 * Builds the P block of the ECF file: a list of RegP030 period records, each filled with child
 * records taken from the SpedEcf value object and, for P100, from the K030 records of the K block.
 * gerarBlocoP first decides the periods: one annual "A00" record, or quarterly "T01" to "T04"
 * records that may start late when the obligation begins partway through the year. It then runs
 * the P100, P130, P200, P230, P300, P400 and P500 generators over that same P030 list. Each
 * generator places a source row into a period by the code of the P030 and, for quarters, the month
 * of the row's date, so the P030 list must exist before any of them run.
 */
package selverio.service.impl.spedecf.versao012.util.blocop;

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

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao012.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

/**
 * Holds no state between calls apart from the form field; each call to gerarBlocoP builds and
 * returns a new BlocoP.
 */
public class UtilBDConsultBlocoP {

    SpedEcfFormat012 form = new SpedEcfFormat012();

    /**
     * The branch order matters: an annual return (tipoApuracao 0) wins outright. Otherwise all
     * four quarters are emitted with their own dates when the start indicator code is "0" or there
     * is no obligation start date. Failing both, only the quarter holding the obligation start and
     * the ones after it are emitted, with that first quarter starting on the obligation date.
     * Example: obligation start on May 10 fails the Jan–Mar test and passes Apr–Jun, giving T02
     * from May 10 to dataFinal2, then T03 and T04. A start date inside no quarter yields an empty
     * P030 list, and every child generator then adds nothing.
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoP blocoP = new BlocoP();
        // The Short literal is needed because Short.equals only matches another Short; a null
        // tipoApuracao throws here.
        if (vo.getTipoApuracao().equals((short) 0)) {
            blocoP.getRegistrosP030().add(getRegP030Anual(vo.getDataInicial(), vo.getDataFinal()));
        } else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else {
            // Quarters are tested from first to last and the first match wins, so a date on the
            // shared edge of two quarters is assigned to the earlier one.
            if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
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
        // Every generator below iterates its source list with for-each, so a null list from vo
        // throws a NullPointerException; an empty list simply leaves that record type empty in
        // every period.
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
     * "A00" is the code the child generators test to send every source row into this single
     * period.
     */
    private RegP030 getRegP030Anual(Date dataInicial, Date dataFinal) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * The code passed here ("T01" to "T04") is what the child generators match against a row's
     * month to choose its quarter.
     */
    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Runs only when the bookkeeping type code is "C" (any case); otherwise no P100 list is set
     * and registrosK030 is never read. A P030 and a K030 pair up on equal period codes, ignoring
     * case; if two K030 records share a code, the later one replaces the list set by the earlier
     * one.
     */
    private void gerarBlocoP100(List<RegP030> registrosP030, List<RegK030> registrosK030, SpedEcf vo) {
        if (vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("C")) {
            for (RegP030 l : registrosP030) {
                for (RegK030 k : registrosK030) {
                    if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                        // The P030 dates, not the K030 ones, are passed on, so a shortened first
                        // quarter looks up the account mapping only for its shortened range.
                        l.setRegistrosP100(getRegistrosP100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
                    }
                }
            }
        }
    }

    /**
     * Builds one P100 per K155 whose account has a SPED plan entry for the given range; K155 rows
     * with no entry are skipped, and a null K155 list gives an empty list. Balances, their
     * indicators, and debit and credit totals are copied as they are; only code, description and
     * type come from the plan entry.
     */
    private List<RegP100> getRegistrosP100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List registrosP100 = new ArrayList();
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
                // The lookup runs once per K155 row, so its cost grows with the number of accounts
                // times the number of periods.
                PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
                if (planoSped != null) {
                    RegP100 r = new RegP100();
                    r.setCodigoConta(planoSped.getCodigo());
                    r.setDescricao(planoSped.getDescricao());
                    r.setTipo(getSinteticoAnalitico(planoSped.getMarca()));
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
     * Marca 0 maps to "S" and every other value to "A"; a null marca throws on the equals call.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        } else {
            return "A";
        }
    }

    /**
     * Each source row goes into every "A00" period, and into a quarter only when its month falls
     * in that quarter's three months. Example: a row dated in August gives mes 8, which matches
     * only T03. Rows whose quarter was dropped because of a late obligation start are added
     * nowhere, and a month outside 1 to 12 matches no quarter.
     */
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {
        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) {
                // The month is recomputed for every P030 in the outer loop; the comparisons below
                // unbox it, so a null result would throw.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if (((mes == 1) || (mes == 2) || (mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if (((mes == 4) || (mes == 5) || (mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if (((mes == 7) || (mes == 8) || (mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if (((mes == 10) || (mes == 11) || (mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                }
            }
        }
    }

    /**
     * Code and description come from the row's dynamic table entry and the value from the row
     * itself; a null tabelaDinamica throws here.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same period rule as P130: every row in an annual period, otherwise the quarter matching the
     * row's month.
     */
    private void gerarBlocoP200(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoLucroPresumido s : registrosP200) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if (((mes == 1) || (mes == 2) || (mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if (((mes == 4) || (mes == 5) || (mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if (((mes == 7) || (mes == 8) || (mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if (((mes == 10) || (mes == 11) || (mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                }
            }
        }
    }

    /**
     * Fills the three P200 fields the same way the P130 builder does.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Distributes the P230 source rows by the annual-or-month-quarter rule used for P130; rows for
     * a dropped quarter are lost.
     */
    private void gerarBlocoP230(List<RegP030> registrosP030, List<SecfCalculoIsencaoLucroPresumido> registrosP230) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIsencaoLucroPresumido s : registrosP230) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if (((mes == 1) || (mes == 2) || (mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if (((mes == 4) || (mes == 5) || (mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if (((mes == 7) || (mes == 8) || (mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if (((mes == 10) || (mes == 11) || (mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                }
            }
        }
    }

    /**
     * Copies code and description from the dynamic table entry and the value from the row.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same distribution as the other P generators; since the quarter tests are exclusive, a row
     * lands in at most one quarterly period.
     */
    private void gerarBlocoP300(List<RegP030> registrosP030, List<SecfCalculoIrpjLucroPresumido> registrosP300) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIrpjLucroPresumido s : registrosP300) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if (((mes == 1) || (mes == 2) || (mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if (((mes == 4) || (mes == 5) || (mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if (((mes == 7) || (mes == 8) || (mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if (((mes == 10) || (mes == 11) || (mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                }
            }
        }
    }

    /**
     * Builds the P300 record from the row's dynamic table entry and value.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same rule again for P400: annual periods take every row, quarterly ones only rows whose
     * month is in range.
     */
    private void gerarBlocoP400(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoCsllLucroPresumido s : registrosP400) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if (((mes == 1) || (mes == 2) || (mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if (((mes == 4) || (mes == 5) || (mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if (((mes == 7) || (mes == 8) || (mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if (((mes == 10) || (mes == 11) || (mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                }
            }
        }
    }

    /**
     * Copies the same three fields as the other builders into a RegP400.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Last generator in the chain; P500 rows are split by the same annual-or-month-quarter rule.
     */
    private void gerarBlocoP500(List<RegP030> registrosP030, List<SecfCalculoCsllLucroPresumido> registrosP500) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoCsllLucroPresumido s : registrosP500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if (((mes == 1) || (mes == 2) || (mes == 3)) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if (((mes == 4) || (mes == 5) || (mes == 6)) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if (((mes == 7) || (mes == 8) || (mes == 9)) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if (((mes == 10) || (mes == 11) || (mes == 12)) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                }
            }
        }
    }

    /**
     * Builds the P500 record from the row's dynamic table entry and value.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // Verifica se a data de inicio da obrigatoriedade esta dentro do periodo (limites inclusos)
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Date.equals and before/after compare to the millisecond, so a time of day on any of the
        // three dates changes the result at the edges. A null dataInicial or dataFinal throws
        // inside after or before. Example: an obligation start equal to dataFinal1 passes for Q1,
        // giving a T01 that starts and ends on that day.
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }
}
