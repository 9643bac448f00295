/*
 * A mutable record for one account line. It holds a code, description, type, level, nature code
 * and parent-account code, plus opening and closing amounts, each paired with its own indicator
 * string. It has only plain getters and setters and checks nothing.
 */
package selverio.service.impl.spedecf.versao010.model.blocou;

public class RegU100 {	
	private String codigo;
	private String descricao;
	private String tipo;
	/**
	 * Boxed Short, so the level stays null until it is set.
	 */
	private Short nivel;
	private String codigoNatureza;
	private String codigoContaSuperior;
	/**
	 * Starts at 0.0 rather than null, so an unset amount reads as zero, as does saldoFinal.
	 * Passing null to either setter still makes its getter return null.
	 */
	private Double saldoInicial = 0.0;
	/**
	 * No code here links this to saldoInicial, so setting one never changes the other; the same
	 * holds for indicadorSaldoFinal and saldoFinal.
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
