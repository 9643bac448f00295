/*
 * Builds the P block of a SPED ECF filing from a SpedEcf value object. gerarBlocoP first decides
 * which P030 period records to emit: one annual A00 record, or quarterly T01 to T04 records, where
 * the first may start at the obligation start date. It then fills each P030 with child records.
 * P100 lines come from the K155 balances of the K030 with the same period code, mapped through the
 * SPED chart of accounts. P130 to P500 lines are copied from the value object's lists and assigned
 * to periods by the month of each entry's date.
 */
package selverio.service.impl.spedecf.versao009.util.blocop;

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

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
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
 * Holds no state between calls except the form field; every BlocoP is built fresh, and its P030
 * records are filled in place by the private gerarBlocoP* helpers.
 */
public class UtilBDConsultBlocoP {

    SpedEcfFormat009 form = new SpedEcfFormat009();

    /**
     * The P030 list must be complete before the child generators run, because each generator only
     * attaches records to the P030 entries already present. If the assessment is quarterly and no
     * branch matches, the P030 list stays empty. Every generator then loops over nothing, and an
     * empty BlocoP is returned.
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {

        BlocoP blocoP = new BlocoP();
        // Tipo Apuração
        /*
         * I - 0 - Anual I - 1 - Trimestral
         *
         */
        if (vo.getTipoApuracao().equals((short) 0)) {

            // Annual assessment yields exactly one P030, coded A00, covering the whole filing
            // period; every child generator attaches all its entries to it regardless of month.
            blocoP.getRegistrosP030().add(getRegP030Anual(vo.getDataInicial(), vo.getDataFinal()));

        } else if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {

            // An indicator code of "0" or a missing obligation start date means the whole year
            // applies, so all four quarters are emitted with their full ranges.
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {

            // The obligation start falls inside the first quarter, so T01 begins on that date
            // instead of the quarter start; the remaining quarters keep their full ranges.
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {

            // The obligation start lies in the second quarter, so T01 is not emitted at all. For
            // example, a start date inside the second quarter's range produces T02 from that date,
            // then full T03 and T04, giving three P030 records.
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {

            // The obligation start lies in the third quarter, so only T03 (starting on the
            // obligation date) and a full T04 are produced.
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));

        } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {

            // The obligation start lies in the last quarter, so a single T04 from that date to the
            // quarter end is produced. A date outside all four ranges matches no branch and leaves
            // the list empty.
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
        }

        // P100 runs first and reads the K030 records; P130 through P500 each read their own list
        // from vo. These calls only append to or replace children of existing P030 objects, so
        // their relative order does not change the result.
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
     * The fixed code A00 is what the P130 to P500 generators test to send every entry, whatever
     * its month, to this single record.
     */
    private RegP030 getRegP030Anual(Date dataInicial, Date dataFinal) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * The period code passed in (T01 to T04) is the only key the child generators use to route
     * entries. The dates are used only by the P100 chart-of-accounts lookup.
     */
    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * P100 records are generated only when the bookkeeping type code is "C" (compared ignoring
     * case); a null type or any other code leaves every P030 without P100 records. P030 and K030
     * are paired by equal period codes, ignoring case. If several K030 share a code, each match
     * replaces the list, so the last one wins.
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
     * A null K155 list yields an empty list rather than null. The account lookup uses the P030's
     * own dates, so a partial first quarter is looked up from the obligation start date. K155
     * accounts with no SPED mapping in that range are silently skipped. Balances, their debit and
     * credit indicators, and the period debit and credit totals are copied unchanged from the
     * K155.
     */
    private List<RegP100> getRegistrosP100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List registrosP100 = new ArrayList();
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
     * Marca 0 maps to "S" and every other value to "A". A null marca throws a
     * NullPointerException, because equals is called on it.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals((short) 0)) {
            return "S";
        }
        return "A";
    }

    /**
     * Each entry's month is read from its period date and compared as 1 to 12. For example, month
     * 5 routes to T02 and month 11 to T04, while under A00 every entry is attached. Only the month
     * is checked, not the P030 dates. An entry dated before the obligation start but inside a
     * partial quarter is still attached. An entry whose quarter was not emitted, such as month 2
     * when T01 was skipped, is dropped.
     */
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {

        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    RegP130 rr = getRegistroP130(s);
                    r.getRegistrosP130().add(rr);
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    RegP130 rr = getRegistroP130(s);
                    r.getRegistrosP130().add(rr);
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    RegP130 rr = getRegistroP130(s);
                    r.getRegistrosP130().add(rr);
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    RegP130 rr = getRegistroP130(s);
                    r.getRegistrosP130().add(rr);
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    RegP130 rr = getRegistroP130(s);
                    r.getRegistrosP130().add(rr);
                }
            }
        }
    }

    /**
     * Code and description come from the entry's dynamic table row, and the value is copied as is.
     * A null table row throws a NullPointerException before the record is added.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Distributes the base calculation entries into P200 records using the same rules as P130:
     * everything under A00, and by quarter of the entry's month otherwise. Entries without a
     * matching emitted quarter are dropped.
     */
    private void gerarBlocoP200(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {

        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoLucroPresumido s : registrosP200) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    RegP200 rr = getRegistroP200(s);
                    r.getRegistrosP200().add(rr);
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    RegP200 rr = getRegistroP200(s);
                    r.getRegistrosP200().add(rr);
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    RegP200 rr = getRegistroP200(s);
                    r.getRegistrosP200().add(rr);
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    RegP200 rr = getRegistroP200(s);
                    r.getRegistrosP200().add(rr);
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    RegP200 rr = getRegistroP200(s);
                    r.getRegistrosP200().add(rr);
                }
            }
        }
    }

    /**
     * Builds one P200 line from the entry's dynamic table code and description plus its value.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Distributes the exemption calculation entries into P230 records by the same period rules. An
     * annual P030 receives every entry, and a quarterly one receives entries from its three
     * months.
     */
    private void gerarBlocoP230(List<RegP030> registrosP030, List<SecfCalculoIsencaoLucroPresumido> registrosP230) {

        for (RegP030 r : registrosP030) {
            for (SecfCalculoIsencaoLucroPresumido s : registrosP230) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    RegP230 rr = getRegistroP230(s);
                    r.getRegistrosP230().add(rr);
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    RegP230 rr = getRegistroP230(s);
                    r.getRegistrosP230().add(rr);
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    RegP230 rr = getRegistroP230(s);
                    r.getRegistrosP230().add(rr);
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    RegP230 rr = getRegistroP230(s);
                    r.getRegistrosP230().add(rr);
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    RegP230 rr = getRegistroP230(s);
                    r.getRegistrosP230().add(rr);
                }
            }
        }
    }

    /**
     * Builds one P230 line from the entry's dynamic table code and description plus its value.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Distributes the IRPJ calculation entries into P300 records with the same A00 and quarter
     * routing. Entries are appended, so repeated calls on the same P030 would duplicate lines.
     */
    private void gerarBlocoP300(List<RegP030> registrosP030, List<SecfCalculoIrpjLucroPresumido> registrosP300) {

        for (RegP030 r : registrosP030) {
            for (SecfCalculoIrpjLucroPresumido s : registrosP300) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    RegP300 rr = getRegistroP300(s);
                    r.getRegistrosP300().add(rr);
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    RegP300 rr = getRegistroP300(s);
                    r.getRegistrosP300().add(rr);
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    RegP300 rr = getRegistroP300(s);
                    r.getRegistrosP300().add(rr);
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    RegP300 rr = getRegistroP300(s);
                    r.getRegistrosP300().add(rr);
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    RegP300 rr = getRegistroP300(s);
                    r.getRegistrosP300().add(rr);
                }
            }
        }
    }

    /**
     * Builds one P300 line from the entry's dynamic table code and description plus its value.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Distributes the CSLL base calculation entries into P400 records using the same
     * month-to-quarter routing as the other generators.
     */
    private void gerarBlocoP400(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {

        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoCsllLucroPresumido s : registrosP400) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    RegP400 rr = getRegistroP400(s);
                    r.getRegistrosP400().add(rr);
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    RegP400 rr = getRegistroP400(s);
                    r.getRegistrosP400().add(rr);
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    RegP400 rr = getRegistroP400(s);
                    r.getRegistrosP400().add(rr);
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    RegP400 rr = getRegistroP400(s);
                    r.getRegistrosP400().add(rr);
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    RegP400 rr = getRegistroP400(s);
                    r.getRegistrosP400().add(rr);
                }
            }
        }
    }

    /**
     * Builds one P400 line from the entry's dynamic table code and description plus its value.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Distributes the CSLL calculation entries into P500 records using the same routing. Each
     * entry is checked against every P030, so under quarterly assessment it lands in at most one
     * record.
     */
    private void gerarBlocoP500(List<RegP030> registrosP030, List<SecfCalculoCsllLucroPresumido> registrosP500) {

        for (RegP030 r : registrosP030) {
            for (SecfCalculoCsllLucroPresumido s : registrosP500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    RegP500 rr = getRegistroP500(s);
                    r.getRegistrosP500().add(rr);
                } else if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                    RegP500 rr = getRegistroP500(s);
                    r.getRegistrosP500().add(rr);
                } else if ((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                    RegP500 rr = getRegistroP500(s);
                    r.getRegistrosP500().add(rr);
                } else if ((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                    RegP500 rr = getRegistroP500(s);
                    r.getRegistrosP500().add(rr);
                } else if ((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                    RegP500 rr = getRegistroP500(s);
                    r.getRegistrosP500().add(rr);
                }
            }
        }
    }

    /**
     * Builds one P500 line from the entry's dynamic table code and description plus its value.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Returns true when the obligation date lies within the range with both ends included.
     * Date.equals and before/after compare exact millisecond instants, so a time of day on any of
     * the dates can move a boundary case out of range. gerarBlocoP reaches this only when the
     * obligation date is non-null. A null quarter date, however, makes after or before throw a
     * NullPointerException.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }

}
