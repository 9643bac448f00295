/*
 * Counts output lines per record code in a TreeMap keyed by code. soma1 and somaVarios add to one
 * code's count. The getNrLinhas methods and getNrLinhasTotal read back a single code, every code
 * sharing a first character, or all codes together.
 */
package selverio.service.impl.spedecf.versao010.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

	// Contador de linhas por código de registro (blocos 0, K, 9, etc)
	private TreeMap contador = new TreeMap();

	public void soma1(String cod) {
		// A code not yet counted starts from zero here, but getNrLinhas(String) returns null for
		// it.
		Long c = (Long) getContador().get(cod);
		if (c == null) {
			c = 0L;
		}
		c = c + 1L;
		getContador().put(cod, c);
	}

	public Long getNrLinhas(String chave) {
		return (Long) getContador().get(chave);
	}

	public Long getNrLinhas(char ch) {
		Long contTotal = 0L;
		Set s = getContador().keySet();
		for (Object o : s) {
			String tk = (String) o;
			// Prefix match on the first character, so 'I' sums codes such as "I050" and "I155".
			if (tk.startsWith(String.valueOf(ch))) {
				contTotal = contTotal + (Long) getContador().get(tk);
			}
		}
		return contTotal;
	}

	public TreeMap getContador() {
		return contador;
	}

	/**
	 * The map is raw, so a replacement map must hold String keys and Long values, or the getters
	 * throw ClassCastException.
	 */
	public void setContador(TreeMap contador) {
		this.contador = contador;
	}

	public Long getNrLinhasTotal() {
		Long contTotal = 0L;
		Set s = getContador().keySet();
		for (Object o : s) {
			String tk = (String) o;
			contTotal = contTotal + (Long) getContador().get(tk);
		}
		return contTotal;
	}

	public void somaVarios(String chave, int contador) {
		Long c = (Long) getContador().get(chave);
		if (c == null) {
			c = 0L;
		}
		c = c + contador;
		getContador().put(chave, c);
	}
}
