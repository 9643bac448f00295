/*
 * Counts output lines per record code in a TreeMap keyed by code. soma1 and somaVarios add to one
 * code, and the reads return one code, all codes starting with a given character, or everything.
 * The reads cast keys to String and values to Long, so any map passed to setContador must hold
 * those types.
 */
package selverio.service.impl.spedfiscal.versao020.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    private TreeMap contador = new TreeMap();

    public void soma1(String cod) {
        Long c = (Long) getContador().get(cod);

        if (c == null) {
            c = 0L;
        }

        c++;

        getContador().put(cod, c);

    }

    /**
     * Returns null for a code never counted, while the char overload returns 0.
     */
    public Long getNrLinhas(String cod) {
        Long c = (Long) getContador().get(cod);
        return c;
    }

    /**
     * With C100=2, C170=5 and D100=1, 'C' gives 7.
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

    public void somaVarios(String cod, int quantidade) {
        Long c = (Long) getContador().get(cod);

        if (c == null) {
            c = 0L;
        }

        c += quantidade;

        getContador().put(cod, c);
    }
}
