package selverio.util;

/**
 * String checks of the service layer.
 */
public class CoreStringUtil {

    private CoreStringUtil() {
    }

    /**
     * True when the text is a whole number: digits only, with an optional sign.
     */
    public static boolean stringIsANumberInteger(String st) {
        // Null gives false. There is no length limit, so a text too long for a long still passes.
        return st != null && st.matches("[+-]?\\d+");
    }
}
