/*
 * Holds one account's balances for a period: opening balance, debits, credits and closing balance.
 * It also carries an optional cost-centre code and the PlanoConta it came from. The debit/credit
 * indicators are not set directly; they are derived from the sign of each balance when that
 * balance is set.
 */
package selverio.service.impl.spedecf.versao004.model.blocok;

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
     * The value is stored with its sign. Anything above zero marks "D"; zero, negative or null
     * marks "C". So 150.0 gives "D", while 0.0 and -80.0 give "C".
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
     * Private so the indicator can only change through setSaldoInicial and stays in step with the
     * balance. It stays null until that setter is first called.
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
     * Same rule as the opening balance: 42.0 gives "D", and 0.0, -42.0 or null give "C". The value
     * is stored as given.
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
