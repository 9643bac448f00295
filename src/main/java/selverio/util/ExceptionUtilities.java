package selverio.util;

/**
 * Looks for a text in an exception and its causes (class names and messages).
 */
public class ExceptionUtilities {

    private ExceptionUtilities() {
    }

    public static boolean findMessage(Throwable e, String text) {
        return findMessage(e, text, false);
    }

    /**
     * With ignoreCaseAndBlanks, case and blanks are left out on both sides, so "FOREIGNKEY" finds
     * "violation of FOREIGN KEY constraint".
     */
    public static boolean findMessage(Throwable e, String text, boolean ignoreCaseAndBlanks) {
        // A null text never matches.
        if (text == null) {
            return false;
        }
        String wanted = ignoreCaseAndBlanks ? normalize(text) : text;
        int depth = 0;
        // The cap of 50 levels ends the search on a cause chain that loops back on itself.
        while (e != null && depth++ < 50) {
            // toString holds the class name and the message, so either can be matched.
            String st = e.toString();
            if (ignoreCaseAndBlanks) {
                st = normalize(st);
            }
            if (st.contains(wanted)) {
                return true;
            }
            e = e.getCause();
        }
        return false;
    }

    private static String normalize(String st) {
        return st.replaceAll("\\s+", "").toUpperCase();
    }
}
