/*
 * Writes the P block of a pipe-delimited text file to a PrintWriter, one line per record, and
 * records every written line in a shared ContadorRegistros. Each line is the record code followed
 * by its fields, with every value preceded by '|' and the line closed by a final '|' plus CRLF.
 * writterRegisterP030 drives the nesting: after each P030 period header it writes that period's
 * P100, P130, P150, P200, P230, P300, P400 and P500 children, in that fixed order. P001 opens the
 * block and P990 closes it, and P990 writes the count the counter holds for 'P', so it has to run
 * after every other P line.
 */
package selverio.service.impl.spedecf.versao005.util.blocop;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao006.model.blocop.RegP030;
import selverio.service.impl.spedecf.versao006.model.blocop.RegP100;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP130;
import selverio.service.impl.spedecf.versao006.model.blocop.RegP150;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP200;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP230;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP300;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP400;
import selverio.service.impl.spedecf.versao012.model.blocop.RegP500;

public class UtilWritterBlocoP {

    /**
     * Shared formatter that turns the dates, free-text fields and amounts of every record into
     * their output text.
     */
    private SpedEcfFormat005 form = new SpedEcfFormat005();
    /**
     * CRLF line terminator, appended after the trailing separator, so each line ends with "|\r\n".
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Opening line of the block. blocosDadosInf is written through toString(), so a null value
     * throws a NullPointerException before anything is appended.
     */
    public void writterRegisterP001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "P001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("P001");
    }

    public void writterRegisterP990(PrintWriter wr, ContadorRegistros cont) {
        // The counter is bumped before getNrLinhas('P') is read, so the number written on this
        // line already includes P990 itself; P001 instead counts itself after writing.
        cont.soma1("P990");
        wr.append(separator + "P990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('P')));
        wr.append(separator + endOfRegister);
    }

    /**
     * The list itself is iterated with no null check, so a null registrosP030 throws a
     * NullPointerException and an empty list writes nothing. Each P030 header is written and
     * counted before its children, so the children's lines follow their own period in the file.
     */
    public void writterRegisterP030(List<RegP030> registrosP030, PrintWriter wr, ContadorRegistros cont) {
        for (RegP030 r : registrosP030) {
            wr.append(separator + "P030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("P030");

            // The child lists may be null, because each child writer skips a null list. The call
            // order here fixes the order of child lines within a period.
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
     * Fields that may be null (description, level, nature code, parent account) are written as an
     * empty field, a bare '|', so every P100 line keeps the same column count. For example, a null
     * description still yields "|P100|code||type|..." and the later columns stay in place.
     */
    public void writterRegisterP100(List<RegP100> registrosP100, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP100 != null) {
            for (RegP100 r : registrosP100) {
                wr.append(separator + "P100");
                wr.append(separator + r.getCodigoConta());
                if(r.getDescricao() != null){
                    wr.append(separator + form.formatString(r.getDescricao()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getTipo());
                if(r.getNivel() != null){
                    wr.append(separator + r.getNivel().toString());
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoNaturezaOperacao() != null) {
                    wr.append(separator + form.formatString(r.getCodigoNaturezaOperacao()));
                } else {
                    wr.append(separator);
                }   
                if(r.getCodigoContaSuperior() != null){
                    wr.append(separator + form.formatString(r.getCodigoContaSuperior()));
                } else {
                   wr.append(separator);
                }
                // Balances, debits and credits are formatted with 2 decimals. The initial and
                // final balances are each followed by their indicator field.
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
     * Same empty-field rule as P100, applied to the description only: code, optional description,
     * then a 2-decimal value.
     */
    public void writterRegisterP130(List<RegP130> registrosP130, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP130 != null) {
            for (RegP130 r : registrosP130) {
                wr.append(separator + "P130");
                wr.append(separator + r.getCodigo());
                if(r.getDescricao() != null){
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
     * Same leading columns and null handling as P100, but the four amounts are replaced by a
     * single 2-decimal value and its indicator.
     */
    public void writterRegisterP150(List<RegP150> registrosP150, PrintWriter wr, ContadorRegistros cont) {
        if (registrosP150 != null) {
            for (RegP150 r : registrosP150) {
                wr.append(separator + "P150");
                wr.append(separator + r.getCodigoConta());
                if(r.getDescricao() != null){
                    wr.append(separator + form.formatString(r.getDescricao()));
                } else {
                    wr.append(separator);
                }
                wr.append(separator + r.getTipo());
                if(r.getNivel() != null){
                    wr.append(separator + r.getNivel().toString());
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoNaturezaOperacao() != null) {
                    wr.append(separator + form.formatString(r.getCodigoNaturezaOperacao()));
                } else {
                    wr.append(separator);
                }
                if(r.getCodigoContaSuperior() != null){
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
     * P200, P230, P300, P400 and P500 all share the layout code|description|value. Here the
     * description goes straight to formatString with no null branch, so a null description depends
     * on how formatString handles it.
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
