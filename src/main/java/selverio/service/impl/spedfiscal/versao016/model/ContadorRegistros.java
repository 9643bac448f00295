/*
 * Counts occurrences per string code in a sorted map from code to Long, and sums the counts for
 * one code, for codes sharing a first character, or for all codes.
 */
package selverio.service.impl.spedfiscal.versao016.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    private TreeMap contador = new TreeMap();

    public void soma1(String cod) {
        Long c = (Long) this.getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        c = c + 1;
        this.getContador().put(cod, c);
    }

    public Long getNrLinhas(String cod) {
        // Returns null, not zero, for a code never counted.
        return (Long) this.getContador().get(cod);
    }

    public Long getNrLinhas(char ch) {
        Long contTotal = 0l;
        Set s = this.getContador().keySet();
        for (Object o : s) {
            String tk = (String) o;
            // Matches by first character: with counts C100=3, C170=5 and D100=2, the character C
            // yields 8.
            if (tk.startsWith(String.valueOf(ch))) {
                contTotal = contTotal + (Long) this.getContador().get(tk);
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
        Set s = this.getContador().keySet();
        for (Object o : s) {
            String tk = (String) o;
            contTotal = contTotal + (Long) this.getContador().get(tk);
        }
        return contTotal;
    }

    public void somaVarios(String cod, int quantidade) {
        Long c = (Long) this.getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        c = c + quantidade;
        this.getContador().put(cod, c);
    }
}
