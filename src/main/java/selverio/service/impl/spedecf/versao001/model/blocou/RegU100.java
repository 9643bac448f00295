/*
 * Carries one U100 account line as plain mutable fields: identity and hierarchy strings, a Short
 * level, and opening and closing balances that each have their own indicator string. Nothing is
 * validated or derived; callers fill the fields and read them back.
 */
package selverio.service.impl.spedecf.versao001.model.blocou;

public class RegU100 {
		
	private String codigo;
	private String descricao;
	private String tipo;
	private Short nivel;	
	private String codigoNatureza;
	private String codigoContaSuperior;
	/**
	 * Both balances start at 0.0 rather than null, so a record whose balances are never set still
	 * unboxes without error; the setters accept null, which removes that guarantee.
	 */
	private Double saldoInicial = 0.0;
	/**
	 * The indicator is kept apart from the amount, and no setter reconciles the sign of a balance
	 * with its indicator.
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
