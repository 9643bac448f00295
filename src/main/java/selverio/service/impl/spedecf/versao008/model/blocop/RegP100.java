/*
 * Carries one account entry: code, description, type, level, a nature code and a parent account
 * code. It also holds opening and closing amounts, each paired with a separate indicator string,
 * plus credit and debit totals. It is a plain holder, and nothing here computes, validates or
 * links the amounts.
 */
package selverio.service.impl.spedecf.versao008.model.blocop;

public class RegP100 {

	private String codigoConta;

	private String descricao;

	private String tipo;

	/**
	 * The level is a boxed Short with no default, so it reads null until set.
	 */
	private Short nivel;

	private String codigoNaturezaOperacao;

	private String codigoContaSuperior;

	/**
	 * The four Double amounts start at zero, so an unset amount reads 0.0 rather than null. A
	 * setter given null removes that guarantee, and any caller that unboxes the value then gets a
	 * NullPointerException.
	 */
	private Double saldoInicial = 0d;

	/**
	 * The indicators are kept apart from the amounts and start null, and no code here keeps an
	 * indicator consistent with the sign of its amount.
	 */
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
