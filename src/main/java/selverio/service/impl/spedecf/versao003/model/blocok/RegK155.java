/*
 * Holds one account balance line: account and cost center codes, opening balance, debits, credits,
 * closing balance, and a link to a PlanoConta. The two balance setters also write the matching D/C
 * indicator. The indicator setters are private, so an indicator changes only when its balance is
 * set. Until a balance is set, both the balance and its indicator are null.
 */
package selverio.service.impl.spedecf.versao003.model.blocok;

import selverio.model.vo.PlanoConta;

public class RegK155 {

    private String codConta;
    private String codCC;
    private Double saldoInicial;
    private String indSaldoInicial;
    private Double valorDebito;
    private Double valorCredito;
    private Double saldoFinal;
    private String indSaldoFinal;
    
    /**
     * Kept alongside codConta, but setting one does not update the other.
     */
    private PlanoConta planoConta;

    public String getCodConta() {
        return this.codConta;
    }

    public void setCodConta(String codConta) {
        this.codConta = codConta;
    }

    public String getCodCC() {
        return this.codCC;
    }

    public void setCodCC(String codCC) {
        this.codCC = codCC;
    }

    public Double getSaldoInicial() {
        return this.saldoInicial;
    }

    /**
     * Only a strictly positive balance gives "D": 150.0 yields "D", while 0.0, -20.0 and null all
     * yield "C". The stored value keeps its sign.
     */
    public void setSaldoInicial(Double saldoInicial) {
        this.saldoInicial = saldoInicial;
        if(saldoInicial != null && saldoInicial > 0){
            this.setIndSaldoInicial("D");
        }else{
            this.setIndSaldoInicial("C");
        }
        
    }

    public String getIndSaldoInicial() {
        return this.indSaldoInicial;
    }

    private void setIndSaldoInicial(String indSaldoInicial) {
        this.indSaldoInicial = indSaldoInicial;
    }

    public Double getValorDebito() {
        return this.valorDebito;
    }

    public void setValorDebito(Double valorDebito) {
        this.valorDebito = valorDebito;
    }

    public Double getValorCredito() {
        return this.valorCredito;
    }

    public void setValorCredito(Double valorCredito) {
        this.valorCredito = valorCredito;
    }

    public Double getSaldoFinal() {
        return this.saldoFinal;
    }

    /**
     * Same rule as for the opening balance: a closing balance of 0.0 or a negative one is marked
     * "C", and 75.0 is marked "D".
     */
    public void setSaldoFinal(Double saldoFinal) {
        this.saldoFinal = saldoFinal;
        if(saldoFinal != null && saldoFinal > 0){
            this.setIndSaldoFinal("D");
        }else{
            this.setIndSaldoFinal("C");
        }
    }

    public String getIndSaldoFinal() {
        return this.indSaldoFinal;
    }

     private void setIndSaldoFinal(String indSaldoFinal) {
         this.indSaldoFinal = indSaldoFinal;
    }

    public PlanoConta getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(PlanoConta planoConta) {
        this.planoConta = planoConta;
    }
    
    
}
