/*
 * Holds one referenced process: a numeroProcesso string and a Short codOrigem, both null until
 * set.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blococ;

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
