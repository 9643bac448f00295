/*
 * Holds eighteen Double amounts and two Short indicators for one record, with storage and
 * retrieval only. A caller creates it with the no-argument constructor, sets values in any order
 * through the setters and reads them through the getters. No method computes, validates or relates
 * one field to another, so any agreement between amounts is up to the caller.
 */
package selverio.service.impl.spedecf.versao005.model.blocoy;

public class RegY672 {

	/**
	 * Each field ending in Anterior is stored apart from its counterpart without the suffix. No
	 * method here derives one from the other or compares them, so a caller must set both of them.
	 */
	private Double valorCapitalAnterior;
	private Double valorCapital;
	private Double valorEstoqueAnterior;
	private Double valorEstoque;
	private Double valorCaixaAnterior;
	private Double valorCaixa;
	private Double valorAplicFinanceiraAnterior;
	private Double valorAplicFinanceira;
	private Double valorContasReceberAnterior;
	private Double valorContasReceber;
	private Double valorContasPagarAnterior;
	private Double valorContasPagar;
	private Double valorCompraMercadoria;
	private Double valorCompraAtivo;
	private Double valorReceitas;
	private Double valorTotalAtivo;
	/**
	 * These two names also appear in RegY671, but the two classes share no code or state. Setting
	 * a value here leaves a RegY671 instance unchanged.
	 */
	private Double valorFolhaAliquotaReduzida;
	private Double valorAliquotaReduzida;
	/**
	 * Neither indicator is given a value in the constructor, so both read null until their setters
	 * run.
	 */
	private Short indicadorRegimeApuracao;
	private Short  indicadorAvaliacaoEstoque;
	
	/**
	 * Sets every amount to 0.0 so that unset amounts read as zero instead of null. The indicators
	 * are left out of this and stay null.
	 */
	public RegY672() {
		super();
		
		valorCapitalAnterior = 0.0;
		valorCapital = 0.0;
		valorEstoqueAnterior = 0.0;
		valorEstoque = 0.0;
		valorCaixaAnterior = 0.0;
		valorCaixa = 0.0;
		valorAplicFinanceiraAnterior = 0.0;
		valorAplicFinanceira = 0.0;
		valorContasReceberAnterior = 0.0;
		valorContasReceber = 0.0;
		valorContasPagarAnterior = 0.0;
		valorContasPagar = 0.0;
		valorCompraMercadoria = 0.0;
		valorCompraAtivo = 0.0;
		valorReceitas = 0.0;
		valorTotalAtivo = 0.0;
		valorFolhaAliquotaReduzida = 0.0;
		valorAliquotaReduzida = 0.0;
	}

	public Double getValorCapitalAnterior() {
		return valorCapitalAnterior;
	}

	/**
	 * Any value is accepted, including null or a negative number, and it replaces the 0.0 default.
	 * This holds for every setter in the class.
	 */
	public void setValorCapitalAnterior(Double valorCapitalAnterior) {
		this.valorCapitalAnterior = valorCapitalAnterior;
	}

	public Double getValorCapital() {
		return valorCapital;
	}

	public void setValorCapital(Double valorCapital) {
		this.valorCapital = valorCapital;
	}

	public Double getValorEstoqueAnterior() {
		return valorEstoqueAnterior;
	}

	public void setValorEstoqueAnterior(Double valorEstoqueAnterior) {
		this.valorEstoqueAnterior = valorEstoqueAnterior;
	}

	public Double getValorEstoque() {
		return valorEstoque;
	}

	public void setValorEstoque(Double valorEstoque) {
		this.valorEstoque = valorEstoque;
	}

	public Double getValorCaixaAnterior() {
		return valorCaixaAnterior;
	}

	public void setValorCaixaAnterior(Double valorCaixaAnterior) {
		this.valorCaixaAnterior = valorCaixaAnterior;
	}

	public Double getValorCaixa() {
		return valorCaixa;
	}

