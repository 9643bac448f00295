/*
 * Builds the block P records of the tax bookkeeping export. It first creates period records
 * (RegP030): either one annual period coded A00, or quarterly periods coded T01 to T04. It then
 * fills each period with child records. Account balances (P100) come from the K155 balances of the
 * matching RegK030 period, translated to SPED plan accounts by a lookup. The P130, P200, P230,
 * P300, P400 and P500 lists are mapped from value objects carried by the SpedEcf. Each child
 * generator appends to lists owned by the P030 records, so the periods must exist before any
 * generator runs.
 */
package selverio.service.impl.spedecf.versao003.util.blocop;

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

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao003.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao003.model.blocop.BlocoP;
import selverio.service.impl.spedecf.versao003.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao003.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

public class UtilBDConsultBlocoP {

    SpedEcfFormat003 form = new SpedEcfFormat003();

    /**
     * Picks the period layout from the SpedEcf, then runs the seven child generators over the same
     * P030 list. When tipoApuracao is not 0, the start indicator is not "0" and an obligation
     * start date is set, only two kinds of quarter are created: the quarter holding that date,
     * which starts on the obligation date, and the quarters after it. If the date lies in no
     * quarter, no P030 is added, the result has no periods, and every generator below adds
     * nothing.
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {

        BlocoP blocoP = new BlocoP();

        // tipo de apuracao 0 = anual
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

        // The generators only read the vo lists and write into the P030 records made above. Each
        // one fills a different child list, so their order among themselves does not change the
        // result.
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
     * The fixed code A00 is what the child generators test for when they take every record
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
     * periodoApuracao is the quarter code that the child generators and the K030 matching compare
     * against.
     */
    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {

        RegP030 r = new RegP030();

        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);

        return r;
    }

    // BLOCO P 100
    private void gerarBlocoP100(List<RegP030> registrosP030, List<RegK030> registrosK030, SpedEcf vo) {
        // Balances are produced only when the bookkeeping type code is "C", in either case. For a
        // null type or any other code, the P030 records keep their P100 lists untouched.
        if (vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("C")) {
            for (RegP030 l : registrosP030) {
                for (RegK030 k : registrosK030) {
                    // Each P030 is compared with every K030 by period code, ignoring case. If
                    // several K030 match, the list built from the last one replaces the earlier
                    // ones.
                    if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                        // The P030 dates, not the K030 ones, bound the account lookup. So a
                        // quarter shortened to start on the obligation date searches only from
                        // that date.
                        l.setRegistrosP100(getRegistrosP100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
                    }
                }
            }
        }
    }

    /**
     * Turns K155 balances into P100 rows by looking up each K155 account as a SPED plan account
     * valid within the given dates. A K155 with no match is skipped, so the result can be shorter
     * than the input. A null K155 list yields an empty list rather than null.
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
                    // The plan account's marca decides whether the row is written as synthetic or
                    // analytic.
                    r.setTipo(getSinteticoAnalitico(planoSped.getMarca()));
                    // Balances and their debit or credit indicators are copied from the K155
                    // unchanged.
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
     * Marca 0 maps to "S" and every other value maps to "A".
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals(Short.valueOf("0"))) {
            return "S";
        } else {
            return "A";
        }
    }

    // P 130
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {
        // Distributes the revenue records over the periods. An A00 period takes every record,
        // while a quarterly period takes only the records whose month falls in its quarter; for
        // example, month 5 goes only to T02. A record whose month is outside 1 to 12 lands in no
        // quarterly period. Because each P030 scans the whole source list, a record dated in a
        // quarter that was not created, such as one before the obligation start, is left out.
        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) {
                // The month is computed even for the annual period, where it is not used, so every
                // source record must have a period date.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if ((r.getPeriodoApuracao().equals("A00"))) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if (((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01"))) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if (((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02"))) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if (((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03"))) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } else if (((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04"))) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                }
            }
        }
    }

    /**
     * Code and description come from the record's dynamic table entry, and the value is copied as
     * is, so each source record must carry a table entry.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // BLOCO RegP200
    private void gerarBlocoP200(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {
        // Same month-to-quarter rule as the revenue records, applied to the base calculation
        // records. With four quarters present, each record ends up in exactly one period.
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoLucroPresumido s : registrosP200) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if ((r.getPeriodoApuracao().equals("A00"))) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if (((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01"))) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if (((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02"))) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if (((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03"))) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } else if (((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04"))) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                }
            }
        }
    }

    /**
     * Mapping is field for field, with the same dynamic table requirement as the P130 mapping.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // BLOCO RegP230
    private void gerarBlocoP230(List<RegP030> registrosP030, List<SecfCalculoIsencaoLucroPresumido> registrosP230) {
        // Same month-to-quarter rule, applied to the exemption calculation records. An empty
        // source list leaves every P230 list as it was.
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIsencaoLucroPresumido s : registrosP230) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if ((r.getPeriodoApuracao().equals("A00"))) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if (((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01"))) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if (((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02"))) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if (((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03"))) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } else if (((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04"))) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                }
            }
        }
    }

    /**
     * Copies code, description and value from the exemption record and its dynamic table entry.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // BLOCO P300
    private void gerarBlocoP300(List<RegP030> registrosP030, List<SecfCalculoIrpjLucroPresumido> registrosP300) {
        // Same month-to-quarter rule, applied to the IRPJ calculation records. A record in month
        // 12 goes only to T04, or to A00 in the annual layout.
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIrpjLucroPresumido s : registrosP300) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if ((r.getPeriodoApuracao().equals("A00"))) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if (((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01"))) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if (((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02"))) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if (((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03"))) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } else if (((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04"))) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                }
            }
        }
    }

    /**
     * Copies code, description and value from the IRPJ record and its dynamic table entry.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // BLOCO P400
    private void gerarBlocoP400(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {
        // Same month-to-quarter rule, applied to the CSLL base calculation records.
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoCsllLucroPresumido s : registrosP400) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if ((r.getPeriodoApuracao().equals("A00"))) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if (((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01"))) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if (((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02"))) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if (((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03"))) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } else if (((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04"))) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                }
            }
        }
    }

    /**
     * Copies code, description and value from the CSLL base record and its dynamic table entry.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    // BLOCO P500
    private void gerarBlocoP500(List<RegP030> registrosP030, List<SecfCalculoCsllLucroPresumido> registrosP500) {
        // Same month-to-quarter rule, applied to the CSLL calculation records. This is the last
        // generator called by gerarBlocoP.
        for (RegP030 r : registrosP030) {
            for (SecfCalculoCsllLucroPresumido s : registrosP500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if ((r.getPeriodoApuracao().equals("A00"))) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if (((mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01"))) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if (((mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02"))) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if (((mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03"))) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } else if (((mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04"))) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                }
            }
        }
    }

    /**
     * Copies code, description and value from the CSLL record and its dynamic table entry.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Returns true when dataInicialObrigatoriedade lies between dataInicial and dataFinal, with
     * both ends counted. Date comparisons use millisecond values, so a time of day later than
     * dataFinal's falls outside even on the same day. Example: an obligation date equal to
     * dataInicial3 returns true for the third quarter, giving a full T03 plus T04. The obligation
     * date must not be null; gerarBlocoP checks this before calling.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial)) && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        } else {
            return false;
        }
    }
}
