/*
 * Counts written lines per record code in a TreeMap of String codes to Long totals, kept in code
 * order. soma1 and somaVarios add to one code. The getters read a single code, the sum of all
 * codes starting with a given character, or the grand total.
 */
package selverio.service.impl.spedecf.versao006.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {

    private TreeMap contador = new TreeMap();

    public void soma1(String cod) {
        Long contagem = (Long) getContador().get(cod);
        if (contagem == null)
            contagem = 0L;
        contagem = contagem + 1;
        getContador().put(cod, contagem);
    }

    /**
     * Returns null, not zero, for a code that was never counted.
     */
    public Long getNrLinhas(String cod) {
        return (Long) getContador().get(cod);
    }

    /**
     * Adds every code whose text begins with ch. With I050=3 and I155=10, 'I' gives 13; if no code
     * matches, the result is 0.
     */
    public Long getNrLinhas(char ch) {
        Long contTotal = 0l;
        Set chaves = getContador().keySet();
        for (Object chave : chaves) {
            String tk = (String) chave;
            if (tk.startsWith(String.valueOf(ch))) {
                contTotal += (Long) getContador().get(tk);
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
        for (Object chave : chaves) {
            String tk = (String) chave;
            contTotal += (Long) getContador().get(tk);
        }
        return contTotal;
    }

    public void somaVarios(String cod, int contador) {
        Long contagem = (Long) getContador().get(cod);
        if (contagem == null)
            contagem = 0L;
        contagem = contagem + contador;
        getContador().put(cod, contagem);
    }
}
