/*
 * Holds fourteen Double amounts as a plain bean whose getters and setters only read and write one
 * field each, with no arithmetic, checks or links between fields. Most amounts come in pairs, a
 * base field and a twin ending in Real, but setting one never updates the other, so a caller that
 * fills one side must fill its twin itself. Each field starts at 0.00, so an instance read before
 * any setter runs yields zeros rather than nulls.
 */
package selverio.service.impl.spedecf.versao001.model.blocox;

public class RegX351 {
	
	/**
	 * Starting at 0.00 lets callers unbox these values straight into double arithmetic; a setter
	 * given null replaces that default, and unboxing the null later throws NullPointerException.
	 */
	private Double valorResultadoInvProprio = 0.00;
	private Double valorResultadoInvProprioReal = 0.00;
	private Double valorIsencaoPetroleo = 0.00;
	private Double valorIsencaoPetroleoReal = 0.00;
	/**
	 * Unlike the paired amounts around it, this one has no Real twin in this class.
	 */
	private Double valorResultadoNegativoAcumulado = 0.00;
	private Double valorResultadoPositivoTributado = 0.00;
	/**
	 * Twin of valorResultadoPositivoTributado; the two are stored independently and nothing here
	 * checks that they agree.
	 */
	private Double valorResultadoPostivoTributadoReal = 0.00;
	private Double valorImpostoPago = 0.00;
	private Double valorImpostoPagoReal = 0.00;
	private Double valorImpostoPagoRendimento = 0.00;
	private Double valorImpostoPagoRendimentoReal = 0.00;
	private Double valorImpostoRetidoExterior = 0.00;
	private Double valorImpostoRetidoExteriorReal = 0.00;
	/**
	 * Like valorResultadoNegativoAcumulado, this amount has no Real twin, so it stands alone among
	 * the tax amounts.
	 */
	private Double valorImpostoRetidoBrasil = 0.00;
	/**
	 * Returns the stored reference as is: 0.0 until a setter runs, then whatever value was last
	 * set, including null.
	 */
	public Double getValorResultadoInvProprio() {
		return valorResultadoInvProprio;
	}
	/**
	 * Stores the argument without rounding or validation, so negative values, NaN and null pass
	 * through unchanged to whoever reads the field later.
	 */
	public void setValorResultadoInvProprio(Double valorResultadoInvProprio) {
		this.valorResultadoInvProprio = valorResultadoInvProprio;
	}
	public Double getValorResultadoInvProprioReal() {
		return valorResultadoInvProprioReal;
	}
	public void setValorResultadoInvProprioReal(Double valorResultadoInvProprioReal) {
		this.valorResultadoInvProprioReal = valorResultadoInvProprioReal;
	}
	public Double getValorIsencaoPetroleo() {
		return valorIsencaoPetroleo;
	}
	public void setValorIsencaoPetroleo(Double valorIsencaoPetroleo) {
		this.valorIsencaoPetroleo = valorIsencaoPetroleo;
	}
	public Double getValorIsencaoPetroleoReal() {
		return valorIsencaoPetroleoReal;
	}
	public void setValorIsencaoPetroleoReal(Double valorIsencaoPetroleoReal) {
		this.valorIsencaoPetroleoReal = valorIsencaoPetroleoReal;
	}
	public Double getValorResultadoNegativoAcumulado() {
		return valorResultadoNegativoAcumulado;
	}
	public void setValorResultadoNegativoAcumulado(
			Double valorResultadoNegativoAcumulado) {
		this.valorResultadoNegativoAcumulado = valorResultadoNegativoAcumulado;
	}
	public Double getValorResultadoPositivoTributado() {
		return valorResultadoPositivoTributado;
	}
	public void setValorResultadoPositivoTributado(
			Double valorResultadoPositivoTributado) {
		this.valorResultadoPositivoTributado = valorResultadoPositivoTributado;
	}
	public Double getValorResultadoPostivoTributadoReal() {
		return valorResultadoPostivoTributadoReal;
	}
	public void setValorResultadoPostivoTributadoReal(
			Double valorResultadoPostivoTributadoReal) {
		this.valorResultadoPostivoTributadoReal = valorResultadoPostivoTributadoReal;
	}
	public Double getValorImpostoPago() {
		return valorImpostoPago;
	}
	public void setValorImpostoPago(Double valorImpostoPago) {
		this.valorImpostoPago = valorImpostoPago;
	}
	public Double getValorImpostoPagoReal() {
		return valorImpostoPagoReal;
	}
	public void setValorImpostoPagoReal(Double valorImpostoPagoReal) {
		this.valorImpostoPagoReal = valorImpostoPagoReal;
	}
	public Double getValorImpostoPagoRendimento() {
		return valorImpostoPagoRendimento;
	}
	public void setValorImpostoPagoRendimento(Double valorImpostoPagoRendimento) {
		this.valorImpostoPagoRendimento = valorImpostoPagoRendimento;
	}
	public Double getValorImpostoPagoRendimentoReal() {
		return valorImpostoPagoRendimentoReal;
	}
	public void setValorImpostoPagoRendimentoReal(
			Double valorImpostoPagoRendimentoReal) {
		this.valorImpostoPagoRendimentoReal = valorImpostoPagoRendimentoReal;
	}
	public Double getValorImpostoRetidoExterior() {
		return valorImpostoRetidoExterior;
	}
	public void setValorImpostoRetidoExterior(Double valorImpostoRetidoExterior) {
		this.valorImpostoRetidoExterior = valorImpostoRetidoExterior;
	}
	public Double getValorImpostoRetidoExteriorReal() {
		return valorImpostoRetidoExteriorReal;
	}
	public void setValorImpostoRetidoExteriorReal(
			Double valorImpostoRetidoExteriorReal) {
		this.valorImpostoRetidoExteriorReal = valorImpostoRetidoExteriorReal;
	}
	public Double getValorImpostoRetidoBrasil() {
		return valorImpostoRetidoBrasil;
	}
	public void setValorImpostoRetidoBrasil(Double valorImpostoRetidoBrasil) {
		this.valorImpostoRetidoBrasil = valorImpostoRetidoBrasil;
	}
	
	

	
	
	

}
