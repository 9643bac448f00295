/*
 * Turns numbers, dates and strings into text fields. Numbers go through a DecimalFormat and then
 * lose every '.' character. Strings are cleaned by shared utilities and cut to a maximum length,
 * and codes are cleaned and passed to ToolString.completaZeros. Each instance owns its two
 * formatters, and getInstance builds a new instance on every call.
 */
package selverio.service.impl.spedfiscal.versao007;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat007 {

    /**
     * This formatter always gives exactly two fraction digits and at least one integer digit, so
     * 0.5 is written with a leading zero.
     */
    private DecimalFormat staticDecimal;
    /**
     * Every formatNumber(Number, int) call resets its fraction digits before formatting, so it
     * holds whatever the last call set.
     */
    private DecimalFormat variableDecimal;

    public SpedFormat007() {
        super();
        this.staticDecimal = new DecimalFormat();
        this.staticDecimal.setMaximumFractionDigits(2);
        this.staticDecimal.setMinimumFractionDigits(2);
        this.staticDecimal.setMinimumIntegerDigits(1);
        this.variableDecimal = new DecimalFormat();
        this.variableDecimal.setMinimumIntegerDigits(1);
    }

    public static SpedFormat007 getInstance() {
        return new SpedFormat007();
    }

    public String formatNumber(Number n) {
        // A null number is formatted as zero instead of failing.
        n = (n == null) ? 0d : n;
        String st = this.staticDecimal.format(n);
        // Removes every '.' from the formatted text. In a locale that groups with '.' and uses ','
        // for decimals, 1234.5 formats as "1.234,50" and then becomes "1234,50".
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatNumber(Number n, int fractionDigits) {
        // Minimum and maximum are set to the same value, so the output always has exactly
        // fractionDigits decimals, padded with zeros or rounded.
        this.variableDecimal.setMaximumFractionDigits(fractionDigits);
        this.variableDecimal.setMinimumFractionDigits(fractionDigits);
        n = (n == null) ? 0d : n;
        String st = this.variableDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatString(String n) {
        return ContatoFormatUtil.clearStringXml(n);
    }

    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    public String formatString(String nome, int i) {
        if (nome == null) {
            return "";
        }
        nome = formatString(nome);
        // Truncation runs after cleaning, so the limit applies to the cleaned text. With i = 3, a
        // cleaned "ABCDE" becomes "ABC".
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

    public String formatNumberInt(Integer codIbge) {
        // A null value gives an empty field, unlike formatNumber, which prints zero for null.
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
