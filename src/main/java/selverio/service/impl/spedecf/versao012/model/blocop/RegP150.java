/*
 * Holds one RegP150 line: account code, description, tipo, nivel, natureza code, parent account
 * code, one valor amount and its indicator string. Only valor has a default, 0d, so an unset
 * amount reads as zero; the text fields and nivel start null.
 */
package selverio.service.impl.spedecf.versao012.model.blocop;

public class RegP150 {

	private String codigoConta;
	private String descricao;
	private String tipo;
	private Short nivel;
	private String codigoNaturezaOperacao;
	private String codigoContaSuperior;
	/**
	 * The amount and indicadorValor are stored independently, no code here keeps them consistent,
	 * and setValor(null) removes the zero default.
	 */
	private Double valor = 0d;
	private String indicadorValor;

	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Short getNivel() {
		return nivel;
	}

	public void setNivel(Short nivel) {
		this.nivel = nivel;
	}

	public String getCodigoNaturezaOperacao() {
		return codigoNaturezaOperacao;
	}

	public void setCodigoNaturezaOperacao(String codigoNaturezaOperacao) {
		this.codigoNaturezaOperacao = codigoNaturezaOperacao;
	}

	public String getCodigoContaSuperior() {
		return codigoContaSuperior;
	}

	public void setCodigoContaSuperior(String codigoContaSuperior) {
		this.codigoContaSuperior = codigoContaSuperior;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getIndicadorValor() {
		return indicadorValor;
	}

	public void setIndicadorValor(String indicadorValor) {
		this.indicadorValor = indicadorValor;
	}
}
