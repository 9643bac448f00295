/*
 * Holds a numeroProcesso String and a boxed Short codOrigem, both null until set.
 */
package selverio.service.impl.spedpiscofins.versao003.model.blocoa;

public class RegA111 {

	private String numeroProcesso;
	/**
	 * As a Short, codOrigem only accepts values from -32768 to 32767.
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
