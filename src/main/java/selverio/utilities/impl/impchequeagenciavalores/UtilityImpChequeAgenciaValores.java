/*
 * Fills a cheque print template. getTextoCheque asks ToolString for the template's replace tokens,
 * and getValue picks a value from the caller's map by each token's leading word. getSize reads the
 * optional parameters in parentheses after that word, and build formats the value with them. The
 * formatted values are keyed by each token's short key and substituted back by ToolString.build.
 * The map entries read are "valor", "favorecido", "cidade" and "dataEmissao"; a null token or map
 * gives an empty string.
 */
package selverio.utilities.impl.impchequeagenciavalores;

import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import selverio.tools.DateUtil;

public class UtilityImpChequeAgenciaValores {

    /**
     * Matches by prefix in the order shown, so any token beginning with a listed word takes that
     * branch, such as "valorTotal" as "valor". Only "local" passes true as the padding-side flag
     * to build. The three date tokens all read "dataEmissao" as a Date.
     */
    private String getValue(String token, HashMap vo) {
        if ((token == null) || (vo == null)) {
            return "";
        }
        // getSize returns null when the token has no parentheses; such a token is then built
        // with default parameters.
        TextBuilderParam param = getSize(token);
        if (param == null) {
            param = new TextBuilderParam();
        }
        // Newlines are removed only after getSize has read the parameters, so they affect the
        // prefix match but not the parsed numbers.
        token = token.replaceAll("\n", "");
        if (token.startsWith("valor")) {
            // The amount is formatted with two decimals.
            return build(ContatoFormatUtil.formataNumero((Number) vo.get("valor"), 2), param, false);
        } else if (token.startsWith("extenso")) {
            return build(ContatoFormatUtil.numeroPorExtensoReais((Number) vo.get("valor")), param, false);
        } else if (token.startsWith("favorecido")) {
            return build((String) vo.get("favorecido"), param, false);
        } else if (token.startsWith("local")) {
            return build((String) vo.get("cidade"), param, true);
        } else if (token.startsWith("dia")) {
            GregorianCalendar g = new GregorianCalendar();
            g.setTime((Date) vo.get("dataEmissao"));
            // The day is not zero-padded: the 5th gives "5".
            return build("" + g.get(GregorianCalendar.DAY_OF_MONTH), param, false);
        } else if (token.startsWith("mes")) {
            // The month comes as a full name from the "MMMM" pattern, is upper-cased by build,
            // then passes through ToolString.clearSpecialCharacXML.
            return ToolString.clearSpecialCharacXML(build(DateUtil.dateToStr((Date) vo.get("dataEmissao"), "MMMM"), param, false));

        } else if (token.startsWith("ano")) {
            GregorianCalendar g = new GregorianCalendar();
            g.setTime((Date) vo.get("dataEmissao"));
            return build(g.get(GregorianCalendar.YEAR) + "", param, false);
        }
        // An unrecognised word yields an empty string, so its token is replaced by nothing.
        return "";
    }

    /**
     * The full key, with its parentheses, selects and formats the value, while the short key
     * indexes the replacement map. If two tokens share a short key but have different parameters,
     * the map keeps only the later token's value.
     */
    public String getTextoCheque(String modelo, HashMap h) {
        List tokens = ToolString.getReplaceTokens(modelo);
        HashMap values = new HashMap();
        for (Object o : tokens) {
            StringToken tk = (StringToken) o;
            String value = getValue(tk.getChaveCompleta(), h);
            values.put(tk.getChave(), ToolString.clearSpecialCharacXMLFile(value));
        }
        String found = ToolString.build(modelo, values);
        return found;

    }

