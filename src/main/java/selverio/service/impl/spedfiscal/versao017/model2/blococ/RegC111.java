/*
 * Plain holder pairing a String process number with a Short origin code. Both start null until
 * their setters run, and nothing validates either value.
 */
package selverio.service.impl.spedfiscal.versao017.model2.blococ;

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
