/*
 * Holds one codCodIncidenciaTributaria String and three revenue amounts as a mutable bean with
 * plain getters and setters. No total is computed from the two partial amounts, and nothing checks
 * that they add up to valorReceitaTotal.
 */
package selverio.service.impl.spedpiscofins.versao003.model.bloco0;

public class Reg0145 {

	private String codIncidenciaTributaria;
	private Double valorReceitaTotal;
	/**
	 * Both partial revenues start at zero through field initializers, so unboxing their getters
	 * does not throw until a setter stores null.
	 */
	private Double valorReceitaAtividades = 0D;
	private Double valorReceitaDemaisAtividades = 0D;
	/**
	 * The total starts at zero here rather than in its declaration, and the incidence code is left
	 * null.
	 */
	public Reg0145(){
		this.valorReceitaTotal = 0D;
	}
	public String getCodIncidenciaTributaria() {
		return codIncidenciaTributaria;
	}
	public void setCodIncidenciaTributaria(String codIncidenciaTributaria) {
		this.codIncidenciaTributaria = codIncidenciaTributaria;
	}
	public Double getValorReceitaTotal() {
		return valorReceitaTotal;
	}
	public void setValorReceitaTotal(Double valorReceitaTotal) {
		this.valorReceitaTotal = valorReceitaTotal;
	}
	public Double getValorReceitaAtividades() {
		return valorReceitaAtividades;
	}
	public void setValorReceitaAtividades(Double valorReceitaAtividades) {
		this.valorReceitaAtividades = valorReceitaAtividades;
	}
	public Double getValorReceitaDemaisAtividades() {
		return valorReceitaDemaisAtividades;
	}
	public void setValorReceitaDemaisAtividades(Double valorReceitaDemaisAtividades) {
		this.valorReceitaDemaisAtividades = valorReceitaDemaisAtividades;
	}
	
	
}
