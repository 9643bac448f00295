/*
 * Carries one account's balances for a period: account and cost-centre codes, opening and closing
 * balances, debits and credits, plus a linked PlanoConta. Each balance setter also derives its
 * debit/credit indicator, and the indicator setters are private, so the indicators change only
 * through the balance setters and stay null until those are called.
 */
package selverio.service.impl.spedecf.versao008.model.blocok;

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

    //não é campo do registro
    private PlanoConta planoConta;

    public String getCodConta() {
        return codConta;
    }

    public void setCodConta(String codConta) {
        this.codConta = codConta;
    }

    public String getCodCC() {
        return codCC;
    }

    public void setCodCC(String codCC) {
        this.codCC = codCC;
    }

    public Double getSaldoInicial() {
        return saldoInicial;
    }

    /**
     * A positive opening balance gives "D"; zero, negative or null gives "C". For example 150.0
     * gives "D", while 0.0 and -20.0 both give "C"; the stored value keeps its sign.
     */
    public void setSaldoInicial(Double saldoInicial) {
        this.saldoInicial = saldoInicial;
        if ((saldoInicial != null) && (saldoInicial > 0)) {
            setIndSaldoInicial("D");
        } else {
            setIndSaldoInicial("C");
        }
    }

    public String getIndSaldoInicial() {
        return indSaldoInicial;
    }

    private void setIndSaldoInicial(String indSaldoInicial) {
        this.indSaldoInicial = indSaldoInicial;
    }

    public Double getValorDebito() {
        return valorDebito;
    }

    public void setValorDebito(Double valorDebito) {
        this.valorDebito = valorDebito;
    }

    public Double getValorCredito() {
        return valorCredito;
    }

    public void setValorCredito(Double valorCredito) {
        this.valorCredito = valorCredito;
    }

    public Double getSaldoFinal() {
        return saldoFinal;
    }

    /**
     * Uses the same rule as setSaldoInicial, so a closing balance of 0.0 is marked "C".
     */
    public void setSaldoFinal(Double saldoFinal) {
        this.saldoFinal = saldoFinal;
        if ((saldoFinal != null) && (saldoFinal > 0)) {
            setIndSaldoFinal("D");
        } else {
            setIndSaldoFinal("C");
        }

    }

    public String getIndSaldoFinal() {
        return indSaldoFinal;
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
