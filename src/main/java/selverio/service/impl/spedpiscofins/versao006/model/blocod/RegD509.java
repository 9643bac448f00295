/*
 * Holds one process reference in RegD500's processosReferenciados list: a String number and a
 * Short origin code, null until set.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocod;

public class RegD509 {
    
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
