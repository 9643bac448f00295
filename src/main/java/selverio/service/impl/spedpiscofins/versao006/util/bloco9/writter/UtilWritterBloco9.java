/*
 * Writes block 9: 9001, one 9900 line per counted register code, 9990 with the block count, and
 * 9999 with the file total, all taken from ContadorRegistros. writterReg9900 must run after all
 * other registers are counted and before 9990 and 9999, since it counts their lines for them.
 */
package selverio.service.impl.spedpiscofins.versao006.util.bloco9.writter;

import java.io.PrintWriter;
import java.util.Set;

import selverio.service.impl.spedpiscofins.versao006.SpedFormat;
import selverio.service.impl.spedpiscofins.versao006.model.ContadorRegistros;

public class UtilWritterBloco9 {

	private SpedFormat form = new SpedFormat();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	public void writterReg9001(PrintWriter writer, ContadorRegistros cont){
		writer.append(separator+("9001"));
		writer.append(separator+(String.valueOf(0)));
		writer.append(separator+(endOfRegister));
		cont.soma1("9001");
	}
	
	public void writterReg9900(PrintWriter writer, ContadorRegistros cont){
		Set keys = cont.getContador().keySet();
		int contador = 0;
		for(Object o : keys){
			String chave = (String) o;
			Long value = (Long) cont.getContador().get(chave);
			writterReg9900Aux(writer, chave, value);
			contador++;
		}
		// Adds one 9900 per code listed, plus three for the 9900 lines below; with 5 codes the
		// 9900 count becomes 8.
		cont.somaVarios("9900", contador);
		cont.soma1("9900");
		cont.soma1("9900");
		cont.soma1("9900");
		cont.soma1("9990");
		cont.soma1("9999");
		writterReg9900Aux(writer, "9900", cont.getNrLinhas("9900"));
		writterReg9900Aux(writer, "9990", cont.getNrLinhas("9990"));
		writterReg9900Aux(writer, "9999", cont.getNrLinhas("9999"));
	}
	
	public void writterReg9999(PrintWriter writer, ContadorRegistros cont){
		writer.append(separator+("9999"));
		writer.append(separator+(form.formatNumberLong(cont.getNrLinhasTotal())));
		writer.append(separator+(endOfRegister));		
	}
	
	private void writterReg9900Aux(PrintWriter writer, String chave, Long value){
		writer.append(separator+("9900"));
		writer.append(separator+(chave));
		// The leading empty string forces text concatenation, so the char separator is never added
		// numerically.
		writer.append(""+separator+(form.formatNumberInt(value.intValue())));
		writer.append(separator+(endOfRegister));
	}

	public void writterReg9990(PrintWriter writer, ContadorRegistros cont){
		writer.append(separator+("9990"));
		writer.append(separator+(form.formatNumberLong(cont.getNrLinhas('9'))));		
		writer.append(separator+(endOfRegister));
	}
	
}
