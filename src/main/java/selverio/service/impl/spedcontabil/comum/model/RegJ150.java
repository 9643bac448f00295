/*
 * Holds one grouped result line: aggregation code, level, description, parent code, group
 * indicator, and final and initial values, each with a D/C indicator. Two pairs of accessors share
 * storage with the final value and final indicator, so a caller may write through one name and
 * read through the other. The values are boxed Doubles and stay null until set, unlike RegJ100's
 * primitive totals.
 */
package selverio.service.impl.spedcontabil.comum.model;

public class RegJ150 {

	private String codigoAglutinacao;
	/**
	 * The level is text here, so levels longer than one character fit, unlike RegJ100's char.
	 */
	private String nivelAglutinacao;
	private String descCodigoAglutinacao;
	/**
	 * valorFinal has two public names; the alias accessors further down read and write this same
	 * field.
	 */
	private Double valorFinal; 
	private char   indicadorContaFinal;
	private Double valorInicial;
	private char   indicadorContaInicial;
	/**
	 * The group indicator is a String, while indicadorCodigoAglutinacao is a single char.
	 */
	private String indicadorGrupo;
	private char   indicadorCodigoAglutinacao;
	private String codigoAglutinacaoSuperior;
	
	public String getCodigoAglutinacao() {
		return codigoAglutinacao;
	}
	public void setCodigoAglutinacao(String codigoAglutinacao) {
		this.codigoAglutinacao = codigoAglutinacao;
	}
	public String getNivelAglutinacao() {
		return nivelAglutinacao;
	}
	public void setNivelAglutinacao(String nivelAglutinacao) {
		this.nivelAglutinacao = nivelAglutinacao;
	}
	public String getDescCodigoAglutinacao() {
		return descCodigoAglutinacao;
	}
	public void setDescCodigoAglutinacao(String descCodigoAglutinacao) {
		this.descCodigoAglutinacao = descCodigoAglutinacao;
	}
	public Double getValorFinal() {
		return valorFinal;
	}
	public void setValorFinal(Double valorFinal) {
		this.valorFinal = valorFinal;
	}
	public char getIndicadorContaFinal() {
		return indicadorContaFinal;
	}
	public void setIndicadorContaFinal(char indicadorContaFinal) {
		this.indicadorContaFinal = indicadorContaFinal;
	}
	public char getIndicadorCodigoAglutinacao() {
		return indicadorCodigoAglutinacao;
	}
	public void setIndicadorCodigoAglutinacao(char indicadorCodigoAglutinacao) {
		this.indicadorCodigoAglutinacao = indicadorCodigoAglutinacao;
	}
	public String getIndicadorGrupo() {
		return indicadorGrupo;
	}
	public void setIndicadorGrupo(String indicadorGrupo) {
		this.indicadorGrupo = indicadorGrupo;
	}
	public String getCodigoAglutinacaoSuperior() {
		return codigoAglutinacaoSuperior;
	}
	public void setCodigoAglutinacaoSuperior(String codigoAglutinacaoSuperior) {
		this.codigoAglutinacaoSuperior = codigoAglutinacaoSuperior;
	}
	public Double getValorInicial() {
		return valorInicial;
	}
	public void setValorInicial(Double valorInicial) {
		this.valorInicial = valorInicial;
	}
	public char getIndicadorContaInicial() {
		return indicadorContaInicial;
	}
	public void setIndicadorContaInicial(char indicadorContaInicial) {
		this.indicadorContaInicial = indicadorContaInicial;
	}
	/**
	 * Final value under the name the 2019 layout uses (VL_CTA): same field as valorFinal.
	 */
	public Double getValorTotal() {
		// Example: after setValorFinal(250.0), this returns 250.0, because there is no separate
		// total field.
		return valorFinal;
	}
	public void setValorTotal(Double valorTotal) {
		// Overwrites valorFinal, so whichever of the two setters runs last wins.
		this.valorFinal = valorTotal;
	}
	/**
	 * Final D/C indicator under the name the 2019 layout uses (IND_DC_CTA): same field as
	 * indicadorContaFinal.
	 */
	public char getIndicadorConta() {
		return indicadorContaFinal;
	}
	public void setIndicadorConta(char indicadorConta) {
		// Example: after setIndicadorConta('D'), getIndicadorContaFinal returns 'D'.
		this.indicadorContaFinal = indicadorConta;
	}
	
	
	
}
