/*
 * One account line with a code, a description, a type string, a Short level, an operation nature
 * code, the code of its parent account, and an initial and a final balance, each paired with an
 * indicator string. Setters store values unchecked and getters return them, so nothing here ties a
 * parent code to an existing account.
 */
package selverio.service.impl.spedecf.versao003.model.blocop;

public class RegP100 {

	private String codigoConta;
	
	private String descricao;
	
	private String tipo;
	
	private Short nivel;
	
	private String codigoNaturezaOperacao;
	
	private String codigoContaSuperior;
	
	/**
	 * Balances start at 0.0 rather than null, so unboxing a fresh record's balance yields zero;
	 * only an explicit setter call with null makes unboxing throw a NullPointerException.
	 */
	private Double saldoInicial = 0.0;
	
	/**
	 * Indicator strings have no default and stay null until set.
	 */
	private String indicadorSaldoInicial;
	
	private Double saldoFinal = 0.0;
	
	private String indicadorSaldoFinal;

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

	public Double getSaldoInicial() {
		return saldoInicial;
	}

	public void setSaldoInicial(Double saldoInicial) {
		this.saldoInicial = saldoInicial;
	}

	public String getIndicadorSaldoInicial() {
		return indicadorSaldoInicial;
	}

	public void setIndicadorSaldoInicial(String indicadorSaldoInicial) {
		this.indicadorSaldoInicial = indicadorSaldoInicial;
	}

	public Double getSaldoFinal() {
		return saldoFinal;
	}

	public void setSaldoFinal(Double saldoFinal) {
		this.saldoFinal = saldoFinal;
	}

	public String getIndicadorSaldoFinal() {
		return indicadorSaldoFinal;
	}

	public void setIndicadorSaldoFinal(String indicadorSaldoFinal) {
		this.indicadorSaldoFinal = indicadorSaldoFinal;
	}
}
