/*
 * Holds one record's values in mutable fields, each with a getter and a setter; nothing is
 * computed, checked or linked between the fields.
 */
package selverio.service.impl.spedecf.versao005.model.blocou;

public class RegU100 {

	private String codigo;

	private String descricao;

	private String tipo;

	private Short nivel;

	private String codigoNatureza;

	private String codigoContaSuperior;

	/**
	 * Starts at 0d rather than null, so an unset opening balance reads as zero; passing null to
	 * the setter still replaces it with null.
	 */
	private Double saldoInicial = 0d;

	/**
	 * The indicator is kept apart from the value: the code never derives it from the sign of
	 * saldoInicial, so the caller sets each on its own.
	 */
	private String indicadorSaldoInicial;

	/**
	 * Defaults to 0d like saldoInicial; for example, a new record given only saldoInicial 150.0
	 * still returns 0.0 here.
	 */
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
