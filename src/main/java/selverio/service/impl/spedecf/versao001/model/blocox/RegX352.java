/*
 * Bean holding four Double amounts, a periodo result and a lucro value, each with a Real twin;
 * accessors only read or write one field, and the twins are never kept in step automatically.
 */
package selverio.service.impl.spedecf.versao001.model.blocox;

public class RegX352 {
	
	/**
	 * Defaults of 0.00 mean an untouched instance reports zero for each amount instead of null.
	 */
	private Double valorResultadoPeriodo = 0.00;
	private Double valorResultadoPeriodoReal = 0.00;
	private Double valorLucro = 0.00;
	private Double valorLucroReal = 0.00;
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
