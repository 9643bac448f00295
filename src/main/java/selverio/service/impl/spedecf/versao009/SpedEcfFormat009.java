/*
 * Turns values into the text used in ECF-style output. Numbers get a comma as the decimal
 * separator and no grouping. Dates come out as ddMMyyyy. Strings are passed through
 * ContatoFormatUtil and ClearUtil, then either truncated or padded with zeros through ToolString.
 * Each instance owns two DecimalFormat objects. The two-argument formatNumber reconfigures
 * variableDecimal on every call, so its fraction digits are whatever the most recent call set.
 */
package selverio.service.impl.spedecf.versao009;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfFormat009 {

    /**
     * Fixed at exactly two fraction digits, so 1234.5 formats as "1234,50" and 7 as "7,00".
     */
    private DecimalFormat staticDecimal = new DecimalFormat();
    /**
     * Its fraction digits are set by each call of the two-argument formatNumber, not here.
     */
    private DecimalFormat variableDecimal;

    public SpedEcfFormat009() {
        // Symbols start from the default locale and only the decimal separator is replaced.
        // Because grouping is switched off on both formats, the locale's grouping separator never
        // appears.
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
     * Returns a fresh object on each call, so no formatter state is shared between callers.
     */
    public static SpedEcfFormat009 getInstance() {
        return new SpedEcfFormat009();
    }

    public String formatNumber(Number n) {
        // A null input prints as "0,00". Only Double values lose their sign: -12.5 prints as
        // "12,50", while an Integer -3 keeps it and prints as "-3,00".
        n = n == null ? 0.0 : n;
        if (n instanceof Double) {
            Double nr = (Double) n;
            n = Math.abs(nr);
        }
        String st = staticDecimal.format(n);
        // Strips any '.' characters that remain in the formatted text.
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * As in the one-argument form, null is replaced with zero, and only Double values are made
     * absolute.
     */
    public String formatNumber(Number n, int fractionDigits) {
        n = n == null ? 0.0 : n;
        // Setting the minimum and maximum to the same value gives exactly that many digits. For
        // example, fractionDigits 4 turns 1.5 into "1,5000", and 0 turns 3.7 into "4".
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        if (n instanceof Double) {
            Double nr = (Double) n;
            n = Math.abs(nr);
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
     * Null gives "". Otherwise the text is cleaned first and then cut to its first i characters,
     * so with i = 3 a cleaned "ABCDE" becomes "ABC". A negative i makes substring throw.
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

    /**
     * The input goes through ClearUtil.refina before the cleaning and truncation of
     * formatString(String, int).
     */
    public String formatStringClear(String cnpj, int i) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, i);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * Null gives an empty string rather than "null". Otherwise the decimal text of the number is
     * passed through ClearUtil.refina.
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
     * Same refina-then-clearStringXml chain as formatStringClear(String, int), but with no length
     * limit.
     */
    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return formatString(clean);
    }

    /**
     * Passes false as the esquerda flag to ToolString.completaZeros.
     * formatClearStringComp0Esquerda passes true, and that flag is the only difference between the
     * two.
     */
    public String formatClearStringComp0Direita(String fone1, int i) {
        fone1 = clearString(fone1);
        return completa0(fone1, i, false);
    }

    private String completa0(String fone1, int i, boolean esquerda) {
        return ToolString.completaZeros(fone1, i, esquerda);
    }

    /**
     * Package-private overload for callers that need a date pattern other than ddMMyyyy.
     */
    String formatDate(Date periodo, String formato) {
        return DateUtil.dateToStr(periodo, formato);
    }

    public String formatClearStringComp0Esquerda(String valor, int i) {
        valor = clearString(valor);
        return completa0(valor, i, true);
    }

}
