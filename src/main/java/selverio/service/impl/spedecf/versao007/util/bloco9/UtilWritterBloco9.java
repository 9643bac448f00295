package selverio.service.impl.spedecf.versao007.util.bloco9;

import selverio.model.vo.SecfVersao;

import java.io.PrintWriter;
import java.util.Set;

import selverio.service.impl.spedecf.versao007.SpedEcfFormat007;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;

public class UtilWritterBloco9 {

	private SpedEcfFormat007 form = new SpedEcfFormat007();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	public void writterReg9001(PrintWriter p, ContadorRegistros cont) {

		p.append(separator + "9001");
		p.append(separator + String.valueOf(0));
		p.append(separator + endOfRegister);

		cont.soma1("9001");
	}

	public void writterReg9900(final SecfVersao versao, PrintWriter p, final ContadorRegistros cont) {

		// Every register code counted so far gets one 9900 line with its total; the loop order
		// follows the map's key order.
		final Set keyes = cont.getContador().keySet();

		int contador = 0;
		for (Object o : keyes) {
			String tk = (String) o;
			Long value = (Long) cont.getContador().get(tk);

			writterReg9900Aux(p, tk, value, versao);
			contador++;
		}

		// One 9900 line was written per key already in the counter, so the count equals the number
		// of keys seen.
		cont.somaVarios("9900", contador);

		cont.soma1("9900");
		// The three extra 9900 counts cover the 9900 lines for 9900, 9990 and 9999 written below,
		// which are not yet in the counter when the loop runs.
		cont.soma1("9900");
		cont.soma1("9900");
		// Counts the 9990 and 9999 lines ahead of time so their 9900 totals are final before those
		// registers are written.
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
		p.append("" + separator + form.formatNumberInt(value.intValue()));
		p.append(separator + versao.getCodigo());
		p.append(separator);
		p.append(separator + endOfRegister);
	}

	public void writterReg9990(PrintWriter p, ContadorRegistros cont) {

		p.append(separator + "9990");
		// Total counts every register whose code starts with '9', so 9990 and 9999 must already be
		// counted when this runs.
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
		p.append(separator + endOfRegister);
	}
}
