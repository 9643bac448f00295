/*
 * Holds passive, total and active income amounts, each with a counterpart ending in Real, plus one
 * percentage. All are Double fields starting at 0d, with plain accessors and no computation.
 */
package selverio.service.impl.spedecf.versao003.model.blocox;

public class RegX355 {

	private Double valorRendaPassiva = 0d;
	private Double valorRendaPassivaReal = 0d;
	/**
	 * valorRendaTotal is not summed from the passive and active amounts. Each of the three is set
	 * separately, so nothing keeps them consistent.
	 */
	private Double valorRendaTotal = 0d;
	private Double valorRendaTotalReal = 0d;
	private Double valorRendaAtiva = 0d;
	/**
	 * Its accessors follow this field's spelling, getValorRendaAtivReal and setValorRendaAtivReal,
	 * not the valorRendaAtiva form.
	 */
	private Double valorRendaAtivReal = 0d;
	/**
	 * percentual is stored as given and never derived from the income fields. No ratio is checked,
	 * and nothing here fixes whether it uses a 0 to 1 or a 0 to 100 scale.
	 */
	private Double percentual = 0d;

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
