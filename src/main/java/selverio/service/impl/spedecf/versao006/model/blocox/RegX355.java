/*
 * Keeps the amounts of one X355 record: passive, total and active income values, each paired with
 * a Real counterpart, plus a percentual field. All are Doubles starting at 0.0. The class computes
 * nothing and only stores what the setters receive.
 */
package selverio.service.impl.spedecf.versao006.model.blocox;

public class RegX355 {

    private Double valorRendaPassiva = 0.0;
    private Double valorRendaPassivaReal = 0.0;
    private Double valorRendaTotal = 0.0;
    private Double valorRendaTotalReal = 0.0;
    private Double valorRendaAtiva = 0.0;
    /**
     * Companion of valorRendaAtiva. The field and its accessors getValorRendaAtivReal and
     * setValorRendaAtivReal all use this spelling, so name-based access must match it.
     */
    private Double valorRendaAtivReal = 0.0;
    /**
     * Stored as given and not derived from the income fields here. The class does not fix whether
     * it holds a fraction or a percentage, so whoever sets it decides the scale.
     */
    private Double percentual = 0.0;


    public Double getValorRendaPassiva() {
        return valorRendaPassiva;
    }

    public void setValorRendaPassiva(Double valorRendaPassiva) {
        this.valorRendaPassiva = valorRendaPassiva;
    }

    public Double getValorRendaPassivaReal() {
        return valorRendaPassivaReal;
    }

    public void setValorRendaPassivaReal(Double valorRendaPassivaReal) {
        this.valorRendaPassivaReal = valorRendaPassivaReal;
    }

    public Double getValorRendaTotal() {
        return valorRendaTotal;
    }

    public void setValorRendaTotal(Double valorRendaTotal) {
        this.valorRendaTotal = valorRendaTotal;
    }

    public Double getValorRendaTotalReal() {
        return valorRendaTotalReal;
    }

    public void setValorRendaTotalReal(Double valorRendaTotalReal) {
        this.valorRendaTotalReal = valorRendaTotalReal;
    }

    public Double getValorRendaAtiva() {
        return valorRendaAtiva;
    }

    public void setValorRendaAtiva(Double valorRendaAtiva) {
        this.valorRendaAtiva = valorRendaAtiva;
    }

    public Double getValorRendaAtivReal() {
        return valorRendaAtivReal;
    }

    public void setValorRendaAtivReal(Double valorRendaAtivReal) {
        this.valorRendaAtivReal = valorRendaAtivReal;
    }

    public Double getPercentual() {
        return percentual;
    }

    /**
     * Accepts any value without checks, including null, negatives and numbers above 100.
     */
    public void setPercentual(Double percentual) {
        this.percentual = percentual;
    }
}
