/*
 * Writes the opening C001 and closing C990 registers of block C as pipe-separated CR-LF lines,
 * adding each one to the shared counter that C990 later reads.
 */
package selverio.service.impl.spedecf.versao007.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoC {

	private SpedEcfFormat007 form = new SpedEcfFormat007();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	public void writterRegisterC001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {

		wr.append(separator + "C001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);

		cont.soma1("C001");
	}

	public void writterRegisterC990(PrintWriter wr, ContadorRegistros cont) {

		// Incrementing before the count is read makes C990 include itself in the block total.
		cont.soma1("C990");

		wr.append(separator + "C990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
		wr.append(separator + endOfRegister);
	}
}
