/*
 * Holds seven Double amounts for one X-block record as a plain mutable bean; each value has its
 * own getter and setter, and no method computes one field from another.
 */
package selverio.service.impl.spedecf.versao011.model.blocox;

public class RegX355 {
	
	/**
	 * Every amount starts at 0.0, so a getter returns 0.0 rather than null until its setter runs;
	 * a setter still accepts null and stores it as given.
	 */
	private Double valorRendaPassiva = 0.0;
	private Double valorRendaPassivaReal = 0.0;
	private Double valorRendaTotal = 0.0;
	private Double valorRendaTotalReal = 0.0;
	private Double valorRendaAtiva = 0.0;
	private Double valorRendaAtivReal = 0.0;
	/**
	 * Stored exactly as passed in; nothing here derives it from the other amounts or checks its
	 * range.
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
	public void setPercentual(Double percentual) {
		this.percentual = percentual;
	}
	

}
