/*
 * Counts lines per record code in a sorted map from code to Long, adding one at a time or in
 * batches. It then sums the counts for one code, for all codes sharing a leading character, or
 * over every code.
 */
package selverio.service.impl.spedfiscal.versao014.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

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
     * Returns null, not zero, for a code that was never counted.
     */
    public Long getNrLinhas(String cod) {
        return (Long) getContador().get(cod);
    }

    /**
     * Sums every code that starts with ch. With 0000=1, 0150=3 and C100=2, ch '0' gives 4. Codes
     * never counted add nothing, so an empty map gives 0.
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

    public Long getNrLinhasTotal() {
        Long contTotal = 0l;
        Set s = getContador().keySet();
        for (Object o : s) {
            String tk = (String) o;
            contTotal = contTotal + (Long) getContador().get(tk);
        }
        return contTotal;
    }

    public void somaVarios(String cod, int contador) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0l;
        }
        c = c + contador;
        getContador().put(cod, c);
    }
}
