package selverio.service.impl.spedecf.versao012.model.blocop;

/**
 * P500, CSLL calculation on presumed profit: code, description and value of the dynamic table line.
 */
public class RegP500 {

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
