/*
 * Holds three Double amounts with getters and setters, each starting at 0.0. It has the same first
 * three fields as RegX353 but no valorSaldoResultadoNegativoReal. It shares no type or state with
 * that class, so moving values between them means copying each field.
 */
package selverio.service.impl.spedecf.versao007.model.blocox;

public class RegX354 {

	private Double valorResultadoNegativo = 0.0;
	private Double valorResultadoNegativoReal = 0.0;
	/**
	 * Stored as given and not derived from the two fields above it.
	 */
	private Double valorSaldoResultadoNegativo = 0.0;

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

}
