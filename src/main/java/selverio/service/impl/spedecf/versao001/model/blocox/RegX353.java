/*
 * Bean of four Double amounts for a negative result and its saldo, each paired with a Real twin;
 * the accessors copy values in and out with no calculation, so nothing derives the saldo from the
 * result.
 */
package selverio.service.impl.spedecf.versao001.model.blocox;

public class RegX353 {
	
	
	private Double valorResultadoNegativo = 0.00;
	private Double valorResultadoNegativoReal = 0.00;
	/**
	 * The saldo is stored independently: setting valorResultadoNegativo leaves this field at
	 * whatever it held, 0.00 by default.
	 */
	private Double valorSaldoResultadoNegativo = 0.00;	
	private Double valorSaldoResultadoNegativoReal = 0.00;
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
	public void setValorSaldoResultadoNegativoReal(
			Double valorSaldoResultadoNegativoReal) {
		this.valorSaldoResultadoNegativoReal = valorSaldoResultadoNegativoReal;
	}
	
	
	

}
