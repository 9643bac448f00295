/*
 * Holds a process number string and a Short origin code; it has no constructor of its own, so both
 * fields stay null until their setters are called.
 */
package selverio.service.impl.spedfiscal.versao012.model2.blococ;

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
