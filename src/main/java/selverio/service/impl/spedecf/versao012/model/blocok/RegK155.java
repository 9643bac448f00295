/*
 * Carries one account's balances for a period: code, cost center, opening and closing balances,
 * debits, credits and the linked PlanoConta. The opening and closing setters also derive a debit
 * or credit indicator from the sign of the value. Because the indicator setters are private, the
 * indicators change only through the balance setters and stay null until each balance is first
 * set.
 */
package selverio.service.impl.spedecf.versao012.model.blocok;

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

    public void setCodConta( String codConta ) {
        this.codConta = codConta;
    }

    public String getCodCC() {
        return codCC;
    }

    public void setCodCC( String codCC ) {
        this.codCC = codCC;
    }

    public Double getSaldoInicial() {
        return saldoInicial;
    }

    public void setSaldoInicial( Double saldoInicial ) {
        this.saldoInicial = saldoInicial;
        // Only a strictly positive value gives "D", while zero, negative and null all give "C". So
        // 150.0 gives "D", and 0.0 and -20.0 give "C". The stored balance keeps its sign.
        if ((saldoInicial != null) && (saldoInicial > 0)) {
            setIndSaldoInicial("D");
        } else {
            setIndSaldoInicial("C");
        }
    }

    public String getIndSaldoInicial() {
        return indSaldoInicial;
    }

    private void setIndSaldoInicial( String indSaldoInicial ) {
        this.indSaldoInicial = indSaldoInicial;
    }

    public Double getValorDebito() {
        return valorDebito;
    }

    public void setValorDebito( Double valorDebito ) {
        this.valorDebito = valorDebito;
    }

    public Double getValorCredito() {
        return valorCredito;
    }

    public void setValorCredito( Double valorCredito ) {
        this.valorCredito = valorCredito;
    }

    public Double getSaldoFinal() {
        return saldoFinal;
    }

    public void setSaldoFinal( Double saldoFinal ) {
        this.saldoFinal = saldoFinal;
        // Follows the same sign rule as the opening balance: 10.5 gives "D", and 0.0 or null gives
        // "C".
        if ((saldoFinal != null) && (saldoFinal > 0)) {
            setIndSaldoFinal("D");
        } else {
            setIndSaldoFinal("C");
        }
    }

    public String getIndSaldoFinal() {
        return indSaldoFinal;
    }

    private void setIndSaldoFinal( String indSaldoFinal ) {
        this.indSaldoFinal = indSaldoFinal;
    }

    public PlanoConta getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta( PlanoConta planoConta ) {
        this.planoConta = planoConta;
    }

}
