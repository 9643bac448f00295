/*
 * Immutable result of CompImpostoSenar.calcularSenar. It holds the rate actually used (0 when none
 * was given), plus the base and value, both rounded to two places. All three are 0.0 when the
 * calculation type is not CALCULAR_NORMAL.
 */
package com.touchcomp.basementorrules.impostos.senar.model;

/**
 * Result of the SENAR (rural learning contribution) calculation: rate, base and value.
 */
public class SenarCalculado {

    private final Double aliquotaSenar;
    private final Double baseCalculoSenar;
    /**
     * Rounded after multiplying the unrounded base by the rate, not from the rounded base.
     */
    private final Double valorSenar;

    public SenarCalculado(Double aliquotaSenar, Double baseCalculoSenar, Double valorSenar) {
        this.aliquotaSenar = aliquotaSenar;
        this.baseCalculoSenar = baseCalculoSenar;
        this.valorSenar = valorSenar;
    }

    public Double getAliquotaSenar() {
        return aliquotaSenar;
    }

    public Double getBaseCalculoSenar() {
        return baseCalculoSenar;
    }

    public Double getValorSenar() {
        return valorSenar;
    }
}
