/*
 * Writes the opening E001 and closing E990 lines of block E and counts each one in the shared
 * ContadorRegistros. E001 has to be written before E990 so that the closing total covers it.
 */
package selverio.service.impl.spedecf.versao001.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;

public class UtilWritterBlocoE {

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * blocosDadosInf must not be null, because toString is called on it directly.
     */
    public void writterRegisterE001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "E001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    public void writterRegisterE990(PrintWriter wr, ContadorRegistros cont) {
        // E990 is counted before the block total is read, so the total includes the closing line
        // itself. With only E001 written before it, the total is 2.
        cont.soma1("E990");
        wr.append(separator + "E990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        wr.append(separator + endOfRegister);
    }
}
