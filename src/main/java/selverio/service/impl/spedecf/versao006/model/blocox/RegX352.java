/*
 * Carries four Double amounts for one X352 record: two base values and their Real counterparts,
 * all starting at 0.0. It only stores what its setters receive and returns it through its getters.
 */
package selverio.service.impl.spedecf.versao006.model.blocox;

public class RegX352 {

    private Double valorResultadoPeriodo = 0.0;
    private Double valorResultadoPeriodoReal = 0.0;
    private Double valorLucro = 0.0;
    private Double valorLucroReal = 0.0;

    public Double getValorResultadoPeriodo() {
        return valorResultadoPeriodo;
    }

    /**
     * There is no validation, so null or negative values are stored unchanged. Nothing updates
     * valorResultadoPeriodoReal at the same time.
     */
    public void setValorResultadoPeriodo(Double valorResultadoPeriodo) {
        this.valorResultadoPeriodo = valorResultadoPeriodo;
    }

    public Double getValorResultadoPeriodoReal() {
        return valorResultadoPeriodoReal;
    }

    public void setValorResultadoPeriodoReal(Double valorResultadoPeriodoReal) {
        this.valorResultadoPeriodoReal = valorResultadoPeriodoReal;
    }

    public Double getValorLucro() {
        return valorLucro;
    }

    public void setValorLucro(Double valorLucro) {
        this.valorLucro = valorLucro;
    }

    public Double getValorLucroReal() {
        return valorLucroReal;
    }

    public void setValorLucroReal(Double valorLucroReal) {
        this.valorLucroReal = valorLucroReal;
    }
}
