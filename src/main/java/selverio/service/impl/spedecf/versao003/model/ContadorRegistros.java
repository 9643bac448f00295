/*
 * Counts lines per register code in a TreeMap of Long totals keyed by code. soma1 and somaVarios
 * add to one code's count, and the readers return the count for one code, the sum over codes
 * starting with a given letter, or the grand total.
 */
package selverio.service.impl.spedecf.versao003.model;

import java.util.Set;
import java.util.TreeMap;

/**
 * Classe de controle da contagem de linhas
 */
public class ContadorRegistros {
    /**
     * Raw map: every key must be a String and every value a Long, because every reader casts both.
     */
    private TreeMap contador = new TreeMap<>();

    public void soma1(String cod) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        c = c + 1;
        getContador().put(cod, c);
    }

    /**
     * Returns null for a code that was never counted.
     */
    public Long getNrLinhas(String string) {
        return (Long) getContador().get(string);
    }

    /**
     * Sums the counts by first character: with I050=3, I155=10 and J100=2, 'I' gives 13. Returns 0
     * when no code matches.
     */
    public Long getNrLinhas(char ch) {

        Long contTotal = 0L;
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

        Long contTotal = 0L;
        Set s = getContador().keySet();
        for (Object o : s) {
            String tk = (String) o;
            contTotal = contTotal + (Long) getContador().get(tk);
        }
        return contTotal;

    }

    /**
     * Adds contador in one step, so a negative value lowers the count.
     */
    public void somaVarios(String string, int contador) {
        Long c = (Long) getContador().get(string);
        if (c == null) {
            c = 0L;
        }
        c = c + contador;
        getContador().put(string, c);
    }
}
