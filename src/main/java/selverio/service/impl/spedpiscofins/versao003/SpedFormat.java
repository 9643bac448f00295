/*
 * Turns Java values into the text forms written to fields: numbers with a comma decimal separator
 * and no grouping dots, dates as digits in the "ddMMyyyy" pattern, strings cleaned and cut to a
 * maximum length, and cleaned strings padded with zeros. Two DecimalFormat instances share one set
 * of symbols built in the constructor: one is fixed at two fraction digits, and the other has its
 * fraction digit count reset on every call before it formats. getInstance builds a new object on
 * each call, so each caller gets its own pair of formatters.
 */
package selverio.service.impl.spedpiscofins.versao003;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat {

    /**
     * Always exactly two fraction digits and at least one integer digit, so 0.5 becomes "0,50".
     */
    private DecimalFormat staticDecimal = new DecimalFormat();
    /**
     * Its fraction digit count is set by formatNumber(Number, int) right before each use, so
     * whatever the last call set stays in place until the next one.
     */
    private DecimalFormat variableDecimal;

    public SpedFormat() {
        this.staticDecimal.setMaximumFractionDigits(2);
        this.staticDecimal.setMinimumFractionDigits(2);
        this.staticDecimal.setMinimumIntegerDigits(1);
        // Comma as decimal separator and dot as grouping separator; the grouping dot is later
        // stripped, so 1234.5 goes "1.234,50" then "1234,50".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        symbols.setGroupingSeparator('.');
        this.staticDecimal.setDecimalFormatSymbols(symbols);
        this.variableDecimal = new DecimalFormat();
        this.variableDecimal.setMinimumIntegerDigits(1);
        this.variableDecimal.setDecimalFormatSymbols(symbols);
    }

    public static SpedFormat getInstance() {
        return new SpedFormat();
    }

    public String formatNumber(Number n) {
        // A null number is treated as zero and yields "0,00".
        n = (n == null) ? 0.0 : n;
        String st = staticDecimal.format(n);
        // Dots are stripped after formatting, so the grouping dot disappears.
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * Setting both maximum and minimum to fractionDigits forces exactly that many decimals: 1234.5
     * with 3 gives "1.234,500", then "1234,500". Unlike the one-argument overload, null is not
     * replaced by zero here.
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
     * Null gives an empty string; otherwise the text is cleaned first and then cut, so the limit
     * applies to the cleaned length: "ABCDE" with tamanho 3 gives "ABC" if cleaning leaves it
     * unchanged.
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

    /**
     * ClearUtil.refina runs before the XML cleaning and the length cut.
     */
    public String formatStringClear(String cnpj, int tamanho) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, tamanho);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * Null gives an empty string; otherwise the decimal text of the value goes through the same
     * refina as clearString.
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

    /**
     * Same cleaning as the two-argument form but with no length limit.
     */
    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return formatString(clean);
    }

    /**
     * The cleaned value is padded to tamanho by ToolString.completaZeros with esquerda false.
     */
    public String formatClearStringComp0(String fone1, int tamanho) {
        fone1 = clearString(fone1);
        return completa0(fone1, tamanho, false);
    }

    private String completa0(String fone1, int i, boolean esquerda) {
        return ToolString.completaZeros(fone1, i, esquerda);
    }

    /**
     * Package-private variant that takes the pattern from the caller instead of the fixed
     * "ddMMyyyy".
     */
    String formatDate(Date periodo, String pattern) {
        return DateUtil.dateToStr(periodo, pattern);
    }

    /**
     * Same as formatClearStringComp0 but passes esquerda true to completaZeros.
     */
    String formatClearStringComp0Esquerda(String value, int tamanho) {
        value = clearString(value);
        return completa0(value, tamanho, true);
    }
}
