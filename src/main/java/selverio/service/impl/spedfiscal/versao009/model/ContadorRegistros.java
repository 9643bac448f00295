/*
 * Counts lines per register code in a TreeMap from code String to Long. soma1 and somaVarios add
 * to a code's count, while the getNrLinhas methods and getNrLinhasTotal read single,
 * prefix-grouped or overall totals. All access goes through getContador, so a map swapped in by
 * setContador is used everywhere.
 */
package selverio.service.impl.spedfiscal.versao009.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    private TreeMap contador = new TreeMap();

    public void soma1(String cod) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        c += 1;
        getContador().put(cod, c);
    }

    /**
     * Returns null, not 0, for a code that was never counted.
     */
    public Long getNrLinhas(String cod) {
        return (Long) getContador().get(cod);
    }

    /**
     * Sums every code that starts with the given character. For example, after soma1("C100") twice
     * and somaVarios("C170", 3), getNrLinhas('C') gives 5.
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

    /**
     * Adds an int in one step, so a negative count lowers the total.
     */
    public void somaVarios(String cod, int contador) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        c += contador;
        getContador().put(cod, c);
    }

}
