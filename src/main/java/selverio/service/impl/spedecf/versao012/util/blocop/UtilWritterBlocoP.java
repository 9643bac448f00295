/*
 * Serializes the P block of the ECF file by writing pipe-delimited records to the given
 * PrintWriter. Each line starts with '|' and the record code, each field is preceded by '|', and
 * the line closes with a trailing '|' plus CRLF. Once a line is written, its code is tallied in
 * the shared ContadorRegistros. P001 opens the block, writterRegisterP030 writes each period line
 * followed by all its child records, and P990 closes the block with the count the counter reports
 * for 'P', so P990 has to run after the other P writers on the same counter.
 */
package selverio.service.impl.spedecf.versao012.util.blocop;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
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
     * Shared formatter for the dates, text and numbers written by every method of this writer.
     */
    private SpedEcfFormat012 form = new SpedEcfFormat012();
    /**
     * CRLF terminator, always appended after a separator, so each record line ends in '|' before
     * the line break.
     */
    private String endOfRegister = "\r\n";

    private char separator = '|';

    /**
     * Writes the block opening line; an indicator of 0, for example, gives '|P001|0|' and then
     * CRLF. The indicator must not be null, since toString is called on it.
     */
    public void writterRegisterP001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "P001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("P001");
    }

    /**
     * The closing line is tallied first, before getNrLinhas('P') is read, so the count written in
     * its second field can already include this P990 line.
     */
    public void writterRegisterP990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("P990");
        wr.append(separator + "P990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('P')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Writes one P030 line per period, then its P100, P130, P150, P200, P230, P300, P400 and P500
     * children in that fixed order, which keeps every child group directly below its own period.
     * The period list must not be null because this loop has no null guard. A child list may be
     * null or empty, and it then adds no lines.
     */
    public void writterRegisterP030(List<RegP030> registrosP030, PrintWriter wr, ContadorRegistros cont) {
        for (RegP030 r : registrosP030) {
            wr.append(separator + "P030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("P030");

            //Registro P100
            this.writterRegisterP100(r.getRegistrosP100(), wr, cont);
            //Registro P130
            this.writterRegisterP130(r.getRegistrosP130(), wr, cont);
            //Registro P150
            this.writterRegisterP150(r.getRegistrosP150(), wr, cont);
            //Registro P200
            this.writterRegisterP200(r.getRegistrosP200(), wr, cont);
            //Registro P230
            this.writterRegisterP230(r.getRegistrosP230(), wr, cont);
            //Registro P300
            this.writterRegisterP300(r.getRegistrosP300(), wr, cont);
            //Registro P400
            this.writterRegisterP400(r.getRegistrosP400(), wr, cont);
            //Registro P500
            this.writterRegisterP500(r.getRegistrosP500(), wr, cont);
        }
    }

    /**
     * Writes one P100 line per account with twelve fields after the code, ending in the initial
     * balance, debits, credits and final balance, each balance followed by its indicator. A null
     * list writes nothing.
     */
    public void writterRegisterP100(List<RegP100> registrosP100, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP100 != null) {
            for (RegP100 r : registrosP100) {
                wr.append(separator + "P100");
                wr.append(separator + r.getCodigoConta());
                // A null optional field still writes its separator, so the column positions stay
                // fixed; a null description, for example, produces two adjacent pipes where the
                // text would go.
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
                // Every amount is formatted with 2 decimal places through formatNumber.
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
     * P130 lines carry a code, an optional description that becomes an empty field when null, and
     * a two-decimal value.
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
     * Uses the same layout as P100 up to the parent account code, then writes a single two-decimal
     * value and its indicator in place of the balance and movement columns.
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
     * P200, P230, P300, P400 and P500 share this three-field layout of code, description and
     * two-decimal value. The description is always passed through formatString, with no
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
     * Same layout as P200, written under code P230.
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
     * Same layout as P200, written under code P300.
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
     * Same layout as P200, written under code P400.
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
     * Same layout as P200, written under code P500.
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
