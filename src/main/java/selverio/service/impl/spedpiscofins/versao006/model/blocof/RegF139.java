/*
 * Holds one process reference beneath a RegF130: a process number string and a Short origin code,
 * null until set.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocof;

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
