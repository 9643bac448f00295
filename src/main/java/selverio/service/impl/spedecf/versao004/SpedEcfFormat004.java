/*
 * Turns values into text fields: numbers with a comma as decimal separator and no grouping, dates
 * as digit strings, and strings cleaned, cut to a length or padded with zeros. The constructor
 * builds two DecimalFormat fields that each instance keeps. staticDecimal always writes exactly
 * two fraction digits. variableDecimal gets its fraction digits reset on every call of
 * formatNumber(Number, int).
 */
package selverio.service.impl.spedecf.versao004;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfFormat004 {

    private DecimalFormat staticDecimal = new DecimalFormat();
    private DecimalFormat variableDecimal;

    public SpedEcfFormat004() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        staticDecimal.setDecimalFormatSymbols(symbols);
        staticDecimal.setGroupingUsed(false);
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
        variableDecimal.setDecimalFormatSymbols(symbols);
        variableDecimal.setGroupingUsed(false);
    }

    /**
     * Each call builds a new instance, so no formatter state carries over from another caller's
     * instance.
     */
    public static SpedEcfFormat004 getInstance() {
        return new SpedEcfFormat004();
    }

    /**
     * A null value is written as zero. A negative Double loses its sign through Math.abs, while
     * other Number types keep theirs. For example, -1234.567 becomes 1234.567 and then "1234,57".
     */
    public String formatNumber(Number n) {
        n = n == null ? 0d : n;
        if (n instanceof Double) {
            Double valor = (Double) n;
            n = Math.abs(valor);
        }
        String st = staticDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * Like the single-argument version, a null value is written as zero.
     */
    public String formatNumber(Number n, int fractionDigits) {
        n = n == null ? 0d : n;
        // Setting both the maximum and the minimum forces exactly fractionDigits digits. For
        // example, 3.14159 with 3 gives "3,142", and with 0 gives "3". The setting stays on the
        // field until the next call.
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        if (n instanceof Double) {
            Double valor = (Double) n;
            n = Math.abs(valor);
        }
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
     * Returns "" for null. The text is cleaned before the length check, so tamanho limits the
     * cleaned text. For example, cleaned "ABCDEF" with 4 gives "ABCD".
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
     * Runs ClearUtil.refina first, then the cleaning and truncation of formatString(String, int).
     */
    public String formatStringClear(String cnpj, int tamanho) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, tamanho);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * Returns "" for null instead of the text "null".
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
     * Passes false as the side flag to ToolString.completaZeros. formatClearStringComp0Esquerda
     * passes true.
     */
    public String formatClearStringComp0Direita(String fone1, int tamanho) {
        fone1 = clearString(fone1);
        return completa0(fone1, tamanho, false);
    }

    private String completa0(String fone1, int i, boolean esquerda) {
        return ToolString.completaZeros(fone1, i, esquerda);
    }

    String formatDate(Date periodo, String formato) {
        return DateUtil.dateToStr(periodo, formato);
    }

    public String formatClearStringComp0Esquerda(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, true);
    }

}
