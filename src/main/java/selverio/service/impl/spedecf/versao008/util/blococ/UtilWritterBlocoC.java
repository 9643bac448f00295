/*
 * Writes the opening C001 and closing C990 lines of block C as pipe-delimited CRLF lines, tallying
 * each one in the shared ContadorRegistros.
 */
package selverio.service.impl.spedecf.versao008.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoC {
	private SpedEcfFormat008 form = new SpedEcfFormat008();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	/**
	 * blocosDadosInf is written as given; a null value throws NullPointerException at toString().
	 */
	public void writterRegisterC001(final Integer blocosDadosInf, final PrintWriter wr, final ContadorRegistros cont){
		wr.append(separator+"C001");
		wr.append(separator+String.valueOf(blocosDadosInf.toString()));
        wr.append(separator + endOfRegister);	
        cont.soma1("C001");
	}
	
	public void writterRegisterC990(final PrintWriter wr, final ContadorRegistros cont){		
		// Tallied before getNrLinhas('C') is read, so the count written includes this closing line
		// itself.
		cont.soma1("C990");
		wr.append(separator+"C990");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('C')));
        wr.append(separator + endOfRegister);	
	}
}
