/*
 * Pairs a process number, kept as a String so any format is preserved, with a Short origin code;
 * both are null until set and nothing validates them.
 */
package selverio.service.impl.spedfiscal.versao010.model2.blococ;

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
