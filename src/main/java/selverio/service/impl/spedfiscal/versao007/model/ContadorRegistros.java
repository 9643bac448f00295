/*
 * Counts how often each string code occurs, keeping the codes in a sorted map. Totals can be read
 * per code, per leading character or over all codes.
 */
package selverio.service.impl.spedfiscal.versao007.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    /**
     * A raw map from String code to Long count. Any map passed to setContador must have that
     * shape, or the casts below throw ClassCastException.
     */
    private TreeMap contador = new TreeMap();

    public ContadorRegistros() {
        super();
    }

    public void soma1(String cod) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0l;
        }
        c++;
        getContador().put(cod, c);
    }

    public Long getNrLinhas(String string) {
        // Returns null, not zero, for a code that was never counted.
        return (Long) getContador().get(string);
    }

    public Long getNrLinhas(char ch) {
        Long contTotal = 0l;
        Set s = getContador().keySet();
        for (Object o : s) {
            String tk = (String) o;
            // Tests only the first character as a prefix. With counts C100=2, C170=5 and D100=1,
            // the total for 'C' is 7.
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

    public void somaVarios(String string, int contador) {
        // A missing code starts at zero, as in soma1.
        Long c = (Long) getContador().get(string);
        if (c == null) {
            c = 0l;
        }
        c += contador;
        getContador().put(string, c);
    }
}
