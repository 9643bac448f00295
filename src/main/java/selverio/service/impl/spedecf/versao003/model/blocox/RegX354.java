/*
 * Holds the same negative-result value, its Real counterpart and the balance field names that
 * RegX353 uses, but as three fields with no Real counterpart for the balance. All start at 0d and
 * are read and written only through plain accessors.
 */
package selverio.service.impl.spedecf.versao003.model.blocox;

public class RegX354 {

	private Double valorResultadoNegativo = 0d;
	private Double valorResultadoNegativoReal = 0d;
	/**
	 * Only this balance lacks a Real field here, so callers copying from RegX353 have nowhere to
	 * put that fourth amount.
	 */
	private Double valorSaldoResultadoNegativo = 0d;	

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
