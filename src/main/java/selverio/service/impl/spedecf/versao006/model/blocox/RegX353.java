/*
 * Plain holder for the four Double amounts of one X353 record: a negative result and a balance,
 * each with a Real counterpart. All start at 0.0, so unset fields read as zero. Setters store
 * their argument directly and never touch the paired field.
 */
package selverio.service.impl.spedecf.versao006.model.blocox;

public class RegX353 {

    private Double valorResultadoNegativo = 0.0;
    private Double valorResultadoNegativoReal = 0.0;
    /**
     * This balance does not depend on valorResultadoNegativo. No code here derives one from the
     * other, so the caller must compute and set it.
     */
    private Double valorSaldoResultadoNegativo = 0.0;
    private Double valorSaldoResultadoNegativoReal = 0.0;

    public Double getValorResultadoNegativo() {
        return valorResultadoNegativo;
    }

    public void setValorResultadoNegativo(Double valorResultadoNegativo) {
        this.valorResultadoNegativo = valorResultadoNegativo;
    }

    public Double getValorResultadoNegativoReal() {
        return valorResultadoNegativoReal;
    }

    public void setValorResultadoNegativoReal(Double valorResultadoNegativoReal) {
        this.valorResultadoNegativoReal = valorResultadoNegativoReal;
    }

    public Double getValorSaldoResultadoNegativo() {
        return valorSaldoResultadoNegativo;
    }

    public void setValorSaldoResultadoNegativo(Double valorSaldoResultadoNegativo) {
        this.valorSaldoResultadoNegativo = valorSaldoResultadoNegativo;
    }

    public Double getValorSaldoResultadoNegativoReal() {
        return valorSaldoResultadoNegativoReal;
    }

    public void setValorSaldoResultadoNegativoReal(Double valorSaldoResultadoNegativoReal) {
        this.valorSaldoResultadoNegativoReal = valorSaldoResultadoNegativoReal;
    }
}
