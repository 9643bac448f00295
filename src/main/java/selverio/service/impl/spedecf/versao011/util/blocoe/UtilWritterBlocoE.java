/*
 * Writes the opening E001 and closing E990 lines of block E as pipe-separated records that end
 * with "|\r\n", and adds each line to the shared ContadorRegistros. E001 must be written before
 * E990, whose total is read from that counter.
 */
package selverio.service.impl.spedecf.versao011.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoE {

    private SpedEcfFormat011 form = new SpedEcfFormat011();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterE001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "E001");
        // A null blocosDadosInf throws NullPointerException here, before anything is counted.
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    public void writterRegisterE990(PrintWriter wr, ContadorRegistros cont) {
        // E990 is counted before the 'E' total is read, so the total includes the closing line
        // itself.
        cont.soma1("E990");
        wr.append(separator + "E990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        wr.append(separator + endOfRegister);

    }
}
