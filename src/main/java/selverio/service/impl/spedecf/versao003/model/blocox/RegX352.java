/*
 * Carries two pairs of amounts, each a value and a counterpart ending in Real, as Double fields
 * starting at 0d with plain accessors and no calculation linking them.
 */
package selverio.service.impl.spedecf.versao003.model.blocox;

public class RegX352 {

	private Double valorResultadoPeriodo = 0d;
	private Double valorResultadoPeriodoReal = 0d;
	private Double valorLucro = 0d;
	private Double valorLucroReal = 0d;

	public Double getValorResultadoPeriodo() {
		return valorResultadoPeriodo;
	}

	public void setValorResultadoPeriodo(Double valorResultadoPeriodo) {
		this.valorResultadoPeriodo = valorResultadoPeriodo;
	}

	public Double getValorResultadoPeriodoReal() {
		return valorResultadoPeriodoReal;
	}

	public void setValorResultadoPeriodoReal(Double valorResultadoPeriodoReal) {
		this.valorResultadoPeriodoReal = valorResultadoPeriodoReal;
	}

	public Double getValorLucro() {
		return valorLucro;
	}

	/**
	 * valorLucro is not derived from valorResultadoPeriodo, and each setter overwrites only its
	 * own field. Passing null leaves the getter returning null instead of the 0d default.
	 */
	public void setValorLucro(Double valorLucro) {
		this.valorLucro = valorLucro;
	}

	public Double getValorLucroReal() {
		return valorLucroReal;
	}

	public void setValorLucroReal(Double valorLucroReal) {
		this.valorLucroReal = valorLucroReal;
	}
}
