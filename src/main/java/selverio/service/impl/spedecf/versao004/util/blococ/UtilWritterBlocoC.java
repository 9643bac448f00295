/*
 * Writes the opening and closing lines of block C as pipe-separated fields ending in CR LF, and
 * records each line in the shared ContadorRegistros. C001 carries the given indicator and must
 * come before the block's other lines, and C990 comes after them.
 */
package selverio.service.impl.spedecf.versao004.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;

public class UtilWritterBlocoC {

    private SpedEcfFormat004 form = new SpedEcfFormat004();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterC001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(this.separator + "C001");
        wr.append(this.separator + blocosDadosInf.toString());
        wr.append(this.separator + this.endOfRegister);
        cont.soma1("C001");
    }

    public void writterRegisterC990(PrintWriter wr, ContadorRegistros cont) {
        // Counting C990 before reading the block total makes the printed count include this
        // closing line.
        cont.soma1("C990");
        wr.append(this.separator + "C990");
        wr.append(this.separator + this.form.formatNumberLong(cont.getNrLinhas('C')));
        wr.append(this.separator + this.endOfRegister);
    }
}
