/*
 * Writes the E001 opening and E990 closing records of block E, adding each one to the shared
 * ContadorRegistros. E990 counts itself before it reads the block's line count, so the number it
 * writes includes its own line.
 */
package selverio.service.impl.spedecf.versao009.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoE {

    private SpedEcfFormat009 form = new SpedEcfFormat009();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterE001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "E001");
        // A null blocosDadosInf throws a NullPointerException on toString before anything is
        // counted.
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    public void writterRegisterE990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("E990");
        wr.append(separator + "E990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        wr.append(separator + endOfRegister);
    }
}
