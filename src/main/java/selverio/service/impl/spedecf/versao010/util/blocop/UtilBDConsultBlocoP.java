/*
 * Builds block P from a SpedEcf value object and the already built K030 records. gerarBlocoP first
 * creates the RegP030 period records: one annual "A00" period, or quarterly "T01" to "T04" periods
 * that may start at the quarter holding the obligation start date. It then fills each period in
 * turn. P100 rows are copied from the K155 balances of the K030 record with the same period code.
 * P130, P200, P230, P300, P400 and P500 rows are copied from the value object's lists, keeping a
 * row under a period when its month falls in that quarter. All child lists hang off the RegP030
 * objects, so the period list must be complete before any filler runs.
 */
package selverio.service.impl.spedecf.versao010.util.blocop;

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

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao010.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao010.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao010.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoP {

    SpedEcfFormat010 form = new SpedEcfFormat010();

    /**
     * A tipoApuracao of 0 gives a single annual period, and any other value gives quarterly
     * periods. A null tipoApuracao throws a NullPointerException at the equals call. The returned
     * block always has its P030 list set, but that list can be empty (see the last else-if below).
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoP blocoP = new BlocoP();
        if (vo.getTipoApuracao().equals((short) 0)) {
            blocoP.getRegistrosP030().add(getRegP030Anual(vo.getDataInicial(), vo.getDataFinal()));
        } else {
            // Indicator code "0", or no obligation start date, yields all four full quarters using
            // dataInicial1..4 and dataFinal1..4. The short-circuit also keeps
            // verificarDataObrigacao from ever receiving a null obligation date.
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // Periods start at the quarter that contains the obligation start date
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    // Only the first emitted quarter is trimmed: it starts at the obligation date
                    // but keeps the quarter's own end date, and later quarters keep their full
                    // ranges.
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                    // Example: an obligation date inside the second quarter fails the T01 test and
                    // passes this one, so the list becomes T02 (from the obligation date), T03 and
                    // T04, with no T01 record at all.
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                    // If the obligation date lies in none of the four quarters, no P030 is added,
                    // and every filler below loops over an empty list, leaving block P with no
                    // periods.
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                }
            }
        }
        // Runs after the period list is final because every filler attaches its rows to the
        // RegP030 objects already in that list. The fillers write to separate child lists, so
        // their order among themselves does not matter.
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
     * The "A00" code is what the filler methods test to take every source row regardless of month.
     */
    private RegP030 getRegP030Anual(Date dataInicial, Date dataFinal) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * The period code passed in ("T01".."T04") is what the month filters in the filler methods
     * compare against, so it must be one of those four exact strings for a quarter to receive
     * rows.
     */
    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * P100 rows are produced only when the bookkeeping type code is "C" (case-insensitive).
     * Otherwise each P030 keeps whatever P100 list it was created with. A null registrosK030 would
     * throw here only on that "C" path.
     */
    private void gerarBlocoP100(List<RegP030> registrosP030, List<RegK030> registrosK030, SpedEcf vo) {
        if (vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("C")) {
            for (RegP030 l : registrosP030) {
                for (RegK030 k : registrosK030) {
                    // Periods and K030 records are paired by period code, ignoring case. If two
                    // K030 records share a code, setRegistrosP100 replaces the list, so the later
                    // one wins.
                    if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                        l.setRegistrosP100(getRegistrosP100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
                    }
                }
            }
        }
    }

    /**
     * Each K155 balance is mapped to the plan account valid within the P030 date range, and any
     * K155 whose lookup returns null is dropped. A null K155 list gives an empty list, not null.
     * Balances, indicators, debits and credits are copied unchanged from the K155.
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
                    // The plan account's marca decides the type letter; see getSinteticoAnalitico.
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
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        }
        return "A";
    }

    // Annual periods take every record; quarterly periods take only records whose month falls in that quarter
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {
        // Each nested level lets a row fall through when its month is outside that quarter or the
        // period is not that quarter. A row that falls through all four levels hits continue and
        // is skipped. Example: month 5 under T02 fails the second test (month in 4-6 and code is
        // "T02"), so the else adds it. Month 5 under T03 passes all four tests and is skipped.
        // Only the month number is compared; the P030 date range is never consulted, so a trimmed
        // first quarter still takes every month of that quarter.
        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) {
                // The month is read before the "A00" test, so it is computed for annual periods
                // too, even though only quarterly periods use it.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if (((mes.intValue() != 1) && (mes.intValue() != 2) && (mes.intValue() != 3)) || (!r.getPeriodoApuracao().equals("T01"))) {
                    if (((mes.intValue() != 4) && (mes.intValue() != 5) && (mes.intValue() != 6)) || (!r.getPeriodoApuracao().equals("T02"))) {
                        if (((mes.intValue() != 7) && (mes.intValue() != 8) && (mes.intValue() != 9)) || (!r.getPeriodoApuracao().equals("T03"))) {
                            if (((mes.intValue() != 10) && (mes.intValue() != 11) && (mes.intValue() != 12)) || (!r.getPeriodoApuracao().equals("T04"))) {
                                continue;
                            }
                            r.getRegistrosP130().add(getRegistroP130(s));
                        } else {
                            r.getRegistrosP130().add(getRegistroP130(s));
                        }
                    } else {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    }
                } else {
                    r.getRegistrosP130().add(getRegistroP130(s));
                }
            }
        }
    }

    /**
     * Code and description come from the row's tabelaDinamica entry and the value is copied as is.
     * A null tabelaDinamica throws a NullPointerException.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Uses the same month-to-quarter selection as gerarBlocoP130, but with P200 rows. Under "A00"
     * every row is taken. Under "T0n" a row is taken only when its month is in 3n-2..3n, and rows
     * from other months reach the continue.
     */
    private void gerarBlocoP200(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoLucroPresumido s : registrosP200) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if (((mes.intValue() != 1) && (mes.intValue() != 2) && (mes.intValue() != 3)) || (!r.getPeriodoApuracao().equals("T01"))) {
                    if (((mes.intValue() != 4) && (mes.intValue() != 5) && (mes.intValue() != 6)) || (!r.getPeriodoApuracao().equals("T02"))) {
                        if (((mes.intValue() != 7) && (mes.intValue() != 8) && (mes.intValue() != 9)) || (!r.getPeriodoApuracao().equals("T03"))) {
                            if (((mes.intValue() != 10) && (mes.intValue() != 11) && (mes.intValue() != 12)) || (!r.getPeriodoApuracao().equals("T04"))) {
                                continue;
                            }
                            r.getRegistrosP200().add(getRegistroP200(s));
                        } else {
                            r.getRegistrosP200().add(getRegistroP200(s));
                        }
                    } else {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    }
                } else {
                    r.getRegistrosP200().add(getRegistroP200(s));
                }
            }
        }
    }

    /**
     * Copies the same three fields as the other row builders; a null tabelaDinamica throws.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same selection rule for P230 rows. Each quarterly row lands in at most one quarter, while an
     * annual period takes all of them.
     */
    private void gerarBlocoP230(List<RegP030> registrosP030, List<SecfCalculoIsencaoLucroPresumido> registrosP230) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIsencaoLucroPresumido s : registrosP230) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if (((mes.intValue() != 1) && (mes.intValue() != 2) && (mes.intValue() != 3)) || (!r.getPeriodoApuracao().equals("T01"))) {
                    if (((mes.intValue() != 4) && (mes.intValue() != 5) && (mes.intValue() != 6)) || (!r.getPeriodoApuracao().equals("T02"))) {
                        if (((mes.intValue() != 7) && (mes.intValue() != 8) && (mes.intValue() != 9)) || (!r.getPeriodoApuracao().equals("T03"))) {
                            if (((mes.intValue() != 10) && (mes.intValue() != 11) && (mes.intValue() != 12)) || (!r.getPeriodoApuracao().equals("T04"))) {
                                continue;
                            }
                            r.getRegistrosP230().add(getRegistroP230(s));
                        } else {
                            r.getRegistrosP230().add(getRegistroP230(s));
                        }
                    } else {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    }
                } else {
                    r.getRegistrosP230().add(getRegistroP230(s));
                }
            }
        }
    }

    /**
     * Value is copied without rounding or sign change.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same selection rule for P300 rows. The source list must be non-null whenever the period list
     * is non-empty, since the loop iterates it directly.
     */
    private void gerarBlocoP300(List<RegP030> registrosP030, List<SecfCalculoIrpjLucroPresumido> registrosP300) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIrpjLucroPresumido s : registrosP300) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if (((mes.intValue() != 1) && (mes.intValue() != 2) && (mes.intValue() != 3)) || (!r.getPeriodoApuracao().equals("T01"))) {
                    if (((mes.intValue() != 4) && (mes.intValue() != 5) && (mes.intValue() != 6)) || (!r.getPeriodoApuracao().equals("T02"))) {
                        if (((mes.intValue() != 7) && (mes.intValue() != 8) && (mes.intValue() != 9)) || (!r.getPeriodoApuracao().equals("T03"))) {
                            if (((mes.intValue() != 10) && (mes.intValue() != 11) && (mes.intValue() != 12)) || (!r.getPeriodoApuracao().equals("T04"))) {
                                continue;
                            }
                            r.getRegistrosP300().add(getRegistroP300(s));
                        } else {
                            r.getRegistrosP300().add(getRegistroP300(s));
                        }
                    } else {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    }
                } else {
                    r.getRegistrosP300().add(getRegistroP300(s));
                }
            }
        }
    }

    /**
     * Fields come from tabelaDinamica as in the other builders.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same selection rule for P400 rows. Only the month of s.getPeriodo() matters, not its year.
     */
    private void gerarBlocoP400(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoCsllLucroPresumido s : registrosP400) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if (((mes.intValue() != 1) && (mes.intValue() != 2) && (mes.intValue() != 3)) || (!r.getPeriodoApuracao().equals("T01"))) {
                    if (((mes.intValue() != 4) && (mes.intValue() != 5) && (mes.intValue() != 6)) || (!r.getPeriodoApuracao().equals("T02"))) {
                        if (((mes.intValue() != 7) && (mes.intValue() != 8) && (mes.intValue() != 9)) || (!r.getPeriodoApuracao().equals("T03"))) {
                            if (((mes.intValue() != 10) && (mes.intValue() != 11) && (mes.intValue() != 12)) || (!r.getPeriodoApuracao().equals("T04"))) {
                                continue;
                            }
                            r.getRegistrosP400().add(getRegistroP400(s));
                        } else {
                            r.getRegistrosP400().add(getRegistroP400(s));
                        }
                    } else {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    }
                } else {
                    r.getRegistrosP400().add(getRegistroP400(s));
                }
            }
        }
    }

    /**
     * Fields come from tabelaDinamica as in the other builders.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same selection rule for P500 rows. Because quarterly periods are walked one at a time, each
     * quarter's list keeps the order of the source list.
     */
    private void gerarBlocoP500(List<RegP030> registrosP030, List<SecfCalculoCsllLucroPresumido> registrosP500) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoCsllLucroPresumido s : registrosP500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if (((mes.intValue() != 1) && (mes.intValue() != 2) && (mes.intValue() != 3)) || (!r.getPeriodoApuracao().equals("T01"))) {
                    if (((mes.intValue() != 4) && (mes.intValue() != 5) && (mes.intValue() != 6)) || (!r.getPeriodoApuracao().equals("T02"))) {
                        if (((mes.intValue() != 7) && (mes.intValue() != 8) && (mes.intValue() != 9)) || (!r.getPeriodoApuracao().equals("T03"))) {
                            if (((mes.intValue() != 10) && (mes.intValue() != 11) && (mes.intValue() != 12)) || (!r.getPeriodoApuracao().equals("T04"))) {
                                continue;
                            }
                            r.getRegistrosP500().add(getRegistroP500(s));
                        } else {
                            r.getRegistrosP500().add(getRegistroP500(s));
                        }
                    } else {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    }
                } else {
                    r.getRegistrosP500().add(getRegistroP500(s));
                }
            }
        }
    }

    /**
     * Fields come from tabelaDinamica as in the other builders.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // True when the obligation start date lies within [dataInicial, dataFinal], bounds included
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // java.util.Date compares full millisecond instants, so the time of day counts. An
        // obligation date later on the same day as dataFinal's stored instant is not within the
        // range.
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }
}
