package com.touchcomp.basementortools.tools.number;

/**
 * Number parsing.
 */
public class ToolNumber {

    private ToolNumber() {
    }

    /**
     * Reads a number written either the Brazilian way ("1.234,56": dots group, comma decimals)
     * or with a dot for decimals ("1234.56"); blanks give null.
     */
    public static Double stringToDouble(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        // Inner spaces are dropped, so "1 234" reads as 1234.
        String st = value.trim().replace(" ", "");
        // When there is a comma, every dot is a grouping mark: "1.234,56" gives 1234.56. Without a
        // comma, "1.234" reads as 1.234, not 1234. Text that is no number throws
        // NumberFormatException.
        if (st.contains(",")) {
            st = st.replace(".", "").replace(',', '.');
        }
        return Double.valueOf(st);
    }
}
