package com.touchcomp.basementortools.tools.formatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number rounding and formatting. Text is formatted the Brazilian way (1.234,56) whatever the
 * machine's locale; fixed-width writers strip the separators afterwards.
 */
public class ToolFormatter {

    private static final Locale PT_BR = new Locale("pt", "BR");

    private ToolFormatter() {
    }

    /**
     * Rounds half even (the ABNT rule) to casasDec places; null gives 0.
     */
    public static Double arrredondarNumero(Double numero, int casasDec) {
        // Half even sends a tie to the even digit: 2.5 with 0 places gives 2, and 3.5 gives 4.
        return arrredondarNumero(numero, casasDec, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * Rounds with the BigDecimal.ROUND_* mode given (0 up, 1 down, 2 ceiling, 3 floor, 4 half up,
     * 5 half down, 6 half even); null gives 0. The exact binary value of the double is rounded,
     * as ContatoFormatUtil does.
     */
    public static Double arrredondarNumero(Double numero, int casasDec, int mode) {
        if (numero == null) {
            return 0d;
        }
        // NaN and infinities are returned as they are, since BigDecimal cannot hold them.
        if (numero.isNaN() || numero.isInfinite()) {
            return numero;
        }
        // new BigDecimal(double) takes the exact binary value: 2.675 is stored as 2.67499999...,
        // so it gives 2.67 with 2 places. A mode outside 0..7 makes RoundingMode.valueOf throw
        // IllegalArgumentException.
        return new BigDecimal(numero).setScale(casasDec, RoundingMode.valueOf(mode)).doubleValue();
    }

    /**
     * The number with exactly casasDecimais decimals, grouped: (1234.5, 2) gives "1.234,50";
     * null prints as zero.
     */
    public static String formataNumero(Number numero, int casasDecimais) {
        NumberFormat n = NumberFormat.getNumberInstance(PT_BR);
        n.setMaximumFractionDigits(casasDecimais);
        n.setMinimumFractionDigits(casasDecimais);
        n.setRoundingMode(RoundingMode.HALF_EVEN);
        // Going through toString rounds the shortest decimal text, not the binary value: (2.675,
        // 2) gives "2,68" here, while arrredondarNumero gives 2.67.
        return n.format(numero == null ? BigDecimal.ZERO : new BigDecimal(numero.toString()));
    }

    /**
     * Pads with zeros on the left up to num characters, never cutting; null stays null.
     */
    public static String completaZerosEsquerda(String value, int num) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value);
        // A value already num long or longer is returned unchanged.
        while (sb.length() < num) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
