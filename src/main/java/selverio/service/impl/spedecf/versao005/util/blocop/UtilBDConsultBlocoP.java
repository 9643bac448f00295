/*
 * Builds the ECF block P from a SpedEcf value object in two stages. First it creates the P030
 * period records: one annual "A00" record, or up to four quarterly records "T01" to "T04" whose
 * start may be moved to the obligation start date. Then it hangs child records on each P030. P100
 * rows come from the K155 balances of the K030 period with the same label, each mapped to a SPED
 * chart account. P130 to P500 rows come from the value object's own lists, routed by the month of
 * each row's period. Every child generator mutates the P030 list in place, so that list must be
 * complete before the generators run.
 */
package selverio.service.impl.spedecf.versao005.util.blocop;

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

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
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

    SpedEcfFormat005 form = new SpedEcfFormat005();

    /**
     * A tipoApuracao of 0 takes the annual path, and any other value takes the quarterly path. The
     * returned BlocoP owns the P030 list that all the later gerarBlocoP* calls fill, so their
     * order only matters in that P030 must come first.
     */
    public BlocoP gerarBlocoP(SpedEcf vo, List<RegK030> registrosK030) {
        BlocoP blocoP = new BlocoP();
        //Ano Base
        if (vo.getTipoApuracao().equals((short) 0)) {
            //Registro P030
            blocoP.getRegistrosP030().add(getRegP030Anual(vo.getDataInicial(), vo.getDataFinal()));
        } else {
            //Trimestral      
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                // Full year of quarters: taken when the start indicator code is "0" or no
                // obligation start date is set. Each quarter uses its own dataInicialN/dataFinalN
                // pair from the value object.
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                //Outros casos
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoP.getRegistrosP030().add(getRegP030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                    // Example: an obligation start in mid-May inside an April–June second quarter
                    // yields T02 from that mid-May date to the end of June, then full T03 and T04,
                    // so three P030 records in all.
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

        //P100
        gerarBlocoP100(blocoP.getRegistrosP030(), registrosK030, vo);
        //P130        
        gerarBlocoP130(blocoP.getRegistrosP030(), vo.getRegistrosP130());
        //P200
        gerarBlocoP200(blocoP.getRegistrosP030(), vo.getRegistrosP200());
        //P230
        gerarBlocoP230(blocoP.getRegistrosP030(), vo.getRegistrosP230());
        //P300
        gerarBlocoP300(blocoP.getRegistrosP030(), vo.getRegistrosP300());
        //P400
        gerarBlocoP400(blocoP.getRegistrosP030(), vo.getRegistrosP400());
        //P500
        gerarBlocoP500(blocoP.getRegistrosP030(), vo.getRegistrosP500());

        return blocoP;
    }

    /**
     * "A00" is the label the P130–P500 generators test to send every source row, whatever its
     * month, into the annual record.
     */
    private RegP030 getRegP030Anual(Date dataInicial, Date dataFinal) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * The label set here is what links the record to its children. P100 matches it
     * case-insensitively against K030 period labels, and P130–P500 compare it exactly with "T01"
     * to "T04".
     */
    private RegP030 getRegP030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        RegP030 r = new RegP030();
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    /**
     * Registro P100: Balanco Patrimonial
     *
     * @param registrosP030
     * @param registrosK030
     * @param vo
     */
    private void gerarBlocoP100(List<RegP030> registrosP030, List<RegK030> registrosK030, SpedEcf vo) {
        //Só será gerado o bloco P100 quando o tipo de escrituração for "C", ou seja, que tenha o bloco K.
        if (vo.getTipoEscrituracao() != null && vo.getTipoEscrituracao().getCodigo().equalsIgnoreCase("C")) {
            // With any other escrituração type, or a null one, P030 records keep whatever P100
            // list they were built with. Only in the "C" case is registrosK030 iterated, so a null
            // K030 list fails only then.
            for (RegP030 l : registrosP030) {
                for (RegK030 k : registrosK030) {
                    if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                        // The P030's own dates drive the chart-account lookup, so a shortened
                        // first quarter looks accounts up from the obligation date. If two K030
                        // records share a label, the later one's result replaces the earlier
                        // one's.
                        l.setRegistrosP100(getRegistrosP100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
                    }
                }
            }
        }
    }

    /**
     * A null K155 list yields an empty list rather than failing. Each K155 row is mapped through
     * the SPED chart account valid for the given date range. Balances, balance indicators, debits
     * and credits are copied unchanged.
     */
    private List<RegP100> getRegistrosP100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
        List<RegP100> registrosP100 = new ArrayList<RegP100>();
        if (registrosK155 != null) {
            for (RegK155 k : registrosK155) {
                //buscar plano conta sped equivalente
                PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
                // K155 rows with no equivalent SPED account are skipped silently, so the P100
                // count can be smaller than the K155 count.
                if (planoSped != null) {
                    RegP100 r = new RegP100();
                    r.setCodigoConta(planoSped.getCodigo());
                    r.setDescricao(planoSped.getDescricao());
                    // The record type comes from the SPED account's marca, not from the K155 row.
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
     * A marca of 0 gives "S", and every other value gives "A". A null marca throws a
     * NullPointerException on the equals call.
     */
    private String getSinteticoAnalitico(Short marca) {
        if (marca.equals((short) 0)) {
            return "S";
        } else {
            return "A";
        }
    }

    /**
     * Registro P130
     *
     * @param registrosP030
     * @param registrosP130
     */
    private void gerarBlocoP130(List<RegP030> registrosP030, List<SecfDemonstracaoReceitasLucroPresumido> registrosP130) {
        // Each source row is compared with every P030. The annual record accepts all rows, while a
        // quarterly record accepts only rows whose period month lies in its quarter. Example: a
        // row dated in August has month 8 and lands only in T03. Routing is by month, not by date,
        // so April rows before a mid-May obligation date still land in a shortened T02. Rows from
        // quarters with no P030 are dropped, as are months outside 1 to 12.
        for (RegP030 r : registrosP030) {
            for (SecfDemonstracaoReceitasLucroPresumido s : registrosP130) {
                // The month is computed before the "A00" test. In the annual case it is never
                // used, but getMonthFromDate still runs for each row.
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                //Ano Base
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP130().add(getRegistroP130(s));
                } //Primeiro Trimestre
                else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    }
                } //Segundo Trimestre
                else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    }
                } //Terceiro Trimestre
                else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    }
                } //Quarto Trimestre
                else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP130().add(getRegistroP130(s));
                    }
                }
            }
        }

    }

    /**
     * A new RegP130 is built per call. A row that matches more than one P030 would therefore get a
     * separate copy in each. Code and description come from the row's tabelaDinamica, so a row
     * without one fails here.
     */
    private RegP130 getRegistroP130(SecfDemonstracaoReceitasLucroPresumido s) {
        RegP130 rr = new RegP130();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same month-to-quarter routing as gerarBlocoP130, applied to the base-calculation rows and
     * stored in each P030's P200 list. Annual records take every row.
     */
    private void gerarBlocoP200(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoLucroPresumido> registrosP200) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoLucroPresumido s : registrosP200) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                //Ano Base
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP200().add(getRegistroP200(s));
                } //Primeiro Trimestre
                else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    }
                } //Segundo Trimestre
                else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    }
                } //Terceiro Trimestre
                else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    }
                } //Quarto Trimestre
                else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP200().add(getRegistroP200(s));
                    }
                }
            }
        }
    }

    /**
     * Copies code and description from the row's tabelaDinamica and the value as-is into a fresh
     * RegP200.
     */
    private RegP200 getRegistroP200(SecfApuracaoBaseCalculoLucroPresumido s) {
        RegP200 rr = new RegP200();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same routing as P130 for the exemption-calculation rows, which fill each P030's P230 list.
     * Rows whose month belongs to a quarter without a P030 are left out.
     */
    private void gerarBlocoP230(List<RegP030> registrosP030, List<SecfCalculoIsencaoLucroPresumido> registrosP230) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIsencaoLucroPresumido s : registrosP230) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                //Ano Base
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP230().add(getRegistroP230(s));
                } //Primeiro Trimestre
                else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    }
                } //Segundo Trimestre
                else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    }
                } //Terceiro Trimestre
                else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    }
                } //Quarto Trimestre
                else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP230().add(getRegistroP230(s));
                    }
                }
            }
        }

    }

    /**
     * Fresh RegP230 per call. Code and description come from tabelaDinamica, and the value is
     * passed through without rounding or sign change.
     */
    private RegP230 getRegistroP230(SecfCalculoIsencaoLucroPresumido s) {
        RegP230 rr = new RegP230();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same routing for the IRPJ calculation rows into the P300 lists. An empty source list leaves
     * every P300 list as the P030 created it.
     */
    private void gerarBlocoP300(List<RegP030> registrosP030, List<SecfCalculoIrpjLucroPresumido> registrosP300) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoIrpjLucroPresumido s : registrosP300) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                //Ano Base
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP300().add(getRegistroP300(s));
                } //Primeiro Trimestre
                else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    }
                } //Segundo Trimestre
                else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    }
                } //Terceiro Trimestre
                else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    }
                } //Quarto Trimestre
                else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP300().add(getRegistroP300(s));
                    }
                }
            }
        }

    }

    /**
     * Builds one RegP300 from the row's tabelaDinamica code and description plus its value.
     */
    private RegP300 getRegistroP300(SecfCalculoIrpjLucroPresumido s) {
        RegP300 rr = new RegP300();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same routing for the CSLL base-calculation rows into the P400 lists, with "A00" taking all
     * rows regardless of month.
     */
    private void gerarBlocoP400(List<RegP030> registrosP030, List<SecfApuracaoBaseCalculoCsllLucroPresumido> registrosP400) {
        for (RegP030 r : registrosP030) {
            for (SecfApuracaoBaseCalculoCsllLucroPresumido s : registrosP400) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                //Ano Base
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP400().add(getRegistroP400(s));
                } //Primeiro Trimestre
                else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    }
                } //Segundo Trimestre
                else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    }
                } //Terceiro Trimestre
                else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    }
                } //Quarto Trimestre
                else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP400().add(getRegistroP400(s));
                    }
                }
            }
        }
    }

    /**
     * Builds one RegP400 from tabelaDinamica code and description and the row value.
     */
    private RegP400 getRegistroP400(SecfApuracaoBaseCalculoCsllLucroPresumido s) {
        RegP400 rr = new RegP400();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Same routing for the CSLL calculation rows into the P500 lists. This is the last child
     * record that gerarBlocoP fills.
     */
    private void gerarBlocoP500(List<RegP030> registrosP030, List<SecfCalculoCsllLucroPresumido> registrosP500) {
        for (RegP030 r : registrosP030) {
            for (SecfCalculoCsllLucroPresumido s : registrosP500) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                //Ano Base
                if (r.getPeriodoApuracao().equals("A00")) {
                    r.getRegistrosP500().add(getRegistroP500(s));
                } //Primeiro Trimestre
                else if (mes == 1 || mes == 2 || mes == 3) {
                    if (r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    }
                } //Segundo Trimestre
                else if (mes == 4 || mes == 5 || mes == 6) {
                    if (r.getPeriodoApuracao().equals("T02")) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    }
                } //Terceiro Trimestre
                else if (mes == 7 || mes == 8 || mes == 9) {
                    if (r.getPeriodoApuracao().equals("T03")) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    }
                } //Quarto Trimestre
                else if (mes == 10 || mes == 11 || mes == 12) {
                    if (r.getPeriodoApuracao().equals("T04")) {
                        r.getRegistrosP500().add(getRegistroP500(s));
                    }
                }
            }
        }
    }

    /**
     * Builds one RegP500 from tabelaDinamica code and description and the row value.
     */
    private RegP500 getRegistroP500(SecfCalculoCsllLucroPresumido s) {
        RegP500 rr = new RegP500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Verifica se a data de obrigatoriedade está contida no período
     * proposto (limites inclusos).
     *
     * @param dataInicialObrigatoriedade
     * @param dataInicial
     * @param dataFinal
     * @return verdadeiro se a obrigatoriedade estiver contida no período e
     * false caso contrário.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        // Both bounds are inclusive, and Date equality compares exact milliseconds, so a
        // time-of-day part on any of the three dates changes the result. Example: an obligation
        // date equal to a quarter's final date returns true, and that quarter then spans that
        // single day. The obligation date is dereferenced first. gerarBlocoP only reaches this
        // method after checking that date is non-null.
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }
}
