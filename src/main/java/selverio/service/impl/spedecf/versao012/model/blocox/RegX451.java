package selverio.service.impl.spedecf.versao012.model.blocox;

/**
 * X451, one line of the payments and remittances abroad: code of the dynamic table line and its value.
 */
public class RegX451 {

	private String codigo;
	/**
	 * Defaults to zero, so an unset line reads 0 rather than null.
	 */
	private Double valor = 0d;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
