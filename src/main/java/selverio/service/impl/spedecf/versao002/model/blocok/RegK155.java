/*
 * Holds one account's balance line for a period: opening and closing balances, debit and credit
 * totals, and the source PlanoConta. Setting a balance also sets its D/C indicator. This is the
 * only way the indicators change, because their setters are private.
 */
package selverio.service.impl.spedecf.versao002.model.blocok;

import selverio.model.vo.PlanoConta;

public class RegK155 {

    private String codConta;
    private String codCC;
    private Double saldoInicial;
    /**
     * Stays null until setSaldoInicial runs.
     */
    private String indSaldoInicial; //D ou C
    private Double valorDebito;
    private Double valorCredito;
    private Double saldoFinal;
    private String indSaldoFinal; //D ou C
    /**
     * Kept alongside codConta, and nothing here keeps the two in step.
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
     * Stores the value with its sign unchanged and picks the indicator from it: 150.0 gives "D",
     * while -20.0, 0.0 and null all give "C".
     */
    public void setSaldoInicial(Double saldoInicial) {
        this.saldoInicial = saldoInicial;
        if (saldoInicial != null && saldoInicial > 0.0d) {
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
     * Uses the same rule as setSaldoInicial, so indSaldoFinal is null only until the first call.
     */
    public void setSaldoFinal(Double saldoFinal) {
        this.saldoFinal = saldoFinal;
        if (saldoFinal != null && saldoFinal > 0.0d) {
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
