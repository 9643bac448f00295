/*
 * Counts output lines per record code in a TreeMap from String code to Long count, and sums those
 * counts by the first letter of the code or in total.
 */
package selverio.service.impl.spedfiscal.versao004.model;

import java.util.Set;
import java.util.TreeMap;

public class ContadorRegistros {
    
    private TreeMap contador = new TreeMap();
    
    /**
     * A code not yet seen starts from zero, so the first call stores 1.
     */
    public void soma1(String cod){
        Long c = (Long) getContador().get(cod);        
        if (c==null){
            c=0l;
        }
        c++;
        getContador().put(cod, c);
    }    
    
    public void somaVarios(String cod, int quantidade){
        Long c = (Long) getContador().get(cod);        
        if (c==null){
            c=0l;
        }
        c=c+quantidade;
        getContador().put(cod, c);
    }
    
    /**
     * Returns null, not zero, for a code that was never counted.
     */
    public Long getNrLinhas(String cod){
        return (Long) getContador().get(cod);
    }

    /**
     * Adds the counts whose code starts with ch, so C100=2, C190=3 and 0000=1 give 5 for C.
     */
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

    /**
     * A replacement map must hold String keys and Long values, or the casts in the counting
     * methods fail.
     */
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
}
