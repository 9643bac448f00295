/*
 * Writes the U block as pipe-delimited lines to a PrintWriter and tallies every line in a shared
 * ContadorRegistros. U001 must come first and U990 last, with the U030 records in between; each
 * U030 writes its own U100 children right after it. U990 prints the count read back from the
 * counter, so anything written after it is left out of that total. Every line starts with the
 * separator and ends with a separator followed by CRLF.
 */
package selverio.service.impl.spedecf.versao011.util.blocou;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU100;

public class UtilWritterBlocoU {

    private SpedEcfFormat011 form = new SpedEcfFormat011();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * For an argument of 0 this produces the line |U001|0| followed by CRLF. blocosDadosInf must
     * be non-null because toString is called on it.
     */
    public void writterRegisterU001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "U001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("U001");
    }

    public void writterRegisterU990(PrintWriter wr, ContadorRegistros cont) {
        // Counting U990 before reading getNrLinhas('U') lets the printed total include this
        // closing line itself.
        cont.soma1("U990");
        wr.append(separator + "U990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('U')));
        wr.append(separator + endOfRegister);
    }

    public void writterRegisterU030(List<RegU030> registrosU030, PrintWriter wr, ContadorRegistros cont) {
        // Each U030 line is followed at once by its own U100 lines, so children stay beneath their
        // parent in the file. An empty list writes nothing.
        for (RegU030 r : registrosU030) {
            wr.append(separator + "U030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("U030");
            writterRegisterU100(r.getRegistrosU100(), wr, cont);
        }
    }

    public void writterRegisterU100(List<RegU100> registrosU100, PrintWriter wr, ContadorRegistros cont) {
        // A null U100 list writes nothing, so a U030 with no children is still valid output.
        if (registrosU100 != null) {
            for (RegU100 r : registrosU100) {
                wr.append(separator + "U100");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + r.getTipo());
                // A null nivel, nature code or parent account code becomes an empty field, so the
                // balance columns that follow keep their positions.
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
                // Balances are formatted with two decimals, and each is followed by its indicator
                // field.
                wr.append(separator + form.formatNumber(r.getSaldoInicial(), 2));
                wr.append(separator + r.getIndicadorSaldoInicial());
                wr.append(separator + form.formatNumber(r.getSaldoFinal(), 2));
                wr.append(separator + r.getIndicadorSaldoFinal());
                wr.append(separator + endOfRegister);
                cont.soma1("U100");
            }
        }
    }

}
