/*
 * Holds seven Double values in a mutable bean with getters and setters, each starting at 0.0.
 * Three amounts have a Real-suffixed partner, and a seventh field, percentual, stands alone.
 * Nothing in the class computes percentual from the other amounts or checks its range, so it holds
 * whatever the caller sets.
 */
package selverio.service.impl.spedecf.versao007.model.blocox;

public class RegX355 {
	
	private Double valorRendaPassiva = 0.0;
	private Double valorRendaPassivaReal = 0.0;
	private Double valorRendaTotal = 0.0;
	private Double valorRendaTotalReal = 0.0;
	private Double valorRendaAtiva = 0.0;
	/**
	 * This name is spelled Ativ where valorRendaAtiva uses Ativa, and getValorRendaAtivReal and
	 * setValorRendaAtivReal carry the same spelling, so callers must use it as written.
	 */
	private Double valorRendaAtivReal = 0.0;
	/**
	 * No scale is fixed here: storing 0.25 and storing 25.0 both succeed, so a reader of
	 * getPercentual must agree with the writer on which form is used.
	 */
	private Double percentual = 0.0;
	
	public Double getValorRendaPassiva() {
		return valorRendaPassiva;
	}
	public void setValorRendaPassiva(Double valorRendaPassiva) {
		this.valorRendaPassiva = valorRendaPassiva;
	}
	public Double getValorRendaPassivaReal() {
		return valorRendaPassivaReal;
	}
	public void setValorRendaPassivaReal(Double valorRendaPassivaReal) {
		this.valorRendaPassivaReal = valorRendaPassivaReal;
	}
	public Double getValorRendaTotal() {
		return valorRendaTotal;
	}
	public void setValorRendaTotal(Double valorRendaTotal) {
		this.valorRendaTotal = valorRendaTotal;
	}
	public Double getValorRendaTotalReal() {
		return valorRendaTotalReal;
	}
	public void setValorRendaTotalReal(Double valorRendaTotalReal) {
		this.valorRendaTotalReal = valorRendaTotalReal;
	}
	public Double getValorRendaAtiva() {
		return valorRendaAtiva;
	}
	public void setValorRendaAtiva(Double valorRendaAtiva) {
		this.valorRendaAtiva = valorRendaAtiva;
	}
	public Double getValorRendaAtivReal() {
		return valorRendaAtivReal;
	}
	public void setValorRendaAtivReal(Double valorRendaAtivReal) {
		this.valorRendaAtivReal = valorRendaAtivReal;
	}
	public Double getPercentual() {
		return percentual;
	}
	/**
	 * Accepts null, negative or very large values alike, since the setter only assigns the
	 * reference.
	 */
	public void setPercentual(Double percentual) {
		this.percentual = percentual;
	}

}
