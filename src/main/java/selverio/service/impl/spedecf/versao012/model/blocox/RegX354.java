/*
 * Holds one RegX354 record as three Double amounts that start at 0. They reuse the first three
 * field names of RegX353, but this class has no valorSaldoResultadoNegativoReal field. Nothing
 * here derives the saldo from the other two amounts.
 */
package selverio.service.impl.spedecf.versao012.model.blocox;

public class RegX354 {

	private Double valorResultadoNegativo = 0d;
	private Double valorResultadoNegativoReal = 0d;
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
