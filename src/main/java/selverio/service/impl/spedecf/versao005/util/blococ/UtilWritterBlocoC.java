/*
 * Writes the opening C001 and closing C990 records of block C as pipe-separated CRLF lines,
 * counting each in the shared ContadorRegistros; C001 is written before C990.
 */
package selverio.service.impl.spedecf.versao005.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;

public class UtilWritterBlocoC {

    private SpedEcfFormat005 form = new SpedEcfFormat005();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterC001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "C001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    public void writterRegisterC990(PrintWriter wr, ContadorRegistros cont) {
        // Counted before writing so the block total printed below includes this C990 line itself.
        cont.soma1("C990");
        wr.append(separator + "C990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        wr.append(separator + endOfRegister);
    }


}
