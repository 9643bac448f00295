/*
 * Builds the P block of the ECF file from one SpedEcf value object and the already built K030
 * period records. gerarBlocoP first creates the period records: either one annual record or up to
 * four quarterly records, trimmed by the obligation start date. It then passes that period list to
 * each fill method in turn. Balance records are copied from the matching K030 period's K155
 * balances. They are mapped to the SPED chart of accounts valid for the period. The other record
 * lists come from the value object and are assigned to periods by the month of each item's date.
 */
package selverio.service.impl.spedecf.versao004.util.blocop;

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

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao004.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao004.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao004.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao004.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoP {

    SpedEcfFormat004 form = new SpedEcfFormat004();

    /**
     * Builds and returns the whole P block. The P030 period list must be complete before the fill
     * calls at the end, because every fill method only iterates that list and attaches children to
     * the periods found there.
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoP blocoP = new BlocoP();
        // A tipoApuracao of 0 produces a single period coded A00 spanning dataInicial to
        // dataFinal. Any other value takes the quarterly branch, where periods are coded T01 to
        // T04.
        if (vo.getTipoApuracao().equals((short) 0)) {
            blocoP.getRegistrosP030().add(getRegP030Anual(vo.getDataInicial(), vo.getDataFinal()));
        } else {
            // With indicator code "0" or no obligation start date, all four quarters are emitted
            // with their own full start and end dates.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // Otherwise the quarters are tested in order, and the first one whose range
                // contains the obligation start date wins. That quarter starts at the obligation
                // date, later quarters keep their full ranges, and earlier quarters are omitted.
                // For example, an obligation date in May gives T02 from that date, then T03 and
                // T04. If the date lies in no quarter, no period is added, and every fill method
                // below then does nothing.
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
        }
        // Each fill method iterates its source list inside the loop over periods. A null source
        // list therefore throws NullPointerException as soon as at least one period exists.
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
     * The annual period always carries the fixed code A00. The fill methods test for exactly this
     * code to place every item in the single period.
     */
    private RegP030 getRegP030Anual(Date dataInicial, Date dataFinal) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * The periodoApuracao passed in (T01 to T04) is what gerarBlocoP100 matches against K030 codes
     * and what the month-based fill methods compare with.
     */
    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Balance records are produced only when the bookkeeping type code is "C", compared
     * case-insensitively. A null type skips the whole step. Each period is paired with every K030
     * whose period code matches, ignoring case. If several K030 records share a code, each match
     * calls setRegistrosP100 again, so the last match's list is the one kept.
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
     * Returns a new list that is empty when registrosK155 is null. Each K155 becomes one P100 only
     * if a SPED account linked to its chart account is found for the period's date range; K155
     * entries without such an account are dropped. Balances and their indicators are copied
     * unchanged, while code, description and type come from the SPED account.
     */
    private List<RegP100> getRegistrosP100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List registrosP100 = new ArrayList();
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
                // The lookup runs once per K155, using the period's own start and end dates. A
                // trimmed first quarter therefore uses the obligation start date rather than the
                // quarter's nominal start.
                PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
                if (planoSped != null) {
                    RegP100 r = new RegP100();
                    r.setCodigoConta(planoSped.getCodigo());
                    r.setDescricao(planoSped.getDescricao());
                    // The account's marca decides whether the record is typed synthetic or
                    // analytic.
                    r.setTipo(getSinteticoAnalitico(planoSped.getMarca()));
                    r.setSaldoInicial(k.getSaldoInicial());
                    r.setIndicadorSaldoInicial(k.getIndSaldoInicial());
                    r.setSaldoFinal(k.getSaldoFinal());;
                    r.setIndicadorSaldoFinal(k.getIndSaldoFinal());
                    registrosP100.add(r);
                }
            }
        }
        return registrosP100;
    }

    /**
     * A marca equal to 0 maps to "S" and any other value maps to "A". A null marca throws
     * NullPointerException on the equals call.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        } else {
            return "A";
        }
    }

    /**
     * Attaches revenue lines to periods. The A00 period receives every item regardless of its
     * date. A quarterly period receives an item only when the item's month, treated as 1 to 12,
     * falls in that quarter. For example, an item dated in August goes to T03 only. An item whose
     * quarter was not generated, because it precedes the obligation date, is attached nowhere.
     */
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {
        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) {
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
     * Code and description come from the item's dynamic table entry and the value is copied as is.
     * A null table entry throws NullPointerException here.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same period assignment as gerarBlocoP130, applied to the base calculation items. With the
     * A00 period every item is attached; with quarters each item lands in at most one quarter.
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
     * Copies the dynamic table code and description plus the value. The record type comes from the
     * versao012 model package, as do the other child records built below.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same month-to-quarter rule as the other fill methods, here for the exemption calculation
     * items. Items outside the generated quarters are silently left out.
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
     * Builds one P230 from the item's dynamic table entry and value, with no validation of the
     * value.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Attaches IRPJ calculation items to periods using the same month-to-quarter rule. A00
     * receives all items, and a month such as 11 goes only to T04.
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
     * Same three-field copy as the other record builders: code, description and value.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Assigns the CSLL base calculation items by month. When the obligation started mid-year,
     * items from months before the first generated quarter are dropped.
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
     * One P400 per source item; duplicates in the source list become duplicate records, since no
     * merging is done.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Last fill step, for the CSLL calculation items. It follows the same annual-takes-all and
     * quarter-by-month rule as the preceding methods.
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
     * Maps one CSLL calculation item to a P500 by copying its table code, description and value.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // True when the obligation start date falls within [dataInicial, dataFinal], bounds included.
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Date equals, after and before compare exact millisecond instants. An obligation date
        // equal to either bound counts as inside, so a date equal to dataFinal still selects that
        // quarter. A null obligation date or null bound throws NullPointerException.
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }
}
