package com.touchcomp.basementorrules.impostos.taxasanidadeanimal.model;

import com.touchcomp.basementor.constants.enums.impostos.taxasanidanimal.EnumConstCalcTipoTaxaSanidAnimal;
import com.touchcomp.basementor.constants.enums.number.EnumConstTipoArredondamento;

/**
 * Input of the animal health fee of an item: the fee per unit, the factor that turns the item's
 * quantity into fee units, the value already on the item, the quantity, the rounding and whether
 * to calculate.
 */
public class TaxaSanidAnimalParams {

    /**
     * A money amount per fee unit, not a percent; null counts as 0.
     */
    private final Double taxaSanidAnimal;
    /**
     * Fee units per unit of quantity; null, 0 or negative count the quantity as it is.
     */
    private final Double fatorTaxaSanidAnimal;
    private final Double valorSanidAnimal;
    private final Double quantidade;
    private final EnumConstTipoArredondamento tipoArredondamento;
    /**
     * Only CALCULAR_NORMAL calculates; anything else, null included, gives fee, factor, base and
     * value of 0.
     */
    private final EnumConstCalcTipoTaxaSanidAnimal tipoCalculo;

    public TaxaSanidAnimalParams(Double taxaSanidAnimal, Double fatorTaxaSanidAnimal, Double valorSanidAnimal, Double quantidade,
            EnumConstTipoArredondamento tipoArredondamento, EnumConstCalcTipoTaxaSanidAnimal tipoCalculo) {
        this.taxaSanidAnimal = taxaSanidAnimal;
        this.fatorTaxaSanidAnimal = fatorTaxaSanidAnimal;
        this.valorSanidAnimal = valorSanidAnimal;
        this.quantidade = quantidade;
        this.tipoArredondamento = tipoArredondamento;
        this.tipoCalculo = tipoCalculo;
    }

    public Double getTaxaSanidAnimal() {
        return taxaSanidAnimal;
    }

    public Double getFatorTaxaSanidAnimal() {
        return fatorTaxaSanidAnimal;
    }

    public Double getValorSanidAnimal() {
        return valorSanidAnimal;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public EnumConstTipoArredondamento getTipoArredondamento() {
        return tipoArredondamento;
    }

    public EnumConstCalcTipoTaxaSanidAnimal getTipoCalculo() {
        return tipoCalculo;
    }
}
