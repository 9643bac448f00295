/*
 * Bean for income amounts, passiva, total and ativa, each with a Real twin, plus a percentual;
 * accessors only read and write single fields. Nothing here sums ativa and passiva into total or
 * computes percentual from them, so callers that need those relations must set each value
 * consistently themselves.
 */
package selverio.service.impl.spedecf.versao001.model.blocox;

public class RegX355 {
	
	private Double valorRendaPassiva = 0.00;
	private Double valorRendaPassivaReal = 0.00;
	private Double valorRendaTotal = 0.00;
	private Double valorRendaTotalReal = 0.00;
	private Double valorRendaAtiva = 0.00;
	private Double valorRendaAtivReal = 0.00;
	/**
	 * Stored as given with no scale implied by the code, so whether 25 or 0.25 is meant rests on
	 * the caller that sets it; defaults to 0.00.
	 */
	private Double percentual = 0.00;
	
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
