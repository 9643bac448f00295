/*
 * Writes block K's opening K001 line with the caller's data indicator, in the same pipe-delimited
 * CRLF format.
 */
package selverio.service.impl.spedcontabil.comum;

import java.io.PrintWriter;

public class BlocoKWritter {

    public void createRegisterK001(int dadosInformados, PrintWriter wr) {
        wr.append("|K001");
	wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append("\r\n");
    }

}
