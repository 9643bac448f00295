/*
 * Plain holder for two values of one record, a process number kept as a String and an origin code
 * kept as a Short, both null until set.
 */
package selverio.service.impl.spedfiscal.versao015.model2.blococ;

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
