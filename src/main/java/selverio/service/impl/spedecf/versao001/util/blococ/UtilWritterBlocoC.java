/*
 * Writes the opening C001 and closing C990 lines of block C and counts each one in the shared
 * ContadorRegistros. C001 has to be written before C990 so that the closing total covers it.
 */
package selverio.service.impl.spedecf.versao001.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;

public class UtilWritterBlocoC {

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * blocosDadosInf must not be null, because toString is called on it directly.
     */
    public void writterRegisterC001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "C001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    public void writterRegisterC990(PrintWriter wr, ContadorRegistros cont) {
        // C990 is counted before the block total is read, so the total includes the closing line
        // itself. With only C001 written before it, the total is 2.
        cont.soma1("C990");
        wr.append(separator + "C990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        wr.append(separator + endOfRegister);
    }
}
