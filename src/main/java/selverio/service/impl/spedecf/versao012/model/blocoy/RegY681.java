package selverio.service.impl.spedecf.versao012.model.blocoy;

/**
 * Y681, one line of the Refis month: code, description and value of the dynamic table line.
 */
public class RegY681 {

	private String codigo;
	private String descricao;
	/**
	 * Starts at zero, so a line never given a value reads 0. setValor(null) still stores null, and
	 * getValor returns it.
	 */
	private Double valor = 0d;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
