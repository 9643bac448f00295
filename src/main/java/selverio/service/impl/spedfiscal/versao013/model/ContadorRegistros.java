/*
 * Keeps a running count per string code in one sorted map; soma1 and somaVarios add to a code, and
 * the getNrLinhas methods read one code, codes sharing a first character, or everything.
 */
package selverio.service.impl.spedfiscal.versao013.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    private TreeMap contador = new TreeMap();

    public void soma1(final String cod) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        ++c;
        getContador().put(cod, c);
    }

    /**
     * Returns null, not zero, for a code that was never counted.
     */
    public Long getNrLinhas(final String cod) {
        return (Long) getContador().get(cod);
    }

    /**
     * Adds the counts of every code whose first character is ch; with C100 at 2 and C170 at 3 the
     * result for 'C' is 5, and 0 when no code matches.
     */
    public Long getNrLinhas(final char ch) {
        Long contTotal = 0L;
        final Set s = getContador().keySet();
        for (final Object o : s) {
            final String tk = (String) o;
            if (tk.startsWith(String.valueOf(ch))) {
                contTotal += (Long) getContador().get(tk);
            }
        }
        return contTotal;
    }

    public TreeMap getContador() {
        return this.contador;
    }

    public void setContador(final TreeMap contador) {
        this.contador = contador;
    }

    public Long getNrLinhasTotal() {
        Long contTotal = 0L;
        final Set s = getContador().keySet();
        for (final Object o : s) {
            final String tk = (String) o;
            contTotal += (Long) getContador().get(tk);
        }
        return contTotal;
    }

    /**
     * An absent code starts at 0, and a negative quantidade lowers the stored count.
     */
    public void somaVarios(final String cod, final int quantidade) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = 0L;
        }
        c += quantidade;
        getContador().put(cod, c);
    }
}
