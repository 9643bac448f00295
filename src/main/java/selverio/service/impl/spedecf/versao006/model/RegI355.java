package selverio.service.impl.spedecf.versao006.model;

public class RegI355 {

    private String codConta; // Campo02 REG: I155. Pri informar os valores é ter em mento que os dados informados no BLOCO I estão
    // resumidos à data de encerramento do balanço e à data de encerramento da apuração do Lucro Real

    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;// Indicador de valores C ou D( saldo Credor ou Devedor) Dados do campo 07 do reg. I155

    /**
     * valorAntesEncerramento must not be null because it is unboxed here. Zero or a negative value
     * gives 'C', and a positive one gives 'D'.
     */
    public RegI355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        if (valorAntesEncerramento <= 0) {
            indicadorLancamento = 'C';
        } else {
            indicadorLancamento = 'D';
        }
    }

    public String getCodConta() {
        return codConta;
    }

    public void setCodConta(String codConta) {
        this.codConta = codConta;
    }

    public String getCodCentroCusto() {
        return codCentroCusto;
    }

    public void setCodCentroCusto(String codCentroCusto) {
        this.codCentroCusto = codCentroCusto;
    }

    public Double getValorAntesEncerramento() {
        return valorAntesEncerramento;
    }

    /**
     * Changing the value afterwards does not update indicadorLancamento.
     */
    public void setValorAntesEncerramento(Double valorAntesEncerramento) {
        this.valorAntesEncerramento = valorAntesEncerramento;
    }

    public char getIndicadorLancamento() {
        return indicadorLancamento;
    }

    public void setIndicadorLancamento(char indicadorLancamento) {
        this.indicadorLancamento = indicadorLancamento;
    }
}
