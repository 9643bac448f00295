/*
 * Mutable holder for one entry: string code, description, type, nature code and parent code, a
 * Short level, and two Double balances, each paired with an indicator string. Nothing in the class
 * computes or checks anything between fields, so values go in through setters and come back out
 * unchanged.
 */
package selverio.service.impl.spedecf.versao002.model.blocou;

public class RegU100 {
	
	private String codigo;
	private String descricao;
	private String tipo;
	private Short nivel;
	private String codigoNatureza;
	private String codigoContaSuperior;
	/**
	 * Both balances start at 0.0 rather than null, so an unset balance can be unboxed right away:
	 * getSaldoInicial() + 10.0 yields 10.0. The indicator strings and the other fields start null.
	 */
	private Double saldoInicial 			= 0.0;
	private String indicadorSaldoInicial;
	private Double saldoFinal 				= 0.0;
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
	 * Accepts null, which replaces the 0.0 default; unboxing the result after that, as in
	 * getSaldoInicial() + 10.0, throws NullPointerException.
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
