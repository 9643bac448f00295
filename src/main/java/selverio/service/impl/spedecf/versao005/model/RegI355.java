/*
 * Holds one result account's value before closing, with an indicator derived once, in the
 * constructor, from the sign of that value.
 */
package selverio.service.impl.spedecf.versao005.model;

public class RegI355 {
    
   private String codConta;//Código da conta de resultado
   private String codCentroCusto;//Código do centro de custo
   private Double valorAntesEncerramento;
   private char indicadorLancamento;
   

    public RegI355(String codConta, Double valorAntesEncerramento) {
        this.codConta = codConta;
        this.valorAntesEncerramento = valorAntesEncerramento;
        // A null value throws on unboxing. Zero and negative give 'C' and positive gives 'D', so
        // -5.0 gives 'C'.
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
     * Does not recompute indicadorLancamento, so after changing the value's sign, call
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