    /**
     * Returns null unless "(" appears after the first character and ")" is present. For
     * "valor(10,20)" the text between them is "10,20", giving minSize 10 and maxSize 20, with the
     * other fields left at 0 or null. StringTokenizer skips empty fields, so "10,,*" yields "10"
     * then "*", and "*" takes the numeric second slot, where Integer.valueOf throws
     * NumberFormatException. Fields past the seventh are ignored.
     */
    private TextBuilderParam getSize(String token) {
        // Parametros entre parenteses, separados por virgula:
        // tam. minimo, tam. maximo, caractere esq., caractere dir., qtde. esq., qtde. dir., quebra de linha

        int indexStart = token.indexOf("(");
        int indexEnd = token.indexOf(")");
        if ((indexStart > 0) && (indexEnd > 0)) {
            token = token.substring(indexStart + 1, indexEnd);
            StringTokenizer sk = new StringTokenizer(token, ",");
            int auxCount = 1;
            TextBuilderParam param = new TextBuilderParam();
            int countTokens = sk.countTokens();
            while (sk.hasMoreTokens()) {
                String aux = sk.nextToken();
                if (auxCount == 1) {
                    param.minSize = Integer.valueOf(aux);
                } else if (auxCount == 2) {
                    param.maxSize = Integer.valueOf(aux);
                } else if (auxCount == 3) {
                    param.caracterBefore = aux;
                } else if (auxCount == 4) {
                    param.caracterAfter = aux;
                } else if (auxCount == 5) {
                    param.sizeBefore = Integer.valueOf(aux);
                } else if (auxCount == 6) {
                    param.sizeAfter = Integer.valueOf(aux);
                } else if (auxCount == 7) {
                    param.quebraLinha = Integer.valueOf(aux);
                }
                auxCount++;
            }
            return param;
        }
        return null;

    }

    /**
     * Upper-cases the text, adds the optional prefix and suffix, pads it up to minSize, inserts
     * line breaks and finally truncates it to maxSize. Null text returns an empty string before
     * any of these steps.
     */
    private String build(String text, TextBuilderParam param, boolean completaEsquerda) {

        if (text == null) {
            return "";
        }
        text = text.toUpperCase();

        String prefixo = "";
        String sufixo = "";

        // A fill string is ignored when it is blank or its count is 0; otherwise a space separates
        // the fill from the text.
        if ((param.caracterBefore != null) && (param.caracterBefore.trim().length() > 0)) {
            if (param.sizeBefore > 0) {
                prefixo = ToolString.completaCaracter("", param.caracterBefore, param.sizeBefore, true) + " ";
            }
        }

        if ((param.caracterAfter != null) && (param.caracterAfter.trim().length() > 0)) {
            if (param.sizeAfter > 0) {
                sufixo = " " + ToolString.completaCaracter("", param.caracterAfter, param.sizeAfter, true);
            }
        }

        text = prefixo + text + sufixo;

        // Padding only lengthens the text; text already at or above minSize is left as is.
        if (param.minSize > 0) {
            if (text.length() < param.minSize) {
                text = ToolString.completaEspacos(text, param.minSize, completaEsquerda);
            }
        }
        // Breaks are tried only at indexes 1 to maxSize - 1, so with maxSize 0 no break is
        // inserted. Trace with quebraLinha 4 and maxSize 20 on "AB CDEFG": the space at index 2
        // sets lastSpace to 2. At index 4 a newline is inserted at position 2, giving "AB", then a
        // newline, then " CDEFG", with the space kept at the start of the new line.
        if (param.quebraLinha > 0) {
            StringBuilder aux = new StringBuilder();
            char[] caract = text.toCharArray();
            int lastSpace = -1;
            for (int i = 0; i < caract.length; i++) {
                char ch = caract[i];
                // lastSpace is recorded before the character is appended, so a break lands just
                // before the space or asterisk, not after it.
                if ((ch == ' ') || (ch == '*')) {
                    lastSpace = aux.length();
                }
                if ((i > 0) && ((i < param.maxSize))) {
                    if (i % param.quebraLinha == 0) {
                        // The break goes at the last seen space or asterisk, tracked as a position
                        // in the builder. With no space seen since the last break, the break goes
                        // at the current position.
                        aux.insert(lastSpace >= 0 ? lastSpace : aux.length(), "\n");
                        lastSpace = -1;
                    }
                }
                aux.append(ch);
            }
            if (aux.length() > 0) {
                text = aux.toString();
            }
        }
        // Truncation counts the inserted newlines, so a wrapped value can lose characters from its
        // end. The 9-character result traced above, cut to 8, drops the final "G".
        if (param.maxSize > 0) {
            if (text.length() > param.maxSize) {
                text = text.substring(0, param.maxSize);
            }
        }

        return text;
    }

    /**
     * Parameter holder filled by getSize; the zero and null defaults switch each feature off in
     * build.
     */
    private class TextBuilderParam {

        private String caracterBefore;
        private String caracterAfter;
        private int sizeAfter;
        private int sizeBefore;
        private int maxSize;
        private int minSize;
        private int quebraLinha;
    }
}
