/*
 * Counts written lines per record code in a TreeMap of code to Long; soma1 adds one and somaVarios
 * adds a given amount, and a new code starts from zero. getNrLinhas(String) returns null for a
 * code never counted, and getNrLinhas(char) sums the codes whose text starts with that character.
 * getNrLinhasTotal sums all codes: after P100 twice and P990 and C100 once each, 'P' gives 3 and
 * the total is 4.
 */
package selverio.service.impl.spedpiscofins.versao006.model;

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

    public Long getNrLinhas(String cod) {
        return (Long) getContador().get(cod);
    }

    public Long getNrLinhas(char ch) {
        Long contTotal = 0l;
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
        Long contTotal = 0l;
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
            c = 0l;
        }
        c += quantidade;
        getContador().put(cod, c);
    }

}
