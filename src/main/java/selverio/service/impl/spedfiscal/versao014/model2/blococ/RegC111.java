/*
 * Plain holder for a process number string and a Short origin code; both start null and are stored
 * and returned unchanged.
 */
package selverio.service.impl.spedfiscal.versao014.model2.blococ;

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
