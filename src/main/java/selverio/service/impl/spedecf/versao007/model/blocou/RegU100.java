/*
 * Carries one account's data as a mutable bean with no logic: identity and hierarchy fields, plus
 * an opening and a closing balance, each paired with its own indicator string.
 */
package selverio.service.impl.spedecf.versao007.model.blocou;

public class RegU100 {

	private String codigo;
	private String descricao;
	private String tipo;
	/**
	 * Boxed Short, so it stays null until set, like every other field here except the two
	 * balances.
	 */
	private Short nivel;
	private String codigoNatureza;
	private String codigoContaSuperior;
	/**
	 * Both balances start at 0.0 rather than null, so a record whose balances were never set reads
	 * as zero.
	 */
	private Double saldoInicial = 0.0;
	/**
	 * Nothing here ties the indicator to the amount, so changing a balance leaves its indicator as
	 * it was.
	 */
	private String indicadorSaldoInicial;
	private Double saldoFinal = 0.0;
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

	/**
	 * Being a boxed Double, this accepts null and so removes the 0.0 default; code that unboxes
	 * the balance afterwards throws NullPointerException.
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

}
