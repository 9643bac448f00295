/*
 * Builds block P of the ECF bookkeeping file from a SpedEcf value object and the block K period
 * records. gerarBlocoP first creates the P030 period records: one annual record, or up to four
 * quarterly ones trimmed to the date the obligation starts. It then attaches child records to
 * those same objects in place. P100 rows come from K155 balances resolved through the
 * chart-of-accounts lookup. P130, P200, P230, P300, P400 and P500 rows are copied from the value
 * object's lists and bucketed by month into quarters. The period list must exist before any child
 * generator runs, because every child is attached to a P030 record.
 */
package selverio.service.impl.spedecf.versao007.util.blocop;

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

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao007.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao007.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao007.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao007.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao007.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

/**
 * Holds no per-call state, so one instance can build several blocks in a row; every result lives
 * in the returned BlocoP.
 */
public class UtilBDConsultBlocoP {

    SpedEcfFormat007 form = new SpedEcfFormat007();

    /**
     * Needs non-null tipoApuracao and indicadorInicioPeriodo, and non-null P130–P500 lists on vo,
     * because all of them are dereferenced or iterated without checks. registrosK030 is read only
     * when the bookkeeping type is "C".
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoP blocoP = new BlocoP();

        // A tipoApuracao of 0 yields the single annual period A00. Every other value falls through
        // to the quarterly branches.
        if (vo.getTipoApuracao().equals((short) 0)) {
            blocoP.getRegistrosP030().add(getRegP030Anual(vo.getDataInicial(), vo.getDataFinal()));
        } else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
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

        // Each generator mutates the P030 objects already in the list. Reordering these calls
        // changes nothing in the result, but moving them above the period construction would
        // attach nothing.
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
     * The code "A00" is what every bucketing method checks to accept rows of any month.
     */
    private RegP030 getRegP030Anual(Date dataInicial, Date dataFinal) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * periodoApuracao must be exactly T01 to T04 for the quarterly bucketing to place rows. Any
     * other label gets only P100 rows, and only when a K030 carries the same code.
     */
    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Runs only for bookkeeping type "C", compared case-insensitively. Otherwise each P030 keeps
     * whatever P100 list RegP030 starts with. Periods are matched to K030 by period code, also
     * case-insensitively. If several K030 share a code, the last one wins, because
     * setRegistrosP100 replaces the list rather than appending.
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
     * Returns an empty list for a null K155 list. Otherwise it gives one P100 per K155 row whose
     * account resolves to a PlanoContaSped within the period dates, keeping input order. Rows with
     * no mapping are skipped silently.
     */
    private List<RegP100> getRegistrosP100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List<RegP100> registrosP100 = new ArrayList<>();
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
                // The lookup runs once per K155 row for each matched period, with that period's
                // own dates. So a four-quarter file queries each account once per quarter.
                PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
                if (planoSped != null) {
                    RegP100 r = new RegP100();
                    r.setCodigoConta(planoSped.getCodigo());
                    r.setDescricao(planoSped.getDescricao());
                    // Balances, their debit/credit indicators and movement totals are copied
                    // unchanged from K155. Only the code, description and type come from the
                    // mapped plan account.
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
     * A marca of 0 maps to "S" and any other value maps to "A". A null marca throws
     * NullPointerException, since equals is called on it.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        } else {
            return "A";
        }
    }

    /**
     * Loops periods outer and rows inner, so each row is tested against every period. In quarterly
     * mode a row lands in at most one quarter, by the month of its period. A May row (month 5)
     * goes only to T02, and in annual mode every row goes to A00. The month is expected to run 1
     * to 12. A value outside that range matches no quarter, and the row is dropped in quarterly
     * mode.
     */
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {
        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) { 
                // The month is read for every row even when the annual branch ignores it. A null
                // period date therefore still reaches DateUtil in annual mode.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                }
            }
        }
    }

    /**
     * Code and description come from the row's dynamic-table entry, which must be non-null. The
     * value is copied as is.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same quarter bucketing as the P130 generator, applied to the P200 source rows and the P200
     * lists of each period.
     */
    private void gerarBlocoP200(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {

        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoLucroPresumido s : registrosP200) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                }
            }
        }
    }

    /**
     * Copies the dynamic-table code, description and value. A row without a dynamic-table entry
     * throws NullPointerException.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same quarter bucketing as the P130 generator, filling each period's P230 list from its
     * source rows.
     */
    private void gerarBlocoP230(List<RegP030> registrosP030, List<SecfCalculoIsencaoLucroPresumido> registrosP230) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIsencaoLucroPresumido s : registrosP230) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                }
            }
        }
    }

    /**
     * Copies the dynamic-table code, description and value into a P230 record.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same quarter bucketing as the P130 generator, filling each period's P300 list.
     */
    private void gerarBlocoP300(List<RegP030> registrosP030, List<SecfCalculoIrpjLucroPresumido> registrosP300) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIrpjLucroPresumido s : registrosP300) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                }
            }
        }
    }

    /**
     * Copies the dynamic-table code, description and value into a P300 record.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same quarter bucketing as the P130 generator, filling each period's P400 list.
     */
    private void gerarBlocoP400(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoCsllLucroPresumido s : registrosP400) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                }
            }
        }
    }

    /**
     * Copies the dynamic-table code, description and value into a P400 record.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same quarter bucketing as the P130 generator, filling each period's P500 list. It is the
     * last generator gerarBlocoP calls.
     */
    private void gerarBlocoP500(List<RegP030> registrosP030, List<SecfCalculoCsllLucroPresumido> registrosP500) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoCsllLucroPresumido s : registrosP500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                }
            }
        }
    }

    /**
     * Copies the dynamic-table code, description and value into a P500 record.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // true when the start of the obligation falls within [dataInicial, dataFinal], bounds included
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Date.equals and before/after compare to the millisecond. An obligation date on a
        // quarter's last day but with a later time of day than dataFinal counts as outside that
        // quarter. A null quarter start or end throws NullPointerException from after or before.
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        } else {
            return false;
        }
    }

}
