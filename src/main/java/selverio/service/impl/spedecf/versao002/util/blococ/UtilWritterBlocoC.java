/*
 * Writes the opening C001 line and the closing C990 line of block C, counting each one in the
 * shared ContadorRegistros. C001 has to be written before C990, because C990 prints the block's
 * running count and only includes lines already counted.
 */
package selverio.service.impl.spedecf.versao002.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;

public class UtilWritterBlocoC {

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterC001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "C001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    public void writterRegisterC990(PrintWriter wr, ContadorRegistros cont) {
        // C990 is counted before the total is read, so the closing line includes itself. With only
        // C001 and C990 written, the printed total is 2.
        cont.soma1("C990");
        wr.append(separator + "C990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        wr.append(separator + endOfRegister);
    }
}
