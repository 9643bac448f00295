/*
 * Immutable input for CompImpostoRat.calcularRat: each field is final, set once by the
 * constructor, and returned unchanged by its getter. The calculator reads the rate, the four
 * amounts summed into the base, the rounding and the calculation type, counting null amounts as 0.
 */
package com.touchcomp.basementorrules.impostos.rat.model;

import com.touchcomp.basementor.constants.enums.impostos.rat.EnumConstTipoCalcRat;
import com.touchcomp.basementor.constants.enums.number.EnumConstTipoArredondamento;

/**
 * Input of the RAT (work accident risk contribution) calculation of an item: the rate and value already on the item, the item's
 * freight, insurance, other charges, discount and goods/services value, the rounding and whether
 * to calculate.
 */
public class RatParams {

    /**
     * Percentage, not a fraction. With 2.0 and a base of goods 1000 plus charges 50, freight 30
     * and insurance 20, that is 1100.00, calcularRat gives a value of 22.00.
     */
    private final Double aliquotaRat;
    private final Double valorRat;
    private final Double valorFrete;
    private final Double valorSeguro;
    private final Double valorDespAcessoria;
    private final Double valorDesconto;
    private final Double valorProdServ;
    /**
     * May be null, and calcularRat then rounds with ToolFormatter's two-argument form without
     * passing a mode.
     */
    private final EnumConstTipoArredondamento tipoArredondamento;
    /**
     * Only CALCULAR_NORMAL triggers the calculation. Any other value, null included, makes
     * calcularRat return 0 for rate, base and value.
     */
    private final EnumConstTipoCalcRat tipoCalculo;

    /**
     * Seven of the nine parameters are Double, so the order matters. Passing the rate where an
     * amount belongs still compiles but changes the result.
     */
    public RatParams(Double aliquotaRat, Double valorRat, Double valorFrete, Double valorSeguro, Double valorDespAcessoria,
            Double valorDesconto, Double valorProdServ, EnumConstTipoArredondamento tipoArredondamento, EnumConstTipoCalcRat tipoCalculo) {
        this.aliquotaRat = aliquotaRat;
        this.valorRat = valorRat;
        this.valorFrete = valorFrete;
        this.valorSeguro = valorSeguro;
        this.valorDespAcessoria = valorDespAcessoria;
        this.valorDesconto = valorDesconto;
        this.valorProdServ = valorProdServ;
        this.tipoArredondamento = tipoArredondamento;
        this.tipoCalculo = tipoCalculo;
    }

    public Double getAliquotaRat() {
        return aliquotaRat;
    }

    public Double getValorRat() {
        return valorRat;
    }

    public Double getValorFrete() {
        return valorFrete;
    }

    public Double getValorSeguro() {
        return valorSeguro;
    }

    public Double getValorDespAcessoria() {
        return valorDespAcessoria;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public Double getValorProdServ() {
        return valorProdServ;
    }

    public EnumConstTipoArredondamento getTipoArredondamento() {
        return tipoArredondamento;
    }

    public EnumConstTipoCalcRat getTipoCalculo() {
        return tipoCalculo;
    }
}
