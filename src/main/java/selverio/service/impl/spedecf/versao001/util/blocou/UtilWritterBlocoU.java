/*
 * Writes the U block as pipe-delimited text lines through a shared PrintWriter and tallies each
 * line in a ContadorRegistros. Every field is written with a leading '|', and each line ends with
 * "|\r\n". The U990 closing line reads the running 'U' count, so it must be written after U001 and
 * all U030/U100 lines. writterRegisterU030 writes each U030 line followed directly by its own U100
 * lines.
 */
package selverio.service.impl.spedecf.versao001.util.blocou;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU030;
import selverio.service.impl.spedecf.versao012.model.blocou.RegU100;

public class UtilWritterBlocoU {

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Produces a line such as "|U001|0|\r\n" when the indicator is 0. toString is called on the
     * argument, so a null indicator throws before anything is written.
     */
    public void writterRegisterU001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "U001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("U001");
    }

    public void writterRegisterU990(PrintWriter wr, ContadorRegistros cont) {
        // The U990 tally is added before the count is read, so the closing line is counted in the
        // figure it writes.
        cont.soma1("U990");
        wr.append(separator + "U990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('U')));
        wr.append(separator + endOfRegister);
    }

    public void writterRegisterU030(List<RegU030> registrosU030, PrintWriter wr, ContadorRegistros cont) {
        for (RegU030 r : registrosU030) {
            wr.append(separator + "U030");
            wr.append(separator + form.formatDate(r.getDataInicial()));
            wr.append(separator + form.formatDate(r.getDataFinal()));
            wr.append(separator + form.formatString(r.getPeriodoApuracao()));
            wr.append(separator + endOfRegister);
            cont.soma1("U030");
            // The children are written straight after their parent so that each U100 group sits
            // under the U030 it belongs to.
            this.writterRegisterU100(r.getRegistrosU100(), wr, cont);
        }
    }

    public void writterRegisterU100(List<RegU100> registrosU100, PrintWriter wr, ContadorRegistros cont) {
        // A null list writes nothing, the same as an empty list.
        if (registrosU100 != null) {
            for (RegU100 r : registrosU100) {
                wr.append(separator + "U100");
                wr.append(separator + r.getCodigo());
                wr.append(separator + r.getDescricao());
                wr.append(separator + r.getTipo());
                // Level, nature code and parent account are optional: when null, a bare separator
                // is written, which leaves an empty field and keeps later columns in place.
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
                // The balances are formatted with 2 decimal places, and each is followed by its
                // indicator field as stored.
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
