/*
 * Counts lines per register code in a raw TreeMap with String keys and Long values. soma1 and
 * somaVarios add to a code, and the getNrLinhas methods read back one code, all codes sharing a
 * first character, or the grand total.
 */
package selverio.service.impl.spedfiscal.versao006.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    private TreeMap contador = new TreeMap();

    /**
     * A code not yet in the map starts at 0, so three calls with "C100" leave it at 3.
     */
    public void soma1(String cod) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0l;
        }
        c++;
        getContador().put(cod, c);
    }

    /**
     * Returns null, not 0, for a code that was never counted.
     */
    public Long getNrLinhas(String string) {
        return (Long) getContador().get(string);
    }

    /**
     * With "C100" = 3 and "C190" = 2, 'C' gives 5. If no key starts with ch, the result is 0.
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
        Long contTotal = 0l;
        Set s = getContador().keySet();
        for (Object o : s) {
            String tk = (String) o;
            contTotal += (Long) getContador().get(tk);
        }
        return contTotal;
    }

    /**
     * Adds contador to the code's count, so a negative contador lowers it.
     */
    public void somaVarios(String string, int contador) {
        Long c = (Long) getContador().get(string);
        if (c == null) {
            c = 0l;
        }
        c += contador;
        getContador().put(string, c);
    }
}
