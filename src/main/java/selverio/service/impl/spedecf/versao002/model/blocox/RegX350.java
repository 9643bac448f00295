/*
 * Holds seventeen Double amounts for one result statement, each starting at 0.0, with plain
 * getters and setters. The class computes nothing: totals such as valorLucroBruto are stored
 * exactly as set, not derived from valorReceitaLiquida and valorCustoBensServicos. Whoever fills
 * an instance is responsible for any relation among the values.
 */
package selverio.service.impl.spedecf.versao002.model.blocox;

public class RegX350 {
	
	/**
	 * The 0.0 defaults mean a fresh instance reads as all zeros, so summing all seventeen getters
	 * gives 0.0 rather than throwing. Also, getValorReceitaLiquida().equals(0.0) is true on a new
	 * instance, while equals(0) is false because 0 boxes to Integer.
	 */
	private Double valorReceitaLiquida 				= 0.0;
	private Double valorCustoBensServicos 			= 0.0;
	/**
	 * Not recalculated: after setting revenue to 1000.0 and cost to 600.0, this field still reads
	 * 0.0 until setValorLucroBruto(400.0) is called.
	 */
	private Double valorLucroBruto 					= 0.0;
	private Double valorReceitasAuferidas 			= 0.0;
	private Double valorOutrasReceitasOperacionais 	= 0.0;
	private Double valorDespesasBrasil 				= 0.0;
	private Double valorDespesasOperacional 		= 0.0;
	private Double valorLucroOperacional 			= 0.0;
	private Double valorReceitasParticipacao 		= 0.0;
	private Double valorOutrasReceitas 				= 0.0;
	private Double valorOutrasDespesas 				= 0.0;
	/**
	 * Likewise independent: setting this to 500.0 and valorImpostoDevido to 150.0 leaves
	 * valorLucroLiquido at 0.0, or at whatever it was last set to.
	 */
	private Double valorLucroLiquidoAntesIR 		= 0.0;
	private Double valorImpostoDevido 				= 0.0;
	private Double valorLucroLiquido 				= 0.0;
	/**
	 * The three arbitrated amounts are stored apart from the other profit fields, so setting one
	 * leaves every other field as it was.
	 */
	private Double valorLucroArbitrado 				= 0.0;
	private Double valorImpostoDevidoArbitrado 		= 0.0;
	private Double valorLucroArbitradoAposImposto 	= 0.0;	
	
	public Double getValorReceitaLiquida() {
		return valorReceitaLiquida;
	}
	/**
	 * Setters accept null, which overwrites the 0.0 default; after that, an expression such as
	 * getValorReceitaLiquida() - 1.0 throws NullPointerException.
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
	public void setValorOutrasReceitasOperacionais(
			Double valorOutrasReceitasOperacionais) {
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
	public void setValorLucroArbitradoAposImposto(
			Double valorLucroArbitradoAposImposto) {
		this.valorLucroArbitradoAposImposto = valorLucroArbitradoAposImposto;
	}
	
}
