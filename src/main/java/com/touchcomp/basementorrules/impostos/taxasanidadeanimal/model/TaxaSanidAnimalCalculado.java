/*
 * Immutable result of CompImpostoTaxaSanidadeAnimal. With a fee of 1.50 and quantity 10, a factor
 * of 0 gives base 10 and value 15.00, while a factor of 2 gives base 20 and value 30.00.
 * Everything is 0.0 unless the calculation type is CALCULAR_NORMAL.
 */
package com.touchcomp.basementorrules.impostos.taxasanidadeanimal.model;

/**
 * Result of the animal health fee: fee per unit, factor, base (fee units) and value.
 */
public class TaxaSanidAnimalCalculado {

    private final Double taxaSanidAnimal;
    /**
     * Holds the factor as read, so a missing factor shows 0 here even though the base was computed
     * with 1.
     */
    private final Double fatorTaxaSanidAnimal;
    /**
     * Not rounded, unlike the value.
     */
    private final Double baseCalculoTaxaSanidAnimal;
    private final Double valorSanidAnimal;

    public TaxaSanidAnimalCalculado(Double taxaSanidAnimal, Double fatorTaxaSanidAnimal, Double baseCalculoTaxaSanidAnimal,
            Double valorSanidAnimal) {
        this.taxaSanidAnimal = taxaSanidAnimal;
        this.fatorTaxaSanidAnimal = fatorTaxaSanidAnimal;
        this.baseCalculoTaxaSanidAnimal = baseCalculoTaxaSanidAnimal;
        this.valorSanidAnimal = valorSanidAnimal;
    }

    public Double getTaxaSanidAnimal() {
        return taxaSanidAnimal;
    }

    public Double getFatorTaxaSanidAnimal() {
        return fatorTaxaSanidAnimal;
    }

    public Double getBaseCalculoTaxaSanidAnimal() {
        return baseCalculoTaxaSanidAnimal;
    }

    public Double getValorSanidAnimal() {
        return valorSanidAnimal;
    }
}
