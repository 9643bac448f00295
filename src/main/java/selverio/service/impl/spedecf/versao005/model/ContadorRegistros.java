/*
 * Counts lines per record code in a TreeMap from String code to Long count. Counts are added one
 * at a time with soma1 or several at once with somaVarios. It reports the count for one code, the
 * sum for codes starting with a given character, or the grand total.
 */
package selverio.service.impl.spedecf.versao005.model;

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
     * Returns null, not zero, for a code that was never counted.
     */
    public Long getNrLinhas(String codigo) {
        return (Long) getContador().get(codigo);
    }

    /**
     * Adds the counts of every code starting with ch, so I050=3, I051=2 and J100=1 give 5 for 'I'.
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

    public void somaVarios(String cod, int contador) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        c = c + contador;
        getContador().put(cod, c);
    }
}
