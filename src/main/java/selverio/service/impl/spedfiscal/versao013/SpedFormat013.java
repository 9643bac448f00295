/*
 * Converts values into the text used in SPED fields. Numbers get a fixed or chosen count of
 * decimals with every '.' character removed, and dates come out as ddMMyyyy or a given pattern.
 * Strings are cleaned through ContatoFormatUtil or ClearUtil, then optionally cut to a length or
 * completed with zeros. getInstance builds a new object each time, so the two DecimalFormat fields
 * are never shared between callers.
 */
package selverio.service.impl.spedfiscal.versao013;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat013 {

    /**
     * Uses the default locale, and the constructor sets it to always show exactly two decimals.
     */
    private DecimalFormat staticDecimal = new DecimalFormat();
    private DecimalFormat variableDecimal;

    public SpedFormat013() {
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    public static SpedFormat013 getInstance() {
        return new SpedFormat013();
    }

    /**
     * Null counts as zero. With a locale that groups with '.' and separates decimals with ',',
     * 1234.5 becomes 1.234,50 and then 1234,50.
     */
    public String formatNumber(Number n) {
        n = (n == null) ? 0.0d : n;
        String st = staticDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * Reconfigures the shared variableDecimal on every call, so the digits given apply only to
     * this call's result.
     */
    public String formatNumber(Number n, int maximumFractionDigits) {
        variableDecimal.setMaximumFractionDigits(maximumFractionDigits);
        variableDecimal.setMinimumFractionDigits(maximumFractionDigits);
        n = (n == null) ? 0.0d : n;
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
     * Null gives an empty string; otherwise the cleaned text is cut to at most i characters.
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

    public String formatClearStringComp0(String fone1, int i) {
        fone1 = clearString(fone1);
        return completa0(fone1, i, false);
    }

    /**
     * esquerda is passed straight through as the side flag of ToolString.completaZeros.
     */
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
