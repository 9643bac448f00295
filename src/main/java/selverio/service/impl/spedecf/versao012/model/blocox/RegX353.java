/*
 * Holds one RegX353 record as three pairs of Double amounts, each value followed by a
 * Real-suffixed partner. All start at 0 and are stored exactly as set.
 */
package selverio.service.impl.spedecf.versao012.model.blocox;

public class RegX353 {

	private Double valorResultadoNegativo = 0d;
	private Double valorResultadoNegativoReal = 0d;
	/**
	 * The saldo fields are not computed from the two fields above them: after
	 * setValorResultadoNegativo(50.0), getValorSaldoResultadoNegativo() still returns 0.0 until
	 * its own setter runs.
	 */
	private Double valorSaldoResultadoNegativo = 0d;
	private Double valorSaldoResultadoNegativoReal = 0d;
	/**
	 * The first three field names here match those in RegX354, but the two classes share no common
	 * type. Code that handles both must read each class through its own getters.
	 */
	private Double valorResultadoProprio = 0d;
	private Double valorResultadoProprioReal = 0d;

	public Double getValorResultadoNegativo() {
		return valorResultadoNegativo;
	}

	public void setValorResultadoNegativo(Double valorResultadoNegativo) {
		this.valorResultadoNegativo = valorResultadoNegativo;
	}

	public Double getValorResultadoNegativoReal() {
		return valorResultadoNegativoReal;
	}

	public void setValorResultadoNegativoReal(Double valorResultadoNegativoReal) {
		this.valorResultadoNegativoReal = valorResultadoNegativoReal;
	}

	public Double getValorSaldoResultadoNegativo() {
		return valorSaldoResultadoNegativo;
	}

	public void setValorSaldoResultadoNegativo(Double valorSaldoResultadoNegativo) {
		this.valorSaldoResultadoNegativo = valorSaldoResultadoNegativo;
	}

	public Double getValorSaldoResultadoNegativoReal() {
		return valorSaldoResultadoNegativoReal;
	}

	public void setValorSaldoResultadoNegativoReal(Double valorSaldoResultadoNegativoReal) {
		this.valorSaldoResultadoNegativoReal = valorSaldoResultadoNegativoReal;
	}

	public Double getValorResultadoProprio() {
		return valorResultadoProprio;
	}

	public void setValorResultadoProprio(Double valorResultadoProprio) {
		this.valorResultadoProprio = valorResultadoProprio;
	}

	public Double getValorResultadoProprioReal() {
		return valorResultadoProprioReal;
	}

	public void setValorResultadoProprioReal(Double valorResultadoProprioReal) {
		this.valorResultadoProprioReal = valorResultadoProprioReal;
	}

}
