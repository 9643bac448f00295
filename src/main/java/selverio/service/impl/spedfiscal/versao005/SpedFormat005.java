/*
 * Converts numbers, strings, dates and codes into text fields. Numbers go through a DecimalFormat
 * and lose every period; strings are cleaned through ContatoFormatUtil or ClearUtil, then cut to a
 * length or handed to ToolString.completaZeros. formatNumber(Number, int) reconfigures a formatter
 * held by the instance, and DecimalFormat is not synchronized, so one instance should not be used
 * from several threads at once.
 */
package selverio.service.impl.spedfiscal.versao005;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat005 {

    private DecimalFormat staticDecimal = new DecimalFormat();
    private DecimalFormat variableDecimal;

    public SpedFormat005() {
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    /**
     * Builds a fresh instance per call, so separate callers never share formatter state.
     */
    public static SpedFormat005 getInstance() {
        return new SpedFormat005();
    }

    /**
     * Null prints as zero with exactly two decimals. Removing periods depends on the default
     * locale: where the grouping mark is a period, 1234.5 gives "1.234,50" and then "1234,50";
     * where the period is the decimal mark, that mark is removed too.
     */
    public String formatNumber(Number n) {
        n = n == null ? 0.00 : n;
        String st = staticDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatNumber(Number n, int fractionDigits) {
        // Changes shared state: the last digit count set stays on this instance. A null number is
        // replaced with zero, as in the one-argument overload.
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        n = n == null ? 0.00 : n;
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
     * Null gives "" without cleaning. The cleaned text is cut to its first i characters only when
     * it is longer than i, so a negative i throws StringIndexOutOfBoundsException.
     */
    public String formatString(String nome, int i) {
        if (nome == null) {
            return "";
        }
        nome = formatString(nome);
        if (nome.length() > i) {
            return nome.substring(0, i);
        } else {
            return nome;
        }
    }

    public String formatStringClear(String cnpj, int i) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, i);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * Null gives an empty field, not "null".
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
     * The Esquerda variant below differs only in passing true for the side flag.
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
