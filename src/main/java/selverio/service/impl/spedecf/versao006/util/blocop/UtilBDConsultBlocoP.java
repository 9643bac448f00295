/*
 * Builds the P block of the ECF output from an SpedEcf record and the K030 registers built
 * earlier. gerarBlocoP first creates the period registers (P030): either one annual "A00" or up to
 * four quarterly "T01" to "T04", with the first quarter cut short when an obligation start date
 * falls inside it. Each gerarBlocoPxxx method then walks that P030 list and fills its child lists
 * in place. P100 lines are copied from the K155 balances of the K030 with the same period code,
 * and P130 to P500 lines are sorted into periods by the month of each source item. The P030 list
 * must be complete before the child generators run, because they only attach children to the P030s
 * that already exist.
 */
package selverio.service.impl.spedecf.versao006.util.blocop;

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

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao006.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao006.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao006.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao006.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoP {

    SpedEcfFormat006 form = new SpedEcfFormat006();

    /**
     * Returns a new BlocoP whose P030s carry every child register. When tipoApuracao is 0 it
     * builds one annual period; otherwise it builds quarters. If the start indicator code is "0"
     * or there is no obligation start date, all four full quarters are built. Otherwise the first
     * quarter whose range contains the obligation date starts at that date, and earlier quarters
     * are left out. For example, a date inside the second quarter gives T02 from that date to
     * dataFinal2, then full T03 and T04.
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {

        BlocoP blocoP = new BlocoP();

        // The cast makes the literal a boxed Short, so equals compares Short with Short; without
        // it an Integer 0 would never be equal. A null tipoApuracao throws NullPointerException.
        if (vo.getTipoApuracao().equals((short) 0)) {
            blocoP.getRegistrosP030().add(getRegP030Anual(vo.getDataInicial(), vo.getDataFinal()));
        } else {
            // The null check must stay in this condition, because verificarDataObrigacao
            // dereferences the obligation date.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // The quarters are tested in order, so only the first quarter that contains the
                // obligation date is trimmed, and every later quarter is added at full length.
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else {
                    if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                        blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                        blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                        blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                    } else {
                        if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                        } else {
                            // When the obligation date lies in no quarter, no P030 is added, and
                            // every generator below then adds nothing.
                            if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                            }
                        }
                    }
                }
            }

        }

        // These calls depend on the P030 list built above and only change its elements. Each
        // generator adds one kind of child, so the order among them does not affect the result.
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
     * The annual period uses the record's overall dates with the fixed code "A00", which the
     * generators below test to take every item without filtering by month.
     */
    private RegP030 getRegP030Anual(Date dataInicial, Date dataFinal) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * The period code passed in is stored as given, and the generators compare it exactly with
     * "T01" to "T04".
     */
    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * P100s are produced only when the bookkeeping type code is "C" in either case; otherwise
     * every P030 keeps its P100 list untouched. Each P030 is paired with K030s by period code,
     * ignoring case. Because setRegistrosP100 replaces the list, the last matching K030 wins when
     * several share a code. A P030 with no match keeps its P100 list as it was.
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
     * Turns K155 balance entries into P100 lines for one period. A null K155 list yields an empty
     * list. A K155 whose account has no matching entry for the period's dates is skipped, so the
     * result can be shorter than the input. Balances, their indicators, debits and credits are
     * copied without change.
     */
    private List<RegP100> getRegistrosP100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List registrosP100 = new ArrayList();
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
                // The lookup is bounded by the P030's own dates, so a trimmed first quarter
                // searches only from the obligation date onward.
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
     * Maps the account's marca to the P100 type: 0 gives "S", and any other value gives "A". A
     * null marca throws NullPointerException.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        }
        return "A";
    }

    /**
     * Distributes revenue items to periods. An annual P030 receives every item. A quarterly P030
     * receives only the items whose month falls in its quarter; for example, month 5 goes only to
     * T02. Only the month is compared, not the P030 dates, and an item whose quarter has no P030
     * is dropped. The same item is mapped again for each P030 it joins, so each P030 gets its own
     * RegP130 object.
     */
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {
        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) {
                // The month is recomputed for every pair of P030 and item. The comparisons below
                // treat it as 1 to 12; a null result would throw when unboxed.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else {
                    if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    } else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    } else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    } else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    }
                }
            }
        }
    }

    /**
     * Copies the code and description from the item's dynamic table entry, along with its value. A
     * missing table entry throws NullPointerException.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same month-to-quarter distribution as gerarBlocoP130, applied to the base
     * calculation items and the P200 lists.
     */
    private void gerarBlocoP200(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoLucroPresumido s : registrosP200) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else {
                    if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    } else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    } else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    } else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    }
                }
            }
        }
    }

    /**
     * Maps a base calculation item the same way as getRegistroP130: table code, table description
     * and value.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same annual-or-quarter-by-month rule for the exemption calculation items, filling
     * each P030's P230 list.
     */
    private void gerarBlocoP230(List<RegP030> registrosP030, List<SecfCalculoIsencaoLucroPresumido> registrosP230) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIsencaoLucroPresumido s : registrosP230) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else {
                    if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    } else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    } else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    } else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    }
                }
            }
        }
    }

    /**
     * Builds one P230 from the exemption item's table code, description and value.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same distribution for the IRPJ calculation items into the P300 lists. Items with a
     * month outside 1 to 12 go to no quarterly period.
     */
    private void gerarBlocoP300(List<RegP030> registrosP030, List<SecfCalculoIrpjLucroPresumido> registrosP300) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIrpjLucroPresumido s : registrosP300) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else {
                    if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    } else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    } else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    } else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    }
                }
            }
        }
    }

    /**
     * Builds one P300 from the IRPJ item's table code, description and value.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same distribution for the CSLL base items into the P400 lists.
     */
    private void gerarBlocoP400(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoCsllLucroPresumido s : registrosP400) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else {
                    if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    } else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    } else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    } else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    }
                }
            }
        }
    }

    /**
     * Builds one P400 from the CSLL base item's table code, description and value.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same distribution for the CSLL calculation items into the P500 lists; this is the
     * last child list gerarBlocoP fills.
     */
    private void gerarBlocoP500(List<RegP030> registrosP030, List<SecfCalculoCsllLucroPresumido> registrosP500) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoCsllLucroPresumido s : registrosP500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else {
                    if (((mes == 1) || (mes == 2) || (mes == 3)) && (r.getPeriodoApuracao().equals("T01"))) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    } else if (((mes == 4) || (mes == 5) || (mes == 6)) && (r.getPeriodoApuracao().equals("T02"))) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    } else if (((mes == 7) || (mes == 8) || (mes == 9)) && (r.getPeriodoApuracao().equals("T03"))) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    } else if (((mes == 10) || (mes == 11) || (mes == 12)) && (r.getPeriodoApuracao().equals("T04"))) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    }
                }
            }
        }
    }

    /**
     * Builds one P500 from the CSLL calculation item's table code, description and value.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Returns true when the obligation date lies within [dataInicial, dataFinal], including both
     * ends. The equals-or-after and equals-or-before pairs are the inclusive forms of the bounds.
     * A date equal to dataFinal still counts, which produces a one-instant period from the
     * obligation date to dataFinal. Any null argument throws NullPointerException.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if (((dataInicialObrigatoriedade.equals(dataInicial)) || (dataInicialObrigatoriedade.after(dataInicial))) && ((dataInicialObrigatoriedade.equals(dataFinal)) || (dataInicialObrigatoriedade.before(dataFinal)))) {
            return true;
        }
        return false;
    }
}
