package com.touchcomp.basementortools.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Template tokens and the string rules that end in fixed-width files.
 */
class ToolStringTest {

    @Test
    void templateKeysWithParametersAreLookedUpByNameAndReplacedAsWritten() {
        String modelo = "Pague @valor(10,20)@ a @favorecido@ em @local@, @valor(10,20)@";
        List<StringToken> tokens = ToolString.getReplaceTokens(modelo);
        assertEquals(3, tokens.size());
        assertEquals("valor", tokens.get(0).getChave());
        assertEquals("valor(10,20)", tokens.get(0).getChaveCompleta());

        Map<String, Object> values = new HashMap<>();
        values.put("valor", 12.5);
        values.put("favorecido", null);
        assertEquals("Pague 12.5 a  em @local@, 12.5", ToolString.build(modelo, values));
    }

    @Test
    void paddingAndCleaningForFixedWidthFiles() {
        // plan-account groups and C420 rates pad on the right, numbers on the left when asked
        assertEquals("1100000000", ToolString.completaZeros("11", 10));
        assertEquals("007", ToolString.completaZeros("7", 3, true));
        assertEquals("0000012345678", ToolString.completaZerosEsquerda("12345678", 13));
        assertEquals("AB  ", ToolString.completaEspacos("AB", 4));
        assertEquals("ABC", ToolString.completaEspacos("ABCDE", 3));
        assertEquals("1234567", ToolString.refina("12.345/6-7"));
        assertEquals("123456", ToolString.refina("1.234,56"));
        assertEquals("", ToolString.substituiCaractereEspecial(null));
        assertEquals("Joao Sao Paulo", ToolString.substituiCaractereEspecial("João São Paulo"));
        assertEquals("Rua A, n 10", ToolString.clearStringXml("Rua  A, nº 10&"));
    }

    @Test
    void digitsAndSplits() {
        assertEquals("1234", ToolString.removerZerosAEsquerda("0001234"));
        assertEquals("0", ToolString.removerZerosAEsquerda("0000"));
        assertEquals("12345678", ToolString.onlyNumbers("12.345-678"));
        assertTrue(ToolString.stringIsANumberInteger("0123"));
        assertFalse(ToolString.stringIsANumberInteger("12-3"));
        assertFalse(ToolString.stringIsANumber("."));
        assertArrayEquals(new String[] {"1", "2"}, ToolString.splitString(" 1, ,2", new char[] {','}));
        assertArrayEquals(new Integer[] {1, 2, 3}, ToolString.splitStringAsInteger("1, 2;3"));
        assertEquals("a\tb", ToolString.removeIllegalXMLChar("a\u0001\tb"));
    }
}
