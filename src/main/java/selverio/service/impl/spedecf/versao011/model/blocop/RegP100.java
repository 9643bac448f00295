/*
 * Carries one row of values: text codes and a description, a level, a parent code, starting and
 * ending amounts each paired with a separate indicator string, and credit and debit totals. It
 * only stores values. Nothing computes the final amount from the starting amount and the
 * movements, so callers must keep them consistent.
 */
package selverio.service.impl.spedecf.versao011.model.blocop;

public class RegP100 {

	private String codigoConta;

	private String descricao;

	private String tipo;

	private Short nivel;

	private String codigoNaturezaOperacao;

	private String codigoContaSuperior;

	/**
	 * Amount fields start at 0.0 instead of null, so a row whose amounts are never set still
	 * yields zero from its getters; passing null to a setter does bring null back.
	 */
	private Double saldoInicial = 0.0;

	/**
	 * Indicator strings start null and are independent of the amounts; no code keeps them in step
	 * with the sign or value of the matching amount.
	 */
	private String indicadorSaldoInicial;

	private Double saldoFinal = 0.0;

	private String indicadorSaldoFinal;

	private Double valorCreditos = 0.0;

	private Double valorDebitos = 0.0;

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
