/*
 * Picks the tax rate to use for an item. Each getter checks whether the fiscal model's rate type
 * equals ALIQUOTA_INFORMADA; if so it returns the model's own rate, and otherwise the product's
 * rate. A null rate and a null product both turn into 0, so callers always get a non-null Double
 * and never need to null-check the result.
 */
package com.touchcomp.basementorservice.components.calculovalores;

import com.touchcomp.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import selverio.model.vo.ModeloFiscalIpi;
import selverio.model.vo.ModeloFiscalPisCofins;
import selverio.model.vo.Produto;

/**
 * Rates that the value calculations of orders, quotations and invoices share: a fiscal model
 * either carries its own informed rate or sends the calculation to the product's rate.
 */
public class BaseCalculoValores {

    /**
     * Holds only static helpers, so the private constructor stops instances from being created.
     */
    private BaseCalculoValores() {
    }

    /**
     * IPI rate: the model's rate when its rate type is "informed" (2), else the product's.
     */
    public static Double getAliquotaIpi(Produto produto, ModeloFiscalIpi modelo) {
        if (modelo != null && isInformada(modelo.getTipoAliquotaIpi())) {
            return nvl(modelo.getAliquotaIpi());
        }
        return produto != null ? nvl(produto.getAliquotaIpi()) : 0d;
    }

    /**
     * PIS and COFINS share the single getTipoAliquotaPisCofins type, so one switch moves both to
     * the model's rates. With an informed type and a null aliquotaPis, the result is 0, even when
     * the product has a rate.
     */
    public static Double getAliquotaPis(Produto produto, ModeloFiscalPisCofins modelo) {
        if (modelo != null && isInformada(modelo.getTipoAliquotaPisCofins())) {
            return nvl(modelo.getAliquotaPis());
        }
        return produto != null ? nvl(produto.getAliquotaPis()) : 0d;
    }

    public static Double getAliquotaCofins(Produto produto, ModeloFiscalPisCofins modelo) {
        if (modelo != null && isInformada(modelo.getTipoAliquotaPisCofins())) {
            return nvl(modelo.getAliquotaCofins());
        }
        return produto != null ? nvl(produto.getAliquotaCofins()) : 0d;
    }

    /**
     * The ST getters test getTipoAliquotaPisCofinsSt, which is separate from the normal type. A
     * model can therefore inform the normal rates while the ST rates still come from the product.
     */
    public static Double getAliquotaPisST(Produto produto, ModeloFiscalPisCofins modelo) {
        if (modelo != null && isInformada(modelo.getTipoAliquotaPisCofinsSt())) {
            return nvl(modelo.getAliquotaPisSt());
        }
        return produto != null ? nvl(produto.getAliquotaPisSt()) : 0d;
    }

    public static Double getAliquotaCofinsST(Produto produto, ModeloFiscalPisCofins modelo) {
        if (modelo != null && isInformada(modelo.getTipoAliquotaPisCofinsSt())) {
            return nvl(modelo.getAliquotaCofinsSt());
        }
        return produto != null ? nvl(produto.getAliquotaCofinsSt()) : 0d;
    }

    /**
     * A null type counts as not informed, which sends the caller to the product's rate.
     */
    private static boolean isInformada(Short tipo) {
        return tipo != null && tipo.shortValue() == EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue();
    }

    /**
     * Maps null to 0 so that an unset rate never makes the returned Double null.
     */
    private static Double nvl(Double value) {
        return value != null ? value : 0d;
    }
}
