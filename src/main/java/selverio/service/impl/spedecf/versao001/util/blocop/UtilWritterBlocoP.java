/*
 * Writes block P of a pipe-delimited text file through a PrintWriter: an opening P001 line, one
 * P030 line per period each followed by its P100 to P500 child lines, and a closing P990 line
 * whose value comes from the shared ContadorRegistros. Every line has the form
 * |CODE|field|...|field| ended by CRLF, and each written line is recorded with cont.soma1 under
 * its register code. The methods keep no per-call state, so the caller owns the writer and the
 * counter and must call P001, then P030, then P990 for the closing count to cover the whole block.
 */
package selverio.service.impl.spedecf.versao001.util.blocop;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao002.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao002.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao002.model.blocop.RegP150;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;

public class UtilWritterBlocoP {

    /**
     * Shared formatter for dates, strings and numbers, used by every method that writes data
     * fields, so the same formatting applies to all P lines.
     */
    private SpedEcfFormat002 form = new SpedEcfFormat002();
    /**
     * CRLF terminator, always appended right after a trailing separator so every line ends with
     * |\r\n.
     */
    private String endOfRegister = "\r\n";
    /**
     * Pipe written before every field, including the register code; as a char added to a String
     * operand it concatenates, so separator + "P001" gives "|P001".
     */
    private char separator = '|';

    /**
     * Writes the opening line, e.g. blocosDadosInf 0 gives |P001|0| plus CRLF, then counts it
     * under P001; the argument must be non-null because toString is called on it.
     */
    public void writterRegisterP001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "P001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("P001");
    }

    public void writterRegisterP990(PrintWriter wr, ContadorRegistros cont) {
        // Counted before the tally is read, so the P990 line is part of the number it reports;
        // moving this below the read would make the total one short.
        cont.soma1("P990");
        wr.append(separator + "P990");
        // The value is the counter's tally for block letter 'P' at this moment, so lines written
        // after this call are not included.
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('P')));
        wr.append(separator + endOfRegister);
    }

    /**
     * The period list must be non-null, and an empty list writes no lines. Each period's child
     * lines are written right after its own P030 line and before the next one, which nests them
     * under that period in the file.
     */
    public void writterRegisterP030(List<RegP030> registrosP030, PrintWriter wr, ContadorRegistros cont) {
        for (RegP030 r : registrosP030) {
            wr.append(separator + "P030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("P030");

            // This call order fixes the child order in the output, P100 through P500; each child
            // method skips a null list.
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
     * A null list writes nothing. Description, level, nature code and parent code are optional:
     * when one is null, only the separator is written, leaving an empty field so later columns
     * keep their positions. For example, a null description gives |P100|code||type...
     */
    public void writterRegisterP100(List<RegP100> registrosP100, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP100 != null) {
            for (RegP100 r : registrosP100) {
                wr.append(separator + "P100");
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
                // Opening and closing balances go through form.formatNumber with 2 as its second
                // argument, and each one is followed by its indicator field.
                wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
                wr.append(separator + form.formatString(r.getIndicadorSaldoInicial()));
                wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
                wr.append(separator + form.formatString(r.getIndicadorSaldoFinal()));
                wr.append(separator + endOfRegister);
                cont.soma1("P100");
            }
        }
    }

    /**
     * Uses the same empty-field rule as P100 for a null description, then writes the value through
     * formatNumber with 2 as its second argument.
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
     * Follows P100's handling of the optional columns, but writes a single value and its indicator
     * in place of the opening and closing balance pairs.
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
     * P200, P230, P300, P400 and P500 share one layout (register, code, description, value) and
     * differ only in register code; the description always goes through formatString, with no
     * empty-field branch.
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
     * Same layout as P200, counted under P230.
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
     * Same layout as P200, counted under P300.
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
     * Same layout as P200, counted under P400.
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
     * Same layout as P200, counted under P500.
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
