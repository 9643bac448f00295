/*
 * Carries one RegU100 record as plain mutable fields: string codes and descriptions, a Short
 * level, and two Double balances, each paired with a string indicator. No field is validated or
 * derived from another, so readers get back exactly what a caller set.
 */
package selverio.service.impl.spedecf.versao012.model.blocou;

public class RegU100 {

	private String codigo;
	private String descricao;
	private String tipo;
	/**
	 * Boxed Short that stays null until set, so unboxing it to a short before setNivel runs throws
	 * NullPointerException.
	 */
	private Short nivel;
	private String codigoNatureza;
	private String codigoContaSuperior;
	/**
	 * Balances start at 0 rather than null, so a record whose balances are never set still unboxes
	 * to 0.0. Passing null to the setter removes that guarantee, and later arithmetic on the
	 * getter's result then throws NullPointerException.
	 */
	private Double saldoInicial = 0d;
	/**
	 * The indicator strings are kept apart from the balances they sit beside, and changing a
	 * balance never touches its indicator.
	 */
	private String indicadorSaldoInicial;
	private Double saldoFinal = 0d;
	private String indicadorSaldoFinal;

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

	public String getCodigoNatureza() {
		return codigoNatureza;
	}

	public void setCodigoNatureza(String codigoNatureza) {
		this.codigoNatureza = codigoNatureza;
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
