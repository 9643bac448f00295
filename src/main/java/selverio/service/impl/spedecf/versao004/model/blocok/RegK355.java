/*
 * Represents one account's value before period closing, with a debit/credit indicator taken from
 * that value's sign. It also carries an optional cost-centre code.
 */
package selverio.service.impl.spedecf.versao004.model.blocok;

public class RegK355 {
    
    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    /**
     * valorAntesEncerramento must be non-null, since unboxing it for the comparison throws
     * NullPointerException. Zero or below gives 'C' and above zero gives 'D', so 0.0 is 'C' and
     * 12.5 is 'D'.
     */
    public RegK355(String codConta, Double valorAntesEncerramento) {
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
     * Unlike the constructor, this does not recompute indicadorLancamento. After changing the
     * value's sign, set the indicator as well.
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
