/*
 * Writes the opening and closing records of block C as pipe-separated lines ending in CRLF, and
 * registers each line written in the shared ContadorRegistros, whose count for block C the closing
 * record reports, so C001 must be written before C990.
 */
package selverio.service.impl.spedecf.versao010.util.blococ;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoC {
	
	private SpedEcfFormat010 form = new SpedEcfFormat010();
	
	private String endOfRegister = "\r\n";
	private char separator = '|';
			
	/**
	 * ABERTURA DO BLOCO C
	 */
	public void writterRegisterC001(Integer blocosDadosInf,PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"C001");
		wr.append(separator+blocosDadosInf.toString());
		wr.append(separator+endOfRegister);
		cont.soma1("C001");
			
	}
	
	/**
	 * ENCERRAMENTO DO BLOCO C, COM O TOTAL DE LINHAS DO BLOCO
	 */
	public void writterRegisterC990(PrintWriter wr, ContadorRegistros cont){
		// Counted before the total is read so the reported figure includes this closing line
		// itself.
		cont.soma1("C990");
		wr.append(separator+"C990");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('C')));
		wr.append(separator+endOfRegister);
		
	}
	
	
	
	

}
