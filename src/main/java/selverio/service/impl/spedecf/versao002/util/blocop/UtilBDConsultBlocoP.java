/*
 * Builds a BlocoP tree from a SpedEcf value object and the K030 records already produced for the K
 * block. gerarBlocoP first creates the period records (RegP030): one annual record, or four
 * quarterly ones. It then hangs child records under each period. P100 rows come from the K155
 * balances of the K030 with the same period label. P130 through P500 rows come from the value
 * object's own lists, each row assigned to a period by the month of its date. Each child builder
 * looks periods up by their label, so the labels set here and the strings the builders compare
 * against must stay in step.
 */
package selverio.service.impl.spedecf.versao002.util.blocop;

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

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao002.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao002.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao002.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao002.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoP {

    SpedEcfFormat002 form = new SpedEcfFormat002();

    /**
     * Returns a new BlocoP on each call. No state is carried between calls except the unused-here
     * form field. The vo lists for P130 through P500 are iterated directly, so each must be
     * non-null, though an empty list simply adds no rows.
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {

        BlocoP blocoP = new BlocoP();

        // A tipoApuracao of 0 means one annual period, and any other value means four quarters.
        // The Short is unboxed through equals on the getter's result, so it must not be null.
        if (vo.getTipoApuracao().equals((short) 0)) {
            blocoP.getRegistrosP030().add(getRegP030Anual(vo.getDataInicial(), vo.getDataFinal()));
        } else {
            // Each quarter takes its own date pair from the value object. The labels T01 to T04
            // are the exact, case-sensitive strings the P130 to P500 builders test against, so
            // renaming one would leave that quarter with no rows.
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(),"T01" ));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(),"T02"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(),"T03"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(),"T04"));
        }

        // The P030 list must be complete before these calls, because every builder below only
        // appends to the child lists of periods that already exist. The builders are independent
        // of each other, so their relative order does not matter.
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
     * "A00" marks the annual period. The P130 to P500 builders treat it as "take every row", and
     * P100 matching uses it to find the annual K030.
     */
    private RegP030 getRegP030Anual(Date dataInicial, Date dataFinal) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * P100 rows are only produced when the bookkeeping type code is "C", compared
     * case-insensitively. For any other code, or a null type, every period keeps whatever P100
     * list it was created with. Periods are paired with K030 records by label, ignoring case. If
     * two K030 records share a label, the later one in the list replaces the earlier result,
     * because setRegistrosP100 overwrites rather than appends.
     */
    private void gerarBlocoP100(List<RegP030> registrosP030, List<RegK030> registrosK030, SpedEcf vo) {
        if (vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("C")){
            for (RegP030 l : registrosP030) {
                for (RegK030 k : registrosK030) {
                    if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                        l.setRegistrosP100(getRegistrosP100(k.getRegistrosK155(),l.getDataInicial(),l.getDataFinal()));
                    }
                }
            }
        }
    }

    /**
     * Converts K155 balances into P100 rows for one period. Each account is mapped to its
     * reporting chart entry valid between the period's dates. The row copies the code, description
     * and synthetic/analytic type from that entry. The opening and closing balances, with their
     * indicators, come unchanged from the K155 record.
     */
    private List<RegP100> getRegistrosP100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List registrosP100 = new ArrayList();
        if (registrosK155 != null){
            for (RegK155 k : registrosK155) {
                // A null result means no chart entry is mapped for that account in the date range.
                // The account is then left out of P100 entirely instead of producing a row without
                // a code.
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
                    registrosP100.add(r);
                }
            }
        }
        // Never null: a null K155 list or accounts that all fail the lookup yield an empty list.
        return registrosP100;
    }

    /**
     * Only a marca of exactly 0 yields "S". Every other value, for example 1 or 2, yields "A".
     * marca must be non-null, since equals is called on it.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        }
        return "A";
    }

    /**
     * Distributes demonstration rows over the periods. For every period, each row is checked, so
     * with four quarters and twelve monthly rows there are 48 checks and each row lands in at most
     * one quarter. With the annual period every row is added once.
     */
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {
        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                // In annual mode the row's month is computed but not used: every row goes to A00
                // whatever its date.
                if (r.getPeriodoApuracao().equals("A00")){
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else {
                    // Months 1 to 3 go to T01, 4 to 6 to T02, 7 to 9 to T03 and 10 to 12 to T04.
                    // For example, a row dated in May gives mes 5 and is added only when r is T02.
                    // Only the month is compared, not the year, and a month outside 1 to 12
                    // matches no quarter, so that row is dropped.
                    if ((mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))){
                        r.getRegistrosP130().add(getRegistroP130(s));
                    } else if ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))){
                        r.getRegistrosP130().add(getRegistroP130(s));
                    } else if ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))){
                        r.getRegistrosP130().add(getRegistroP130(s));
                    } else if ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))){
                        r.getRegistrosP130().add(getRegistroP130(s));
                    }
                }
            }
        }
    }

    /**
     * Copies the code and description from the row's dynamic-table entry and the value as is.
     * getTabelaDinamica must therefore be non-null for every row.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same period distribution as gerarBlocoP130, applied to base-calculation rows and appended to
     * each period's P200 list.
     */
    private void gerarBlocoP200(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoLucroPresumido s : registrosP200) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")){
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else {
                    if ((mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))){
                        r.getRegistrosP200().add(getRegistroP200(s));
                    } else if ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))){
                        r.getRegistrosP200().add(getRegistroP200(s));
                    } else if ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))){
                        r.getRegistrosP200().add(getRegistroP200(s));
                    } else if ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))){
                        r.getRegistrosP200().add(getRegistroP200(s));
                    }
                }
            }
        }
    }

    /**
     * Same field copy as getRegistroP130: code and description from the dynamic-table entry, value
     * unchanged.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same period distribution as gerarBlocoP130, applied to exemption-calculation rows and
     * appended to each period's P230 list.
     */
    private void gerarBlocoP230(List<RegP030> registrosP030, List<SecfCalculoIsencaoLucroPresumido> registrosP230) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIsencaoLucroPresumido s : registrosP230) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")){
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else {
                    if ((mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))){
                        r.getRegistrosP230().add(getRegistroP230(s));
                    } else if ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))){
                        r.getRegistrosP230().add(getRegistroP230(s));
                    } else if ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))){
                        r.getRegistrosP230().add(getRegistroP230(s));
                    } else if ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))){
                        r.getRegistrosP230().add(getRegistroP230(s));
                    }
                }
            }
        }
    }

    /**
     * Same field copy as getRegistroP130, producing a RegP230.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same period distribution as gerarBlocoP130, applied to IRPJ calculation rows and appended to
     * each period's P300 list.
     */
    private void gerarBlocoP300(List<RegP030> registrosP030, List<SecfCalculoIrpjLucroPresumido> registrosP300) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIrpjLucroPresumido s : registrosP300) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")){
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else {
                    if ((mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))){
                        r.getRegistrosP300().add(getRegistroP300(s));
                    } else if ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))){
                        r.getRegistrosP300().add(getRegistroP300(s));
                    } else if ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))){
                        r.getRegistrosP300().add(getRegistroP300(s));
                    } else if ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))){
                        r.getRegistrosP300().add(getRegistroP300(s));
                    }
                }
            }
        }
    }

    /**
     * Same field copy as getRegistroP130, producing a RegP300.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same period distribution as gerarBlocoP130, applied to CSLL base-calculation rows and
     * appended to each period's P400 list.
     */
    private void gerarBlocoP400(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoCsllLucroPresumido s : registrosP400) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")){
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else {
                    if ((mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))){
                        r.getRegistrosP400().add(getRegistroP400(s));
                    } else if ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))){
                        r.getRegistrosP400().add(getRegistroP400(s));
                    } else if ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))){
                        r.getRegistrosP400().add(getRegistroP400(s));
                    } else if ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))){
                        r.getRegistrosP400().add(getRegistroP400(s));
                    }
                }
            }
        }
    }

    /**
     * Same field copy as getRegistroP130, producing a RegP400.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same period distribution as gerarBlocoP130, applied to CSLL calculation rows and appended to
     * each period's P500 list.
     */
    private void gerarBlocoP500(List<RegP030> registrosP030, List<SecfCalculoCsllLucroPresumido> registrosP500) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoCsllLucroPresumido s : registrosP500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")){
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else {
                    if ((mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))){
                        r.getRegistrosP500().add(getRegistroP500(s));
                    } else if ((mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))){
                        r.getRegistrosP500().add(getRegistroP500(s));
                    } else if ((mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))){
                        r.getRegistrosP500().add(getRegistroP500(s));
                    } else if ((mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))){
                        r.getRegistrosP500().add(getRegistroP500(s));
                    }
                }
            }
        }
    }

    /**
     * Same field copy as getRegistroP130, producing a RegP500.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }
}
