/*
 * Immutable result of CompImpostoRat.calcularRat. It holds the rate, with 0 when none was given,
 * and the base and value rounded to two places. All three are 0.0 when the calculation type is not
 * CALCULAR_NORMAL.
 */
package com.touchcomp.basementorrules.impostos.rat.model;

/**
 * Result of the RAT (work accident risk contribution) calculation: rate, base and value.
 */
public class RatCalculado {

    private final Double aliquotaRat;
    private final Double baseCalculoRat;
    /**
     * Already rounded, so adding it up across items needs no further rounding of each item.
     */
    private final Double valorRat;

    public RatCalculado(Double aliquotaRat, Double baseCalculoRat, Double valorRat) {
        this.aliquotaRat = aliquotaRat;
        this.baseCalculoRat = baseCalculoRat;
        this.valorRat = valorRat;
    }

    public Double getAliquotaRat() {
        return aliquotaRat;
    }

    public Double getBaseCalculoRat() {
        return baseCalculoRat;
    }

    public Double getValorRat() {
        return valorRat;
    }
}
