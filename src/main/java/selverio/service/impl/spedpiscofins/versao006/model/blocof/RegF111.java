/*
 * Holds one process reference beneath a RegF100: a process number string and a Short origin code,
 * both null until set.
 */
package selverio.service.impl.spedpiscofins.versao006.model.blocof;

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
