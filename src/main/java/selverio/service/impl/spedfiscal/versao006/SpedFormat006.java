/*
 * Turns numbers, dates and text into output strings. Numbers go through DecimalFormat with the
 * default locale, and every '.' is then removed. Text is passed through ContatoFormatUtil or
 * ClearUtil before it is truncated or zero-padded. Dates go through DateUtil, with ddMMyyyy as the
 * default pattern.
 */
package selverio.service.impl.spedfiscal.versao006;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat006 {

    /**
     * Fixed at two fraction digits in the constructor and never changed afterwards.
     */
    private DecimalFormat staticDecimal = new DecimalFormat();
    /**
     * Has no fraction setting until formatNumber(Number, int) sets one on each call.
     */
    private DecimalFormat variableDecimal;

    public SpedFormat006() {
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);

        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    /**
     * Returns a new object on each call, so callers never share the formatter state.
     */
    public static SpedFormat006 getInstance() {
        return new SpedFormat006();
    }

    /**
     * Null becomes 0.0. In a locale with '.' grouping and ',' decimals, 1234.5 formats as
     * "1.234,50", and removing the dots gives "1234,50".
     */
    public String formatNumber(Number n) {
        n = (n == null) ? 0.0 : n;
        String st = staticDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * As in the one-argument form, null is written as zero. It also resets the shared
     * variableDecimal, so the last digit count stays in force until the next call.
     */
    public String formatNumber(Number n, int fractionDigits) {
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        n = (n == null) ? 0.0 : n;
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
     * Null gives "". Cleaning runs before truncation, so the limit applies to the cleaned text;
     * for example "ABCDEF" with i = 3 gives "ABC", and shorter text is returned whole.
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

    /**
     * Runs ClearUtil.refina first, then the cleaning and truncation of formatString(String, int).
     */
    public String formatStringClear(String cnpj, int i) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, i);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * Null gives "". Otherwise the decimal digits of the value are passed through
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
     * Cleans the text, then pads it to i with ToolString.completaZeros, passing false as the side
     * flag.
     */
    public String formatClearStringComp0(String fone1, int i) {
        fone1 = clearString(fone1);
        return completa0(fone1, i, false);
    }

    private String completa0(String fone1, int i, boolean esquerda) {
        return ToolString.completaZeros(fone1, i, esquerda);
    }

    /**
     * Package-private overload that takes any DateUtil pattern instead of ddMMyyyy.
     */
    String formatDate(Date periodo, String string) {
        return DateUtil.dateToStr(periodo, string);
    }

    /**
     * Same as formatClearStringComp0 but passes true as the side flag.
     */
    String formatClearStringComp0Esquerda(String toString, int i) {
        toString = clearString(toString);
        return completa0(toString, i, true);
    }
}
