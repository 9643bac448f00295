/*
 * Holds one X350 record as seventeen Double amounts, each starting at 0.0, with a getter and a
 * setter for every one. The class relates none of the amounts to another: each is set and read on
 * its own. Callers therefore supply every figure, including results and totals.
 */
package selverio.service.impl.spedecf.versao001.model.blocox;

public class RegX350 {
	/**
	 * The 0.0 defaults mean a freshly built record reads as all zeros, so unboxing any getter
	 * result cannot throw until a setter stores null.
	 */
	private Double valorReceitaLiquida = 0.0;
	private Double valorCustoBensServicos = 0.0;
	/**
	 * valorLucroBruto is not derived. Setting valorReceitaLiquida to 1000.0 and
	 * valorCustoBensServicos to 600.0 leaves it at 0.0, so the caller must set 400.0 itself if
	 * that is the figure it wants.
	 */
	private Double valorLucroBruto = 0.0;
	private Double valorReceitasAuferidas = 0.0;
	private Double valorOutrasReceitasOperacionais = 0.0;
	private Double valorDespesasBrasil = 0.0;
	private Double valorDespesasOperacional = 0.0;
	/**
	 * Likewise, valorLucroOperacional keeps its 0.0 default whatever the other operating fields
	 * hold.
	 */
	private Double valorLucroOperacional = 0.0;
	private Double valorReceitasParticipacao = 0.0; 
	private Double valorOutrasReceitas = 0.0;
	private Double valorOutrasDespesas = 0.0;
	private Double valorLucroLiquidoAntesIR = 0.0;
	private Double valorImpostoDevido = 0.0;
	/**
	 * valorLucroLiquido is stored apart from valorLucroLiquidoAntesIR and valorImpostoDevido; with
	 * 500.0 and 150.0 in those two fields, it still reads 0.0 until it is set.
	 */
	private Double valorLucroLiquido = 0.0;
	private Double valorLucroArbitrado = 0.0;
	private Double valorImpostoDevidoArbitrado = 0.0;
	/**
	 * The arbitrated fields follow the same rule: nothing links valorLucroArbitradoAposImposto to
	 * valorLucroArbitrado or valorImpostoDevidoArbitrado.
	 */
	private Double valorLucroArbitradoAposImposto = 0.0;
	
	public Double getValorReceitaLiquida() {
		return valorReceitaLiquida;
	}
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
		// Passing null replaces the 0.0 default, after which unboxing getValorImpostoDevido into a
		// double throws NullPointerException; the same holds for every setter here.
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
