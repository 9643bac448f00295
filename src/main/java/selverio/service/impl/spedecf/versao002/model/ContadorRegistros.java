/*
 * Tallies how many lines were written for each record code, in a TreeMap from String code to Long
 * count kept in key order. Counts grow through soma1 or somaVarios; the getters sum one code,
 * every code starting with a given character, or all codes.
 */
package selverio.service.impl.spedecf.versao002.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    private TreeMap contador;

    public ContadorRegistros() {
	contador = new TreeMap();
    }

    public void soma1(String cod) {
	// A code seen for the first time starts at zero, so two calls with "I050" leave 2.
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

    /**
     * Matches by prefix: with I050=3 and I155=4, 'I' gives 7; with no match the result is 0.
     */
    public Long getNrLinhas(char ch) {
	Long contTotal = 0l;
	Set s = getContador().keySet();
	for (Object o : s) {
	    String tk = (String) o;
	    if (tk.startsWith(String.valueOf(ch))) {
		contTotal += (Long) getContador().get(tk);
	    }
	}
	return contTotal;
    }

    /**
     * @return the contador
     */
    public TreeMap getContador() {
	return contador;
    }

    /**
     * @param contador
     *            the contador to set
     */
    public void setContador(TreeMap contador) {
	// A map set here must hold String keys and Long values, or the casts in the counting methods
	// throw ClassCastException.
	this.contador = contador;
    }

    public Long getNrLinhasTotal() {
	Long contTotal = 0l;
	Set s = getContador().keySet();
	for (Object o : s) {
	    String tk = (String) o;
	    contTotal += (Long) getContador().get(tk);
	}
	return contTotal;
    }

    public void somaVarios(String string, int contador) {
	Long c = (Long) getContador().get(string);
	if (c == null) {
	    c = 0l;
	}
	c = c + contador;
	getContador().put(string, c);
    }

}
