package selverio.service.impl.spedecf.versao002.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Set;

import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;

/**
 * Writes the closing registers of block 9 and counts each line it writes in the shared
 * ContadorRegistros, so every other block must already be written and counted before these methods
 * run.
 */
public class UtilWritterBloco9 {

    private SpedEcfFormat002 form = new SpedEcfFormat002();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    public void writterReg9001(PrintWriter p, ContadorRegistros cont) {
	p.append(separator + "9001");
	p.append(separator + String.valueOf(0));
	p.append(separator + endOfRegister);
	cont.soma1("9001");
    }

    /**
     * One 9900 line per register type counted so far, then one each for 9900, 9990 and 9999
     * themselves. Example: with 40 counted types, 9900 ends at 43.
     */
    public void writterReg9900(SecfVersao versao, PrintWriter p, ContadorRegistros cont) {
	Set keys = cont.getContador().keySet();
	int contador = 0;
	for (Object o : keys) {
	    String tk = (String) o;
	    Long value = (Long) cont.getContador().get(tk);
	    writterReg9900Aux(p, tk, value, versao);
	    contador++;
	}
	// Adds the lines just written before the three trailing 9900 lines are counted, so the 9900
	// total written last includes every 9900 line.
	cont.somaVarios("9900", contador);
	// linhas 9900 de 9900, 9990 e 9999, geradas por ultimo abaixo
	cont.soma1("9900");
	cont.soma1("9900");
	cont.soma1("9900");
	// 9990 and 9999 are counted here ahead of being written, because their own 9900 lines are
	// written below with these counts. writterReg9990 and writterReg9999 therefore do not count
	// themselves.
	cont.soma1("9990");
	cont.soma1("9999");
	writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"), versao);
	writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"), versao);
	writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"), versao);
    }

    public void writterReg9999(PrintWriter p, ContadorRegistros cont) {
	p.append(separator + "9999");
	p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
	p.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value, SecfVersao versao) {
	p.append(separator + "9900");
	p.append(separator + tk);
	// The count is written as an int, so a total above Integer.MAX_VALUE would wrap.
	p.append("" + separator + form.formatNumberInt(value.intValue()));
	p.append(separator + versao.getCodigo());
	p.append(separator);
	p.append(separator + endOfRegister);
    }

    /**
     * Totals every counted register whose key starts with '9', so it has to run after
     * writterReg9900 has counted 9990, 9999 and all its 9900 lines.
     */
    public void writterReg9990(PrintWriter p, ContadorRegistros cont) {
	p.append(separator + "9990");
	p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
	p.append(separator + endOfRegister);
    }
}
