/*
 * Checks the equality, presence, flag and date-order helpers of ToolMethods and TMethods, mostly
 * on edge inputs such as null, zero, blank text and mixed numeric types.
 */
package com.touchcomp.basementortools.tools;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.touchcomp.basementortools.tools.methods.TMethods;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * The null-safe checks the services branch on.
 */
class ToolMethodsTest {

    @Test
    void equalityIsNullSafeAndCompareNumbersByValue() {
        assertTrue(ToolMethods.isEquals(null, null));
        assertFalse(ToolMethods.isEquals("A", null));
        // Numbers of different boxed types compare by value, so a short 1 equals an int 1 and a
        // long 1.
        assertTrue(ToolMethods.isEquals((short) 1, 1));
        assertTrue(ToolMethods.isEquals(1L, (short) 1));
        // Scale is ignored: 1.50 equals 1.5, unlike with BigDecimal.equals.
        assertTrue(ToolMethods.isEquals(new BigDecimal("1.50"), new BigDecimal("1.5")));
        assertFalse(ToolMethods.isEquals((short) 1, (short) 0));
        assertTrue(TMethods.isEqualsNumber((short) 1, 1.0));
        // -0.0 and 0.0 count as equal, which Double.equals would not give.
        assertTrue(ToolMethods.isEquals(-0.0, 0.0));
    }

    @Test
    void dataChecksTreatZeroBlankAndEmptyAsNoData() {
        // Zero of any numeric type and an empty collection count as no data.
        assertFalse(ToolMethods.isWithData(0));
        assertFalse(ToolMethods.isWithData(0.0));
        assertTrue(ToolMethods.isWithData(30));
        assertFalse(ToolMethods.isWithData(new ArrayList<>()));
        assertTrue(ToolMethods.isWithData(Collections.singletonList("x")));
        assertFalse(TMethods.isStrWithData("  "));
        assertTrue(ToolMethods.isStrWithDataLength("12345678000190", 14));
        // A string shorter than the required 14 characters fails the length check.
        assertFalse(ToolMethods.isStrWithDataLength("12345678901", 14));
        assertFalse(ToolMethods.isStringBuilderWithData(new StringBuilder(" ")));
    }

    @Test
    void flagsIdsAndDates() {
        assertTrue(ToolMethods.isAffirmative((short) 1));
        assertTrue(ToolMethods.isAffirmative(Boolean.TRUE));
        assertFalse(ToolMethods.isAffirmative((short) 0));
        assertFalse(ToolMethods.isAffirmative(null));
        assertTrue(ToolMethods.validarFormadoDeIDsInformado("123"));
        // 123 passes the id format check, while text with letters and a slash does not.
        assertFalse(ToolMethods.validarFormadoDeIDsInformado("S/N"));
        // Same day, 8:00 against 9:00: the flag alone flips the result for this same pair of
        // times, true passing and false failing.
        assertTrue(ToolMethods.isAfterEqual(new GregorianCalendar(2024, 0, 1, 8, 0).getTime(),
                new GregorianCalendar(2024, 0, 1, 9, 0).getTime(), true));
        assertFalse(ToolMethods.isAfterEqual(new GregorianCalendar(2024, 0, 1, 8, 0).getTime(),
                new GregorianCalendar(2024, 0, 1, 9, 0).getTime(), false));
    }
}
