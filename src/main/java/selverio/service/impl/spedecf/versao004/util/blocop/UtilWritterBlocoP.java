/*
 * Writes the P records of a pipe-delimited text file to a caller-supplied PrintWriter, one line
 * per record, and tallies every line in the shared ContadorRegistros under its record code. Each
 * line is built as separator plus code, then separator plus each field, then separator plus CRLF,
 * so it both starts and ends with a pipe. P001 opens the block, and P030 writes each period with
 * its detail records nested right after it. P990 closes the block with the count read for letter
 * 'P', so it has to be written after all other P lines.
 */
package selverio.service.impl.spedecf.versao004.util.blocop;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao004.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao004.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao004.model.blocop.RegP150;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;

public class UtilWritterBlocoP {

    /**
     * One formatter instance serves every date, string and numeric field this writer emits.
     */
    private SpedEcfFormat004 form = new SpedEcfFormat004();
    /**
     * Appended after a final separator, so every record line closes with a trailing pipe and CRLF.
     */
    private String endOfRegister = "\r\n";
    /**
     * Because separator is a char, separator + "P001" is string concatenation giving |P001, while
     * appending separator alone writes an empty field slot.
     */
    private char separator = '|';

    /**
     * For example, blocosDadosInf 0 writes |P001|0| and CRLF. A null blocosDadosInf throws
     * NullPointerException at toString after |P001 has already gone to the writer, which leaves a
     * partial line and skips the tally.
     */
    public void writterRegisterP001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "P001"); //registro
        wr.append(separator + blocosDadosInf.toString()); //blocos válidos
        wr.append(separator + endOfRegister); //quebra de linha        
        cont.soma1("P001");
    }

    public void writterRegisterP990(PrintWriter wr, ContadorRegistros cont) {
        // Tallied before getNrLinhas is read, unlike P001, which tallies after writing, so the
        // value read for 'P' already reflects this closing line.
        cont.soma1("P990");
        wr.append(separator + "P990"); //registro
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('P'))); //quantidade de linhas
        wr.append(separator + endOfRegister); //quebra de linha
    }

    /**
     * Writes one period line per RegP030 and immediately follows it with that period's details, so
     * every detail line sits below its own period in file order. A null registrosP030 throws
     * NullPointerException in the for-each, whereas every detail writer below simply skips a null
     * list.
     */
    public void writterRegisterP030(List<RegP030> registrosP030, PrintWriter wr, ContadorRegistros cont) {
        for (RegP030 r : registrosP030) {
            wr.append(separator + "P030"); //registro
            wr.append(separator + form.formatDate(r.getDataInicial())); //dataInicial
            wr.append(separator + form.formatDate(r.getDataFinal())); //dataFinal
            wr.append(separator + form.formatString(r.getPeriodoApuracao())); //periodoApuracao
            wr.append(separator + endOfRegister);
            // The period is counted before its details are written, so the tally order matches the
            // line order.
            cont.soma1("P030");
            // Detail order is fixed here as P100, P130, P150, P200, P230, P300, P400, P500, and
            // reordering these calls reorders the output lines.
            writterRegisterP100(r.getRegistrosP100(), wr, cont);
            writterRegisterP130(r.getRegistrosP130(), wr, cont);
            writterRegisterP150(r.getRegistrosP150(), wr, cont);
            writterRegisterP200(r.getRegistrosP200(), wr, cont);
            writterRegisterP230(r.getRegistrosP230(), wr, cont);
            writterRegisterP300(r.getRegistrosP300(), wr, cont);
            writterRegisterP400(r.getRegistrosP400(), wr, cont);
            writterRegisterP500(r.getRegistrosP500(), wr, cont);
        }
    }

    /**
     * Writes one account line per RegP100, and a null list writes nothing. The four optional
     * fields descricao, nivel, codigoNaturezaOperacao and codigoContaSuperior each fall back to a
     * bare separator when null, which keeps every later column in place. For example, codigoConta
     * X, a null descricao and tipo S give |P100|X||S|.
     */
    public void writterRegisterP100(List<RegP100> registrosP100, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP100 != null) {
            for (RegP100 r : registrosP100) {
                wr.append(separator + "P100"); //registro
                wr.append(separator + r.getCodigoConta()); //codigoConta
                if (r.getDescricao() != null) {
                    wr.append(separator + form.formatString(r.getDescricao())); //descricao
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getTipo()); //tipo
                if (r.getNivel() != null) {
                    wr.append(separator + r.getNivel().toString()); //nivel
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoNaturezaOperacao() != null) {
                    wr.append(separator + form.formatString(r.getCodigoNaturezaOperacao())); //codigoNaturezaOperacao
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoContaSuperior() != null) {
                    wr.append(separator + form.formatString(r.getCodigoContaSuperior())); //codigoContaSuperior
                } else {
                    wr.append(separator);
                }
                // Opening and closing balances are each written through formatNumber with 2 as its
                // second argument, and each is followed by its own indicator string.
                wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2)); //saldoInicial
                wr.append(separator + form.formatString(r.getIndicadorSaldoInicial())); //indicadorSaldoInicial
                wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2)); //saldoFinal
                wr.append(separator + form.formatString(r.getIndicadorSaldoFinal())); //indicadorSaldoFinal
                wr.append(separator + endOfRegister);
                cont.soma1("P100");
            }
        }
    }

    /**
     * Writes code, descricao and valor per RegP130, and a null list writes nothing. Only descricao
     * has the empty-slot fallback.
     */
    public void writterRegisterP130(List<RegP130> registrosP130, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP130 != null) {
            for (RegP130 r : registrosP130) {
                wr.append(separator + "P130"); //registro
                wr.append(separator + r.getCodigo()); //codigo
                if (r.getDescricao() != null) {
                    wr.append(separator + form.formatString(r.getDescricao())); //descricao
                } else {
                    wr.append(separator);
                }
                wr.append(separator + form.formatNumber(r.getValor(), 2)); //valor
                wr.append(separator + endOfRegister);
                cont.soma1("P130");
            }
        }
    }

    /**
     * Uses the same column layout as P100 up to codigoContaSuperior, with the same empty-slot
     * fallbacks. It then writes one valor and its indicator in place of P100's two balance pairs.
     */
    public void writterRegisterP150(List<RegP150> registrosP150, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP150 != null) {
            for (RegP150 r : registrosP150) {
                wr.append(separator + "P150"); //registro
                wr.append(separator + r.getCodigoConta()); //codigoConta
                if (r.getDescricao() != null) {
                    wr.append(separator + form.formatString(r.getDescricao())); //descricao
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getTipo()); //tipo
                if (r.getNivel() != null) {
                    wr.append(separator + r.getNivel().toString()); //nivel
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoNaturezaOperacao() != null) {
                    wr.append(separator + form.formatString(r.getCodigoNaturezaOperacao())); //codigoNaturezaOperacao
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoContaSuperior() != null) {
                    wr.append(separator + form.formatString(r.getCodigoContaSuperior())); //codigoContaSuperior
                } else {
                    wr.append(separator);
                }
                wr.append(separator + form.formatNumber(r.getValor(), 2)); //Valor
                wr.append(separator + form.formatString(r.getIndicadorValor())); //indicadorValor
                wr.append(separator + endOfRegister);
                cont.soma1("P150");
            }
        }
    }

    /**
     * Writes code, descricao and valor per RegP200, and a null list writes nothing. Unlike P130,
     * descricao is handed to formatString without a null fallback.
     */
    public void writterRegisterP200(List<RegP200> registrosP200, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP200 != null) {
            for (RegP200 r : registrosP200) {
                wr.append(separator + "P200"); //registro
                wr.append(separator + r.getCodigo()); //Codigo
                wr.append(separator + form.formatString(r.getDescricao())); //descricao
                wr.append(separator + form.formatNumber(r.getValor(), 2)); //valor
                wr.append(separator + endOfRegister);
                cont.soma1("P200");
            }
        }
    }

    /**
     * Same three-field layout as P200, tallied under P230.
     */
    public void writterRegisterP230(List<RegP230> registrosP230, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP230 != null) {
            for (RegP230 r : registrosP230) {
                wr.append(separator + "P230"); //registro
                wr.append(separator + r.getCodigo()); //codigo
                wr.append(separator + form.formatString(r.getDescricao())); //descricao
                wr.append(separator + form.formatNumber(r.getValor(), 2)); //Valor
                wr.append(separator + endOfRegister);
                cont.soma1("P230");
            }
        }
    }

    /**
     * Same three-field layout as P200, tallied under P300.
     */
    public void writterRegisterP300(List<RegP300> registrosP300, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP300 != null) {
            for (RegP300 r : registrosP300) {
                wr.append(separator + "P300"); //registro
                wr.append(separator + r.getCodigo()); //Codigo
                wr.append(separator + form.formatString(r.getDescricao())); //descricao
                wr.append(separator + form.formatNumber(r.getValor(), 2)); //valor
                wr.append(separator + endOfRegister);
                cont.soma1("P300");
            }
        }
    }

    /**
     * Same three-field layout as P200, tallied under P400.
     */
    public void writterRegisterP400(List<RegP400> registrosP400, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP400 != null) {
            for (RegP400 r : registrosP400) {
                wr.append(separator + "P400"); //registro
                wr.append(separator + r.getCodigo()); //Codigo
                wr.append(separator + form.formatString(r.getDescricao())); //descricao
                wr.append(separator + form.formatNumber(r.getValor(), 2)); //valor
                wr.append(separator + endOfRegister);
                cont.soma1("P400");
            }
        }
    }

    /**
     * Same three-field layout as P200, tallied under P500.
     */
    public void writterRegisterP500(List<RegP500> registrosP500, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP500 != null) {
            for (RegP500 r : registrosP500) {
                wr.append(separator + "P500"); //registro
                wr.append(separator + r.getCodigo()); //Codigo
                wr.append(separator + form.formatString(r.getDescricao())); //descricao
                wr.append(separator + form.formatNumber(r.getValor(), 2)); //valor
                wr.append(separator + endOfRegister);
                cont.soma1("P500");
            }
        }
    }
}
