/*
 * Runs the SENAR, RAT and animal health fee calculations with ROUND_DOWN and checks the base, rate
 * and value they return, including the mode that suppresses the calculation. It also reads dynamic
 * options from a list of key/value pairs by the key of an enum constant, converted to the
 * requested type.
 */
package com.touchcomp.basementorrules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.touchcomp.basementor.constants.enums.impostos.rat.EnumConstTipoCalcRat;
import com.touchcomp.basementor.constants.enums.impostos.senar.EnumConstTipoCalcSenar;
import com.touchcomp.basementor.constants.enums.impostos.taxasanidanimal.EnumConstCalcTipoTaxaSanidAnimal;
import com.touchcomp.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.touchcomp.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.touchcomp.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpEmp;
import com.touchcomp.basementorrules.impostos.rat.CompImpostoRat;
import com.touchcomp.basementorrules.impostos.rat.model.RatCalculado;
import com.touchcomp.basementorrules.impostos.rat.model.RatParams;
import com.touchcomp.basementorrules.impostos.senar.CompImpostoSenar;
import com.touchcomp.basementorrules.impostos.senar.model.SenarCalculado;
import com.touchcomp.basementorrules.impostos.senar.model.SenarParams;
import com.touchcomp.basementorrules.impostos.taxasanidadeanimal.CompImpostoTaxaSanidadeAnimal;
import com.touchcomp.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalCalculado;
import com.touchcomp.basementorrules.impostos.taxasanidadeanimal.model.TaxaSanidAnimalParams;
import com.touchcomp.basementorrules.opcoesdinamicas.CompOpcoes;
import com.touchcomp.basementorrules.opcoesdinamicas.model.OpcaoDinamica;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The rural contributions of an invoice item (SENAR, RAT, animal health fee) and the dynamic
 * options the tax calculation reads.
 */
class CompImpostosOpcoesTest {

    @Test
    void senarAndRatTakeTheRateOnGoodsChargesFreightAndInsuranceRoundedDown() {
        // The six amounts after the rate give a base of 1035.0; 1.5% of it is 15.525, and
        // ROUND_DOWN cuts this to 15.52.
        SenarCalculado senar = CompImpostoSenar.calcularSenar(new SenarParams(1.5, 0.0, 20.0, 5.0, 10.0, 50.0, 1000.0,
                EnumConstTipoArredondamento.ROUND_DOWN, EnumConstTipoCalcSenar.CALCULAR_NORMAL));
        assertEquals(1035.0, senar.getBaseCalculoSenar());
        assertEquals(15.52, senar.getValorSenar());
        assertEquals(1.5, senar.getAliquotaSenar());

        // With NAO_CALCULAR the value and the rate come out 0.0 even though a 3.0 rate and amounts
        // are passed, and null amounts are accepted.
        RatCalculado rat = CompImpostoRat.calcularRat(new RatParams(3.0, 99.0, null, null, null, null, 200.0,
                EnumConstTipoArredondamento.ROUND_DOWN, EnumConstTipoCalcRat.NAO_CALCULAR));
        assertEquals(0.0, rat.getValorRat());
        assertEquals(0.0, rat.getAliquotaRat());
    }

    @Test
    void animalHealthFeeIsPerUnitOfQuantityTimesFactor() {
        // The base is the quantity times the factor: 33.0 × 0.5 = 16.5. The value is the base
        // times the rate: 16.5 × 2.5 = 41.25.
        TaxaSanidAnimalCalculado calc = CompImpostoTaxaSanidadeAnimal.calcularTaxaSanidadeAnimal(new TaxaSanidAnimalParams(2.5, 0.5, 0.0, 33.0,
                EnumConstTipoArredondamento.ROUND_DOWN, EnumConstCalcTipoTaxaSanidAnimal.CALCULAR_NORMAL));
        assertEquals(16.5, calc.getBaseCalculoTaxaSanidAnimal());
        assertEquals(41.25, calc.getValorSanidAnimal());

        // no factor: the quantity is the number of units
        calc = CompImpostoTaxaSanidadeAnimal.calcularTaxaSanidadeAnimal(new TaxaSanidAnimalParams(2.5, 0.0, 0.0, 4.0,
                EnumConstTipoArredondamento.ROUND_DOWN, EnumConstCalcTipoTaxaSanidAnimal.CALCULAR_NORMAL));
        // With a factor of 0.0 the four units are charged directly: 4 × 2.5 = 10.0.
        assertEquals(10.0, calc.getValorSanidAnimal());

        calc = CompImpostoTaxaSanidadeAnimal.calcularTaxaSanidadeAnimal(new TaxaSanidAnimalParams(2.5, 1.0, 7.0, 4.0,
                EnumConstTipoArredondamento.ROUND_DOWN, EnumConstCalcTipoTaxaSanidAnimal.NAO_CALCULAR));
        // NAO_CALCULAR zeroes both the value and the rate, even though a factor of 1.0 and the
        // amount 7.0 are given.
        assertEquals(0.0, calc.getValorSanidAnimal());
        assertEquals(0.0, calc.getTaxaSanidAnimal());
    }

    @Test
    void optionsAreReadByTheEnumKeyAndConverted() {
        // An unrelated key comes first, so the lookup has to match on the key text and not take
        // the first entry.
        List<OpcaoDinamica> itens = Arrays.asList(OpcaoDinamica.of("outra", "9"),
                OpcaoDinamica.of("embutir_valor_icmsst_ipi_icms_outros", "1"));
        // The same stored "1" is returned as Short 1 or as String "1", depending on the class
        // asked for.
        assertEquals(Short.valueOf((short) 1), CompOpcoes.getOption(itens, EnumConstOpImpostosOpEmp.EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS, Short.class));
        assertEquals("1", CompOpcoes.getOption(itens, EnumConstOpImpostosOpEmp.EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS, String.class));
        // A key that is absent from the list and a null list both give null instead of an
        // exception.
        assertNull(CompOpcoes.getOption(itens, EnumConstOpEstoqueOp.UNIFICAR_ITENS_NECESSIDADE_COTACAO, Short.class));
        assertNull(CompOpcoes.getOption(null, EnumConstOpEstoqueOp.UNIFICAR_ITENS_NECESSIDADE_COTACAO, Short.class));
    }
}
