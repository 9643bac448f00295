/*
 * Writes the opening and closing lines of block E as pipe-separated records ending in CRLF, and
 * records each line it writes in the shared ContadorRegistros so later totals include them.
 */
package selverio.service.impl.spedecf.versao006.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;

public class UtilWritterBlocoE {

    private SpedEcfFormat006 form = new SpedEcfFormat006();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterE001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "E001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    public void writterRegisterE990(PrintWriter wr, ContadorRegistros cont) {
        // Counts E990 before reading the block total, so the total includes this closing line; it
        // must therefore be the last E line written.
        cont.soma1("E990");
        wr.append(separator + "E990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        wr.append(separator + endOfRegister);
    }
}
