/*
 * Holds one account's balances for a period: the opening balance, debit and credit totals, the
 * closing balance and an optional cost-centre code. Each balance carries a "D"/"C" indicator that
 * is set only as a side effect of setting that balance, which keeps the indicator in step with its
 * value. It can also keep a reference to the `PlanoConta` it was built from.
 */
package selverio.service.impl.spedecf.versao007.model.blocok;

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
     * Kept alongside the codes for callers that need the full account object; no method in this
     * class reads it.
     */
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
     * A positive value gives "D", while zero, a negative value or null gives "C". For example,
     * 150.0 gives "D", and both -20.0 and 0.0 give "C". The value is stored as passed, sign
     * included.
     */
    public void setSaldoInicial(Double saldoInicial) {
        this.saldoInicial = saldoInicial;
        if (saldoInicial != null && saldoInicial > 0) {
            setIndSaldoInicial("D");
        } else {
            setIndSaldoInicial("C");
        }
    }

    public String getIndSaldoInicial() {
        return indSaldoInicial;
    }

    /**
     * Private so the indicator can only change through `setSaldoInicial`.
     */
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
     * Uses the same rule as the opening balance: 80.5 gives "D", and -3.0, 0.0 or null give "C".
     */
    public void setSaldoFinal(Double saldoFinal) {
        this.saldoFinal = saldoFinal;
        if (saldoFinal != null && saldoFinal > 0) {
            setIndSaldoFinal("D");
        } else {
            setIndSaldoFinal("C");
        }
    }

    public String getIndSaldoFinal() {
        return indSaldoFinal;
    }

    /**
     * Private so the indicator can only change through `setSaldoFinal`.
     */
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
