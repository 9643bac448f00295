/*
 * Holds one referenced process: its number as a String and codOrigem as a boxed Short, both null
 * until set.
 */
package selverio.service.impl.spedpiscofins.versao.model.blococ;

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
