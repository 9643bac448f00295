/*
 * Holds seventeen Double amounts in a mutable bean. Each has a getter that returns the stored
 * field and a setter that overwrites it, with no arithmetic, validation or link between fields.
 * Every field starts at 0.0, so a new instance reads zero for any amount not yet set, and a value
 * changes only when its own setter is called. The fields are boxed Double, so a setter given null
 * stores null, and the matching getter then returns null, which throws NullPointerException if the
 * caller unboxes it to double.
 */
package selverio.service.impl.spedecf.versao007.model.blocox;

public class RegX350 {

	/**
	 * The 0.0 initializer lets callers read or add to a field before any setter runs without
	 * checking for null; without it every unset getter would return null.
	 */
	private Double valorReceitaLiquida = 0.0;
	private Double valorCustoBensServicos = 0.0;
	/**
	 * Nothing here derives this value from valorReceitaLiquida or valorCustoBensServicos. The code
	 * filling the bean must set it, and a later change to either of those fields leaves it as it
	 * was.
	 */
	private Double valorLucroBruto = 0.0;
	private Double valorReceitasAuferidas = 0.0;
	private Double valorOutrasReceitasOperacionais = 0.0;
	private Double valorDespesasBrasil = 0.0;
	private Double valorDespesasOperacional = 0.0;
	/**
	 * Like valorLucroBruto, this field is stored exactly as given and never recomputed from the
	 * receita or despesa fields around it.
	 */
	private Double valorLucroOperacional = 0.0;
	private Double valorReceitasParticipacao = 0.0;
	private Double valorOutrasReceitas = 0.0;
	private Double valorOutrasDespesas = 0.0;
	/**
	 * This field, valorLucroLiquido and the three arbitrado fields below are independent stored
	 * values; setting valorImpostoDevido does not adjust any of them.
	 */
	private Double valorLucroLiquidoAntesIR = 0.0;
	private Double valorImpostoDevido = 0.0;
	private Double valorLucroLiquido = 0.0;
	private Double valorLucroArbitrado = 0.0;
	private Double valorImpostoDevidoArbitrado = 0.0;
	private Double valorLucroArbitradoAposImposto = 0.0;

	public Double getValorReceitaLiquida() {
		return valorReceitaLiquida;
	}

	/**
	 * Assigns the reference as passed, so null replaces the 0.0 default. No rounding is applied,
	 * so a sum such as 0.1 + 0.2 computed by a caller is kept as 0.30000000000000004.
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
