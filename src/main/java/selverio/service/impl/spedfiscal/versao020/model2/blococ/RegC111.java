/*
 * Holds two values for one record, a String and a Short, both null until set; neither is checked.
 */
package selverio.service.impl.spedfiscal.versao020.model2.blococ;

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

    public void setCodOrigem( Short codOrigem ) {
        this.codOrigem = codOrigem;
    }

}
