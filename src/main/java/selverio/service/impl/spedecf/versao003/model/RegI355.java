/*
 * Holds an account's value before closing, together with a debit/credit indicator that the
 * constructor derives from that value.
 */
package selverio.service.impl.spedecf.versao003.model;

public class RegI355 {
    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    public RegI355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;

        // A zero or negative value gives 'C' and a positive one gives 'D': -500.0 gives 'C', 0.0
        // gives 'C' and 12.3 gives 'D'. A null value fails when it is unboxed here.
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

    /**
     * Does not recompute indicadorLancamento, so set the indicator as well if the sign changes.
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
