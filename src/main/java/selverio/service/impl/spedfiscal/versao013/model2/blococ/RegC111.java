/*
 * A mutable pair of a text number and a Short code, with plain getters and setters.
 */
package selverio.service.impl.spedfiscal.versao013.model2.blococ;

public class RegC111 {

    private String numeroProcesso;
    /**
     * A boxed Short, so it starts null and may be set to null.
     */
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
