/*
 * Holds one row of string codes, a Short nivel and four Double amounts, with saldoInicial and
 * saldoFinal each paired with its own indicator string. It has no logic: values are only stored
 * and returned.
 */
package selverio.service.impl.spedecf.versao006.model.blocop;

public class RegP100 {
	
	private String codigoConta;
	private String descricao;
	private String tipo;
	/**
	 * nivel is a boxed Short and starts as null, unlike the Double amounts below.
	 */
	private Short nivel;
	private String codigoNaturezaOperacao;	
	private String codigoContaSuperior;
	/**
	 * The four Double amounts start at 0.0 rather than null, so an unset amount reads back as 0.0
	 * and unboxes without error; passing null to a setter undoes this, and later unboxing then
	 * throws NullPointerException.
	 */
	private Double saldoInicial = (double) 0;
	/**
	 * The indicator is kept apart from the amount and starts as null, and nothing here checks that
	 * it agrees with saldoInicial; a fresh row reads saldoInicial 0.0 with a null indicator.
	 */
	private String indicadorSaldoInicial;
	private Double saldoFinal  = (double) 0;
	private String indicadorSaldoFinal;
	private Double valorCreditos  = (double) 0;
	private Double valorDebitos = (double) 0;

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
