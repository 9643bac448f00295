/*
 * Formats numbers, dates, strings and integer codes as text, using two DecimalFormat fields and
 * the helpers ClearUtil.refina, ContatoFormatUtil.clearStringXml, DateUtil.dateToStr and
 * ToolString.completaZeros. Null numbers become 0. Null input to the length-limited string method
 * and to the Integer and Long methods becomes an empty string.
 */
package selverio.service.impl.spedfiscal.versao017;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat017 {

    private DecimalFormat staticDecimal;
    private DecimalFormat variableDecimal;

    public SpedFormat017() {
        staticDecimal = new DecimalFormat();
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);

        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    public static SpedFormat017 getInstance() {
        return new SpedFormat017();
    }

    /**
     * DecimalFormat uses the default locale, and then every '.' is removed. In a locale with '.'
     * grouping and ',' decimals, 1234.5 becomes 1.234,50 and then 1234,50.
     */
    public String formatNumber(Number n) {
        n = n == null ? 0D : n;
        String st = staticDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * The fraction digits are set on the shared field on each call, so the setting stays until the
     * next call. With 3 digits, 2.5 prints with three decimals, 500.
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
     * The text is XML-cleared first and then cut to at most i characters. With i = 3, a cleared
     * ABCDE becomes ABC.
     */
    public String formatString(final String nome, int i) {
        if (nome == null) {
            return "";
        }
        String nomeLocal = nome;
        nomeLocal = formatString(nomeLocal);
        if (nomeLocal.length() > i) {
            return nomeLocal.substring(0, i);
        } else {
            return nomeLocal;
        }
    }

    public String formatStringClear(final String cnpj, int i) {
        String cnpjLocal = cnpj;
        cnpjLocal = ClearUtil.refina(cnpjLocal);
        return formatString(cnpjLocal, i);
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

    /**
     * Refines the text and pads it through completaZeros with false.
     * formatClearStringComp0Esquerda passes true instead.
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
