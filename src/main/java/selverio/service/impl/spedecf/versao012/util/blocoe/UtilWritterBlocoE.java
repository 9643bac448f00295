/*
 * Writes the opening (E001) and closing (E990) lines of block E and records each one in the shared
 * ContadorRegistros, so later block-9 totals include them.
 */
package selverio.service.impl.spedecf.versao012.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao012.SpedEcfFormat012;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoE {

    private SpedEcfFormat012 form = new SpedEcfFormat012();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Output is |E001|<blocosDadosInf>| followed by CRLF; blocosDadosInf must not be null because
     * toString is called on it.
     */
    public void writterRegisterE001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "E001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    public void writterRegisterE990(PrintWriter wr, ContadorRegistros cont) {
        // E990 is counted before it is written, so the E total it reports includes this closing
        // line.
        cont.soma1("E990");
        wr.append(separator + "E990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        wr.append(separator + endOfRegister);
    }
}
