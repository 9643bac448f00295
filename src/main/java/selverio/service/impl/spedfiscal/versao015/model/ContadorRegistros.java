/*
 * Counts lines per record code in a TreeMap from String code to Long count, kept in key order.
 * soma1 and somaVarios add to a code, starting from zero the first time it appears. The getters
 * read one code, all codes that begin with a given character, or the sum of every code.
 */
package selverio.service.impl.spedfiscal.versao015.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    private TreeMap contador = new TreeMap();

    public void soma1(String cod) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0l;
        }
        c++;
        getContador().put(cod, c);
    }

    /**
     * Returns null, not zero, for a code that was never counted.
     */
    public Long getNrLinhas(String cod) {
        return ((Long) getContador().get(cod));
    }

    /**
     * Sums every code whose text starts with ch: counts 0000=1, 0150=3 and C100=2 give 4 for '0'.
     */
    public Long getNrLinhas(char ch) {
        Long contTotal = 0l;
        Set chaves = getContador().keySet();
        for (Object o : chaves) {
            String tk = (String) o;
            if (tk.startsWith(String.valueOf(ch))) {
                contTotal += ((Long) getContador().get(tk));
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
        Set chaves = getContador().keySet();
        for (Object o : chaves) {
            String tk = (String) o;
            contTotal += ((Long) getContador().get(tk));
        }
        return contTotal;
    }

    public void somaVarios(String cod, int valor) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0l;
        }
        c += valor;
        getContador().put(cod, c);
    }
}
