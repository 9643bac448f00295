/*
 * Keeps a running line count per record code, in a TreeMap ordered by code. soma1 adds one to a
 * code and somaVarios adds any amount, and both start a missing code at zero. The readers return a
 * count for a single code, a sum over every code sharing a first character, or the grand total.
 * Every read casts keys to String and values to Long, so a map supplied through setContador must
 * hold exactly those types.
 */
package selverio.service.impl.spedecf.versao009.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    /**
     * Raw map from String code to Long count. A code with no lines recorded is absent rather than
     * stored as zero.
     */
    private TreeMap contador = new TreeMap();

    public void soma1(String cod) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0l;
        }
        c = c + 1;
        getContador().put(cod, c);
    }

    /**
     * Returns null, not 0, for a code that was never counted.
     */
    public Long getNrLinhas(String cod) {
        return (Long) getContador().get(cod);
    }

    /**
     * Matches on the first character only. With I050=3, I150=2 and J100=1, passing 'I' gives 5 and
     * 'J' gives 1. No match gives 0.
     */
    public Long getNrLinhas(char ch) {
        Long contTotal = 0L;
        Set s = getContador().keySet();
        for (Object o : s) {
            String tk = (String) o;
            if (tk.startsWith(String.valueOf(ch))) {
                contTotal += (Long) getContador().get(tk);
            }
        }
        return contTotal;
    }

    public TreeMap getContador() {
        return contador;
    }

    /**
     * Replaces the whole tally. Later reads throw ClassCastException if the new map holds keys
     * that are not String or values that are not Long.
     */
    public void setContador(TreeMap contador) {
        this.contador = contador;
    }

    public Long getNrLinhasTotal() {
        Long contTotal = 0L;
        Set s = getContador().keySet();
        for (Object o : s) {
            String tk = (String) o;
            contTotal += (Long) getContador().get(tk);
        }
        return contTotal;
    }

    /**
     * The parameter shadows the map field. A zero or negative amount is added as given, so it can
     * lower a count.
     */
    public void somaVarios(String cod, int contador) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0l;
        }
        c = c + contador;
        getContador().put(cod, c);
    }
}
