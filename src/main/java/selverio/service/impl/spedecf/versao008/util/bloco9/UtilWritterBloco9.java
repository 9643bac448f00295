/*
 * Writes the closing block 9 of a pipe-delimited file through a shared PrintWriter: a 9001 line,
 * one 9900 line per register code held in the shared ContadorRegistros, then the 9990 and 9999
 * lines. Each line starts with '|' and ends with '|' plus CRLF, and the call order matters because
 * later lines read counts that earlier calls add.
 */
package selverio.service.impl.spedecf.versao008.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Set;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBloco9 {
	private SpedEcfFormat008 form = new SpedEcfFormat008();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	/**
	 * Writes |9001|0| and tallies it, so it must run before writterReg9900 for the 9001 key to
	 * appear in that listing.
	 */
	public void writterReg9001(PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"9001");
		wr.append(separator+String.valueOf(0));
		wr.append(separator+endOfRegister);
		cont.soma1("9001");
	}
	
	public void writterReg9900(final SecfVersao versao, final PrintWriter wr, final ContadorRegistros cont){
		Set keys =  cont.getContador().keySet();    
		int contador = 0;
		for (Object o : keys) {
			String tk = (String) o;
			Long value = (Long) cont.getContador().get(tk);
			writterReg9900Aux(wr,tk, value, versao);
			contador ++;
		}				
		// The key set was walked before these increments, so 9900, 9990 and 9999 get their own
		// 9900 lines here; the three extra 9900 counts are for those three lines.
		cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9990");
        cont.soma1("9999");

		writterReg9900Aux(wr,"9900", cont.getNrLinhas("9900"), versao);
		writterReg9900Aux(wr,"9990", cont.getNrLinhas("9990"), versao);
		writterReg9900Aux(wr,"9999", cont.getNrLinhas("9999"), versao);
	}
	
	/**
	 * Reads the total across all keys, so it must run after writterReg9900, which has already
	 * tallied the 9990 and 9999 lines.
	 */
	public void writterReg9999(PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"9999");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhasTotal()));
		wr.append(separator+endOfRegister);		
	}
	
	/**
	 * The count is narrowed to int before formatting, and the version code from versao closes the
	 * record.
	 */
	private void writterReg9900Aux(PrintWriter wr,String tk, Long value, final SecfVersao versao
			) {
		wr.append(separator+"9900");
		wr.append(separator+tk);		
		wr.append(separator+form.formatNumberInt(value.intValue()));
		wr.append(separator+versao.getCodigo());
		wr.append(separator);
        wr.append(separator + endOfRegister);
		
	}

	/**
	 * 9990 was tallied in advance by writterReg9900, so the count read here already includes this
	 * line itself.
	 */
	public void writterReg9990(PrintWriter wr, ContadorRegistros cont) {
		 wr.append(separator + "9990");
		 wr.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
	     wr.append(separator + endOfRegister);    	
	}
}
