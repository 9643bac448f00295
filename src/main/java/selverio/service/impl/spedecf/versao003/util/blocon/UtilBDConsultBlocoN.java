/*
 * Builds the SPED ECF N block from a SpedEcf value object in two stages. gerarBlocoN first creates
 * the RegN030 period records: annual (A00 plus optional A01 to A12) or quarterly (T01 to T04,
 * possibly trimmed by an obligation start date). It then hands that list to six distribution
 * methods. Each one pairs every N030 record with every source row, takes the row's month from its
 * period date, and appends a mapped RegN500, RegN620, RegN630, RegN650, RegN660 or RegN670 to the
 * child list of the record whose period code matches. The period code strings are the shared key,
 * so the N030 list must be complete before any distribution runs.
 */
package selverio.service.impl.spedecf.versao003.util.blocon;

import selverio.model.vo.SecfBaseCalculoCsllLucroReal;
import selverio.model.vo.SecfBaseCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoCsllLucroReal;
import selverio.model.vo.SecfCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoMensalCsllEstimativaLucroReal;
import selverio.model.vo.SecfCalculoMensalIprjEstimativaLucroReal;
import selverio.model.vo.SpedEcf;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao003.model.blocon.RegN030;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;
import selverio.tools.DateUtil;

/**
 * Each call to gerarBlocoN creates a new BlocoN and fills only that object's N030 records and
 * their child lists; the SpedEcf argument is only read through its getters.
 */
public class UtilBDConsultBlocoN {

    /**
     * Formatter used only by getRegN030Anual to shape the two-digit month part of the A01 to A12
     * period codes.
     */
    SpedEcfFormat003 form = new SpedEcfFormat003();

