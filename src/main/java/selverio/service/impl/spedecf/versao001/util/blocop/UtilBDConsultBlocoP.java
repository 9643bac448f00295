/*
 * Builds the Block P structure of an ECF return from a SpedEcf value object. It first creates the
 * period (P030) records: one annual period coded "A00", or four quarterly periods coded "T01" to
 * "T04", each with its own date pair. Each gerarBlocoPxxx method then fills child lists inside
 * those P030 records in place. The P100 account balances come from the K155 rows of the K030
 * period with the same code, but only when the bookkeeping type code is "C". The P130 to P500 rows
 * come from lists on the SpedEcf and are routed to periods by the month of their date.
 */
package selverio.service.impl.spedecf.versao001.util.blocop;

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
import selverio.service.impl.spedecf.versao001.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao001.model.blocok.RegK155;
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
     * Needs vo.getTipoApuracao() to be non-null, since equals is called on it, and the six P130 to
     * P500 lists on vo to be non-null, since each is iterated. A value of 0 selects the annual
     * layout, and any other value selects the quarterly one.
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {

        BlocoP blocoP = new BlocoP();

        // The cast makes the literal box to Short rather than Integer, so equals can match a Short
        // value of 0.
        if (vo.getTipoApuracao().equals((short) 0)) {
            //ANUAL
            blocoP.getRegistrosP030().add(getRegP030Anual(vo.getDataInicial(), vo.getDataFinal()));

        } else {
            //TRIMESTRAL
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            // Each quarter takes its own start and end dates from the SpedEcf, numbered 1 to 4 in
            // order.
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
        }

        // All the P030 records must already be in the list at this point, because every filler
        // below adds to or replaces child lists on those same objects. The fillers write to
        // separate lists, so their relative order does not change the result.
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
     * The "A00" code is what the P130 to P500 fillers test for when they route every source row,
     * whatever its month, into the annual period.
     */
    private RegP030 getRegP030Anual(Date dataInicial, Date dataFinal) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * The fillers recognise only the codes "T01" to "T04", so a period built with any other code
     * would get no P130 to P500 rows.
     */
    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * This does nothing unless the bookkeeping type is present and its code is "C", compared
     * case-insensitively. If that type is present, its code must be non-null. registrosK030 is
     * only iterated inside this branch.
     */
    private void gerarBlocoP100(List<RegP030> registrosP030, List<RegK030> registrosK030, SpedEcf vo) {
        if (vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("C")) {
            for (RegP030 l : registrosP030) {
                for (RegK030 k : registrosK030) {
                    // Periods are paired by code, ignoring case. If several K030 records share a
                    // code, each match replaces the P100 list, so the last one in registrosK030
                    // wins.
                    if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                        l.setRegistrosP100(getRegistrosP100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
                    }
                }
            }
        }
    }

    /**
     * A null K155 list yields an empty list rather than null. Each K155 row is mapped to the Sped
     * account linked to its plan account within the period dates, and its balances and indicators
     * are copied unchanged. Rows with no linked account are dropped without notice. For example,
     * three K155 rows of which one has no mapping give two P100 records.
     */
    private List<RegP100> getRegistrosP100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List<RegP100> registrosP100 = new ArrayList<>();
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
                // One lookup is made per K155 row, using the dates of the P030 period being
                // filled, so an account mapping valid only in another period is not found.
                PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta()
                        .findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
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
        return registrosP100;
    }

    /**
     * Only a marca equal to 0 gives "S". Every other value, such as 1, gives "A". A null marca
     * throws a NullPointerException.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        }
        return "A";
    }

    /**
     * For a quarterly layout, each row lands in the one quarter containing its month. For example,
     * a row dated in May gives mes 5, which matches only T02, so it is added once across the four
     * P030 records. The tests expect months numbered 1 to 12, and a month outside that range goes
     * to no quarter.
     */
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {

        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) {
                // The month is computed for every row, even in the annual case, where it is not
                // used. A null month only fails later, at the quarterly comparisons, through
                // unboxing.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                // The annual period takes every row with no date check, and continue skips the
                // quarter tests.
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                    continue;
                }

                if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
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
     * Copies code and description from the row's dynamic table entry, which must be non-null,
     * along with the row's value. The source row itself is not linked into the output record.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }

    /**
     * Routes base-calculation rows into the P200 lists, using the same rules as P130: all rows go
     * to A00, otherwise they go by quarter of their month.
     */
    private void gerarBlocoP200(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {

        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoLucroPresumido s : registrosP200) {
                // The row's month decides its quarter. For example, month 3 goes to T01 and month
                // 4 to T02.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                    continue;
                }

                if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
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
     * Builds one P200 record from the dynamic table code and description plus the row value. A
     * null dynamic table entry throws a NullPointerException.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }

    /**
     * Fills the P230 lists from the exemption rows. Annual periods receive all rows, and quarterly
     * periods receive the rows whose month falls in their quarter.
     */
    private void gerarBlocoP230(List<RegP030> registrosP030, List<SecfCalculoIsencaoLucroPresumido> registrosP230) {

        for (RegP030 r : registrosP030) {
            for (SecfCalculoIsencaoLucroPresumido s : registrosP230) {
                // A row dated in December gives mes 12, which matches only T04.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                    continue;
                }

                if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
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
     * Same field mapping as the other record builders, producing a P230 record.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }

    /**
     * Distributes the IRPJ calculation rows into the P300 lists by the same annual or quarter
     * rule.
     */
    private void gerarBlocoP300(List<RegP030> registrosP030, List<SecfCalculoIrpjLucroPresumido> registrosP300) {

        for (RegP030 r : registrosP030) {
            for (SecfCalculoIrpjLucroPresumido s : registrosP300) {
                // Months 7 to 9 match T03. A row in month 9 is therefore added to T03 only.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                    continue;
                }

                if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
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
     * Creates the P300 record by copying the code and description from the dynamic table and the
     * value from the row.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }

    /**
     * Routes the CSLL base-calculation rows into the P400 lists. In annual mode, the single A00
     * record collects them all.
     */
    private void gerarBlocoP400(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {

        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoCsllLucroPresumido s : registrosP400) {
                // For quarterly periods, the month picks one of the four branches, and a row
                // matches at most one of them.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                    continue;
                }

                if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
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
     * Builds a P400 record from the row's dynamic table entry and value, which need a non-null
     * dynamic table.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }

    /**
     * Last filler: CSLL calculation rows go into the P500 lists, using the same month-to-quarter
     * routing as P130 to P400.
     */
    private void gerarBlocoP500(List<RegP030> registrosP030, List<SecfCalculoCsllLucroPresumido> registrosP500) {

        for (RegP030 r : registrosP030) {
            for (SecfCalculoCsllLucroPresumido s : registrosP500) {
                // Month 1 goes to T01 and month 10 to T04. Rows are appended in the order they
                // appear in the source list.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());

                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                    continue;
                }

                if ((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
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
     * Produces a P500 record with the dynamic table's code and description and the row's value,
     * like the other builders.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());

        return rr;
    }
}
