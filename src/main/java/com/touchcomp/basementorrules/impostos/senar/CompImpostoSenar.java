package com.touchcomp.basementorrules.impostos.senar;

import com.touchcomp.basementor.constants.enums.impostos.senar.EnumConstTipoCalcSenar;
import com.touchcomp.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.touchcomp.basementorrules.impostos.senar.model.SenarCalculado;
import com.touchcomp.basementorrules.impostos.senar.model.SenarParams;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;

/**
 * Calculates the SENAR (rural learning contribution) of an item.
 */
public class CompImpostoSenar {

    private CompImpostoSenar() {
    }

    /**
     * With CALCULAR_NORMAL the base is goods/services plus other charges, freight and insurance
     * (as the other withheld contributions, Funrural and SEST/SENAT, take it) and the value is the
     * rate (percent, null as 0) on that base; base and value are rounded to 2 places with the
     * rounding given (half even when none). Otherwise rate, base and value are 0.
     */
    public static SenarCalculado calcularSenar(SenarParams params) {
        // Any other type, null included, yields zeros; params itself must not be null.
        if (params.getTipoCalculo() != EnumConstTipoCalcSenar.CALCULAR_NORMAL) {
            return new SenarCalculado(0.0, 0.0, 0.0);
        }
        double aliquota = nvl(params.getAliquotaSenar());
        double base = nvl(params.getValorProdServ()) + nvl(params.getValorDespAcessoria()) + nvl(params.getValorFrete())
                + nvl(params.getValorSeguro());
        // The value comes from the unrounded base. E.g. 1500 goods + 0 charges + 30 freight + 20
        // insurance gives a base of 1550, and at 0.2% a value of 3.10.
        double valor = base * aliquota / 100.0;
        // The rate is returned as given, not rounded.
        return new SenarCalculado(aliquota, arredondar(base, params.getTipoArredondamento()),
                arredondar(valor, params.getTipoArredondamento()));
    }

    private static double nvl(Double value) {
        return value == null ? 0.0 : value;
    }

    private static Double arredondar(double value, EnumConstTipoArredondamento tipo) {
        // No rounding type falls back to ToolFormatter's two-argument form.
        if (tipo == null) {
            return ToolFormatter.arrredondarNumero(value, 2);
        }
        return ToolFormatter.arrredondarNumero(value, 2, tipo.getValue());
    }
}
