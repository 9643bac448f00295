/*
 * Holds one referenced process for a RegF100: a String number and a Short origin code, both null
 * until set, with plain accessors.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blocof;

public class RegF111 {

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
