/*
 * Plain holder for one Bloco Y record's economic and fiscal figures, with no logic beyond storing
 * and returning values through paired getters and setters. Every Double field starts at 0.0, so an
 * amount never set reads as zero, while the two Short indicators start as null. Most amounts come
 * in pairs: a value for the previous period (suffix Anterior) next to the current one. Nothing
 * here relates the two values of a pair or checks one against the other.
 */
package selverio.service.impl.spedecf.versao011.model.blocoy;

/**
 * Bloco Y - Informações Econômico-Fiscais da Pessoa Jurídica
 */
public class RegY672 {

    /**
     * The 0.0 defaults are only initial values. Any setter below can store null in their place, so
     * code that formats these amounts cannot rely on them being non-null once a caller has
     * assigned them.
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
     * From here to valorTotalAtivo the amounts stand alone, with no Anterior counterpart.
     */
    private Double valorCompraMercadoria = 0.0;
    private Double valorCompraAtivo = 0.0;
    private Double valorReceitas = 0.0;
    private Double valorTotalAtivo = 0.0;

    //Folha Salarial de Colaboradores Sujeitos a Alíquota Reduzida
    private Double valorFolhaAliquotaReduzida = 0.0;

    //Valor a Ser Reconstituído na Apuração da Alíquota Efetiva para Fins de Exclusão
    private Double valorAliquotaReduzida = 0.0;

    //Indicador do regime de apuração do IRPJ e CSLL do ANO-CALENDÁRIO ANTERIOR
    private Short indicadorRegimeApuracao;
    //Indicador do Método de Avaliação de Estoque no ANO-CALENDÁRIO ANTERIOR
    private Short indicadorAvaliacaoEstoque;

    /**
     * Getters return the stored reference as is; reading a field that was never set yields the 0.0
     * default, not null.
     */
    public Double getValorCapitalAnterior() {
        return valorCapitalAnterior;
    }

    /**
     * Setters replace the value without any check, so negative amounts, NaN or null are stored
     * unchanged.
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
     * Like every amount setter here, this overwrites the 0.0 default with whatever is passed,
     * including null.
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

    /**
     * The reconstituted amount behaves like the rest: 0.0 until set, and any value is stored as
     * given.
     */
    public Double getValorAliquotaReduzida() {
        return valorAliquotaReduzida;
    }

    public void setValorAliquotaReduzida(Double valorAliquotaReduzida) {
        this.valorAliquotaReduzida = valorAliquotaReduzida;
    }

    /**
     * Unlike the amounts, this indicator has no default and reads as null until its setter is
     * called; a caller that unboxes it to short before then gets a NullPointerException.
     */
    public Short getIndicadorRegimeApuracao() {
        return indicadorRegimeApuracao;
    }

    public void setIndicadorRegimeApuracao(Short indicadorRegimeApuracao) {
        this.indicadorRegimeApuracao = indicadorRegimeApuracao;
    }

    /**
     * Same null-until-set behaviour as the regime indicator; any Short value is accepted, with no
     * range check against the codes the declaration comment refers to.
     */
    public Short getIndicadorAvaliacaoEstoque() {
        return indicadorAvaliacaoEstoque;
    }

    public void setIndicadorAvaliacaoEstoque(Short indicadorAvaliacaoEstoque) {
        this.indicadorAvaliacaoEstoque = indicadorAvaliacaoEstoque;
    }

}
