/*
 * Holds one RegX351 record as fourteen Double amounts, all starting at 0. Most come in pairs whose
 * second name adds the suffix Real, such as valorImpostoPago and valorImpostoPagoReal. Each pair
 * is still just two unrelated fields: no conversion or ratio ties them, so both must be set
 * separately. valorResultadoNegativoAcumulado and valorImpostoRetidoBrasil have no Real-suffixed
 * partner.
 */
package selverio.service.impl.spedecf.versao012.model.blocox;

public class RegX351 {

	private Double valorResultadoInvProprio = 0d;
	/**
	 * For example, setValorResultadoInvProprio(100.0) leaves getValorResultadoInvProprioReal() at
	 * 0.0. The class never fills the Real field from its partner or the other way round.
	 */
	private Double valorResultadoInvProprioReal = 0d;
	private Double valorIsencaoPetroleo = 0d;
	private Double valorIsencaoPetroleoReal = 0d;
	/**
	 * A single amount with no Real counterpart. It is not the sum of any other fields, and it does
	 * not change when they do.
	 */
	private Double valorResultadoNegativoAcumulado = 0d;
	private Double valorResultadoPositivoTributado = 0d;
	/**
	 * Sits after valorResultadoPositivoTributado as its Real-suffixed partner. Its getter and
	 * setter names follow this field's own spelling, so code that looks them up by name must use
	 * that spelling exactly.
	 */
	private Double valorResultadoPostivoTributadoReal = 0d;
	/**
	 * The four amounts that follow are also independent, so nothing adds valorImpostoPago and
	 * valorImpostoPagoRendimento into a total.
	 */
	private Double valorImpostoPago = 0d;
	private Double valorImpostoPagoReal = 0d;
	private Double valorImpostoPagoRendimento = 0d;
	private Double valorImpostoPagoRendimentoReal = 0d;
	private Double valorImpostoRetidoExterior = 0d;
	private Double valorImpostoRetidoExteriorReal = 0d;
	/**
	 * Like every field here, it starts at 0 and becomes null only if a caller passes null to its
	 * setter. Unboxing the getter's result then throws NullPointerException.
	 */
	private Double valorImpostoRetidoBrasil = 0d;

	public Double getValorResultadoInvProprio() {
		return valorResultadoInvProprio;
	}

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

	public void setValorResultadoNegativoAcumulado(Double valorResultadoNegativoAcumulado) {
		this.valorResultadoNegativoAcumulado = valorResultadoNegativoAcumulado;
	}

	public Double getValorResultadoPositivoTributado() {
		return valorResultadoPositivoTributado;
	}

	public void setValorResultadoPositivoTributado(Double valorResultadoPositivoTributado) {
		this.valorResultadoPositivoTributado = valorResultadoPositivoTributado;
	}

	public Double getValorResultadoPostivoTributadoReal() {
		return valorResultadoPostivoTributadoReal;
	}

	public void setValorResultadoPostivoTributadoReal(Double valorResultadoPostivoTributadoReal) {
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

	public void setValorImpostoPagoRendimentoReal(Double valorImpostoPagoRendimentoReal) {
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

	public void setValorImpostoRetidoExteriorReal(Double valorImpostoRetidoExteriorReal) {
		this.valorImpostoRetidoExteriorReal = valorImpostoRetidoExteriorReal;
	}

	public Double getValorImpostoRetidoBrasil() {
		return valorImpostoRetidoBrasil;
	}

	public void setValorImpostoRetidoBrasil(Double valorImpostoRetidoBrasil) {
		this.valorImpostoRetidoBrasil = valorImpostoRetidoBrasil;
	}

}