	public void setValorCaixa(Double valorCaixa) {
		this.valorCaixa = valorCaixa;
	}

	public Double getValorAplicFinanceiraAnterior() {
		return valorAplicFinanceiraAnterior;
	}

	public void setValorAplicFinanceiraAnterior(Double valorAplicFinanceiraAnterior) {
		this.valorAplicFinanceiraAnterior = valorAplicFinanceiraAnterior;
	}

	public Double getValorAplicFinanceira() {
		return valorAplicFinanceira;
	}

	public void setValorAplicFinanceira(Double valorAplicFinanceira) {
		this.valorAplicFinanceira = valorAplicFinanceira;
	}

	public Double getValorContasReceberAnterior() {
		return valorContasReceberAnterior;
	}

	public void setValorContasReceberAnterior(Double valorContasReceberAnterior) {
		this.valorContasReceberAnterior = valorContasReceberAnterior;
	}

	public Double getValorContasReceber() {
		return valorContasReceber;
	}

	public void setValorContasReceber(Double valorContasReceber) {
		this.valorContasReceber = valorContasReceber;
	}

	public Double getValorContasPagarAnterior() {
		return valorContasPagarAnterior;
	}

	public void setValorContasPagarAnterior(Double valorContasPagarAnterior) {
		this.valorContasPagarAnterior = valorContasPagarAnterior;
	}

	public Double getValorContasPagar() {
		return valorContasPagar;
	}

	public void setValorContasPagar(Double valorContasPagar) {
		this.valorContasPagar = valorContasPagar;
	}

	public Double getValorCompraMercadoria() {
		return valorCompraMercadoria;
	}

	public void setValorCompraMercadoria(Double valorCompraMercadoria) {
		this.valorCompraMercadoria = valorCompraMercadoria;
	}

	public Double getValorCompraAtivo() {
		return valorCompraAtivo;
	}

	public void setValorCompraAtivo(Double valorCompraAtivo) {
		this.valorCompraAtivo = valorCompraAtivo;
	}

	public Double getValorReceitas() {
		return valorReceitas;
	}

	public void setValorReceitas(Double valorReceitas) {
		this.valorReceitas = valorReceitas;
	}

	/**
	 * Returned exactly as stored. It is not summed from the other amounts in this class, so a
	 * caller that changes them must update this value too.
	 */
	public Double getValorTotalAtivo() {
		return valorTotalAtivo;
	}

	public void setValorTotalAtivo(Double valorTotalAtivo) {
		this.valorTotalAtivo = valorTotalAtivo;
	}

	public Double getValorFolhaAliquotaReduzida() {
		return valorFolhaAliquotaReduzida;
	}

	public void setValorFolhaAliquotaReduzida(Double valorFolhaAliquotaReduzida) {
		this.valorFolhaAliquotaReduzida = valorFolhaAliquotaReduzida;
	}

	public Double getValorAliquotaReduzida() {
		return valorAliquotaReduzida;
	}

	public void setValorAliquotaReduzida(Double valorAliquotaReduzida) {
		this.valorAliquotaReduzida = valorAliquotaReduzida;
	}

	/**
	 * Returns null when setIndicadorRegimeApuracao was never called.
	 */
	public Short getIndicadorRegimeApuracao() {
		return indicadorRegimeApuracao;
	}

	public void setIndicadorRegimeApuracao(Short indicadorRegimeApuracao) {
		this.indicadorRegimeApuracao = indicadorRegimeApuracao;
	}

	/**
	 * Returns null until setIndicadorAvaliacaoEstoque is called, because the constructor does not
	 * initialize it.
	 */
	public Short getIndicadorAvaliacaoEstoque() {
		return indicadorAvaliacaoEstoque;
	}

	public void setIndicadorAvaliacaoEstoque(Short indicadorAvaliacaoEstoque) {
		this.indicadorAvaliacaoEstoque = indicadorAvaliacaoEstoque;
	}

}
