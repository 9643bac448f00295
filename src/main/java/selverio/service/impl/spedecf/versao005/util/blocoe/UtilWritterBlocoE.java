/*
 * Writes the opening E001 and closing E990 records of block E as pipe-separated CRLF lines,
 * counting each in the shared ContadorRegistros; E001 is written before E990.
 */
package selverio.service.impl.spedecf.versao005.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao005.SpedEcfFormat005;
import selverio.service.impl.spedecf.versao005.model.ContadorRegistros;

public class UtilWritterBlocoE {

    private SpedEcfFormat005 form = new SpedEcfFormat005();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterE001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "E001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    public void writterRegisterE990(PrintWriter wr, ContadorRegistros cont) {
        // Counted before writing so the block total printed below includes this E990 line itself.
        cont.soma1("E990");
        wr.append(separator + "E990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        wr.append(separator + endOfRegister);
    }


}
