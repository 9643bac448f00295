/*
 * Holds a process number and its origin indicator for one document; neither field has a default,
 * so both start null.
 */
package selverio.service.impl.spedfiscal.versao016.model2.blococ;

public class RegC111 {

    //C111
    private String numeroProcesso; /*NUM_PROC*/
    private Short codOrigem; /*IND_PROC*/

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
