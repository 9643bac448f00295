/*
 * Holds fourteen Double amounts for one X351 record as a plain mutable bean with no logic of its
 * own. Other code fills it through the setters and reads it back through the getters. Every field
 * starts at 0.0, so a new instance reads as all zeros rather than null. Most amounts come in
 * pairs: a base value and a same-named value ending in Real. Nothing in the class keeps the two in
 * step, because each setter writes only its own field.
 */
package selverio.service.impl.spedecf.versao006.model.blocox;

public class RegX351 {

    /**
     * This is a boxed Double with a 0.0 initializer, so the getter returns 0.0 until something is
     * set. The setters accept null, though, and a caller that unboxes a null result, as in
     * getValorResultadoInvProprio() + 1, gets a NullPointerException.
     */
    private Double valorResultadoInvProprio = 0.0;
    /**
     * Set separately from valorResultadoInvProprio. Changing one never updates the other, so
     * callers must set both whenever both matter.
     */
    private Double valorResultadoInvProprioReal = 0.0;
    private Double valorIsencaoPetroleo = 0.0;
    private Double valorIsencaoPetroleoReal = 0.0;
    /**
     * Unlike most of its neighbours, this amount has no companion field ending in Real.
     */
    private Double valorResultadoNegativoAcumulado = 0.0;
    private Double valorResultadoPositivoTributado = 0.0;
    /**
     * Companion of valorResultadoPositivoTributado. The field and its accessors
     * getValorResultadoPostivoTributadoReal and setValorResultadoPostivoTributadoReal all use this
     * exact spelling, so any code that reaches it by name must match it.
     */
    private Double valorResultadoPostivoTributadoReal = 0.0;
    private Double valorImpostoPago = 0.0;
    private Double valorImpostoPagoReal = 0.0;
    private Double valorImpostoPagoRendimento = 0.0;
    private Double valorImpostoPagoRendimentoReal = 0.0;
    private Double valorImpostoRetidoExterior = 0.0;
    private Double valorImpostoRetidoExteriorReal = 0.0;
    /**
     * Last of the fourteen amounts. It also defaults to 0.0 and has no Real companion.
     */
    private Double valorImpostoRetidoBrasil = 0.0;

    public Double getValorResultadoInvProprio() {
        return valorResultadoInvProprio;
    }

    /**
     * Stores the given reference as is, with no rounding, range check or null check, so negative
     * values and null are kept. Every setter in this class behaves the same way.
     */
    public void setValorResultadoInvProprio(Double valorResultadoInvProprio) {
        this.valorResultadoInvProprio = valorResultadoInvProprio;
    }

    public Double getValorResultadoInvProprioReal() {
        return valorResultadoInvProprioReal;
    }

    public void setValorResultadoInvProprioReal(Double valorResultadoInvProprioReal) {
        this.valorResultadoInvProprioReal = valorResultadoInvProprioReal;
    }

    public Double getValorIsencaoPetroleo() {
        return valorIsencaoPetroleo;
    }

    public void setValorIsencaoPetroleo(Double valorIsencaoPetroleo) {
        this.valorIsencaoPetroleo = valorIsencaoPetroleo;
    }

    public Double getValorIsencaoPetroleoReal() {
        return valorIsencaoPetroleoReal;
    }

    public void setValorIsencaoPetroleoReal(Double valorIsencaoPetroleoReal) {
        this.valorIsencaoPetroleoReal = valorIsencaoPetroleoReal;
    }

    public Double getValorResultadoNegativoAcumulado() {
        return valorResultadoNegativoAcumulado;
    }

    public void setValorResultadoNegativoAcumulado(Double valorResultadoNegativoAcumulado) {
        this.valorResultadoNegativoAcumulado = valorResultadoNegativoAcumulado;
    }

    public Double getValorResultadoPositivoTributado() {
        return valorResultadoPositivoTributado;
    }

    public void setValorResultadoPositivoTributado(Double valorResultadoPositivoTributado) {
        this.valorResultadoPositivoTributado = valorResultadoPositivoTributado;
    }

    public Double getValorResultadoPostivoTributadoReal() {
        return valorResultadoPostivoTributadoReal;
    }

    public void setValorResultadoPostivoTributadoReal(Double valorResultadoPostivoTributadoReal) {
        this.valorResultadoPostivoTributadoReal = valorResultadoPostivoTributadoReal;
    }

    /**
     * The four ImpostoPago fields form two base and Real pairs, and each field is set and read on
     * its own.
     */
    public Double getValorImpostoPago() {
        return valorImpostoPago;
    }

    public void setValorImpostoPago(Double valorImpostoPago) {
        this.valorImpostoPago = valorImpostoPago;
    }

    public Double getValorImpostoPagoReal() {
        return valorImpostoPagoReal;
    }

    public void setValorImpostoPagoReal(Double valorImpostoPagoReal) {
        this.valorImpostoPagoReal = valorImpostoPagoReal;
    }

    public Double getValorImpostoPagoRendimento() {
        return valorImpostoPagoRendimento;
    }

    public void setValorImpostoPagoRendimento(Double valorImpostoPagoRendimento) {
        this.valorImpostoPagoRendimento = valorImpostoPagoRendimento;
    }

    public Double getValorImpostoPagoRendimentoReal() {
        return valorImpostoPagoRendimentoReal;
    }

    public void setValorImpostoPagoRendimentoReal(Double valorImpostoPagoRendimentoReal) {
        this.valorImpostoPagoRendimentoReal = valorImpostoPagoRendimentoReal;
    }

    public Double getValorImpostoRetidoExterior() {
        return valorImpostoRetidoExterior;
    }

    public void setValorImpostoRetidoExterior(Double valorImpostoRetidoExterior) {
        this.valorImpostoRetidoExterior = valorImpostoRetidoExterior;
    }

    public Double getValorImpostoRetidoExteriorReal() {
        return valorImpostoRetidoExteriorReal;
    }

    public void setValorImpostoRetidoExteriorReal(Double valorImpostoRetidoExteriorReal) {
        this.valorImpostoRetidoExteriorReal = valorImpostoRetidoExteriorReal;
    }

    /**
     * Returns whatever was last stored, or 0.0 if the setter was never called.
     */
    public Double getValorImpostoRetidoBrasil() {
        return valorImpostoRetidoBrasil;
    }

    public void setValorImpostoRetidoBrasil(Double valorImpostoRetidoBrasil) {
        this.valorImpostoRetidoBrasil = valorImpostoRetidoBrasil;
    }
}
