package selverio.service.impl.spedpiscofins.versao003.model.blocof;

/**
 * A process reference attached to an F120 record. Its fields are the same as RegF111 and RegF139,
 * but it is a separate type.
 */
public class RegF129 {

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
