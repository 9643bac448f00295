/*
 * Writes the C001 opening and C990 closing records of block C, adding each one to the shared
 * ContadorRegistros. C990 counts itself before it reads the block's line count, so the number it
 * writes includes its own line.
 */
package selverio.service.impl.spedecf.versao009.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoC {

    private SpedEcfFormat009 form = new SpedEcfFormat009();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterC001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "C001");
        // A null blocosDadosInf throws a NullPointerException on toString before anything is
        // counted.
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    public void writterRegisterC990(PrintWriter wr, ContadorRegistros cont) {
        cont.soma1("C990");
        wr.append(separator + "C990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        wr.append(separator + endOfRegister);
    }
}
