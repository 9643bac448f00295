/*
 * Writes the opening and closing lines of block E as pipe-separated fields ending in CR LF, and
 * records each line in the shared ContadorRegistros. E001 carries the given indicator and must
 * come before the block's other lines, and E990 comes after them.
 */
package selverio.service.impl.spedecf.versao004.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.ContadorRegistros;

public class UtilWritterBlocoE {

    private SpedEcfFormat004 form = new SpedEcfFormat004();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterRegisterE001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
        wr.append(this.separator + "E001");
        wr.append(this.separator + blocosDadosInf.toString());
        wr.append(this.separator + this.endOfRegister);
        cont.soma1("E001");
    }

    public void writterRegisterE990(PrintWriter wr, ContadorRegistros cont) {
        // Counting E990 before reading the block total makes the printed count include this
        // closing line.
        cont.soma1("E990");
        wr.append(this.separator + "E990");
        wr.append(this.separator + this.form.formatNumberLong(cont.getNrLinhas('E')));
        wr.append(this.separator + this.endOfRegister);
    }
}
