/*
 * Cleans strings of punctuation and separators by copying, one character at a time, only the
 * characters outside a fixed skip set into a new string. The methods differ in their skip set and
 * in null handling: refina returns an empty string for null, refinaAll trims first and returns
 * null for null, and the two that only drop dots throw NullPointerException on null.
 */
package selverio.tools;

public class ClearUtil {

    public static String refina(String cadastro) {
        String cadastroRefinado = "";
        if (cadastro == null) {
            return "";
        }
        for (int i = 0; i < cadastro.length(); i++) {
            char carac = cadastro.charAt(i);
            // Drops slash, dot, hyphen, space, comma and colon, so "12.345.678/0001-90" becomes
            // "12345678000190".
            if ((carac != '/') && (carac != '.') && (carac != '-') && (carac != ' ') && (carac != ',') && (carac != ':')) {
                cadastroRefinado = cadastroRefinado + String.valueOf(carac);
            }
        }
        return cadastroRefinado;
    }

    public static String clearPontoNumeros(String cadastro) {
        String cadastroRefinado = "";
        for (int i = 0; i < cadastro.length(); i++) {
            char carac = cadastro.charAt(i);
            if (carac != '.') {
                cadastroRefinado = cadastroRefinado + String.valueOf(cadastro.charAt(i));
            }
        }
        return cadastroRefinado;
    }

    public static String refinaAll(String cadastro) {
        if (cadastro == null) {
            return null;
        }
        String cadastroRefinado = "";
        cadastro = cadastro.trim();
        for (int i = 0; i < cadastro.length(); i++) {
            char carac = cadastro.charAt(i);
            // Unlike refina, a colon is kept here and a newline is dropped.
            if ((carac != '.') && (carac != '/') && (carac != '-') && (carac != ' ') && (carac != ',') && (carac != '\n')) {
                cadastroRefinado = cadastroRefinado + String.valueOf(carac);
            }
        }
        return cadastroRefinado;
    }

    public static String clearPesquisa(String cadastro) {
        String cadastroRefinado = "";
        for (int i = 0; i < cadastro.length(); i++) {
            char carac = cadastro.charAt(i);
            if (carac != '.') {
                cadastroRefinado = cadastroRefinado + String.valueOf(cadastro.charAt(i));
            }
        }
        return cadastroRefinado;
    }
}
