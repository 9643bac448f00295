/*
 * Holds four Double amounts, all starting at 0.0, behind plain getters and setters that neither
 * compute nor check anything. Two fields end in Real and are set independently of their unsuffixed
 * partners.
 */
package selverio.service.impl.spedecf.versao007.model.blocox;

public class RegX352 {
	
	private Double valorResultadoPeriodo = 0.0;
	private Double valorResultadoPeriodoReal = 0.0;
	private Double valorLucro = 0.0;
	private Double valorLucroReal = 0.0;

	public Double getValorResultadoPeriodo() {
		return valorResultadoPeriodo;
	}

	/**
	 * The parameter name uses a lowercase p, but the value goes into valorResultadoPeriodo, the
	 * field that getValorResultadoPeriodo reads.
	 */
	public void setValorResultadoPeriodo(Double valorResultadoperiodo) {
		this.valorResultadoPeriodo = valorResultadoperiodo;
	}

	public Double getValorResultadoPeriodoReal() {
		return valorResultadoPeriodoReal;
	}

	/**
	 * The parameter is named valorResultadoReal, but the value goes into
	 * valorResultadoPeriodoReal, the field that getValorResultadoPeriodoReal reads.
	 */
	public void setValorResultadoPeriodoReal(Double valorResultadoReal) {
		this.valorResultadoPeriodoReal = valorResultadoReal;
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
