/*
 * Writes the opening (E001) and closing (E990) lines of block E and updates the shared line
 * counter. E990 reports the total of every 'E' record counted before it, so it must be the block's
 * last call.
 */
package selverio.service.impl.spedecf.versao003.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.ContadorRegistros;

public class UtilWritterBlocoE {

    private SpedEcfFormat003 form = new SpedEcfFormat003();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterE001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "E001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    public void writterRegisterE990(PrintWriter wr, ContadorRegistros cont) {
        // Counting E990 before the read makes it include itself. An empty block (E001 plus E990)
        // gives 2.
        cont.soma1("E990");
        wr.append(separator + "E990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        wr.append(separator + endOfRegister);
    }
}
