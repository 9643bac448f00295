package com.touchcomp.basementorrules.impostos.taxasanidadeanimal;

import com.touchcomp.basementor.constants.enums.impostos.taxasanidanimal.EnumConstCalcTipoTaxaSanidAnimal;
import com.touchcomp.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.touchcomp.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalCalculado;
import com.touchcomp.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalParams;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;

/**
 * Calculates the animal health fee of an item, charged per unit (head) and not on a money value.
 */
public class CompImpostoTaxaSanidadeAnimal {

    private CompImpostoTaxaSanidadeAnimal() {
    }

    /**
     * With CALCULAR_NORMAL the base is the quantity times the factor (a factor of 0 or none counts
     * the quantity as it is) and the value is the fee times the base, rounded to 2 places with the
     * rounding given. Otherwise fee, factor, base and value are 0.
     */
    public static TaxaSanidAnimalCalculado calcularTaxaSanidadeAnimal(TaxaSanidAnimalParams params) {
        // Any other type, null included, yields zeros; params itself must not be null.
        if (params.getTipoCalculo() != EnumConstCalcTipoTaxaSanidAnimal.CALCULAR_NORMAL) {
            return new TaxaSanidAnimalCalculado(0.0, 0.0, 0.0, 0.0);
        }
        double taxa = nvl(params.getTaxaSanidAnimal());
        double fator = nvl(params.getFatorTaxaSanidAnimal());
        // A factor that is null, 0 or negative counts each unit once. E.g. 40 head with factor 0.5
        // gives a base of 20; with factor 0 the base is 40.
        double base = nvl(params.getQuantidade()) * (fator > 0.0 ? fator : 1.0);
        // Fee times base, e.g. 2.35 × 20 = 47.00; only this value is rounded, not the base.
        double valor = taxa * base;
        // The factor is returned as read, even when the base used 1 in its place.
        return new TaxaSanidAnimalCalculado(taxa, fator, base, arredondar(valor, params.getTipoArredondamento()));
    }

    private static double nvl(Double value) {
        return value == null ? 0.0 : value;
    }

    private static Double arredondar(double value, EnumConstTipoArredondamento tipo) {
        if (tipo == null) {
            return ToolFormatter.arrredondarNumero(value, 2);
        }
        return ToolFormatter.arrredondarNumero(value, 2, tipo.getValue());
    }
}
