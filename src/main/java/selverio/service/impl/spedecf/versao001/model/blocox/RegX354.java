/*
 * Bean of three Double amounts with plain accessors; its field names match the first three of
 * RegX353, but it keeps no Real twin for the saldo, and nothing ties the two classes together.
 */
package selverio.service.impl.spedecf.versao001.model.blocox;

public class RegX354 {
	
	private Double valorResultadoNegativo = 0.00;
	private Double valorResultadoNegativoReal = 0.00;
	/**
	 * Only the saldo lacks a Real twin here; it starts at 0.00 like the other two amounts.
	 */
	private Double valorSaldoResultadoNegativo = 0.00;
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
