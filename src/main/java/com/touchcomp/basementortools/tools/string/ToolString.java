package com.touchcomp.basementortools.tools.string;

import com.touchcomp.basementortools.model.string.StringToken;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import selverio.tools.StringUtil;

/**
 * String tools for templates, fixed-width files and XML. The padding, cleaning and refining rules
 * are those of {@link StringUtil} (inherited); this class adds the template keys with parameters
 * and the digit and split helpers.
 */
public class ToolString extends StringUtil {

    protected ToolString() {
    }

    /**
     * Same folding as StringUtil's, with null giving "" so fixed-width writers can measure the
     * result.
     */
    public static String substituiCaractereEspecial(String s) {
        if (s == null) {
            return "";
        }
        return StringUtil.substituiCaractereEspecial(s);
    }

    /**
     * The keys written between a pair of "@" in the template, each once, in order of first use.
     * A key may carry parameters in parentheses ("@valor(10,20)@"): getChaveCompleta is the text
     * as written and getChave the name before the parentheses.
     */
    public static List<StringToken> getReplaceTokens(String modelo) {
        Set<StringToken> tokens = new LinkedHashSet<>();
        if (modelo == null) {
            return new ArrayList<>();
        }
        int start = modelo.indexOf('@');
        while (start >= 0) {
            int end = modelo.indexOf('@', start + 1);
            if (end < 0) {
                break;
            }
            String completa = modelo.substring(start + 1, end);
            if (!completa.isEmpty()) {
                String chave = completa;
                int par = completa.indexOf('(');
                if (par > 0) {
                    chave = completa.substring(0, par).trim();
                }
                StringToken token = new StringToken(chave);
                token.setChaveCompleta(completa);
                tokens.add(token);
            }
            start = modelo.indexOf('@', end + 1);
        }
        return new ArrayList<>(tokens);
    }

    /**
     * Puts in the template the value of every key found in params (looked up by the key's name,
     * so "@valor(10,20)@" takes params' "valor"); a null value leaves the key's place empty and a
     * key not in params stays as written.
     */
    public static String build(String modelo, Map params) {
        if (modelo == null) {
            return null;
        }
        String result = modelo;
        for (StringToken token : getReplaceTokens(modelo)) {
            if (params.containsKey(token.getChave())) {
                Object value = params.get(token.getChave());
                result = result.replace("@" + token.getChaveCompleta() + "@", value == null ? "" : value.toString());
            }
        }
        return result;
    }

    /**
     * Pads with zeros on the left up to size, never cutting; null stays null.
     */
    public static String completaZerosEsquerda(String value, int size) {
        if (value == null) {
            return null;
        }
        return completaZeros(value, size, true);
    }

    /**
     * Drops the zeros on the left, after trimming: "000120" gives "120"; only zeros give "0".
     */
    public static String removerZerosAEsquerda(String value) {
        if (value == null) {
            return null;
        }
        String st = value.trim();
        int i = 0;
        while (i < st.length() - 1 && st.charAt(i) == '0') {
            i++;
        }
        return st.substring(i);
    }

    /**
     * Only the digits of the text: "12.345-678" gives "12345678"; null gives "".
     */
    public static String onlyNumbers(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Same as onlyNumbers.
     */
    public static String getNumberOfString(String value) {
        return onlyNumbers(value);
    }

    /**
     * True for digits, with an optional decimal part after a dot: "123", "12.50".
     */
    public static boolean stringIsANumber(String value) {
        return value != null && value.matches("[0-9]+(\\.[0-9]+)?");
    }

    /**
     * True for digits only: "0123".
     */
    public static boolean stringIsANumberInteger(String value) {
        return value != null && value.matches("[0-9]+");
    }

    /**
     * The parts of the text between any of the separators, trimmed, empty parts left out.
     */
    public static String[] splitString(String value, char[] separators) {
        if (value == null) {
            return new String[0];
        }
        StringTokenizer sk = new StringTokenizer(value, new String(separators));
        List<String> parts = new ArrayList<>();
        while (sk.hasMoreTokens()) {
            String part = sk.nextToken().trim();
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[0]);
    }

    /**
     * The whole numbers written in the text, whatever separates them: "1, 2;3" gives 1, 2, 3.
     */
    public static Integer[] splitStringAsInteger(String value) {
        List<Integer> numbers = new ArrayList<>();
        if (value != null) {
            for (String part : value.split("[^0-9]+")) {
                if (!part.isEmpty()) {
                    numbers.add(Integer.valueOf(part));
                }
            }
        }
        return numbers.toArray(new Integer[0]);
    }

    /**
     * The first size characters of the text (all of it when shorter).
     */
    public static String subString(String value, int size) {
        if (value == null || value.length() <= size) {
            return value;
        }
        return value.substring(0, size);
    }

    /**
     * Removes the characters XML 1.0 does not allow (control characters other than tab, line
     * feed and carriage return, lone surrogates, U+FFFE and U+FFFF).
     */
    public static String removeIllegalXMLChar(String value) {
        if (value == null) {
            return null;
        }
        return value.replaceAll("[^\\u0009\\u000A\\u000D\\u0020-\\uD7FF\\uE000-\\uFFFD\\x{10000}-\\x{10FFFF}]", "");
    }

    /**
     * The non-null items joined by the separator.
     */
    public static String asString(List values, String separator) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Object o : values) {
                if (o != null) {
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(o);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Keeps letters without accents, digits and a few signs, folding accents and turning any
     * other character into one space (runs collapse; spaces at the ends are dropped).
     */
    public static String clearStringXml(String toClear) {
        if (toClear == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String folded = Normalizer.normalize(toClear, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        for (char c : folded.toCharArray()) {
            if ((c >= '(' && c <= ';') || c == '=' || (c >= '@' && c <= 'Z') || c == '_' || (c >= 'a' && c <= 'z')) {
                sb.append(c);
            } else if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                sb.append(' ');
            }
        }
        return sb.toString().trim();
    }
}
