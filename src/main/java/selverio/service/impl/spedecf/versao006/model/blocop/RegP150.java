/*
 * Holds one row with the same code, descricao, tipo, nivel and parent-code fields as RegP100, but
 * a single Double valor with its indicator string in place of balances and totals.
 */
package selverio.service.impl.spedecf.versao006.model.blocop;

public class RegP150 {

	private String codigoConta;
	private String descricao;
	private String tipo;
	/**
	 * nivel is boxed and stays null until set.
	 */
	private Short nivel;
	private String codigoNaturezaOperacao;	
	private String codigoContaSuperior;
	/**
	 * valor starts at 0.0 and indicadorValor at null, so a new row reads 0.0 with no indicator;
	 * setting valor to null makes later unboxing throw NullPointerException.
	 */
	private Double valor  = (double) 0;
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
