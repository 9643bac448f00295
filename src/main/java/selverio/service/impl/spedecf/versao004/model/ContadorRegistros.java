/*
 * Counts lines per record code in a sorted map from code string to Long, and sums those counts for
 * codes starting with a given character or for all codes. soma1 and somaVarios add to a code's
 * count, starting from zero for a new code. The readers cast each key to String and each value to
 * Long.
 */
package selverio.service.impl.spedecf.versao004.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    private TreeMap contador = new TreeMap();

    public void soma1(String cod) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        c = c + 1;
        getContador().put(cod, c);
    }

    /**
     * Returns null for a code that was never counted, not 0.
     */
    public Long getNrLinhas(String cod) {
        return (Long) getContador().get(cod);
    }

    /**
     * Sums the codes whose first character is ch and returns 0 when none match. For example, with
     * {"I050":3, "I155":2, "J100":1} and 'I', the result is 5.
     */
    public Long getNrLinhas(char ch) {
        Long contTotal = 0L;
        Set chaves = getContador().keySet();
        for (Object chave : chaves) {
            String codigo = (String) chave;
            if (codigo.startsWith(String.valueOf(ch))) {
                contTotal += (Long) getContador().get(codigo);
            }
        }
        return contTotal;
    }

    public TreeMap getContador() {
        return contador;
    }

    /**
     * A replacement map must also hold String keys and Long values, or the casts in the readers
     * throw ClassCastException.
     */
    public void setContador(TreeMap contador) {
        this.contador = contador;
    }

    public Long getNrLinhasTotal() {
        Long contTotal = 0L;
        Set chaves = getContador().keySet();
        for (Object chave : chaves) {
            String codigo = (String) chave;
            contTotal += (Long) getContador().get(codigo);
        }
        return contTotal;

    }

    public void somaVarios(String cod, int quantidade) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        c = c + quantidade;
        getContador().put(cod, c);
    }

}
