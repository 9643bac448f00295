/*
 * Mutable pair of a process number kept as text and a Short origin code. Both start null and are
 * stored without validation.
 */
package selverio.service.impl.spedfiscal.versao006.model2.blococ;

public class RegC111 {

    private String numeroProcesso;
    private Short codOrigem;

    public RegC111() {

    }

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
