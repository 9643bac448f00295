/*
 * Counts records per key in a sorted map of String keys to Long totals. soma1 and somaVarios add
 * to a key; the getters read one key, all keys sharing a first character, or the grand total.
 */
package selverio.service.impl.spedfiscal.versao018.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {
    private TreeMap contador;

    public ContadorRegistros() {
        contador = new TreeMap();
    }

    /**
     * Keys must be non-null Strings and values Longs. A map given to setContador that breaks this
     * fails with ClassCastException in the getters.
     */
    public void soma1(String string) {
        Long valor = (Long) getContador().get(string);
        if (valor == null) {
            valor = 0L;
        }
        valor ++;
        getContador().put(string, valor);
    }

    /**
     * Returns null, not zero, for a key that was never counted.
     */
    public Long getNrLinhas(String string) {
        return (Long) getContador().get(string);
    }

    /**
     * Sums every key that begins with the character: with '0000'=1, '0150'=3 and 'C100'=2, asking
     * for '0' gives 4.
     */
    public Long getNrLinhas(char string) {
        Long contTotal = 0L;
        Set chaves = getContador().keySet();
        for (Object chave : chaves) {
            String tk = (String) chave;
            if (tk.startsWith(String.valueOf(string))) {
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
        Set chaves = getContador().keySet();
        for (Object chave : chaves) {
            String tk = (String) chave;
            contTotal += (Long) getContador().get(tk);
        }
        return contTotal;
    }

    public void somaVarios(String string, int valor) {
        Long total = (Long) getContador().get(string);
        if (total == null) {
            total = 0L;
        }
        total += valor;
        getContador().put(string, total);
    }
}
