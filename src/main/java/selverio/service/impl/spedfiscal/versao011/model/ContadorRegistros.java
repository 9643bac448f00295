/*
 * Keeps a count per String code in a TreeMap of Long values; callers add one or many at a time,
 * then read one code, all codes starting with a given character, or the grand total.
 */
package selverio.service.impl.spedfiscal.versao011.model;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    private TreeMap contador = new TreeMap();

    public void soma1(String cod) {
        Long c = (Long) getContador().get(cod);
        if (c == null) {
            c = (long) 0;
        }
        c++;
        getContador().put(cod, c);
    }

    /**
     * Returns null, not zero, for a code never counted.
     */
    public Long getNrLinhas(String string) {
        return (Long) getContador().get(string);
    }

    /**
     * With C100=3, C190=2 and 0000=1, 'C' sums to 5; no matching key gives 0.
     */
    public Long getNrLinhas(char ch) {
        Long contTotal = 0l;
        Set s = getContador().keySet();
        Iterator i = s.iterator();
        while (i.hasNext()) {
            String tk = (String) i.next();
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
        Iterator i = s.iterator();
        while (i.hasNext()) {
            String tk = (String) i.next();
            contTotal = contTotal + (Long) getContador().get(tk);
        }
        return contTotal;
    }

    /**
     * Here contador is the int argument, not the map field; a negative amount lowers the count.
     */
    public void somaVarios(String string, int contador) {
        Long c = (Long) getContador().get(string);
        if (c == null) {
            c = 0L;
        }
        c += contador;
        getContador().put(string, c);
    }
}
