/*
 * Writes the block L lines to a PrintWriter in the same '|'-delimited, CRLF-ended layout as block
 * K, counting each line in the shared ContadorRegistros. L001 opens the block. writterRegisterL030
 * writes each period followed by its L100 lines, then its L200 lines with nested L210, then its
 * L300 lines. L990 closes the block with the count read from the counter, so it must come last.
 */
package selverio.service.impl.spedecf.versao006.util.blocol;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao006.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao006.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.service.impl.spedecf.versao006.model.blocol.RegL300;

public class UtilWritterBlocoL {

    private SpedEcfFormat006 form = new SpedEcfFormat006();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterL001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "L001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("L001");
    }

    public void writterRegisterL990(PrintWriter wr, ContadorRegistros cont) {
        // L990 is counted before the total is read, so the closing line is included in the number
        // written.
        cont.soma1("L990");
        wr.append(separator + "L990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('L')));
        wr.append(separator + endOfRegister);
    }

    /**
     * The child lists are checked for null below, but registrosL030 itself must be non-null.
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
            // Each L200 line is followed immediately by its own L210 lines, before the next L200.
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
                // Nivel, natureza and conta superior are optional. When one is null only the
                // separator is written, leaving an empty field so that later fields keep their
                // positions.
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
                // Amounts are formatted with two decimal places, while the indicators are appended
                // as they are.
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
                // String.valueOf turns the type into text before it is joined to the separator.
                wr.append(separator + String.valueOf(r.getTipo()));
                // The leading empty string makes this a string concatenation from the start, so
                // the separator char is joined as text whatever type getNivel returns.
                wr.append("" + separator + r.getNivel());
                // These optional fields write an empty field when null.
                wr.append(separator + (r.getCodigoNatureza() != null ? r.getCodigoNatureza() : ""));
                wr.append(separator + (r.getCodContaSuperior() != null ? r.getCodContaSuperior() : ""));
                // Unlike the L100 and L210 amounts, this value uses the formatNumber overload
                // without a scale argument.
                wr.append(separator + form.formatNumber(r.getValor()));
                wr.append(separator + String.valueOf(r.getIndicadorValor()));
                wr.append(separator + endOfRegister);
                cont.soma1("L300");
            }
        }
    }
}
