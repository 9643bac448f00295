/*
 * Writes block P of a pipe-delimited text file to a PrintWriter, one line per record, and tallies
 * each line in a shared ContadorRegistros. Every line is the separator, the record code, each
 * field preceded by the separator, then a closing separator and CRLF. writterRegisterP030 drives
 * the tree: for each period it writes its own line, then its child lists in the fixed order P100,
 * P130, P150, P200, P230, P300, P400, P500. Callers write P001 first and P990 last, since P990
 * reports the count that cont holds for 'P' at that moment.
 */
package selverio.service.impl.spedecf.versao010.util.blocop;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao010.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao010.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao010.model.blocop.RegP150;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;

public class UtilWritterBlocoP {

    /**
     * Shared formatter for dates, strings and numbers, used by every writer of this instance so
     * all fields of the block follow one format.
     */
    private SpedEcfFormat010 form = new SpedEcfFormat010();
    /**
     * Ends every record; it is appended after a final separator, so each line closes with '|'
     * followed by CRLF.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Opens the block with the flag the caller passes in; blocosDadosInf must not be null because
     * toString is called on it, and the line is counted only after it has been written.
     */
    public void writterRegisterP001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "P001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("P001");
    }

    public void writterRegisterP990(PrintWriter wr, ContadorRegistros cont) {
        // Counts this P990 line before reading the total, so whatever cont reports for 'P' already
        // includes the closing line itself.
        cont.soma1("P990");
        wr.append(separator + "P990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('P')));
        wr.append(separator + endOfRegister);
    }

    /**
     * registrosP030 is iterated without a check, so it must not be null, unlike the child lists,
     * which each child writer skips when null.
     */
    public void writterRegisterP030(List<RegP030> registrosP030, PrintWriter wr, ContadorRegistros cont) {
        for (RegP030 r : registrosP030) {
            wr.append(separator + "P030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            // Each period line is counted before its children are written, keeping the parent
            // ahead of its children both in the file and in the tally.
            cont.soma1("P030");
            //Registros filhos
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

    public void writterRegisterP100(List<RegP100> registrosP100, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing and adds nothing to the count.
        if (registrosP100 != null) {
            for (RegP100 r : registrosP100) {
                wr.append(separator + "P100");
                // Account code and type go out by plain string concatenation with no formatting,
                // unlike the optional fields below.
                wr.append(separator + r.getCodigoConta());
                // Each optional field that is null still emits its separator, leaving an empty
                // field such as '||' so the fields after it keep their positions.
                if (r.getDescricao() != null) {
                    wr.append(separator + form.formatString(r.getDescricao()));
                } else {
                    wr.append(separator + "");
                }
                wr.append(separator + r.getTipo());
                if (r.getNivel() != null) {
                    wr.append(separator + r.getNivel().toString());
                } else {
                    wr.append(separator + "");
                }
                if (r.getCodigoNaturezaOperacao() != null) {
                    wr.append(separator + form.formatString(r.getCodigoNaturezaOperacao()));
                } else {
                    wr.append(separator + "");
                }
                if (r.getCodigoContaSuperior() != null) {
                    wr.append(separator + form.formatString(r.getCodigoContaSuperior()));
                } else {
                    wr.append(separator + "");
                }
                // Amounts go through formatNumber with scale 2; each balance indicator sits right
                // after the opening or closing balance it qualifies.
                wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
                wr.append(separator + form.formatString(r.getIndicadorSaldoInicial()));
                wr.append(separator + form.formatNumber(r.getValorDebitos(),2 ));
                wr.append(separator + form.formatNumber(r.getValorCreditos(),2 ));
                wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
                wr.append(separator + form.formatString(r.getIndicadorSaldoFinal()));
                wr.append(separator + endOfRegister);
                cont.soma1("P100");
            }
        }
    }

    /**
     * Per item writes code, optional description (an empty field when null) and value with two
     * decimals.
     */
    public void writterRegisterP130(List<RegP130> registrosP130, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP130 != null) {
            for (RegP130 r : registrosP130) {
                wr.append(separator + "P130");
                wr.append(separator + r.getCodigo());
                if (r.getDescricao() != null) {
                    wr.append(separator + form.formatString(r.getDescricao()));
                } else {
                    wr.append(separator + "");
                }
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("P130");
            }
        }
    }

    /**
     * Same layout as P100 up to the superior account code, then a single value with scale 2 and
     * its indicator in place of the balance and movement amounts.
     */
    public void writterRegisterP150(List<RegP150> registrosP150, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP150 != null) {
            for (RegP150 r : registrosP150) {
                wr.append(separator + "P150");
                wr.append(separator + r.getCodigoConta());
                if (r.getDescricao() != null) {
                    wr.append(separator + form.formatString(r.getDescricao()));
                } else {
                    wr.append(separator + "");
                }
                wr.append(separator + r.getTipo());
                if (r.getNivel() != null) {
                    wr.append(separator + r.getNivel().toString());
                } else {
                    wr.append(separator + "");
                }
                if (r.getCodigoNaturezaOperacao() != null) {
                    wr.append(separator + form.formatString(r.getCodigoNaturezaOperacao()));
                } else {
                    wr.append(separator + "");
                }
                if (r.getCodigoContaSuperior() != null) {
                    wr.append(separator + form.formatString(r.getCodigoContaSuperior()));
                } else {
                    wr.append(separator + "");
                }
                wr.append(separator + form.formatNumber(r.getValor(),2));
                wr.append(separator + form.formatString(r.getIndicadorValor()));
                wr.append(separator + endOfRegister);
                cont.soma1("P150");
            }
        }
    }

    /**
     * P200, P230, P300, P400 and P500 share one layout of code, formatted description and value
     * with two decimals; here the description has no null check and goes straight to formatString.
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
     * Same code, description and value layout as P200, under the P230 code.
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
     * Same layout as P200, under the P300 code.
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
     * Same layout as P200, under the P400 code.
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
     * Same layout as P200, under the P500 code.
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
