/*
 * Counts output lines per register code in a TreeMap from code string to Long: soma1 adds one and
 * somaVarios adds any amount. The totals then read the map for one code, for all codes starting
 * with a character, or for everything. Example: with I050 at 3, I155 at 2 and J100 at 1,
 * getNrLinhas('I') gives 5 and getNrLinhasTotal gives 6.
 */
package selverio.service.impl.spedecf.versao007.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

	/**
	 * Raw map; every value must be a Long, since all readers cast to Long.
	 */
	private TreeMap contador = new TreeMap();

	public void soma1(String cod) {
		Long c = (Long) getContador().get(cod);
		if (c == null) {
			c = 0l;
		}
		c++;
		getContador().put(cod, c);
	}

	/**
	 * Returns null, not zero, for a code never counted.
	 */
	public Long getNrLinhas(String string) {
		return (Long) getContador().get(string);
	}

	public Long getNrLinhas(char ch) {
		Long contTotal = 0l;
		Set s = getContador().keySet();
		for (Object o : s) {
			String tk = (String) o;
			if (tk.startsWith(String.valueOf(ch))) {
				contTotal = contTotal + (Long) getContador().get(tk);
			}
		}
		return contTotal;
	}

	public TreeMap getContador() {
		return contador;
	}

	public void setContador(TreeMap contador) {
		this.contador = contador;
	}

	public Long getNrLinhasTotal() {
		Long contTotal = 0l;
		Set s = getContador().keySet();
		for (Object o : s) {
			String tk = (String) o;
			contTotal = contTotal + (Long) getContador().get(tk);
		}
		return contTotal;
	}

	/**
	 * A negative contador lowers the count.
	 */
	public void somaVarios(String string, int contador) {
		Long c = (Long) getContador().get(string);
		if (c == null) {
			c = 0l;
		}
		c = c + contador;
		getContador().put(string, c);
	}
}
