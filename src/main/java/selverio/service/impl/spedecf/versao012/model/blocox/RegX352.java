/*
 * Holds one RegX352 record as two pairs of Double amounts, each value followed by a Real-suffixed
 * partner. All start at 0 and none is derived from another, so setting valorLucro leaves
 * valorLucroReal at 0.0 until its own setter runs.
 */
package selverio.service.impl.spedecf.versao012.model.blocox;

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
