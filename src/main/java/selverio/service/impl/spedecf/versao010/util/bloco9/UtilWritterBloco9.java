package selverio.service.impl.spedecf.versao010.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Set;

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBloco9 {
	

	private SpedEcfFormat010 form = new SpedEcfFormat010();
	
	private String endOfRegister = "\r\n";
	private char separator = '|';
			
	
	public void writterReg9001(PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"9001");
		wr.append(separator+String.valueOf(0));
		wr.append(separator+endOfRegister);
		cont.soma1("9001");
	}
	
	/**
	 *  TOTALIZA OS REGISTROS DE ACORDO COM O ContadorRegistros.
	 */
	public void writterReg9900(SecfVersao versao,PrintWriter wr, ContadorRegistros cont){
		Set keys = cont.getContador().keySet();
		Iterator it = keys.iterator();
		String tk = "";
		Long value = null;
		int contador = 0;
		
		while (it.hasNext()) {
			tk = (String)it.next();
			value = (Long) cont.getContador().get(tk);
			writterReg9900Aux(wr, tk, value,versao);
			contador++;
		}
		// Adds one 9900 line per record type already counted, so the 9900 total covers every line
		// written by the loop above.
		cont.somaVarios("9900", contador);
		// Three more 9900 lines follow for 9900, 9990 and 9999 themselves, so each is counted
		// before its own total is written.
		cont.soma1("9900");
		cont.soma1("9900");
		cont.soma1("9900");
		// 9990 and 9999 are counted here, ahead of being written, so their 9900 lines can report
		// them; their writers must not count them again.
		cont.soma1("9990");
		cont.soma1("9999");
		
		writterReg9900Aux(wr, "9900",cont.getNrLinhas("9900"),versao);
		writterReg9900Aux(wr, "9990",cont.getNrLinhas("9990"),versao);
		writterReg9900Aux(wr, "9999",cont.getNrLinhas("9999"),versao);
			
	}
	
	public void writterReg9999(PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"9999");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhasTotal()));
		wr.append(separator+endOfRegister);
	}
	
	/**
	 * Writes one 9900 line: record type, its line count and the version code, then an empty last
	 * field. value must not be null.
	 */
	private void writterReg9900Aux(PrintWriter wr, String tk, Long value,SecfVersao versao){
		wr.append(separator+"9900");
		wr.append(separator+tk);
		wr.append(separator+form.formatNumberInt(value.intValue()));
		wr.append(separator+versao.getCodigo());
		wr.append(separator+"");
		wr.append(separator+endOfRegister);
	}
	
	public void writterReg9990(PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"9990");
		// Counts every line of block 9, including the 9990 counted in writterReg9900, so that
		// method must run first.
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('9')));
		wr.append(separator+endOfRegister);
	}
	
	
	
	
}
