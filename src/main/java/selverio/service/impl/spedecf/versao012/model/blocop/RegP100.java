/*
 * Holds one RegP100 line: account code, description, tipo, nivel, natureza code, parent account
 * code, initial and final balances each paired with its own indicator string, and credit and debit
 * totals. The four amounts start at 0d, so an unset amount reads as zero, while all text fields
 * and nivel start null. Every field is a plain get/set pair with no validation or calculation.
 */
package selverio.service.impl.spedecf.versao012.model.blocop;

public class RegP100 {

	private String codigoConta;
	private String descricao;
	private String tipo;
	private Short nivel;
	private String codigoNaturezaOperacao;
	private String codigoContaSuperior;
	/**
	 * Each balance and its indicator are stored independently, and no code here checks that they
	 * agree.
	 */
	private Double saldoInicial = 0d;
	private String indicadorSaldoInicial;
	private Double saldoFinal = 0d;
	private String indicadorSaldoFinal;
	private Double valorCreditos = 0d;
	private Double valorDebitos = 0d;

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

	/**
	 * nivel has no default and is null until set.
	 */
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

	/**
	 * Accepts null, which replaces the 0d default; unboxing that null result into a double then
	 * throws NullPointerException.
	 */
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

	public Double getValorDebitos() {
		return valorDebitos;
	}

	public void setValorDebitos(Double valorDebitos) {
		this.valorDebitos = valorDebitos;
	}

	public Double getValorCreditos() {
		return valorCreditos;
	}

	public void setValorCreditos(Double valorCreditos) {
		this.valorCreditos = valorCreditos;
	}
}
