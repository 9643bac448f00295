/*
 * Writes the opening and closing lines of block C as pipe-separated records ending in CRLF, and
 * records each line it writes in the shared ContadorRegistros so later totals include them.
 */
package selverio.service.impl.spedecf.versao006.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao006.SpedEcfFormat006;
import selverio.service.impl.spedecf.versao006.model.ContadorRegistros;

public class UtilWritterBlocoC {

    private SpedEcfFormat006 form = new SpedEcfFormat006();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterC001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "C001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    public void writterRegisterC990(PrintWriter wr, ContadorRegistros cont) {
        // Counts C990 before reading the block total, so the total includes this closing line; it
        // must therefore be the last C line written.
        cont.soma1("C990");
        wr.append(separator + "C990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        wr.append(separator + endOfRegister);
    }
}
