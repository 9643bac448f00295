/*
 * Tallies a count per record code in a TreeMap from String code to Long count, so iteration
 * follows sorted code order. soma1 and somaVarios add to a code's count, starting from 0 when the
 * code is new, and the getters read the counts back or sum them. A map passed to setContador must
 * hold only String keys and Long values, or the casts throw ClassCastException.
 */
package selverio.service.impl.spedecf.versao008.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    private TreeMap contador;

    public ContadorRegistros() {
        contador = new TreeMap();
    }

    public void soma1(String cod) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0l;
        }
        c = c + 1;
        getContador().put(cod, c);
    }

    /**
     * Returns null, not 0, for a code that was never counted.
     */
    public Long getNrLinhas(String cod) {
        return (Long) getContador().get(cod);
    }

    /**
     * Sums every code whose text starts with ch: with I050=3, I155=2 and J100=1, 'I' gives 5 and
     * the total gives 6.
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

    public void somaVarios(String cod, int quantidade) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0l;
        }
        c = c + quantidade;
        getContador().put(cod, c);
    }
}
