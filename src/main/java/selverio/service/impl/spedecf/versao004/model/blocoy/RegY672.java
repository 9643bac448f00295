/*
 * Carries eighteen Double amounts and two Short indicators as independent mutable fields, each
 * read and written through its own getter and setter, with nothing computed from them. Several
 * amounts come in pairs whose names differ only by the Anterior suffix. The class never compares
 * these pairs or derives one member from the other, so a caller that needs a difference must
 * subtract the two getters itself. Each amount starts at 0d and each indicator at null, and
 * setters accept any value, null included, without checks.
 */
package selverio.service.impl.spedecf.versao004.model.blocoy;


public class RegY672 {

	/**
	 * Setting only the current value leaves its Anterior partner at 0d: with valorCapital set to
	 * 500.0 and valorCapitalAnterior untouched, a caller subtracting them gets 500.0, not 0.0.
	 */
	private Double valorCapitalAnterior = 0d;
	private Double valorCapital = 0d;
	private Double valorEstoqueAnterior = 0d;
	private Double valorEstoque = 0d;
	private Double valorCaixaAnterior= 0d;
	private Double valorCaixa = 0d;
	private Double valorAplicFinanceiraAnterior = 0d;
	private Double valorAplicFinanceira = 0d;
	private Double valorContasReceberAnterior = 0d;
	private Double valorContasReceber = 0d;
	private Double valorContasPagarAnterior = 0d;
	private Double valorContasPagar = 0d;
	/**
	 * This and the following five amounts have no Anterior partner and stand alone.
	 */
	private Double valorCompraMercadoria = 0d;
	private Double valorCompraAtivo = 0d;
	private Double valorReceitas = 0d;
	private Double valorTotalAtivo = 0d;
	/**
	 * These two names also appear in RegY671, but the classes share no state, so a value set on an
	 * instance of one is not seen by the other.
	 */
	private Double valorFolhaAliquotaReduzida = 0d;
	private Double valorAliquotaReduzida = 0d;
	/**
	 * The two indicators default to null, so unboxing getIndicadorRegimeApuracao() or
	 * getIndicadorAvaliacaoEstoque() to short before they are set throws NullPointerException.
	 */
	private Short indicadorRegimeApuracao;
	private Short indicadorAvaliacaoEstoque;


	public Double getValorCapitalAnterior() {
		return valorCapitalAnterior;
	}

	/**
	 * A null argument overwrites the 0d default and makes the getter return null, which then fails
	 * on unboxing; the same holds for every Double setter in the class.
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

	public Short getIndicadorRegimeApuracao() {
		return indicadorRegimeApuracao;
	}

	/**
	 * Stores the Short as given, so a caller reading it back gets the same value, or the null it
	 * passed in, with no translation to another code.
	 */
	public void setIndicadorRegimeApuracao(Short indicadorRegimeApuracao) {
		this.indicadorRegimeApuracao = indicadorRegimeApuracao;
	}

	public Short getIndicadorAvaliacaoEstoque() {
		return indicadorAvaliacaoEstoque;
	}

	public void setIndicadorAvaliacaoEstoque(Short indicadorAvaliacaoEstoque) {
		this.indicadorAvaliacaoEstoque = indicadorAvaliacaoEstoque;
	}

}
