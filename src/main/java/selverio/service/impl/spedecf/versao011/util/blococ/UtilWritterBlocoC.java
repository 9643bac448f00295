/*
 * Writes the opening C001 and closing C990 lines of block C as pipe-separated records that end
 * with "|\r\n", and adds each line to the shared ContadorRegistros. C001 must be written before
 * C990, whose total is read from that counter.
 */
package selverio.service.impl.spedecf.versao011.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoC {

    private SpedEcfFormat011 form = new SpedEcfFormat011();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterC001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "C001");
        // A null blocosDadosInf throws NullPointerException here, before anything is counted.
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    public void writterRegisterC990(PrintWriter wr, ContadorRegistros cont) {
        // C990 is counted before the 'C' total is read, so the total includes the closing line
        // itself.
        cont.soma1("C990");
        wr.append(separator + "C990");
        wr.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        wr.append(separator + endOfRegister);

    }
}
