/*
 * Holds an account's value before closing, with a cost-centre code set later. The constructor
 * derives the debit/credit indicator from the sign of that value.
 */
package selverio.service.impl.spedecf.versao004.model;

public class RegI355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    public RegI355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        // Zero or negative gives 'C', and positive gives 'D'. For example, 0.0 gives 'C' and 20.5
        // gives 'D'. A null value throws NullPointerException on unboxing.
        if (valorAntesEncerramento <= 0) {
            this.indicadorLancamento = 'C';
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
     * Does not recompute the indicator as the constructor does. A change of sign needs
     * setIndicadorLancamento as well.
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
