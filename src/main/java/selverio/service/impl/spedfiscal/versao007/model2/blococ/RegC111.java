/*
 * Plain holder for a process reference: a process number as text and an origin code as a nullable
 * Short, both null until set and returned exactly as stored.
 */
package selverio.service.impl.spedfiscal.versao007.model2.blococ;

public class RegC111 {

    /**
     * Número do processo ou ato concessório
     */
    private String numeroProcesso;

    /**
     * Origem do processo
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
