/*
 * Holds one RegX350 record as seventeen Double amounts, each starting at 0, so an unset amount
 * reads as 0.0 instead of null. The class computes nothing. Subtotal-like fields such as
 * valorLucroBruto, valorLucroOperacional and valorLucroLiquido are stored exactly as set and never
 * derived from the other amounts. The code that fills the record must keep them consistent.
 */
package selverio.service.impl.spedecf.versao012.model.blocox;

public class RegX350 {

	/**
	 * As an example of the rule that nothing is derived: after setValorReceitaLiquida(1000.0) and
	 * setValorCustoBensServicos(600.0), getValorLucroBruto() still returns 0.0 until
	 * setValorLucroBruto is called with the value the caller computed, such as 400.0.
	 */
	private Double valorReceitaLiquida = 0d;
	private Double valorCustoBensServicos = 0d;
	private Double valorLucroBruto = 0d;
	private Double valorReceitasAuferidas = 0d;
	private Double valorOutrasReceitasOperacionais = 0d;
	/**
	 * valorDespesasBrasil and valorDespesasOperacional are separate fields, and the class never
	 * adds one into the other.
	 */
	private Double valorDespesasBrasil = 0d;
	private Double valorDespesasOperacional = 0d;
	private Double valorLucroOperacional = 0d;
	private Double valorReceitasParticipacao = 0d;
	private Double valorOutrasReceitas = 0d;
	private Double valorOutrasDespesas = 0d;
	/**
	 * valorLucroLiquidoAntesIR, valorImpostoDevido and valorLucroLiquido sit side by side but stay
	 * independent, so setting the tax amount does not lower the net amount.
	 */
	private Double valorLucroLiquidoAntesIR = 0d;
	private Double valorImpostoDevido = 0d;
	private Double valorLucroLiquido = 0d;
	/**
	 * The last three fields also default to 0 and are read and written without any reference to
	 * the amounts above them.
	 */
	private Double valorLucroArbitrado = 0d;
	private Double valorImpostoDevidoArbitrado = 0d;
	private Double valorLucroArbitradoAposImposto = 0d;

	public Double getValorReceitaLiquida() {
		return valorReceitaLiquida;
	}

	/**
	 * Every setter here accepts null and overwrites the 0 default with it. After that, unboxing
	 * the matching getter's result, for example inside a sum, throws NullPointerException.
	 */
	public void setValorReceitaLiquida(Double valorReceitaLiquida) {
		this.valorReceitaLiquida = valorReceitaLiquida;
	}

	public Double getValorCustoBensServicos() {
		return valorCustoBensServicos;
	}

	public void setValorCustoBensServicos(Double valorCustoBensServicos) {
		this.valorCustoBensServicos = valorCustoBensServicos;
	}

	public Double getValorLucroBruto() {
		return valorLucroBruto;
	}

	public void setValorLucroBruto(Double valorLucroBruto) {
		this.valorLucroBruto = valorLucroBruto;
	}

	public Double getValorReceitasAuferidas() {
		return valorReceitasAuferidas;
	}

	public void setValorReceitasAuferidas(Double valorReceitasAuferidas) {
		this.valorReceitasAuferidas = valorReceitasAuferidas;
	}

	public Double getValorOutrasReceitasOperacionais() {
		return valorOutrasReceitasOperacionais;
	}

	public void setValorOutrasReceitasOperacionais(Double valorOutrasReceitasOperacionais) {
		this.valorOutrasReceitasOperacionais = valorOutrasReceitasOperacionais;
	}

	public Double getValorDespesasBrasil() {
		return valorDespesasBrasil;
	}

	public void setValorDespesasBrasil(Double valorDespesasBrasil) {
		this.valorDespesasBrasil = valorDespesasBrasil;
	}

	public Double getValorDespesasOperacional() {
		return valorDespesasOperacional;
	}

	public void setValorDespesasOperacional(Double valorDespesasOperacional) {
		this.valorDespesasOperacional = valorDespesasOperacional;
	}

	public Double getValorLucroOperacional() {
		return valorLucroOperacional;
	}

	public void setValorLucroOperacional(Double valorLucroOperacional) {
		this.valorLucroOperacional = valorLucroOperacional;
	}

	public Double getValorReceitasParticipacao() {
		return valorReceitasParticipacao;
	}

	public void setValorReceitasParticipacao(Double valorReceitasParticipacao) {
		this.valorReceitasParticipacao = valorReceitasParticipacao;
	}

	public Double getValorOutrasReceitas() {
		return valorOutrasReceitas;
	}

	public void setValorOutrasReceitas(Double valorOutrasReceitas) {
		this.valorOutrasReceitas = valorOutrasReceitas;
	}

	public Double getValorOutrasDespesas() {
		return valorOutrasDespesas;
	}

	public void setValorOutrasDespesas(Double valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}

	public Double getValorLucroLiquidoAntesIR() {
		return valorLucroLiquidoAntesIR;
	}

	public void setValorLucroLiquidoAntesIR(Double valorLucroLiquidoAntesIR) {
		this.valorLucroLiquidoAntesIR = valorLucroLiquidoAntesIR;
	}

	public Double getValorImpostoDevido() {
		return valorImpostoDevido;
	}

	public void setValorImpostoDevido(Double valorImpostoDevido) {
		this.valorImpostoDevido = valorImpostoDevido;
	}

	public Double getValorLucroLiquido() {
		return valorLucroLiquido;
	}

	public void setValorLucroLiquido(Double valorLucroLiquido) {
		this.valorLucroLiquido = valorLucroLiquido;
	}

	public Double getValorLucroArbitrado() {
		return valorLucroArbitrado;
	}

	public void setValorLucroArbitrado(Double valorLucroArbitrado) {
		this.valorLucroArbitrado = valorLucroArbitrado;
	}

	public Double getValorImpostoDevidoArbitrado() {
		return valorImpostoDevidoArbitrado;
	}

	public void setValorImpostoDevidoArbitrado(Double valorImpostoDevidoArbitrado) {
		this.valorImpostoDevidoArbitrado = valorImpostoDevidoArbitrado;
	}

	public Double getValorLucroArbitradoAposImposto() {
		return valorLucroArbitradoAposImposto;
	}

	public void setValorLucroArbitradoAposImposto(Double valorLucroArbitradoAposImposto) {
		this.valorLucroArbitradoAposImposto = valorLucroArbitradoAposImposto;
	}

}
