/*
 * Counts lines per register code in a TreeMap from String to Long, so keys stay sorted. soma1 and
 * somaVarios add to one code, and the getters read one code, all codes whose key starts with a
 * given character, or the grand total.
 */
package selverio.service.impl.spedfiscal.versao005.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {
    private TreeMap contador = new TreeMap();
    public void soma1(String cod) {
        // A code seen for the first time starts from zero.
        Long c = (Long) getContador().get(cod);
        if (c == null){
            c = 0l;
        }
        c = c + 1;
        getContador().put(cod, c);
    }

    /**
     * Returns null, not zero, for a code never counted.
     */
    public Long getNrLinhas(String string) {
        return (Long) getContador().get(string);
    }

    /**
     * Sums every key starting with ch: with C100=2, C190=3 and H010=1, 'C' gives 5.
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

    /**
     * Any replacement map needs String keys and Long values, or the casts above throw
     * ClassCastException.
     */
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

    public void somaVarios(String string, int contador) {
        Long c = (Long) getContador().get(string);
        if (c == null){
            c = 0l;
        }
        c = c + contador;
        getContador().put(string, c);
    }
}
