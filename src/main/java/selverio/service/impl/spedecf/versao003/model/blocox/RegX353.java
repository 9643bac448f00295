/*
 * Stores four Double amounts starting at 0d: a negative-result value and a negative-result
 * balance, each with a counterpart ending in Real. It has plain getters and setters and does no
 * arithmetic.
 */
package selverio.service.impl.spedecf.versao003.model.blocox;

public class RegX353 {

	private Double valorResultadoNegativo = 0d;
	private Double valorResultadoNegativoReal = 0d;
	/**
	 * The balance is never computed from valorResultadoNegativo. It holds whatever the caller last
	 * set, independently of the other fields.
	 */
	private Double valorSaldoResultadoNegativo = 0d;
	private Double valorSaldoResultadoNegativoReal = 0d;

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

	/**
	 * A null argument is stored as is and replaces the 0d default.
	 */
	public void setValorSaldoResultadoNegativo(Double valorSaldoResultadoNegativo) {
		this.valorSaldoResultadoNegativo = valorSaldoResultadoNegativo;
	}

	public Double getValorSaldoResultadoNegativoReal() {
		return valorSaldoResultadoNegativoReal;
	}

	public void setValorSaldoResultadoNegativoReal(Double valorSaldoResultadoNegativoReal) {
		this.valorSaldoResultadoNegativoReal = valorSaldoResultadoNegativoReal;
	}
}
