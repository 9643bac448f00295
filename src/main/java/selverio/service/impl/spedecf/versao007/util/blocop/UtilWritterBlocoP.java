/*
 * Writes the P block of a SPED ECF text file to a PrintWriter, one pipe-delimited line per
 * register. Each line is built as a separator plus the register code, a separator plus each field,
 * then a closing separator and CRLF, so a P001 with indicator 0 comes out as "|P001|0|" followed
 * by "\r\n". Callers write P001 first, then P030 for each period, and P990 last; each P030 writes
 * that period's child registers itself. Every line written is also counted in the shared
 * ContadorRegistros, and P990 prints the P-block total from it.
 */
package selverio.service.impl.spedecf.versao007.util.blocop;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao007.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao007.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao007.model.blocop.RegP150;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;

public class UtilWritterBlocoP {

    /**
     * Shared formatter for dates, strings and numbers, used by every writer method of this class.
     */
    private SpedEcfFormat007 form = new SpedEcfFormat007();
    /**
     * CRLF ending, appended after the closing separator of each register line.
     */
    private String endOfRegister = "\r\n";
    /**
     * Field delimiter. Because it is a char, concatenating it with a String gives "|P001", while
     * appending it on its own gives an empty field.
     */
    private char separator = '|';

    /**
     * Opens the block. blocosDadosInf is written through toString, so it must be non-null. The
     * line is counted under P001 after it is written.
     */
    public void writterRegisterP001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "P001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("P001");
    }

    public void writterRegisterP990(PrintWriter wr, ContadorRegistros cont) {
        // The count is raised before getNrLinhas('P') is read, so the P990 line is included in the
        // total it writes.
        cont.soma1("P990");
        wr.append(separator + "P990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('P')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Writes a P030 header for each period, then all of that period's children before the next
     * period, so each child group sits directly under its own header. The period list is iterated
     * without a null check, so it must be non-null. The child lists may be null.
     */
    public void writterRegisterP030(List<RegP030> registrosP030, PrintWriter wr, ContadorRegistros cont) {
        for (RegP030 r : registrosP030) {
            wr.append(separator + "P030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("P030");
            // Children are written in a fixed order: P100, P130, P150, P200, P230, P300, P400,
            // P500. Moving one of these calls moves that whole group of lines in the file.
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
     * A null list writes nothing. Each account becomes one line with twelve fields after the P100
     * code.
     */
    public void writterRegisterP100(List<RegP100> registrosP100, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP100 != null) {
            for (RegP100 r : registrosP100) {
                wr.append(separator + "P100");
                wr.append(separator + r.getCodigoConta());
                // The optional fields (description, level, nature code and parent account) fall
                // back to a bare separator. This leaves an empty field such as "||", so the later
                // columns keep their positions.
                if (r.getDescricao() != null) {
                    wr.append(separator + form.formatString(r.getDescricao()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getTipo());
                if (r.getNivel() != null) {
                    // The level is written through toString rather than the formatter.
                    wr.append(separator + r.getNivel().toString());
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoNaturezaOperacao() != null) {
                    wr.append(separator + form.formatString(r.getCodigoNaturezaOperacao()));
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoContaSuperior() != null) {
                    wr.append(separator + form.formatString(r.getCodigoContaSuperior()));
                } else {
                    wr.append(separator);
                }
                // Amounts are passed to formatNumber with 2 as the second argument. The initial
                // and final balances are each followed by their indicator string, and debits and
                // credits sit between them.
                wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
                wr.append(separator + form.formatString(r.getIndicadorSaldoInicial()));
                wr.append(separator + form.formatNumber(r.getValorDebitos(), 2));
                wr.append(separator + form.formatNumber(r.getValorCreditos(), 2));
                wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
                wr.append(separator + form.formatString(r.getIndicadorSaldoFinal()));
                wr.append(separator + endOfRegister);
                // Each P100 line is counted once, after it is written.
                cont.soma1("P100");
            }
        }
    }

    /**
     * Follows the P100 pattern with three fields: code, optional description and value. A null
     * list writes nothing.
     */
    public void writterRegisterP130(List<RegP130> registrosP130, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP130 != null) {
            for (RegP130 r : registrosP130) {
                wr.append(separator + "P130");
                wr.append(separator + r.getCodigo());
                if (r.getDescricao() != null) {
                    wr.append(separator + form.formatString(r.getDescricao()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("P130");
            }
        }
    }

    /**
     * Uses the same account columns and empty-field fallbacks as P100. In place of the balance and
     * movement columns it has a single value followed by its indicator.
     */
    public void writterRegisterP150(List<RegP150> registrosP150, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP150 != null) {
            for (RegP150 r : registrosP150) {
                wr.append(separator + "P150");
                wr.append(separator + r.getCodigoConta());
                if (r.getDescricao() != null) {
                    wr.append(separator + form.formatString(r.getDescricao()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getTipo());
                if (r.getNivel() != null) {
                    wr.append(separator + r.getNivel().toString());
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoNaturezaOperacao() != null) {
                    wr.append(separator + form.formatString(r.getCodigoNaturezaOperacao()));
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoContaSuperior() != null) {
                    wr.append(separator + form.formatString(r.getCodigoContaSuperior()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + form.formatString(r.getIndicadorValor()));
                wr.append(separator + endOfRegister);
                cont.soma1("P150");
            }
        }
    }

    /**
     * P200, P230, P300, P400 and P500 share one layout: code, description and value. The
     * description always goes through formatString, with no empty-field fallback as in P100.
     */
    public void writterRegisterP200(List<RegP200> registrosP200, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP200 != null) {
            for (RegP200 r : registrosP200) {
                wr.append(separator + "P200");
                wr.append(separator + r.getCodigo());
                wr.append(separator + form.formatString(r.getDescricao()));
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("P200");
            }
        }
    }

    /**
     * Same three-field layout as P200, counted under P230.
     */
    public void writterRegisterP230(List<RegP230> registrosP230, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP230 != null) {
            for (RegP230 r : registrosP230) {
                wr.append(separator + "P230");
                wr.append(separator + r.getCodigo());
                wr.append(separator + form.formatString(r.getDescricao()));
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("P230");
            }
        }
    }

    /**
     * Same three-field layout as P200, counted under P300.
     */
    public void writterRegisterP300(List<RegP300> registrosP300, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP300 != null) {
            for (RegP300 r : registrosP300) {
                wr.append(separator + "P300");
                wr.append(separator + r.getCodigo());
                wr.append(separator + form.formatString(r.getDescricao()));
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("P300");
            }
        }
    }

    /**
     * Same three-field layout as P200, counted under P400.
     */
    public void writterRegisterP400(List<RegP400> registrosP400, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP400 != null) {
            for (RegP400 r : registrosP400) {
                wr.append(separator + "P400");
                wr.append(separator + r.getCodigo());
                wr.append(separator + form.formatString(r.getDescricao()));
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("P400");
            }
        }
    }

    /**
     * Same three-field layout as P200, counted under P500.
     */
    public void writterRegisterP500(List<RegP500> registrosP500, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP500 != null) {
            for (RegP500 r : registrosP500) {
                wr.append(separator + "P500");
                wr.append(separator + r.getCodigo());
                wr.append(separator + form.formatString(r.getDescricao()));
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("P500");
            }
        }
    }
}
