/*
 * Holds one set of numeric amounts and two short-coded indicators as a plain mutable bean. Each
 * field has one getter and one setter, and there is no logic or validation. Most amounts come in
 * pairs: a value ending in Anterior next to its current counterpart. Nothing in the class ties a
 * pair together or checks one value against the other, so any consistency between them is up to
 * the code that fills the bean.
 */
package selverio.service.impl.spedecf.versao008.model.blocoy;

public class RegY672 {

    /**
     * Every Double field starts at 0.0, so a freshly built instance reports zero for any amount
     * that was never set. That holds only until a setter is given null, because none of the
     * setters reject it.
     */
    private Double valorCapitalAnterior = 0.0;
    private Double valorCapital = 0.0;
    private Double valorEstoqueAnterior = 0.0;
    private Double valorEstoque = 0.0;
    private Double valorCaixaAnterior = 0.0;
    private Double valorCaixa = 0.0;
    private Double valorAplicFinanceiraAnterior = 0.0;
    private Double valorAplicFinanceira = 0.0;
    private Double valorContasReceberAnterior = 0.0;
    private Double valorContasReceber = 0.0;
    private Double valorContasPagarAnterior = 0.0;
    private Double valorContasPagar = 0.0;
    /**
     * The amounts from here to valorAliquotaReduzida have no Anterior partner; each is a single
     * value rather than one half of a before/after pair.
     */
    private Double valorCompraMercadoria = 0.0;
    private Double valorCompraAtivo = 0.0;
    private Double valorReceitas = 0.0;
    private Double valorTotalAtivo = 0.0;
    private Double valorFolhaAliquotaReduzida = 0.0;
    private Double valorAliquotaReduzida = 0.0;
    /**
     * Unlike the amounts, the two indicators have no default and stay null until set. Code that
     * unboxes them to short before a setter has run throws NullPointerException.
     */
    private Short indicadorRegimeApuracao;
    private Short indicadorAvaliacaoEstoque;

    public Double getValorCapitalAnterior() {
        return valorCapitalAnterior;
    }

    /**
     * Stores the reference as given, with no rounding or null check. Passing null replaces the 0.0
     * default, and any later unboxing of the getter's result would then fail.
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

    /**
     * Returns null on an instance whose indicator was never set, since the field has no initial
     * value.
     */
    public Short getIndicadorRegimeApuracao() {
        return indicadorRegimeApuracao;
    }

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
