/*
 * Holds one account's value before closing, plus an optional cost center. At construction the sign
 * of the value decides the D/C indicator. setValorAntesEncerramento does not update the indicator
 * afterwards. The indicator can also be overwritten directly through its public setter.
 */
package selverio.service.impl.spedecf.versao009.model;

public class RegI355 {

    private String  codConta;
    private String  codCentroCusto;
    private Double  valorAntesEncerramento;
    private char    indicadorLancamento;

    public RegI355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        // Unboxes the value, so null throws NullPointerException. Zero or negative gives 'C' and
        // positive gives 'D'. For example, -200.0 and 0.0 give 'C', and 35.5 gives 'D'.
        if (valorAntesEncerramento <= 0) {
            this.indicadorLancamento = 'C';
        } else {
            this.indicadorLancamento = 'D';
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
