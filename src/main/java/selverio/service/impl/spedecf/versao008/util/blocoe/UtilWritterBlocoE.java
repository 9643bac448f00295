/*
 * Writes the opening E001 and closing E990 lines of block E, each pipe-delimited and ended by
 * CRLF, and tallies both in the shared ContadorRegistros.
 */
package selverio.service.impl.spedecf.versao008.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoE {
	private SpedEcfFormat008 form = new SpedEcfFormat008();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	/**
	 * blocosDadosInf goes out unchanged as the second field; passing null throws
	 * NullPointerException.
	 */
	public void writterRegisterE001(final Integer blocosDadosInf, final PrintWriter wr, final ContadorRegistros cont){
		wr.append(separator+"E001");
		wr.append(separator+String.valueOf(blocosDadosInf.toString()));
        wr.append(separator + endOfRegister);	
        cont.soma1("E001");
	}
	
	public void writterRegisterE990(final PrintWriter wr, final ContadorRegistros cont){		
		// Counting E990 first means the number read from getNrLinhas('E') covers this closing line
		// as well.
		cont.soma1("E990");
		wr.append(separator+"E990");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('E')));
        wr.append(separator + endOfRegister);	
	}
}
