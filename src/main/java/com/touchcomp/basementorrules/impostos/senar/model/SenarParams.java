/*
 * Immutable input for CompImpostoSenar.calcularSenar: all fields are final, filled once by the
 * constructor, with plain getters. The calculator uses the rate, goods/services, other charges,
 * freight and insurance, the rounding and the calculation type, and treats any null amount as 0.
 */
package com.touchcomp.basementorrules.impostos.senar.model;

import com.touchcomp.basementor.constants.enums.impostos.senar.EnumConstTipoCalcSenar;
import com.touchcomp.basementor.constants.enums.number.EnumConstTipoArredondamento;

/**
 * Input of the SENAR (rural learning contribution) calculation of an item: the rate and value already on the item, the item's
 * freight, insurance, other charges, discount and goods/services value, the rounding and whether
 * to calculate.
 */
public class SenarParams {

    /**
     * Read as a percent. For example, 1.5 on goods 800 plus freight 200, a base of 1000.00, gives
     * a value of 15.00.
     */
    private final Double aliquotaSenar;
    private final Double valorSenar;
    private final Double valorFrete;
    private final Double valorSeguro;
    private final Double valorDespAcessoria;
    private final Double valorDesconto;
    private final Double valorProdServ;
    /**
     * A null here leaves calcularSenar rounding through the two-argument ToolFormatter call with
     * no mode.
     */
    private final EnumConstTipoArredondamento tipoArredondamento;
    /**
     * Anything but CALCULAR_NORMAL, null included, yields 0 for rate, base and value.
     */
    private final EnumConstTipoCalcSenar tipoCalculo;

    /**
     * Most parameters share the type Double, so the order is only checked by position. Putting the
     * rate in an amount's slot compiles but gives a wrong result.
     */
    public SenarParams(Double aliquotaSenar, Double valorSenar, Double valorFrete, Double valorSeguro, Double valorDespAcessoria,
            Double valorDesconto, Double valorProdServ, EnumConstTipoArredondamento tipoArredondamento, EnumConstTipoCalcSenar tipoCalculo) {
        this.aliquotaSenar = aliquotaSenar;
        this.valorSenar = valorSenar;
        this.valorFrete = valorFrete;
        this.valorSeguro = valorSeguro;
        this.valorDespAcessoria = valorDespAcessoria;
        this.valorDesconto = valorDesconto;
        this.valorProdServ = valorProdServ;
        this.tipoArredondamento = tipoArredondamento;
        this.tipoCalculo = tipoCalculo;
    }

    public Double getAliquotaSenar() {
        return aliquotaSenar;
    }

    public Double getValorSenar() {
        return valorSenar;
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

    public EnumConstTipoCalcSenar getTipoCalculo() {
        return tipoCalculo;
    }
}
