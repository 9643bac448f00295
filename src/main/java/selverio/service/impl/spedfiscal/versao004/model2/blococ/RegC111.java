/*
 * Carries one C111 register line: a process number as text and an origin code as a Short. Both
 * stay null until set, and neither value is checked.
 */
package selverio.service.impl.spedfiscal.versao004.model2.blococ;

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
