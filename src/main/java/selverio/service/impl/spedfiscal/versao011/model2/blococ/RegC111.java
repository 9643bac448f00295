/*
 * Pairs a String with a Short through two accessor pairs; both start null, so codOrigem must be
 * checked before it is unboxed into a short.
 */
package selverio.service.impl.spedfiscal.versao011.model2.blococ;

public class RegC111 {

    private String numeroProcesso; // 1
    private Short codOrigem; // 2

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
