/*
 * Holds seventeen Double amounts, each starting at 0d, with a getter and a setter per field and no
 * arithmetic between them.
 */
package selverio.service.impl.spedecf.versao005.model.blocox;

public class RegX350 {

	/**
	 * Because of the 0d defaults, unboxing an untouched field yields 0.0; only an explicit setter
	 * call with null makes it null.
	 */
	private Double valorReceitaLiquida = 0d;
	private Double valorCustoBensServicos = 0d;
	/**
	 * valorLucroBruto is not computed from the two fields above; with valorReceitaLiquida 100.0
	 * and valorCustoBensServicos 60.0 it still reads 0.0 until 40.0 is set.
	 */
	private Double valorLucroBruto = 0d;
	private Double valorReceitasAuferidas = 0d;
	private Double valorOutrasReceitasOperacionais = 0d;
	private Double valorDespesasBrasil = 0d;
	private Double valorDespesasOperacional = 0d;
	/**
	 * Likewise, valorLucroOperacional holds only what the caller stores; nothing here subtracts
	 * valorDespesasBrasil or valorDespesasOperacional from valorLucroBruto.
	 */
	private Double valorLucroOperacional = 0d;
	private Double valorReceitasParticipacao = 0d;
	private Double valorOutrasReceitas = 0d;
	private Double valorOutrasDespesas = 0d;
	/**
	 * valorLucroLiquidoAntesIR, valorImpostoDevido and valorLucroLiquido are stored independently;
	 * setting 50.0 and 15.0 on the first two leaves valorLucroLiquido at 0.0, not 35.0.
	 */
	private Double valorLucroLiquidoAntesIR = 0d;
	private Double valorImpostoDevido = 0d;
	private Double valorLucroLiquido = 0d;
	/**
	 * The three arbitrated amounts follow the same rule and are kept apart from the non-arbitrated
	 * ones; none is copied from or checked against another.
	 */
	private Double valorLucroArbitrado = 0d;
	private Double valorImpostoDevidoArbitrado = 0d;
	private Double valorLucroArbitradoAposImposto= 0d;
	
	/**
	 * Getters return the boxed Double as stored, so callers receive the default 0.0, the value
	 * last set, or null.
	 */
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
	/**
	 * Negative values and NaN pass through the setters unchanged; no range is enforced on any
	 * amount.
	 */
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
	/**
	 * Storing null here, as with every setter in this class, overrides the 0d default until the
	 * field is set again.
	 */
	public void setValorLucroArbitradoAposImposto(Double valorLucroArbitradoAposImposto) {
		this.valorLucroArbitradoAposImposto = valorLucroArbitradoAposImposto;
	}


}
