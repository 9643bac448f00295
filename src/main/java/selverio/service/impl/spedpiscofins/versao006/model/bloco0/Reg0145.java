/*
 * Holds one incidence code and three revenue amounts as plain mutable fields with getters and
 * setters. All three amounts start at zero rather than null, so a read before any setter call
 * returns 0.0. No method here relates the amounts to one another, so keeping the total in line
 * with the other two values is left to the caller.
 */
package selverio.service.impl.spedpiscofins.versao006.model.bloco0;

public class Reg0145 {
	
	/**
	 * Has no default, so it stays null until its setter is called.
	 */
	private String codIncidenciaTributaria;
	
	/**
	 * Set to zero in the constructor instead of by a field initializer; the result is the same 0.0
	 * as the two fields below.
	 */
	private Double valorReceitaTotal;
	
	private Double valorReceitaAtividades = 0d;
	
	private Double valorReceitaDemaisAtividades = 0d;
	
	public Reg0145(){
		valorReceitaTotal = 0d;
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

	/**
	 * Accepts null, which replaces the zero default, so later unboxing of this value in arithmetic
	 * would throw NullPointerException.
	 */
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
