/*
 * Holds one referenced process for a RegF130 with a String number and a Short origin code; both
 * start null, and the accessors only store and return them.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blocof;

public class RegF139 {
	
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
