/*
 * Holds fourteen money amounts for one record as boxed Double fields, each starting at zero, with
 * one plain getter and setter per field and no calculation, validation or rule between fields.
 * Most fields come in pairs: a value and a same-named counterpart ending in Real. The class still
 * keeps every field as its own number and never derives one from another. Callers fill a record
 * only through the setters and read it back through the getters.
 */
package selverio.service.impl.spedecf.versao003.model.blocox;

public class RegX351 {

	/**
	 * Every amount starts at 0d rather than null, so a new record reads as all zeros. A setter
	 * called with null replaces that default, and unboxing the getter's result afterwards would
	 * throw NullPointerException.
	 */
	private Double valorResultadoInvProprio = 0d;
	private Double valorResultadoInvProprioReal = 0d;
	private Double valorIsencaoPetroleo = 0d;
	private Double valorIsencaoPetroleoReal = 0d;
	/**
	 * valorResultadoNegativoAcumulado has no Real counterpart, unlike the fields just above and
	 * below it.
	 */
	private Double valorResultadoNegativoAcumulado = 0d;
	private Double valorResultadoPositivoTributado = 0d;
	/**
	 * Paired with valorResultadoPositivoTributado above. Its accessors follow this field's own
	 * spelling, getValorResultadoPostivoTributadoReal and setValorResultadoPostivoTributadoReal,
	 * so callers must use that exact form.
	 */
	private Double valorResultadoPostivoTributadoReal = 0d;
	private Double valorImpostoPago = 0d;
	private Double valorImpostoPagoReal = 0d;
	private Double valorImpostoPagoRendimento = 0d;
	private Double valorImpostoPagoRendimentoReal = 0d;
	private Double valorImpostoRetidoExterior = 0d;
	private Double valorImpostoRetidoExteriorReal = 0d;
	/**
	 * valorImpostoRetidoBrasil is the one retained-tax amount with no Real counterpart, so it
	 * stands alone at the end of the list.
	 */
	private Double valorImpostoRetidoBrasil = 0d;

	/**
	 * Double is immutable, so a caller holding the returned value cannot change the record through
	 * it; only a setter can.
	 */
	public Double getValorResultadoInvProprio() {
		return valorResultadoInvProprio;
	}

	/**
	 * Each setter stores the argument as given with no check. Negative, NaN, infinite or null
	 * values are kept exactly as passed.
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
