/*
 * Holds three Double amounts for one X354 record, all starting at 0.0. It uses field names from
 * RegX353 but has only three fields, and it offers bare getters and setters only.
 */
package selverio.service.impl.spedecf.versao006.model.blocox;

public class RegX354 {

    private Double valorResultadoNegativo = 0.0;
    private Double valorResultadoNegativoReal = 0.0;
    private Double valorSaldoResultadoNegativo = 0.0;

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

    /**
     * Stores the argument without checks. Passing null here makes getValorSaldoResultadoNegativo
     * return null instead of the 0.0 default.
     */
    public void setValorSaldoResultadoNegativo(Double valorSaldoResultadoNegativo) {
        this.valorSaldoResultadoNegativo = valorSaldoResultadoNegativo;
    }


}
