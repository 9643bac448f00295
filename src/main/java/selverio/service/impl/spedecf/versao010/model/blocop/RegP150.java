/*
 * Carries one account line with code, description, type, level, nature code and a second account
 * code, plus a single amount and its own indicator string. The amount starts at 0.0 while every
 * other field starts null. Nothing is calculated here; each getter returns what its setter last
 * stored.
 */
package selverio.service.impl.spedecf.versao010.model.blocop;

public class RegP150 {

	private String codigoConta;
	private String descricao;
	private String tipo;
	private Short nivel;
	private String codigoNaturezaOperacao;
	private String codigoContaSuperior;
	/**
	 * Defaults to 0.0 so an unset amount reads as zero; the indicator beside it stays null until
	 * set on its own.
	 */
	private Double valor = 0.0;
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
