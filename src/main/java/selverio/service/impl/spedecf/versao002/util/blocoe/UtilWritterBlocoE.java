/*
 * Writes the opening E001 line and the closing E990 line of block E, counting each one in the
 * shared ContadorRegistros. E001 has to be written before E990, because E990 prints the block's
 * running count and only includes lines already counted.
 */
package selverio.service.impl.spedecf.versao002.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;

public class UtilWritterBlocoE {

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterE001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "E001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    public void writterRegisterE990(PrintWriter wr, ContadorRegistros cont) {
        // E990 is counted before the total is read, so the closing line includes itself. With only
        // E001 and E990 written, the printed total is 2.
        cont.soma1("E990");
        wr.append(separator + "E990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        wr.append(separator + endOfRegister);
    }
}