    /**
     * tipoApuracao 0 selects annual periods and any other value selects quarterly ones. The same
     * tipoApuracao is passed to every distribution method, so the codes they look for belong to
     * the same family as the N030 records built here. If no N030 record is created, which happens
     * in quarterly mode when the obligation date lies in no quarter, every distribution loop runs
     * zero times and the returned block has no N records.
     */
    public BlocoN gerarBlocoN(SpedEcf vo) {
        BlocoN blocoN = new BlocoN();
        // A null tipoApuracao throws NullPointerException here, before anything is added to the
        // block.
        if (vo.getTipoApuracao().equals((short) 0)) {
            /*
             * [INICIO GERANDO REGISTROS N030] PARA TIPO ANUAL
             *
             */
            Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
            // A00 is always the first annual record and spans the whole declared period, from
            // getDataInicial to getDataFinal. The year used for every monthly end date is taken
            // from getDataFinal, so all monthly ends fall in that year.
            blocoN.getRegistrosN030().add(getRegN030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
            // A null indicator throws NullPointerException on the first pass of the loop below.
            // For any value other than 2 the loop runs twelve times without adding anything,
            // leaving A00 alone. The N500 and N650 distributors then drop every non-type-0 row,
            // and the N620 and N660 distributors drop every row, because no A01 to A12 record
            // exists to receive them.
            Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
            for (int i = 0; i < 12; i++) {
                if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
                    // Each monthly record starts at the declared start date, not at the first day
                    // of its month, and ends on the last day of month i+1 of the year from
                    // getDataFinal. For i = 2 the code is A03 and the end is the last day of
                    // March, so the monthly records are cumulative from the period start.
                    blocoN.getRegistrosN030().add(getRegN030Anual((Integer) (i + 1), ano, vo.getDataInicial()));
                }
            }
            /*
             * [FIM GERANDO REGISTROS N030]
             *
             */
        } else {
            /*
             * [INICIO GERANDO REGISTROS N030] PARA TIPO TRIMESTRAL
             *
             */
            if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                // Reached when the start-period code is "0" or there is no obligation start date,
                // and writes all four quarters with their own dates in order T01 to T04. The else
                // side is entered only when the code is not "0" and the date is not null, so
                // verificarDataObrigacao never receives a null obligation date.
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else {
                // Quarters are tested in order. The first one whose range contains the obligation
                // start date, both ends included, begins at that date instead of its own start.
                // Earlier quarters are left out and later ones are written unchanged. Example: a
                // date inside the second quarter yields T02 starting at that date, then T03 and
                // T04.
                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                    blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                } else {
                    if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                        blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                        blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                        blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                    } else {
                        if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                        } else {
                            // Last test; an obligation date outside all four quarter ranges adds
                            // nothing, and the N030 list stays empty.
                            if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                                blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                            }
                        }
                    }
                }
            }
            /*
             * [FIM GERANDO REGISTROS N030]
             *
             */

        }
        /*
         * [INICIO GERANDO REGISTROS N500]
         *
         */
        gerarBlocoN500(blocoN.getRegistrosN030(), vo.getRegistrosN500(), vo.getTipoApuracao());
        /*
         * [FIM GERANDO REGISTROS N500]
         *
         */

        /*
         * [INICIO GERANDO REGISTROS N620]
         *
         */
        gerarBlocoN620(blocoN.getRegistrosN030(), vo.getRegistrosN620(), vo.getTipoApuracao());
        /*
         * [FIM GERANDO REGISTROS N620]
         *
         */

        /*
         * [INICIO GERANDO REGISTROS N630]
         *
         */
        gerarBlocoN630(blocoN.getRegistrosN030(), vo.getRegistrosN630(), vo.getTipoApuracao());
        /*
         * [FIM GERANDO REGISTROS N630]
         *
         */

        /*
         * [INICIO GERANDO REGISTROS N650]
         *
         */
        gerarBlocoN650(blocoN.getRegistrosN030(), vo.getRegistrosN650(), vo.getTipoApuracao());
        /*
         * [FIM GERANDO REGISTROS N650]
         *
         */

        /*
         * [INICIO GERANDO REGISTROS N660]
         *
         */
        gerarBlocoN660(blocoN.getRegistrosN030(), vo.getRegistrosN660(), vo.getTipoApuracao());
        /*
         * [FIM GERANDO REGISTROS N660]
         *
         */

        /*
         * [INICIO GERANDO REGISTROS N670]
         *
         */
        gerarBlocoN670(blocoN.getRegistrosN030(), vo.getRegistrosN670(), vo.getTipoApuracao());
        /*
         * [FIM GERANDO REGISTROS N670]
         *
         */

        return blocoN;
    }

    /**
     * Builds the single whole-period record with code A00. In annual mode it later receives type-0
     * N500 and N650 rows and every N630 and N670 row.
     */
    private RegN030 getRegN030AnualPadrao(Date dataInicial, Date dataFinal) {
        /*
         * Metodo para gerar registros para o tipo de apuracao anual padrao.
         *
         */
        RegN030 r = new RegN030();
        // The dates are stored as given, with no check that dataInicial precedes dataFinal.
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao("A00");
        return r;
    }

    /**
     * mes is expected in 1 to 12; ano only decides the end date, and the start is copied unchanged
     * from dataInicial.
     */
    private RegN030 getRegN030Anual(Integer mes, Integer ano, Date dataInicial) {
        /*
         * Metodo para gerar registros para o tipo de apuracao anual.
         *
         */
        RegN030 r = new RegN030();
        r.setDataInicial(dataInicial);
        // getDataFim gives the last calendar day of mes in ano, so month 2 ends on the 29th in a
        // leap year and the 28th otherwise.
        r.setDataFinal(getDataFim(ano, mes));
        // The string passed to formatString with width 2 is "03" for month 3 and "11" for month
        // 11. The distribution methods compare against the literals A01 to A12, so any change here
        // must produce exactly those codes, or monthly rows will attach nowhere.
        if (mes < 10) {
            r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
        } else {
            r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
        }
        return r;
    }

    /**
     * Used for T01 to T04. periodoApuracao is stored exactly as the caller passes it, and the
     * distributors match rows against that literal.
     */
    private RegN030 getRegN030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
        /*
         * Metodo para gerar registros para o tipo de apuracao trimestral.
         *
         */
        RegN030 r = new RegN030();
        // In the trimmed case, dataInicial is the obligation start date rather than the quarter's
        // own start.
        r.setDataInicial(dataInicial);
        r.setDataFinal(dataFinal);
        r.setPeriodoApuracao(periodoApuracao);
        return r;
    }

    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(g.YEAR, ano);
        if (mes == null) {
            mes = 1;
        }
        g.set(g.MONTH, mes - 1);
        g.set(g.DAY_OF_MONTH, 1);
        return g.getTime();
    }

    /**
     * Finds the last day of a month by table lookup instead of calendar arithmetic, then parses a
     * day/month/year string with DateUtil.strToDate. A null mes means December.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null) {
            mes = 12;
        }
        // day stays 0 for a month outside 1 to 12, because the default branch sets nothing.
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
                // The new calendar is used only for isLeapYear, whose answer depends on the year
                // argument and not on the calendar's current time.
                GregorianCalendar g = new GregorianCalendar();
                if (g.isLeapYear(ano)) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
            case 3:
                day = 31;
                break;
            case 4:
                day = 30;
                break;
            case 5:
                day = 31;
                break;
            case 6:
                day = 30;
                break;
            case 7:
                day = 31;
                break;
            case 8:
                day = 31;
                break;
            case 9:
                day = 30;
                break;
            case 10:
                day = 31;
                break;
            case 11:
                day = 30;
                break;
            case 12:
                day = 31;
                break;
            default:
                break;
        }

        // Only the month is zero-padded. For months 1 to 12 the day is already 28 to 31, so both
        // parts have two digits; mes 4 gives "30/04/" followed by the year.
        String mesCorreto = null;
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        // The text is built in day/month/year order, so DateUtil.strToDate has to read that order
        // for the end dates to be right.
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /*
     * Metodo responsavel por escrever todos os registros do bloco N500
     *
     */
    private void gerarBlocoN500(List<RegN030> registrosN030, List<SecfBaseCalculoIrpjLucroReal> registrosN500, Short tipoApuracao) {
        // Work grows with the number of records times the number of rows. Every period code occurs
        // at most once in the N030 list, so a row lands in at most one record. Rows keep their
        // source order inside each child list.
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoIrpjLucroReal s : registrosN500) {
                Integer mes = null;
                // A null period leaves mes null, which is allowed. In annual mode such a row can
                // still reach A00 if its type is 0; in quarterly mode, or as a non-type-0 annual
                // row, it matches no branch and is dropped.
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    // In annual mode a type-0 row goes only to A00, even when it has a month. Any
                    // other row goes to the A-month matching its period month. A null type throws
                    // NullPointerException.
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN500().add(getRegistroN500(s));
                        }
                    } else {
                        // A row attaches only when both its month and the record's code agree. A
                        // non-type-0 row dated in July is accepted only by A07; when no monthly
                        // records exist, it is dropped.
                        if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                            r.getRegistrosN500().add(getRegistroN500(s));
                        } else {
                            if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                                r.getRegistrosN500().add(getRegistroN500(s));
                            } else {
                                if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                                    r.getRegistrosN500().add(getRegistroN500(s));
                                } else {
                                    if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                                        r.getRegistrosN500().add(getRegistroN500(s));
                                    } else {
                                        if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                                            r.getRegistrosN500().add(getRegistroN500(s));
                                        } else {
                                            if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                                                r.getRegistrosN500().add(getRegistroN500(s));
                                            } else {
                                                if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                                                    r.getRegistrosN500().add(getRegistroN500(s));
                                                } else {
                                                    if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                                                        r.getRegistrosN500().add(getRegistroN500(s));
                                                    } else {
                                                        if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                                                            r.getRegistrosN500().add(getRegistroN500(s));
                                                        } else {
                                                            if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                                                                r.getRegistrosN500().add(getRegistroN500(s));
                                                            } else {
                                                                if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                                                                    r.getRegistrosN500().add(getRegistroN500(s));
                                                                } else {
                                                                    if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                                                                        r.getRegistrosN500().add(getRegistroN500(s));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Quarterly mode never reads the row's type: months 1 to 3 go to T01, 4 to 6
                    // to T02, 7 to 9 to T03 and 10 to 12 to T04. A row whose quarter was left out
                    // because of the obligation start date finds no record, so a February row is
                    // dropped when the list starts at T02.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN500().add(getRegistroN500(s));
                    } else {
                        if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosN500().add(getRegistroN500(s));
                        } else {
                            if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                                r.getRegistrosN500().add(getRegistroN500(s));
                            } else {
                                if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                                    r.getRegistrosN500().add(getRegistroN500(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the code and description from the row's dynamic table entry and the value unchanged.
     * A null getTabelaDinamica throws NullPointerException, which stops the whole block.
     */
    private RegN500 getRegistroN500(SecfBaseCalculoIrpjLucroReal s) {
        RegN500 rr = new RegN500();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /*
     * Metodo responsavel por escrever todos os registros do bloco N620
     *
     */
    private void gerarBlocoN620(List<RegN030> registrosN030, List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620, Short tipoApuracao) {
        // Pairs records and rows like gerarBlocoN500, but the period goes straight to
        // DateUtil.getMonthFromDate with no null guard. A null month result matches no branch, so
        // the row is dropped.
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalIprjEstimativaLucroReal s : registrosN620) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    // Annual mode has no A00 branch and no type test; every row goes only to the
                    // A-month of its period. A row dated in May attaches only to A05, and with
                    // only A00 present, every N620 row is dropped.
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else {
                        if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                            r.getRegistrosN620().add(getRegistroN620(s));
                        } else {
                            if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                                r.getRegistrosN620().add(getRegistroN620(s));
                            } else {
                                if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                                    r.getRegistrosN620().add(getRegistroN620(s));
                                } else {
                                    if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                                        r.getRegistrosN620().add(getRegistroN620(s));
                                    } else {
                                        if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                                            r.getRegistrosN620().add(getRegistroN620(s));
                                        } else {
                                            if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                                                r.getRegistrosN620().add(getRegistroN620(s));
                                            } else {
                                                if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                                                    r.getRegistrosN620().add(getRegistroN620(s));
                                                } else {
                                                    if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                                                        r.getRegistrosN620().add(getRegistroN620(s));
                                                    } else {
                                                        if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                                                            r.getRegistrosN620().add(getRegistroN620(s));
                                                        } else {
                                                            if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                                                                r.getRegistrosN620().add(getRegistroN620(s));
                                                            } else {
                                                                if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                                                                    r.getRegistrosN620().add(getRegistroN620(s));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Same month-to-quarter grouping as gerarBlocoN500; a row from month 5
                    // attaches to T02 only if that record was written.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN620().add(getRegistroN620(s));
                    } else {
                        if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosN620().add(getRegistroN620(s));
                        } else {
                            if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                                r.getRegistrosN620().add(getRegistroN620(s));
                            } else {
                                if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                                    r.getRegistrosN620().add(getRegistroN620(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same field copy as getRegistroN500, taken from the monthly estimate row; a null dynamic
     * table entry throws NullPointerException.
     */
    private RegN620 getRegistroN620(SecfCalculoMensalIprjEstimativaLucroReal s) {
        RegN620 rr = new RegN620();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /*
     * Metodo responsavel por escrever todos os registros do bloco N630
     *
     */
    private void gerarBlocoN630(List<RegN030> registrosN030, List<SecfCalculoIrpjLucroReal> registrosN630, Short tipoApuracao) {
        // mes is computed for every row but is read only in quarterly mode.
        for (RegN030 r : registrosN030) {
            for (SecfCalculoIrpjLucroReal s : registrosN630) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    // In annual mode the period date is ignored and every row attaches to A00,
                    // even when monthly records A01 to A12 also exist.
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    }
                } else {
                    // Quarterly rows follow the month-to-quarter grouping of gerarBlocoN500; a
                    // null mes drops the row.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN630().add(getRegistroN630(s));
                    } else {
                        if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosN630().add(getRegistroN630(s));
                        } else {
                            if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                                r.getRegistrosN630().add(getRegistroN630(s));
                            } else {
                                if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                                    r.getRegistrosN630().add(getRegistroN630(s));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same field copy as getRegistroN500; the value is passed on without rounding or sign changes.
     */
    private RegN630 getRegistroN630(SecfCalculoIrpjLucroReal s) {
        RegN630 rr = new RegN630();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /*
     * Metodo responsavel por escrever todos os registros do bloco N650
     *
     */
    private void gerarBlocoN650(List<RegN030> registrosN030, List<SecfBaseCalculoCsllLucroReal> registrosN650, Short tipoApuracao) {
        // Works like gerarBlocoN500 for the CSLL base rows: null periods are tolerated, type 0
        // selects A00 in annual mode, other types go to their month's record, and quarterly mode
        // ignores type.
        for (RegN030 r : registrosN030) {
            for (SecfBaseCalculoCsllLucroReal s : registrosN650) {
                Integer mes = null;
                if (s.getPeriodo() != null) {
                    mes = DateUtil.getMonthFromDate(s.getPeriodo());
                }
                if (tipoApuracao.equals((short) 0)) {
                    // A null type throws NullPointerException here, but only in annual mode; the
                    // quarterly branch never calls getTipo.
                    if (s.getTipo().equals((short) 0)) {
                        if (r.getPeriodoApuracao().equals("A00")) {
                            r.getRegistrosN650().add(getRegistroN650(s));
                        }
                    } else {
                        // A non-type-0 row dated in December attaches only to A12; one without a
                        // period attaches nowhere.
                        if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                            r.getRegistrosN650().add(getRegistroN650(s));
                        } else {
                            if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                                r.getRegistrosN650().add(getRegistroN650(s));
                            } else {
                                if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                                    r.getRegistrosN650().add(getRegistroN650(s));
                                } else {
                                    if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                                        r.getRegistrosN650().add(getRegistroN650(s));
                                    } else {
                                        if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                                            r.getRegistrosN650().add(getRegistroN650(s));
                                        } else {
                                            if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                                                r.getRegistrosN650().add(getRegistroN650(s));
                                            } else {
                                                if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                                                    r.getRegistrosN650().add(getRegistroN650(s));
                                                } else {
                                                    if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                                                        r.getRegistrosN650().add(getRegistroN650(s));
                                                    } else {
                                                        if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                                                            r.getRegistrosN650().add(getRegistroN650(s));
                                                        } else {
                                                            if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                                                                r.getRegistrosN650().add(getRegistroN650(s));
                                                            } else {
                                                                if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                                                                    r.getRegistrosN650().add(getRegistroN650(s));
                                                                } else {
                                                                    if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                                                                        r.getRegistrosN650().add(getRegistroN650(s));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // These codes must equal the literals given to getRegN030Trimestral in
                    // gerarBlocoN, or quarterly CSLL rows find no record.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN650().add(getRegistroN650(s));
                    } else {
                        if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosN650().add(getRegistroN650(s));
                        } else {
                            if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                                r.getRegistrosN650().add(getRegistroN650(s));
                            } else {
                                if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                                    r.getRegistrosN650().add(getRegistroN650(s));
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Same field copy as getRegistroN500, taken from the CSLL base row.
     */
    private RegN650 getRegistroN650(SecfBaseCalculoCsllLucroReal s) {
        RegN650 rr = new RegN650();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /*
     * Metodo responsavel por escrever todos os registros do bloco N660
     *
     */
    private void gerarBlocoN660(List<RegN030> registrosN030, List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660, Short tipoApuracao) {
        // Works like gerarBlocoN620 for the CSLL monthly rows: no null guard before
        // getMonthFromDate, no A00 target, and annual rows go only to their A-month.
        for (RegN030 r : registrosN030) {
            for (SecfCalculoMensalCsllEstimativaLucroReal s : registrosN660) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    // A row dated in September attaches only to A09; when the annual indicator is
                    // not 2, there is no A09 and the row is dropped.
                    if (mes != null && mes == 1 && r.getPeriodoApuracao().equals("A01")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else {
                        if (mes != null && mes == 2 && r.getPeriodoApuracao().equals("A02")) {
                            r.getRegistrosN660().add(getRegistroN660(s));
                        } else {
                            if (mes != null && mes == 3 && r.getPeriodoApuracao().equals("A03")) {
                                r.getRegistrosN660().add(getRegistroN660(s));
                            } else {
                                if (mes != null && mes == 4 && r.getPeriodoApuracao().equals("A04")) {
                                    r.getRegistrosN660().add(getRegistroN660(s));
                                } else {
                                    if (mes != null && mes == 5 && r.getPeriodoApuracao().equals("A05")) {
                                        r.getRegistrosN660().add(getRegistroN660(s));
                                    } else {
                                        if (mes != null && mes == 6 && r.getPeriodoApuracao().equals("A06")) {
                                            r.getRegistrosN660().add(getRegistroN660(s));
                                        } else {
                                            if (mes != null && mes == 7 && r.getPeriodoApuracao().equals("A07")) {
                                                r.getRegistrosN660().add(getRegistroN660(s));
                                            } else {
                                                if (mes != null && mes == 8 && r.getPeriodoApuracao().equals("A08")) {
                                                    r.getRegistrosN660().add(getRegistroN660(s));
                                                } else {
                                                    if (mes != null && mes == 9 && r.getPeriodoApuracao().equals("A09")) {
                                                        r.getRegistrosN660().add(getRegistroN660(s));
                                                    } else {
                                                        if (mes != null && mes == 10 && r.getPeriodoApuracao().equals("A10")) {
                                                            r.getRegistrosN660().add(getRegistroN660(s));
                                                        } else {
                                                            if (mes != null && mes == 11 && r.getPeriodoApuracao().equals("A11")) {
                                                                r.getRegistrosN660().add(getRegistroN660(s));
                                                            } else {
                                                                if (mes != null && mes == 12 && r.getPeriodoApuracao().equals("A12")) {
                                                                    r.getRegistrosN660().add(getRegistroN660(s));
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // In quarterly mode a row from month 11 attaches to T04. T04 is written in
                    // every non-empty quarterly list, so such a row always finds a record if any
                    // quarter exists.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN660().add(getRegistroN660(s));
                    } else {
                        if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosN660().add(getRegistroN660(s));
                        } else {
                            if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                                r.getRegistrosN660().add(getRegistroN660(s));
                            } else {
                                if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                                    r.getRegistrosN660().add(getRegistroN660(s));
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Same field copy as getRegistroN500, taken from the CSLL monthly row.
     */
    private RegN660 getRegistroN660(SecfCalculoMensalCsllEstimativaLucroReal s) {
        RegN660 rr = new RegN660();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /*
     * Metodo responsavel por escrever todos os registros do bloco N670
     *
     */
    private void gerarBlocoN670(List<RegN030> registrosN030, List<SecfCalculoCsllLucroReal> registrosN670, Short tipoApuracao) {
        // Works like gerarBlocoN630 for the CSLL calculation rows: annual rows all go to A00
        // regardless of date, and quarterly rows go to the quarter of their period month.
        for (RegN030 r : registrosN030) {
            for (SecfCalculoCsllLucroReal s : registrosN670) {
                Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
                if (tipoApuracao.equals((short) 0)) {
                    // A00 is always present in annual mode, so no annual N670 row is ever dropped
                    // here.
                    if (r.getPeriodoApuracao().equals("A00")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    }
                } else {
                    // A row dated in the first quarter is dropped when the obligation start date
                    // removed T01.
                    if (mes != null && (mes == 1 || mes == 2 || mes == 3) && r.getPeriodoApuracao().equals("T01")) {
                        r.getRegistrosN670().add(getRegistroN670(s));
                    } else {
                        if (mes != null && (mes == 4 || mes == 5 || mes == 6) && r.getPeriodoApuracao().equals("T02")) {
                            r.getRegistrosN670().add(getRegistroN670(s));
                        } else {
                            if (mes != null && (mes == 7 || mes == 8 || mes == 9) && r.getPeriodoApuracao().equals("T03")) {
                                r.getRegistrosN670().add(getRegistroN670(s));
                            } else {
                                if (mes != null && (mes == 10 || mes == 11 || mes == 12) && r.getPeriodoApuracao().equals("T04")) {
                                    r.getRegistrosN670().add(getRegistroN670(s));
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Same field copy as getRegistroN500, taken from the CSLL calculation row.
     */
    private RegN670 getRegistroN670(SecfCalculoCsllLucroReal s) {
        RegN670 rr = new RegN670();
        rr.setCodigo(s.getTabelaDinamica().getCodigo());
        rr.setDescricao(s.getTabelaDinamica().getDescricao());
        rr.setValor(s.getValor());
        return rr;
    }

    /**
     * Inclusive range test that returns true when dataInicial ≤ dataInicialObrigatoriedade ≤
     * dataFinal, comparing full Date values including time of day. A null dataInicial or dataFinal
     * makes after or before throw NullPointerException. An obligation date equal to a quarter's
     * end still counts as inside, so that quarter is written starting and ending on the same day.
     */
    private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
        if ((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))
                && (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
            return true;
        }
        return false;
    }
}
