/*
 * Carries one K155 balance line for an account and cost center, with opening and closing balances,
 * debit and credit totals and an optional PlanoConta. Each balance setter also sets its D/C
 * indicator. The indicator setters are private, so the indicators change only through
 * setSaldoInicial and setSaldoFinal.
 */
package selverio.service.impl.spedecf.versao001.model.blocok;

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
    private PlanoConta planoConta;

    public RegK155() {

    }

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
     * A positive balance gives "D", and zero, negative or null gives "C". For example, 150.0 gives
     * "D", while -20.0 or 0.0 gives "C". The stored value keeps its sign.
     */
    public void setSaldoInicial(Double saldoInicial) {
        this.saldoInicial = saldoInicial;
        if (saldoInicial != null && saldoInicial > 0.0) {
            setIndSaldoInicial("D");
        } else {
            setIndSaldoInicial("C");
        }
    }

    /**
     * Returns null until setSaldoInicial has been called at least once.
     */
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
     * Follows the same rule as the opening balance: 80.5 gives "D", while 0.0, -80.5 or null gives
     * "C".
     */
    public void setSaldoFinal(Double saldoFinal) {
        this.saldoFinal = saldoFinal;
        if (saldoFinal != null && saldoFinal > 0.0) {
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
