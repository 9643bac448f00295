/*
 * Writes the L block of the pipe-delimited text file. Each line has the form
 * |CODE|field|...|field| followed by CRLF, and each line adds one to the shared ContadorRegistros
 * under its code. The block is written as L001, then each L030 period with its nested children,
 * then L990. L990 reads the 'L' total back from the counter, so every line of the block must be
 * written through these methods, with the same counter, for that total to match.
 */
package selverio.service.impl.spedecf.versao001.util.blocol;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao001.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao001.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.service.impl.spedecf.versao001.model.blocol.RegL300;

public class UtilWritterBlocoL {

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    /**
     * Every line ends with the separator and then CRLF, so a register with n fields is written as
     * |CODE|f1|...|fn| plus the line break.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * blocosDadosInf is written through toString, so it must not be null; the line is counted
     * after it is written.
     */
    public void writterRegisterL001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "L001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("L001");
    }

    public void writterRegisterL990(PrintWriter wr, ContadorRegistros cont) {
        // L990 is counted before the total is read, so the figure written on this line includes
        // the line itself; counting it afterwards would leave the total one short.
        cont.soma1("L990");
        wr.append(separator + "L990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('L')));
        wr.append(separator + endOfRegister);
    }

    /**
     * The list is iterated without a null check and must not be null. Each period's L030 line is
     * followed at once by its L100 lines, then its L200 lines (each with its own L210 lines), then
     * its L300 lines, so child lines always sit under their period. A null child list writes
     * nothing.
     */
    public void writterRegisterL030(List<RegL030> registrosL030, PrintWriter wr, ContadorRegistros cont) {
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
                // An optional field that is null still gets a bare separator, which keeps the
                // balances in fixed positions; a null level turns |S|3|01| into |S||01|.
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
                wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
                wr.append(separator + r.getIndicadorSaldoInicial());
                wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
                wr.append(separator + r.getIndicadorSaldoFinal());
                wr.append(separator + endOfRegister);
                cont.soma1("L100");
            }
        }

    }

    private void writterRegisterL210(List<RegL210> registrosL210, PrintWriter wr, ContadorRegistros cont) {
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
                // The leading empty string makes this a text join, so the char separator is joined
                // as text even if the level is numeric, instead of being added to it
                // arithmetically.
                wr.append("" + separator + r.getNivel());
                // A null nature code or parent account becomes an empty string here, which gives
                // the same empty field that the L100 writer produces with a bare separator.
                wr.append(separator + (r.getCodigoNatureza() != null ? r.getCodigoNatureza() : ""));
                wr.append(separator + (r.getCodContaSuperior() != null ? r.getCodContaSuperior() : ""));
                // This uses the one-argument formatNumber overload, so the value's format comes
                // from that overload and not from an explicit argument of 2.
                wr.append(separator + form.formatNumber(r.getValor()));
                wr.append(separator + String.valueOf(r.getIndicadorValor()));
                wr.append(separator + endOfRegister);
                cont.soma1("L300");
            }
        }

    }
}
