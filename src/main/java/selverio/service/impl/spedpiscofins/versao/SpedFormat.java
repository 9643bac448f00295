/*
 * Formats values into text fields. Numbers get a comma as the decimal mark and no grouping dots,
 * and dates use ddMMyyyy or a pattern supplied by the caller. Strings are cleaned by
 * ContatoFormatUtil or ClearUtil and cut to a maximum length, and digit strings are padded with
 * zeros. Each instance holds two DecimalFormat objects, one of which is reconfigured on every call
 * that uses it, and getInstance returns a new instance each time.
 */
package selverio.service.impl.spedpiscofins.versao;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat {

    /**
     * The constructor fixes this formatter at two fraction digits, with ',' as the decimal
     * separator and '.' as the grouping separator.
     */
    private DecimalFormat staticDecimal = new DecimalFormat();
    /**
     * Uses the same symbols, but each call to formatNumber(Number, int) sets its fraction digits
     * again. Because DecimalFormat is not thread-safe, one instance must not be shared between
     * threads.
     */
    private DecimalFormat variableDecimal;

    public SpedFormat() {
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        DecimalFormatSymbols staticSymbols = new DecimalFormatSymbols();
        staticSymbols.setDecimalSeparator(',');
        staticSymbols.setGroupingSeparator('.');
        staticDecimal.setDecimalFormatSymbols(staticSymbols);
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
        variableDecimal.setDecimalFormatSymbols(staticSymbols);
    }

    /**
     * No caching: every call builds and configures new formatters.
     */
    public static SpedFormat getInstance() {
        return new SpedFormat();
    }

    /**
     * A null becomes zero. Every '.' is then removed from the formatted text. For example,
     * with '.' as the grouping mark, 1234.5 becomes "1.234,50" and then "1234,50".
     */
    public String formatNumber(Number n) {
        n = n == null ? 0.00 : n;
        // Rounding uses the DecimalFormat default, HALF_EVEN, when the value has more than two
        // fraction digits.
        String st = staticDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * Example: with grouping by thousands, 1234.5678 with 3 digits becomes "1.234,568" and then
     * "1234,568". Unlike the one-argument form, this method does not replace a null n with zero.
     */
    public String formatNumber(Number n, int fractionDigits) {
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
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
     * A null name yields "" rather than an exception. The cut to the first tamanho characters
     * happens after cleaning, so it applies to the cleaned length: if cleaning leaves "ABCDEF"
     * unchanged, a tamanho of 4 gives "ABCD".
     */
    public String formatString(String nome, int tamanho) {
        if (nome == null) {
            return "";
        }
        nome = formatString(nome);
        if (nome.length() > tamanho) {
            return nome.substring(0, tamanho);
        }
        return nome;
    }

    public String formatStringClear(String cnpj, int tamanho) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, tamanho);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * A null becomes "". Otherwise the decimal text of the number goes through ClearUtil.refina
     * like any other string, and formatNumberLong below does the same for Long.
     */
    public String formatNumberInt(Integer codIbge) {
        if (codIbge == null) {
            return "";
        } else {
            return clearString(codIbge.toString());
        }
    }

    public String formatNumberLong(Long codIbge) {
        if (codIbge == null) {
            return "";
        } else {
            return clearString(codIbge.toString());
        }
    }

    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return formatString(clean);
    }

    /**
     * Pads by calling completaZeros with false as its esquerda flag, while
     * formatClearStringComp0Esquerda below does the same with true.
     */
    public String formatClearStringComp0(String fone1, int tamanho) {
        fone1 = clearString(fone1);
        return completa0(fone1, tamanho, false);
    }

    private String completa0(String fone1, int tamanho, boolean esquerda) {
        return ToolString.completaZeros(fone1, tamanho, esquerda);
    }

    /**
     * Package-private overload that takes the date pattern from the caller instead of using
     * ddMMyyyy.
     */
    String formatDate(Date periodo, String string) {
        return DateUtil.dateToStr(periodo, string);
    }

    String formatClearStringComp0Esquerda(String toString, int tamanho) {
        toString = clearString(toString);
        return completa0(toString, tamanho, true);
    }

}
