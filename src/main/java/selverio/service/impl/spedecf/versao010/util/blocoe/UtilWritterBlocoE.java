/*
 * Writes the opening and closing records of block E as pipe-separated lines ending in CRLF, and
 * registers each line written in the shared ContadorRegistros, whose count for block E the closing
 * record reports, so E001 must be written before E990.
 */
package selverio.service.impl.spedecf.versao010.util.blocoe;

import java.io.PrintWriter;

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBlocoE {
	
	private SpedEcfFormat010 form = new SpedEcfFormat010();
	
	private String endOfRegister = "\r\n";
	private char separator = '|';
			
	/**
	 * ABERTURA DO BLOCO E
	 */
	public void writterRegisterE001(Integer blocosDadosInf,PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"E001");
		wr.append(separator+blocosDadosInf.toString());
		wr.append(separator+endOfRegister);
		cont.soma1("E001");
			
	}
	
	/**
	 * ENCERRAMENTO DO BLOCO E, COM O TOTAL DE LINHAS DO BLOCO
	 */
	public void writterRegisterE990(PrintWriter wr, ContadorRegistros cont){
		// Counted before the total is read so the reported figure includes this closing line
		// itself.
		cont.soma1("E990");
		wr.append(separator+"E990");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('E')));
		wr.append(separator+endOfRegister);
		
	}
	
	
	
	

}
