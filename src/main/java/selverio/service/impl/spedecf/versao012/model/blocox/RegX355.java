/*
 * Holds seven Double amounts for one record, each reached through a plain getter and setter pair,
 * with no logic tying them together. Neither percentual nor the totals are derived from the other
 * fields here, so each stays whatever a caller last set, or 0.0 if never set.
 */
package selverio.service.impl.spedecf.versao012.model.blocox;

public class RegX355 {

	/**
	 * Every field starts at 0.0 rather than null, so a caller can unbox or add to any getter
	 * result on a fresh object; for example, getValorRendaPassiva() + 150.0 gives 150.0.
	 */
	private Double valorRendaPassiva = 0D;
	private Double valorRendaPassivaReal = 0D;
	private Double valorRendaTotal = 0D;
	private Double valorRendaTotalReal = 0D;
	private Double valorRendaAtiva = 0D;
	private Double valorRendaAtivReal = 0D;
	private Double percentual = 0D;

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
