/*
 * Holds one account's value before the closing entries, with a debit or credit indicator set from
 * that value's sign in the constructor.
 */
package selverio.service.impl.spedecf.versao012.model.blocok;

public class RegK355 {

    private String codConta;
    private String codCentroCusto;
    private Double valorAntesEncerramento;
    private char indicadorLancamento;

    public RegK355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        // Zero or negative gives 'C' and positive gives 'D', so -300.0 gives 'C' and 42.0 gives
        // 'D'. A null value throws NullPointerException when it is unboxed for this comparison.
        if (valorAntesEncerramento <= 0) {
            indicadorLancamento = 'C';
        } else {
            indicadorLancamento = 'D';
        }
    }

    public String getCodConta() {
        return codConta;
    }

    public void setCodConta( String codConta ) {
        this.codConta = codConta;
    }

    public String getCodCentroCusto() {
        return codCentroCusto;
    }

    public void setCodCentroCusto( String codCentroCusto ) {
        this.codCentroCusto = codCentroCusto;
    }

    public Double getValorAntesEncerramento() {
        return valorAntesEncerramento;
    }

    /**
     * Does not recompute indicadorLancamento, so a caller that changes the sign here must also
     * call setIndicadorLancamento.
     */
    public void setValorAntesEncerramento( Double valorAntesEncerramento ) {
        this.valorAntesEncerramento = valorAntesEncerramento;
    }

    public char getIndicadorLancamento() {
        return indicadorLancamento;
    }

    public void setIndicadorLancamento( char indicadorLancamento ) {
        this.indicadorLancamento = indicadorLancamento;
    }

}
