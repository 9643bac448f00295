package selverio.utilities.impl.titulos.model;

/**
 * Totals of an invoice or order that the title generation splits into titles: the value that
 * makes titles, the ICMS ST (own and returned), the withheld taxes, the value that makes no
 * titles, the discount and the waived ICMS. Each starts at 0.
 */
public class InfPagNF {

    /**
     * The 0.0 defaults let callers add to a field without a null check. A setter can still store
     * null.
     */
    private Double valorTotal = 0.0;
    private Double valorIcmsST = 0.0;
    private Double valorIcmsSTDev = 0.0;
    private Double valorImpostoRetido = 0.0;
    private Double valorNaoGeraFinanceiro = 0.0;
    private Double valorDesconto = 0.0;
    private Double valorIcmsDispensado = 0.0;

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Double getValorIcmsST() {
        return valorIcmsST;
    }

    public void setValorIcmsST(Double valorIcmsST) {
        this.valorIcmsST = valorIcmsST;
    }

    public Double getValorIcmsSTDev() {
        return valorIcmsSTDev;
    }

    public void setValorIcmsSTDev(Double valorIcmsSTDev) {
        this.valorIcmsSTDev = valorIcmsSTDev;
    }

    public Double getValorImpostoRetido() {
        return valorImpostoRetido;
    }

    public void setValorImpostoRetido(Double valorImpostoRetido) {
        this.valorImpostoRetido = valorImpostoRetido;
    }

    public Double getValorNaoGeraFinanceiro() {
        return valorNaoGeraFinanceiro;
    }

    public void setValorNaoGeraFinanceiro(Double valorNaoGeraFinanceiro) {
        this.valorNaoGeraFinanceiro = valorNaoGeraFinanceiro;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorIcmsDispensado() {
        return valorIcmsDispensado;
    }

    public void setValorIcmsDispensado(Double valorIcmsDispensado) {
        this.valorIcmsDispensado = valorIcmsDispensado;
    }
}
