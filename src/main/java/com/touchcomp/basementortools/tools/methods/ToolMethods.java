package com.touchcomp.basementortools.tools.methods;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Null-safe checks used all over the services: equality, "has data" and yes/no flags.
 */
public class ToolMethods {

    protected ToolMethods() {
    }

    /**
     * True when both are null, or both are equal. Numbers of different classes (Short and
     * Integer, Long and Integer, ...) are compared by value, dates by instant.
     */
    public static boolean isEquals(Object a, Object b) {
        // Same reference, including both null.
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Integer 1 and Long 1 are not equal by equals, so numbers go by value here.
        if (a instanceof Number && b instanceof Number) {
            return isEqualsNumber((Number) a, (Number) b);
        }
        if (a instanceof Date && b instanceof Date) {
            // a Timestamp read by Hibernate equals the Date of the same instant
            return ((Date) a).getTime() == ((Date) b).getTime();
        }
        // Any other pair uses a's equals.
        return a.equals(b);
    }

    /**
     * Compares two numbers by value, whatever their classes (1.50 equals 1.5, 0.0 equals -0.0);
     * two nulls are equal.
     */
    public static boolean isEqualsNumber(Number a, Number b) {
        if (a == null || b == null) {
            // Exactly one null gives false.
            return a == b;
        }
        // NaN and infinities cannot become BigDecimal. Double.compare makes NaN equal to NaN and
        // Float infinity equal to Double infinity.
        if (!isFinite(a) || !isFinite(b)) {
            return Double.compare(a.doubleValue(), b.doubleValue()) == 0;
        }
        // compareTo ignores scale. Going through toString makes Float 0.1f equal Double 0.1, since
        // both print "0.1".
        return toBigDecimal(a).compareTo(toBigDecimal(b)) == 0;
    }

    private static boolean isFinite(Number n) {
        // Only Double and Float can hold NaN or infinity; every other Number counts as finite.
        return !(n instanceof Double || n instanceof Float) || Double.isFinite(n.doubleValue());
    }

    private static BigDecimal toBigDecimal(Number n) {
        if (n instanceof BigDecimal) {
            return (BigDecimal) n;
        }
        // BigDecimal accepts exponent text as well, so a Double printed as "1.0E10" is read
        // correctly.
        return new BigDecimal(n.toString());
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static Boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * True for a string with something other than blanks.
     */
    public static boolean isStrWithData(String value) {
        // trim drops every character up to a space, control characters included. A non-breaking
        // space counts as data.
        return value != null && !value.trim().isEmpty();
    }

    /**
     * True for a value whose text has something other than blanks.
     */
    public static boolean isStrWithData(Object value) {
        return value != null && isStrWithData(value.toString());
    }

    /**
     * True for a string with data whose length is exactly the given one.
     */
    public static boolean isStrWithDataLength(String value, int length) {
        // The length is taken before trimming, so " 12" has length 3.
        return isStrWithData(value) && value.length() == length;
    }

    public static boolean isStringBuilderWithData(StringBuilder value) {
        return value != null && isStrWithData(value.toString());
    }

    /**
     * True when the value holds something: a non-blank string, a non-zero number, a non-empty
     * collection, map or array, or any other non-null object.
     */
    public static boolean isWithData(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof CharSequence) {
            return isStrWithData(value.toString());
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            // Zero in any form (0, 0.00, -0.0) is no data. Infinities are data; NaN is not.
            return isFinite(n) ? toBigDecimal(n).signum() != 0 : !Double.isNaN(n.doubleValue());
        }
        if (value instanceof Collection) {
            return !((Collection) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map) value).isEmpty();
        }
        // Primitive arrays such as int[] are not Object[], so they count as data even when empty.
        if (value instanceof Object[]) {
            return ((Object[]) value).length > 0;
        }
        return true;
    }

    /**
     * True for the yes values of the flags: Boolean true, the number 1, or the strings "1", "S",
     * "SIM", "Y", "YES" and "TRUE" (any case).
     */
    public static boolean isAffirmative(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // 1, 1L, 1.0 and BigDecimal "1.00" are yes; any other number is no.
            return isEqualsNumber((Number) value, 1);
        }
        String st = value.toString().trim().toUpperCase();
        // Any other text, "N" or "2" for example, is no.
        return st.equals("1") || st.equals("S") || st.equals("SIM") || st.equals("Y") || st.equals("YES")
                || st.equals("TRUE");
    }

    /**
     * True when first is after or at second; with onlyDate the time of day is ignored.
     */
    public static boolean isAfterEqual(Date first, Date second, boolean onlyDate) {
        // A null date on either side gives false.
        if (first == null || second == null) {
            return false;
        }
        if (onlyDate) {
            // Both dates are cut to midnight, so the same day counts as equal whatever the hours.
            return !truncate(first).before(truncate(second));
        }
        return !first.before(second);
    }

    private static Date truncate(Date date) {
        // The machine's default time zone decides where a day starts.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Checks that the value is an id or a list of ids: digits, optionally separated by commas or
     * semicolons.
     */
    public static boolean validarFormadoDeIDsInformado(String value) {
        // The whole text must match after trimming: "1, 2;3" passes, while "1,,2", "1," and "-1"
        // fail.
        return value != null && value.trim().matches("\\d+(\\s*[,;]\\s*\\d+)*");
    }
}
