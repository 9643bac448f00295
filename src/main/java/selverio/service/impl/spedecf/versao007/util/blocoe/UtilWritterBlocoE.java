/*
 * Writes the opening E001 and closing E990 registers of block E as pipe-separated CR-LF lines,
 * adding each one to the shared counter that E990 later reads.
 */
package selverio.service.impl.spedecf.versao007.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoE {

	private SpedEcfFormat007 form = new SpedEcfFormat007();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	public void writterRegisterE001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {

		wr.append(separator + "E001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);

		cont.soma1("E001");
	}

	public void writterRegisterE990(PrintWriter wr, ContadorRegistros cont) {

		// Incrementing before the count is read makes E990 include itself in the block total.
		cont.soma1("E990");

		wr.append(separator + "E990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
		wr.append(separator + endOfRegister);
	}
}
