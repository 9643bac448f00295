/*
 * Pairs a process number string with a Short origin code; both start null and the setters store
 * values unchecked, so an unset codOrigem reads null, not zero.
 */
package selverio.service.impl.spedfiscal.versao009.model2.blococ;

public class RegC111 {

    private String numeroProcesso;
    private Short codOrigem;

    
    public String getNumeroProcesso() {
        return numeroProcesso;
    }

    public void setNumeroProcesso(String numeroProcesso) {
        this.numeroProcesso = numeroProcesso;
    }

    public Short getCodOrigem() {
        return codOrigem;
    }

    public void setCodOrigem(Short codOrigem) {
        this.codOrigem = codOrigem;
    }

    
}
