/*
 * Holds four Double amounts with getters and setters, each starting at 0.0. The saldo fields are
 * stored, not calculated, so nothing here keeps valorSaldoResultadoNegativo in step with
 * valorResultadoNegativo, and the code filling the bean must set both. The Real variants are
 * likewise independent of their unsuffixed partners.
 */
package selverio.service.impl.spedecf.versao007.model.blocox;

public class RegX353 {

	private Double valorResultadoNegativo = 0.0;
	private Double valorResultadoNegativoReal = 0.0;
	private Double valorSaldoResultadoNegativo = 0.0;
	private Double valorSaldoResultadoNegativoReal = 0.0;

	public Double getValorResultadoNegativo() {
		return valorResultadoNegativo;
	}

	/**
	 * Writes only this field. The saldo value and the Real variant keep whatever they held before,
	 * including the 0.0 default.
	 */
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

}
