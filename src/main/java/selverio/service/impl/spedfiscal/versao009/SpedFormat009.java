/*
 * Formats numbers, dates and text into the strings written to fiscal file fields. Numbers go
 * through DecimalFormat in the default locale and then lose every dot. Text is cleaned by the
 * shared helpers and then cut, or padded with zeros, to a given width. getInstance returns a new
 * object on each call. formatNumber with a digit count reconfigures the shared variableDecimal on
 * every call, so one instance must not be used from several threads at once.
 */
package selverio.service.impl.spedfiscal.versao009;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat009 {

    private DecimalFormat staticDecimal;
    private DecimalFormat variableDecimal;

    public SpedFormat009() {
        staticDecimal = new DecimalFormat();
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    public static SpedFormat009 getInstance() {
        return new SpedFormat009();
    }

    /**
     * Null prints as zero with two decimals. Stripping dots removes grouping separators when the
     * locale uses a comma as the decimal mark; with a dot decimal mark it would drop the decimal
     * point as well. Example, comma locale: 1234.5 becomes "1.234,50" and then "1234,50".
     */
    public String formatNumber(Number n) {
        n = n == null ? 0D : n;
        String st = staticDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * The minimum and maximum fraction digits are both set to the requested count. For example,
     * 2.5 with 3 digits gives "2,500" in a comma locale.
     */
    public String formatNumber(Number n, int fractionDigits) {
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        n = n == null ? 0D : n;
        String st = variableDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatString(String n) {
        return ContatoFormatUtil.clearStringXml(n);
    }

    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    /**
     * Null returns an empty string. Otherwise the cleaned text is cut to at most i characters, so
     * a 70-character name with i = 60 keeps its first 60.
     */
    public String formatString(String nome, int i) {
        if (nome == null) {
            return "";
        }
        nome = formatString(nome);
        if (nome.length() > i) {
            return nome.substring(0, i);
        }
        return nome;
    }

    public String formatStringClear(String cnpj, int i) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, i);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * Null returns an empty string. Otherwise the number's text is passed through
     * ClearUtil.refina.
     */
    public String formatNumberInt(Integer codIbge) {
        if (codIbge == null) {
            return "";
        }
        return clearString(codIbge.toString());
    }

    public String formatNumberLong(Long codIbge) {
        if (codIbge == null) {
            return "";
        }
        return clearString(codIbge.toString());
    }

    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return formatString(clean);
    }

    /**
     * Cleans the text, then zero-fills it to i characters through ToolString.completaZeros with
     * false as the side flag. formatClearStringComp0Esquerda does the same with true.
     */
    public String formatClearStringComp0(String fone1, int i) {
        fone1 = clearString(fone1);
        return completa0(fone1, i, false);
    }

    private String completa0(String fone1, int i, boolean esquerda) {
        return ToolString.completaZeros(fone1, i, esquerda);
    }

    String formatDate(Date periodo, String string) {
        return DateUtil.dateToStr(periodo, string);
    }

    String formatClearStringComp0Esquerda(String toString, int i) {
        toString = clearString(toString);
        return completa0(toString, i, true);
    }

}
