/*
 * Formats values for SPED records as text: numbers with fixed or chosen decimals, dates as
 * ddMMyyyy by default, strings cleaned and cut to a length, and digit-only values padded with
 * zeros. Each getInstance call builds a new formatter. The formatNumber overload that takes a
 * digit count changes the shared variableDecimal, so an instance should not be used by several
 * threads at once.
 */
package selverio.service.impl.spedfiscal.versao008;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat008 {

    /**
     * Always two decimals and at least one integer digit, so 0.5 prints with a leading zero.
     */
    private DecimalFormat staticDecimal;
    private DecimalFormat variableDecimal;

    public SpedFormat008() {
        staticDecimal = new DecimalFormat();
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    public static SpedFormat008 getInstance() {
        return new SpedFormat008();
    }

    /**
     * DecimalFormat uses the JVM default locale, and every '.' is then removed. With '.' grouping
     * and ',' decimals, 1234.5 becomes 1.234,50 and then 1234,50. Null prints as 0,00.
     */
    public String formatNumber(Number n) {

        n = n == null ? 0d : n;

        String st = staticDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatNumber(Number n, int fractionDigits) {
        // These settings stay on the instance until the next call. For example, 2.5 with 3 digits
        // gives 2,500.
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        n = n == null ? 0d : n;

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
     * Null gives an empty string. The length limit is applied after cleaning, so with i = 3, ABCDE
     * becomes ABC.
     */
    public String formatString(String nome, int i) {
        if (nome == null) {
            return "";
        }
        nome = formatString(nome);
        if (nome.length() > i) return nome.substring(0, i);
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
        if (codIbge == null)
            return "";
        return clearString(codIbge.toString());
    }

    public String formatNumberLong(Long codIbge) {
        if (codIbge == null)
            return "";
        return clearString(codIbge.toString());
    }

    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return formatString(clean);
    }

    /**
     * Cleans the value, then pads it to i characters with the left flag set to false.
     * formatClearStringComp0Esquerda sets the flag to true.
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
