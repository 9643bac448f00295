/*
 * Counts lines per record code in a TreeMap keyed by the code string, with Long counts, so the
 * codes iterate in sorted order. soma1 and somaVarios add to one code. The getters read a single
 * code, every code that starts with a given character, or the total.
 */
package selverio.service.impl.spedecf.versao012.model;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

	private TreeMap contador = new TreeMap();

	public void soma1(String cod) {
		Long c = (Long) getContador().get(cod);
		if (c == null)
			c = 0L;
		c++;
		getContador().put(cod, c);
	}

	/**
	 * Returns null for a code never counted, whereas the char overload returns 0 when nothing
	 * matches.
	 */
	public Long getNrLinhas(String cod) {
		return (Long) getContador().get(cod);
	}

	public Long getNrLinhas(char ch) {
		Long contTotal = 0L;
		Set chaves = getContador().keySet();
		for (Iterator it = chaves.iterator(); it.hasNext();) {
			String tk = (String) it.next();
			// Matches on the first character only, so 'I' sums the counts of I050, I155 and every
			// other code that starts with I.
			if (tk.startsWith(String.valueOf(ch)))
				contTotal += (Long) getContador().get(tk);
		}
		return contTotal;
	}

	public TreeMap getContador() {
		return contador;
	}

	/**
	 * The getters cast keys to String and values to Long, so a replacement map must hold only
	 * those types.
	 */
	public void setContador(TreeMap contador) {
		this.contador = contador;
	}

	public Long getNrLinhasTotal() {
		Long contTotal = 0L;
		Set chaves = getContador().keySet();
		for (Iterator it = chaves.iterator(); it.hasNext();) {
			String tk = (String) it.next();
			contTotal += (Long) getContador().get(tk);
		}
		return contTotal;
	}

	public void somaVarios(String cod, int quantidade) {
		Long c = (Long) getContador().get(cod);
		if (c == null)
			c = 0L;
		c += quantidade;
		getContador().put(cod, c);
	}
}
