/*
 * Holds one account's amount before closing, with a cost-centre code and a C or D indicator
 * derived once in the constructor.
 */
package selverio.service.impl.spedecf.versao008.model;

public class RegI355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    public RegI355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        // Zero and negative amounts give 'C' and positive amounts give 'D', so 0.0 gives 'C' and
        // 12.0 gives 'D'. A null amount throws NullPointerException when unboxed here.
        // setValorAntesEncerramento does not recompute the indicator, so setIndicadorLancamento
        // must be called alongside it to keep the two in step.
        if (valorAntesEncerramento <= 0d) {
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
