/*
 * Holds the data of one Y672 record as a plain mutable bean: eighteen Double amounts that start at
 * 0.0 and two Short indicators that start null. Twelve of the amounts form six pairs, each a field
 * ending in Anterior beside one without it: Capital, Estoque, Caixa, AplicFinanceira,
 * ContasReceber and ContasPagar. The class keeps no relation between the two sides of a pair; it
 * only stores both. Access is through one getter and one setter per field with no checks, so
 * ranges and consistency are up to the caller.
 */
package selverio.service.impl.spedecf.versao002.model.blocoy;

public class RegY672 {

    /**
     * Each Anterior field sits right before its unsuffixed partner and both default to 0.0, so a
     * pair where only one side was set reads as that value against zero.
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
     * The last six amounts have no Anterior partner and are set independently of one another.
     */
    private Double valorCompraMercadoria = 0.0;
    private Double valorCompraAtivo = 0.0;
    private Double valorReceitas = 0.0;
    private Double valorTotalAtivo = 0.0;
    /**
     * valorFolhaAliquotaReduzida and valorAliquotaReduzida share names with fields of RegY671, yet
     * the classes hold separate state, so copying values between them is left to the caller.
     */
    private Double valorFolhaAliquotaReduzida = 0.0;
    private Double valorAliquotaReduzida = 0.0;
    /**
     * The indicators have no default and stay null until their setters run. The getters return
     * that null as is, so unboxing to short needs a prior set or a null check.
     */
    private Short indicadorRegimeApuracao;
    private Short indicadorAvaliacaoEstoque;

    public Double getValorCapitalAnterior() {
        return valorCapitalAnterior;
    }

    /**
     * Replaces the stored value outright, null included; a null here also loses the 0.0 default
     * that readers of the other amounts can rely on.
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

    /**
     * valorTotalAtivo is stored on its own; nothing here sums it or checks it against the other
     * amounts.
     */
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

    public void setIndicadorRegimeApuracao(Short indicadorRegimeApuracao) {
        this.indicadorRegimeApuracao = indicadorRegimeApuracao;
    }

    /**
     * Returns the Short that was last set, or null if the setter was never called.
     */
    public Short getIndicadorAvaliacaoEstoque() {
        return indicadorAvaliacaoEstoque;
    }

    public void setIndicadorAvaliacaoEstoque(Short indicadorAvaliacaoEstoque) {
        this.indicadorAvaliacaoEstoque = indicadorAvaliacaoEstoque;
    }

}
