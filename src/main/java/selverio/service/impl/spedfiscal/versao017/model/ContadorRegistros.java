/*
 * Counts lines per register code in a raw TreeMap of String keys to Long totals, kept in key
 * order. soma1 adds one and somaVarios adds a given amount; a missing code starts from zero. The
 * readers return the total for one code, for codes starting with a given character, or for all
 * codes.
 */
package selverio.service.impl.spedfiscal.versao017.model;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public class ContadorRegistros {

    private TreeMap contador = new TreeMap();

    public void soma1(final String cod) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        c++;
        getContador().put(cod, c);
    }

    /**
     * Returns null, not zero, for a code that was never counted.
     */
    public Long getNrLinhas(final String string) {
        return (Long) getContador().get(string);
    }

    /**
     * Adds up every key whose first character is ch. For example, keys C100=2 and C170=5 give 7
     * for 'C'.
     */
    public Long getNrLinhas(final char ch) {
        Long contTotal = 0L;
        Set s = getContador().keySet();
        Iterator i = s.iterator();
        while (i.hasNext()) {
            String tk = (String) i.next();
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
     * The replacement map must hold String keys and Long values, or the casts in the other methods
     * throw ClassCastException.
     */
    public void setContador(TreeMap contador) {
        this.contador = contador;
    }

    public Long getNrLinhasTotal() {
        Long contTotal = 0L;
        Set s = getContador().keySet();
        Iterator i = s.iterator();
        while (i.hasNext()) {
            String tk = (String) i.next();
            contTotal += (Long) getContador().get(tk);
        }
        return contTotal;
    }

    public void somaVarios(String string, int contador) {
        Long c = (Long) getContador().get(string);
        if (c == null) {
            c = 0L;
        }
        c += contador;
        getContador().put(string, c);
    }
}
