/*
 * Writes the opening (C001) and closing (C990) lines of block C and records each one in the shared
 * ContadorRegistros, so later block-9 totals include them.
 */
package selverio.service.impl.spedecf.versao012.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoC {

    private SpedEcfFormat012 form = new SpedEcfFormat012();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Output is |C001|<blocosDadosInf>| followed by CRLF; blocosDadosInf must not be null because
     * toString is called on it.
     */
    public void writterRegisterC001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "C001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    public void writterRegisterC990(PrintWriter wr, ContadorRegistros cont) {
        // C990 is counted before it is written, so the C total it reports includes this closing
        // line.
        cont.soma1("C990");
        wr.append(separator + "C990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        wr.append(separator + endOfRegister);

    }
}
