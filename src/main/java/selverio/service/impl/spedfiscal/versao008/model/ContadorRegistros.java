/*
 * Keeps a running Long count for each String code in a sorted map. Counts can be raised by one or
 * by a given amount, then read back per code, summed over codes that share a first character, or
 * summed over all codes.
 */
package selverio.service.impl.spedfiscal.versao008.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    /**
     * Keys must be String and values Long, because every reader casts them; a map with other types
     * passed to setContador causes a ClassCastException on read.
     */
    private TreeMap contador = new TreeMap();

    public void soma1(String cod) {
        Long c;
        c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        c = c + 1;
        getContador().put(cod, c);
    }

    /**
     * Returns null, not zero, for a code that was never counted.
     */
    public Long getNrLinhas(final String chave) {
        return (Long) getContador().get(chave);
    }

    /**
     * Example: with counts C100=2 and C190=3, 'C' gives 5 and 'D' gives 0.
     */
    public Long getNrLinhas(final char ch) {
        Long contTotal = 0L;
        Set s = getContador().keySet();

        for (Object o : s) {
            String tk;
            tk = (String) o;
            if (tk.startsWith(String.valueOf(ch))) {
                contTotal = contTotal + (Long) getContador().get(tk);
            }
        }
        return contTotal;
    }

    public TreeMap getContador() {
        return contador;
    }

    public void setContador(final TreeMap contador) {
        this.contador = contador;
    }

    public Long getNrLinhasTotal() {
        Long contTotal = 0L;
        Set s = getContador().keySet();

        for (Object o : s) {
            String tk;
            tk = (String) o;
            contTotal = contTotal + (Long) getContador().get(tk);
        }
        return contTotal;
    }

    public void somaVarios(final String chave, final int contador) {
        Long c;
        c = (Long) getContador().get(chave);
        if (c == null) {
            c = 0L;
        }
        c = c + contador;
        getContador().put(chave, c);
    }


}
