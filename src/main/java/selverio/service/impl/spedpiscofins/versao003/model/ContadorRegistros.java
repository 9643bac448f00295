/*
 * Keeps a running count of lines per record code in a TreeMap keyed by code and holding Long
 * totals, so codes stay sorted. soma1 and somaVarios add to a code's count; getNrLinhas reads one
 * code or all codes starting with a character, and getNrLinhasTotal sums everything.
 */
package selverio.service.impl.spedpiscofins.versao003.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    /**
     * Raw map: every key must be a String and every value a Long, or the casts in the readers
     * throw ClassCastException.
     */
    private TreeMap contador = new TreeMap();

    public void soma1(String cod) {
        // A code not yet present starts from 0, so the first call stores 1.
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0l;
        }
        c++;
        getContador().put(cod, c);
    }

    /**
     * Returns null, not 0, for a code never counted.
     */
    public Long getNrLinhas(String cod) {
        return (Long) getContador().get(cod);
    }

    /**
     * Sums codes whose first character matches: with {"C100"=2, "C170"=5, "D100"=1} and 'C' the
     * result is 7; no match gives 0.
     */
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

    /**
     * Sum of every stored count; an empty map gives 0.
     */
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
     * Adds contador to the code's count, starting from 0 if absent: 3 plus 4 stores 7. Zero or
     * negative amounts are added as given.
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
