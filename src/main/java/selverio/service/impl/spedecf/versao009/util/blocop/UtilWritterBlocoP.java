/*
 * Writes block P of a pipe-delimited text file to a PrintWriter, one record per line, and tallies
 * every record written in a shared ContadorRegistros. The caller writes P001 first, then the P030
 * records, and P990 last, because P990 reads the block's tally. Each P030 is followed at once by
 * its P100, P130, P150, P200, P230, P300, P400 and P500 children. Every record starts with the
 * separator and ends with the separator plus CRLF, so P001 with value 1 comes out as |P001|1|
 * followed by CRLF.
 */
package selverio.service.impl.spedecf.versao009.util.blocop;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP150;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;

public class UtilWritterBlocoP {

    /**
     * One formatter instance serves every writer in this class for dates, strings and numbers.
     */
    private SpedEcfFormat009 form = new SpedEcfFormat009();
    /**
     * Always written right after a trailing separator, so every line ends in a pipe followed by
     * CRLF.
     */
    private String endOfRegister = "\r\n";
    /**
     * Being a char, separator + "text" concatenates into a String, while wr.append(separator) on
     * its own writes just this one character, which is how empty fields are produced.
     */
    private char separator = '|';

    /**
     * Opens the block and counts the record. A null blocosDadosInf throws NullPointerException
     * from toString after |P001 has already been written.
     */
    public void writterRegisterP001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "P001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("P001");
    }

    /**
     * The counter is bumped before the 'P' total is read, so this closing line is already part of
     * the total it writes. Call it only after every other P record, or the total leaves those
     * records out.
     */
    public void writterRegisterP990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("P990");
        wr.append(separator + "P990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('P')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Each period line is followed directly by all its child records, so children always sit
     * beneath their own period. This list is not null-checked and must be non-null; each child
     * list may be null because its writer skips it.
     */
    public void writterRegisterP030(List<RegP030> registrosP030, PrintWriter wr, ContadorRegistros cont) {
        for (RegP030 r : registrosP030) {
            wr.append(separator + "P030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("P030");

            // This call order fixes the order of record types within a period; reordering these
            // calls changes the file layout.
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
     * Writes one line per entry and skips a null list. Description, level, nature code and parent
     * account code become empty fields when null, so the field positions stay the same. Balances,
     * debits and credits go through formatNumber with scale 2, and their indicators go through
     * formatString.
     */
    public void writterRegisterP100(List<RegP100> registrosP100, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP100 != null) {
            for (RegP100 r : registrosP100) {
                wr.append(separator + "P100");
                wr.append(separator + r.getCodigoConta());
                if (r.getDescricao() != null) {
                    wr.append(separator + form.formatString(r.getDescricao()));
                } else {
                    // An empty field here keeps every later field in its expected position.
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
                wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
                wr.append(separator + form.formatString(r.getIndicadorSaldoInicial()));
                wr.append(separator + form.formatNumber(r.getValorDebitos(), 2));
                wr.append(separator + form.formatNumber(r.getValorCreditos(), 2));
                wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
                wr.append(separator + form.formatString(r.getIndicadorSaldoFinal()));
                wr.append(separator + endOfRegister);
                cont.soma1("P100");
            }
        }
    }

    /**
     * Follows the P100 pattern with a code, an optional description and one value formatted with
     * scale 2.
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
     * Follows the P100 layout, but a single value and its indicator replace the opening balance,
     * debits, credits and closing balance.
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
     * P200, P230, P300, P400 and P500 share this code, description and value layout. Unlike P100
     * to P150, the description has no null branch and always goes through formatString.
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
     * Same code, description and value layout as P200.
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
     * Same code, description and value layout as P200.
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
     * Same code, description and value layout as P200.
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
     * Same code, description and value layout as P200; it is the last child written for each
     * period.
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
