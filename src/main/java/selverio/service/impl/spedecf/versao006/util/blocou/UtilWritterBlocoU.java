/*
 * Writes block U as lines of text in which every field starts with '|', the last field is closed
 * by '|' and each line ends with CRLF. Every written line is tallied in the shared
 * ContadorRegistros. The methods are meant to be called as U001, then writterRegisterU030, which
 * emits each U030 followed by its own U100 lines, then U990 last, because U990 prints the count
 * read from the counter.
 */
package selverio.service.impl.spedecf.versao006.util.blocou;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU100;

public class UtilWritterBlocoU {

    private SpedEcfFormat006 form = new SpedEcfFormat006();
    /**
     * CRLF line ending appended after the closing separator of every record.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * blocosDadosInf is printed with toString, so it must not be null; for example, 0 yields the
     * line |U001|0| followed by CRLF.
     */
    public void writterRegisterU001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "U001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("U001");
    }

    /**
     * The U990 tally is added before getNrLinhas('U') is read, so the U990 line itself is already
     * in the counter when the total is formatted.
     */
    public void writterRegisterU990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("U990");
        wr.append(separator + "U990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('U')));
        wr.append(separator + endOfRegister);
    }

    /**
     * Each U030 line is written and tallied, then its U100 lines follow directly, so children sit
     * right after their parent period; an empty list writes nothing.
     */
    public void writterRegisterU030(List<RegU030> registrosU030, PrintWriter wr, ContadorRegistros cont) {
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
        // A null U100 list writes nothing, so U030 records that were built without children pass
        // through without error.
        if (registrosU100 != null) {
            for (RegU100 r : registrosU100) {
                wr.append(separator + "U100");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + r.getTipo());
                // The three optional fields keep their column when null: only the separator is
                // written, leaving an empty field such as || in the line.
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

                // Both balances are formatted with 2 decimals by formatNumber, and each is
                // followed by its indicator column.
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
