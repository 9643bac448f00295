/*
 * Holds one entry's code, description, type, level, related codes, and an opening and closing
 * balance, each balance with its own indicator string; nothing here checks or links these values.
 */
package selverio.service.impl.spedecf.versao008.model.blocou;

public class RegU100 {

	private String codigo;
	private String descricao;
	private String tipo;
	/**
	 * This is a boxed Short, so it stays null until set; unboxing it to a primitive short while it
	 * is null throws NullPointerException.
	 */
	private Short nivel;
	private String codigoNatureza;
	private String codigoContaSuperior;
	/**
	 * The balances start at 0.0 rather than null, so reading one before any set gives zero;
	 * calling the setter with null still replaces that zero with null.
	 */
	private Double saldoInicial = 0D;
	/**
	 * The indicator is kept apart from the amount, and nothing here ties it to the amount's sign
	 * or value.
	 */
	private String indicadorSaldoInicial;
	private Double saldoFinal = 0D;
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
