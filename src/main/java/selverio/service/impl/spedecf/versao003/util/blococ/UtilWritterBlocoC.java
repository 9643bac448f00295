/*
 * Writes the opening (C001) and closing (C990) lines of block C and keeps the shared line counter
 * up to date. The block's data lines must be written and counted between the two calls, because
 * C990 reads the total of all 'C' types.
 */
package selverio.service.impl.spedecf.versao003.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao003.SpedEcfFormat003;
import selverio.service.impl.spedecf.versao003.model.ContadorRegistros;

public class UtilWritterBlocoC {

    private SpedEcfFormat003 form = new SpedEcfFormat003();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterC001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(separator + "C001");
        wr.append(separator + blocosDadosInf.toString());
        wr.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    public void writterRegisterC990(PrintWriter wr, ContadorRegistros cont) {
            // C990 counts itself before reading the 'C' total, so its own line is part of the
            // figure. With only C001 written, it reports 2.
            cont.soma1("C990");
            wr.append(separator + "C990");
            wr.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
            wr.append(separator + endOfRegister);
    }
}
