/*
 * Writes the L block of the ECF text file to a PrintWriter from the BlocoL model: L001 opens it
 * and L990 closes it. Each L030 period line is followed by its L100 balance lines, then its L200
 * lines (each with its own L210 lines), then its L300 lines. Fields are led by a pipe and each
 * line ends with a pipe and CRLF. Every line is passed to the shared ContadorRegistros, and L990
 * must come last so it can read the L total.
 */
package selverio.service.impl.spedecf.versao007.util.blocol;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao007.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao007.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.service.impl.spedecf.versao007.model.blocol.RegL300;

public class UtilWritterBlocoL {

    private SpedEcfFormat007 form = new SpedEcfFormat007();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterL001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        // This follows the same pattern as K001: for 1 the line is |L001|1| followed by CRLF.
        wr.append(separator + "L001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("L001");
    }

    public void writterRegisterL990(PrintWriter wr, ContadorRegistros cont) {
        // The counter is updated before getNrLinhas('L') is read, so the value written already
        // reflects this closing line.
        cont.soma1("L990");
        wr.append(separator + "L990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('L')));
        wr.append(separator + endOfRegister);
    }

    public void writterRegisterL030(List<RegL030> registrosL030, PrintWriter wr, ContadorRegistros cont) {

        // Lines come out in list order, and each period's child lines are written directly under
        // that period.
        for (RegL030 r : registrosL030) {
            wr.append(separator + "L030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("L030");
            writterRegisterL100(r.getRegistrosL100(), wr, cont);
            writterRegisterL200(r.getRegistrosL200(), wr, cont);
            writterRegisterL300(r.getRegistrosL300(), wr, cont);
        }
    }

    private void writterRegisterL200(List<RegL200> registrosL200, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing, and each L200 is followed right away by its own L210 lines.
        if (registrosL200 != null) {
            for (RegL200 r : registrosL200) {
                wr.append(separator + "L200");
                wr.append(separator + r.getCodigo());
                wr.append(separator + endOfRegister);
                cont.soma1("L200");
                writterRegisterL210(r.getRegistrosL210(), wr, cont);
            }
        }
    }

    private void writterRegisterL100(List<RegL100> registrosL100, PrintWriter wr, ContadorRegistros cont) {
        if (registrosL100 != null) {
            for (RegL100 r : registrosL100) {
                wr.append(separator + "L100");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + r.getTipo());
                // Level, nature code and parent account code are optional. When one is null only
                // the separator is written, so the field stays in place but is empty.
                if (r.getNivel() != null) {
                    wr.append(separator + r.getNivel().toString());
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoNatureza() != null) {
                    wr.append(separator + r.getCodigoNatureza());
                } else {
                    wr.append(separator);
                }
                if (r.getCodigoContaSuperior() != null) {
                    wr.append(separator + r.getCodigoContaSuperior());
                } else {
                    wr.append(separator);
                }
                // Money fields are formatted with two decimals, while the balance indicators are
                // written through plain string concatenation.
                wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
                wr.append(separator + r.getIndicadorSaldoInicial());
                wr.append(separator + form.formatNumber(r.getValorDebitos(), 2));
                wr.append(separator + form.formatNumber(r.getValorCreditos(), 2));
                wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
                wr.append(separator + r.getIndicadorSaldoFinal());
                wr.append(separator + endOfRegister);
                cont.soma1("L100");
            }
        }
    }

    private void writterRegisterL210(List<RegL210> registrosL210, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing. The value uses two decimals, like the L100 amounts.
        if (registrosL210 != null) {
            for (RegL210 r : registrosL210) {
                wr.append(separator + "L210");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + form.formatNumber(r.getValor(), 2));
                wr.append(separator + endOfRegister);
                cont.soma1("L210");
            }
        }
    }

    private void writterRegisterL300(List<RegL300> registrosL300, PrintWriter wr, ContadorRegistros cont) {
        if (registrosL300 != null) {
            for (RegL300 r : registrosL300) {
                wr.append(separator + "L300");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + String.valueOf(r.getTipo()));
                // A null level, nature or parent code becomes an empty field so the column
                // positions stay fixed.
                wr.append(separator + (r.getNivel() != null ? "" + r.getNivel() : ""));
                wr.append(separator + (r.getCodigoNatureza() != null ? "" + r.getCodigoNatureza() : ""));
                wr.append(separator + (r.getCodContaSuperior() != null ? "" + r.getCodContaSuperior() : ""));
                // Unlike L100 and L210, this value goes through formatNumber without an explicit
                // decimal count.
                wr.append(separator + form.formatNumber(r.getValor()));
                wr.append(separator + String.valueOf(r.getIndicadorValor()));
                wr.append(separator + endOfRegister);
                cont.soma1("L300");
            }
        }
    }
}
