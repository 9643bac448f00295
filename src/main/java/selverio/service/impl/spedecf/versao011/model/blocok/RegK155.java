package selverio.service.impl.spedecf.versao011.model.blocok;

import selverio.model.vo.PlanoConta;

/**
 * Account balance line whose debit/credit indicators follow the sign of the balances.
 */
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
     * Kept alongside codConta; nothing here keeps the two consistent.
     */
    private PlanoConta planoConta;

    /**
     * @return the codConta
     */
    public String getCodConta() {
        return codConta;
    }

    /**
     * @param codConta the codConta to set
     */
    public void setCodConta(String codConta) {
        this.codConta = codConta;
    }

    /**
     * @return the codCC
     */
    public String getCodCC() {
        return codCC;
    }

    /**
     * @param codCC the codCC to set
     */
    public void setCodCC(String codCC) {
        this.codCC = codCC;
    }

    /**
     * @return the saldoInicial
     */
    public Double getSaldoInicial() {
        return saldoInicial;
    }

    /**
     * @param saldoInicial the saldoInicial to set
     */
    public void setSaldoInicial(Double saldoInicial) {
        // Setting a balance also sets its indicator, which has no public setter, so the two always
        // stay in step.
        this.saldoInicial = saldoInicial;
        // Only a strictly positive balance is 'D'; zero, negative or null all give 'C', for
        // example -150.0 gives "C".
        if ((saldoInicial != null) && (saldoInicial > 0)) {
            setIndSaldoInicial("D");
        } else {
            setIndSaldoInicial("C");
        }
    }

    /**
     * @return the indSaldoInicial
     */
    public String getIndSaldoInicial() {
        return indSaldoInicial;
    }

    /**
     * @param indSaldoInicial the indSaldoInicial to set
     */
    private void setIndSaldoInicial(String indSaldoInicial) {
        this.indSaldoInicial = indSaldoInicial;
    }

    /**
     * @return the valorDebito
     */
    public Double getValorDebito() {
        return valorDebito;
    }

    /**
     * @param valorDebito the valorDebito to set
     */
    public void setValorDebito(Double valorDebito) {
        this.valorDebito = valorDebito;
    }

    /**
     * @return the valorCredito
     */
    public Double getValorCredito() {
        return valorCredito;
    }

    /**
     * @param valorCredito the valorCredito to set
     */
    public void setValorCredito(Double valorCredito) {
        this.valorCredito = valorCredito;
    }

    /**
     * @return the saldoFinal
     */
    public Double getSaldoFinal() {
        return saldoFinal;
    }

    /**
     * @param saldoFinal the saldoFinal to set
     */
    public void setSaldoFinal(Double saldoFinal) {
        // Same rule as the opening balance: 0.0 and null both give "C", and 10.5 gives "D".
        this.saldoFinal = saldoFinal;
        if ((saldoFinal != null) && (saldoFinal > 0)) {
            setIndSaldoFinal("D");
        } else {
            setIndSaldoFinal("C");
        }
    }

    /**
     * @return the indSaldoFinal
     */
    public String getIndSaldoFinal() {
        return indSaldoFinal;
    }

    /**
     * @param indSaldoFinal the indSaldoFinal to set
     */
    private void setIndSaldoFinal(String indSaldoFinal) {
        this.indSaldoFinal = indSaldoFinal;
    }

    /**
     * @return the planoConta
     */
    public PlanoConta getPlanoConta() {
        return planoConta;
    }

    /**
     * @param planoConta the planoConta to set
     */
    public void setPlanoConta(PlanoConta planoConta) {
        this.planoConta = planoConta;
    }
}
