/*
 * Pins down the rounding and Brazilian number formatting of ToolFormatter, the step that turns
 * formatted text into fixed-width CNAB digits, and how ToolNumber reads numbers written with
 * either decimal separator.
 */
package com.touchcomp.basementortools.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.number.ToolNumber;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/**
 * Rounding of tax values and the number text written to bank files.
 */
class ToolFormatterTest {

    @Test
    void roundingUsesHalfEvenByDefaultAndTheGivenMode() {
        // Half-even on the third decimal takes 1.235 to its even neighbour 1.24; a null comes back
        // as 0.0.
        assertEquals(1.24, ToolFormatter.arrredondarNumero(1.235, 2));
        assertEquals(0.0, ToolFormatter.arrredondarNumero((Double) null, 2));
        // An explicit mode overrides the default: up takes 1.2 to 2 at no decimals, and down cuts
        // 1.239 to 1.23.
        assertEquals(2.0, ToolFormatter.arrredondarNumero(1.2, 0, BigDecimal.ROUND_UP));
        assertEquals(1.23, ToolFormatter.arrredondarNumero(1.239, 2, BigDecimal.ROUND_DOWN));
    }

    @Test
    void numbersAreFormattedTheBrazilianWayAndRefinedToCnabDigits() {
        assertEquals("1.234,50", ToolFormatter.formataNumero(1234.5, 2));
        assertEquals("0,0000", ToolFormatter.formataNumero(null, 4));
        // a CNAB amount field: 13 digits, cents included, no separators
        assertEquals("0000000123450", ToolString.completaZeros(ToolString.refina(ToolFormatter.formataNumero(1234.5, 2)), 13, true));
        assertEquals("01", ToolFormatter.completaZerosEsquerda("1", 2));
    }

    @Test
    void spreadsheetNumbersAreReadInBothNotations() {
        // 1.234,56 and 1234.56 read as the same value, while blank text gives null rather than
        // zero.
        assertEquals(1234.56, ToolNumber.stringToDouble("1.234,56"));
        assertEquals(1234.56, ToolNumber.stringToDouble("1234.56"));
        assertEquals(null, ToolNumber.stringToDouble(" "));
    }
}
