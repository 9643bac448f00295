/*
 * Builds block P of an ECF file from a SpedEcf value and the K030 period records of block K.
 * gerarBlocoP first fills the block's list of RegP030 periods: one annual period coded A00, or up
 * to four quarters coded T01 to T04, where a quarter may be shortened by the obligation start
 * date. It then runs the P100, P130, P200, P230, P300, P400 and P500 builders in that order, and
 * each one attaches child records to those periods. P100 rows come from K155 balances mapped
 * through a chart-of-accounts lookup; the other rows are routed to periods by the month of each
 * source item. The RegP030 list is the only shared state, so it must be complete before any
 * builder runs.
 */
package selverio.service.impl.spedecf.versao011.util.blocop;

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

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao011.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao011.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao011.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao011.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao011.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoP {

    SpedEcfFormat011 form = new SpedEcfFormat011();

    /**
     * Chooses the period layout, then fills it. A tipoApuracao of 0 gives one annual record. An
     * indicator code of "0", or a missing obligation date, gives all four quarters with their full
     * dates. Otherwise the first quarter whose range contains the obligation date starts on that
     * date, and earlier quarters are left out. For example, an obligation date inside the second
     * quarter yields T02 from that date to dataFinal2, then T03 and T04. If the date falls in no
     * quarter, no period is created and every builder below adds nothing.
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoP blocoP = new BlocoP();
        // A null tipoApuracao, or a null indicator in the next test, throws a NullPointerException
        // here. The later verificarDataObrigacao calls are reached only when the obligation date
        // is non-null, because a null date is caught by the branch below.
        if (vo.getTipoApuracao().equals((short) 0)) {
            blocoP.getRegistrosP030().add(getRegP030Anual(vo.getDataInicial(), vo.getDataFinal()));
        } else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
            // the first quarter starts at the obligation start date; later quarters keep their full periods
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
        // Each builder iterates the periods created above, so these calls must come after the P030
        // list is filled. Each builder only adds to its own child list of every period.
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
     * The code A00 is what the P130 to P500 builders test to send every item to this single period
     * regardless of month.
     */
    private RegP030 getRegP030Anual(Date dataInicial, Date dataFinal) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * The code passed in must be exactly "T01", "T02", "T03" or "T04". The P130 to P500 builders
     * match these strings with equals, and P100 matches them against the K030 period codes.
     */
    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Runs only when tipoEscrituracao is present and its code is "C" in any case; otherwise the
     * P100 lists keep whatever RegP030 starts with. Periods are paired with K030 records by a
     * case-insensitive match on the period code. If several K030 records share a code, the last
     * one's result replaces the earlier ones. The P030 dates are passed to the lookup, so a
     * shortened quarter searches from the obligation date.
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
     * A null K155 list yields an empty list, not null. Each K155 account is resolved to a
     * chart-of-accounts entry valid for the given date range. Accounts with no entry are skipped,
     * so the result can be shorter than the input. Balances, their indicators and the debit and
     * credit totals are copied unchanged from the K155 record.
     */
    private List<RegP100> getRegistrosP100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List<RegP100> registrosP100 = new ArrayList<>();
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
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
     * A marca of 0 gives "S" and any other value gives "A". A null marca throws a
     * NullPointerException.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        }
        return "A";
    }

    /**
     * Compares every period with every item. The A00 period takes all items. A quarter takes items
     * whose month number lies in its three months; for example, an item dated in month 5 goes only
     * to T02. An item whose quarter has no P030 record, or whose month is outside 1 to 12, is
     * attached nowhere. The month test ignores a shortened start date, so a shortened quarter
     * still receives all three of its months. A null source list throws a NullPointerException.
     */
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {
        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else {
                    if ((mes.equals(1) || mes.equals(2) || mes.equals(3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    } else if ((mes.equals(4) || mes.equals(5) || mes.equals(6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    } else if ((mes.equals(7) || mes.equals(8) || mes.equals(9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    } else if ((mes.equals(10) || mes.equals(11) || mes.equals(12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    }
                }
            }
        }
    }

    /**
     * Takes the code and description from the item's dynamic table entry and copies the value. An
     * item without that entry throws a NullPointerException.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Routes items by month in the same way as the P130 builder. An item is placed at most once in
     * quarterly mode and exactly once in annual mode.
     */
    private void gerarBlocoP200(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoLucroPresumido s : registrosP200) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else {
                    if ((mes.equals(1) || mes.equals(2) || mes.equals(3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    } else if ((mes.equals(4) || mes.equals(5) || mes.equals(6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    } else if ((mes.equals(7) || mes.equals(8) || mes.equals(9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    } else if ((mes.equals(10) || mes.equals(11) || mes.equals(12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    }
                }
            }
        }
    }

    /**
     * Builds one row from the item's dynamic table code and description plus its value, as the
     * P130 mapping does.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same routing by month. In annual mode every item lands in the single A00 period; in
     * quarterly mode each item lands in the quarter that matches its month.
     */
    private void gerarBlocoP230(List<RegP030> registrosP030, List<SecfCalculoIsencaoLucroPresumido> registrosP230) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIsencaoLucroPresumido s : registrosP230) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else {
                    if ((mes.equals(1) || mes.equals(2) || mes.equals(3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    } else if ((mes.equals(4) || mes.equals(5) || mes.equals(6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    } else if ((mes.equals(7) || mes.equals(8) || mes.equals(9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    } else if ((mes.equals(10) || mes.equals(11) || mes.equals(12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    }
                }
            }
        }
    }

    /**
     * Maps the code, description and value exactly as the other row builders in this class do.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same routing by month for the P300 items. Source items are neither summed nor
     * de-duplicated, so two items for the same month become two rows in that quarter.
     */
    private void gerarBlocoP300(List<RegP030> registrosP030, List<SecfCalculoIrpjLucroPresumido> registrosP300) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIrpjLucroPresumido s : registrosP300) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else {
                    if ((mes.equals(1) || mes.equals(2) || mes.equals(3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    } else if ((mes.equals(4) || mes.equals(5) || mes.equals(6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    } else if ((mes.equals(7) || mes.equals(8) || mes.equals(9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    } else if ((mes.equals(10) || mes.equals(11) || mes.equals(12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    }
                }
            }
        }
    }

    /**
     * Fills a RegP300 from the item's dynamic table entry and its value. The value is passed
     * through without rounding or sign changes.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same routing by month for the P400 items. An empty source list leaves every
     * period's P400 list unchanged.
     */
    private void gerarBlocoP400(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoCsllLucroPresumido s : registrosP400) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else {
                    if ((mes.equals(1) || mes.equals(2) || mes.equals(3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    } else if ((mes.equals(4) || mes.equals(5) || mes.equals(6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    } else if ((mes.equals(7) || mes.equals(8) || mes.equals(9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    } else if ((mes.equals(10) || mes.equals(11) || mes.equals(12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    }
                }
            }
        }
    }

    /**
     * Same mapping as the other row builders, producing a RegP400.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * The last builder called by gerarBlocoP, with the same routing by month as the others. It
     * writes only to each period's P500 list.
     */
    private void gerarBlocoP500(List<RegP030> registrosP030, List<SecfCalculoCsllLucroPresumido> registrosP500) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoCsllLucroPresumido s : registrosP500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else {
                    if ((mes.equals(1) || mes.equals(2) || mes.equals(3)) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    } else if ((mes.equals(4) || mes.equals(5) || mes.equals(6)) && r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    } else if ((mes.equals(7) || mes.equals(8) || mes.equals(9)) && r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    } else if ((mes.equals(10) || mes.equals(11) || mes.equals(12)) && r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    }
                }
            }
        }
    }

    /**
     * Builds a RegP500 from the item's dynamic table code and description and its value.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // true when the obligation start date lies within [dataInicial, dataFinal], both ends inclusive
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // The "equals or after" and "equals or before" tests make both ends inclusive. For
        // example, an obligation date equal to dataFinal still counts, which yields a one-day
        // quarter. Date.equals compares exact millisecond values, so a time-of-day part on any of
        // the three dates can move a boundary case in or out.
        if (((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        }
        return false;
    }
}
