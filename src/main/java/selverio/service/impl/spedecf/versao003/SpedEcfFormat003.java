/*
 * Turns numbers, dates and text into the strings written to the file. Numbers go through two
 * DecimalFormat instances built once in the constructor, both with a comma decimal separator and
 * no grouping: one is fixed at two decimals, and the other has its decimal count reset on every
 * call. Text passes through ClearUtil.refina and ContatoFormatUtil.clearStringXml before it is
 * truncated, or zero-padded by ToolString.completaZeros. getInstance builds a new instance each
 * time, so the per-call decimal setting is shared only by callers holding the same object.
 */
package selverio.service.impl.spedecf.versao003;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

/**
 * Classe para formatar os dados
 */
public class SpedEcfFormat003 {

    /**
     * Always two decimals and at least one integer digit, so 0.5 is written "0,50" and zero is
     * written "0,00".
     */
    private DecimalFormat staticDecimal;
    /**
     * The decimal count is set by formatNumber(Number, int) on each call and stays at the last
     * value used until the next call.
     */
    private DecimalFormat variableDecimal;

    public SpedEcfFormat003() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        staticDecimal = new DecimalFormat();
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

    static public SpedEcfFormat003 getInstance() {
        return new SpedEcfFormat003();
    }

    public String formatNumber(Number n) {
        n = ((n == null) ? 0d : n);
        // Only Double values lose their sign: -12.5 gives "12,50", while a negative Integer keeps
        // its minus, as in "-5,00".
        if (n instanceof Double) {
            Double nr = (Double) n;
            n = Math.abs(nr);
        }
        String st = staticDecimal.format(n);
        // Removes every period from the formatted text, so none can reach the output whatever the
        // default locale's symbols are.
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * Like formatNumber(Number), a null amount is written as zero.
     */
    public String formatNumber(Number n, int fractionDigits) {
        n = ((n == null) ? 0d : n);
        // Minimum and maximum are set to the same value, so the result has exactly fractionDigits
        // decimals: 2.5 with 3 gives "2,500", and with 0 it gives "2" under DecimalFormat's
        // default half-even rounding.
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

    /**
     * The pattern gives a two-digit day, a two-digit month and a four-digit year with no
     * separators.
     */
    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    public String formatString(String nome, int i) {
        // A null name gives an empty field instead of reaching the cleaner.
        if (nome == null) {
            return "";
        }
        nome = formatString(nome);
        // Truncation happens after cleaning, so the limit counts cleaned characters: "ABCDEF" with
        // 4 gives "ABCD", and a shorter string comes back unchanged.
        if (nome.length() > i) {
            return nome.substring(0, i);
        } else {
            return nome;
        }
    }

    /**
     * Refines first, then applies the cleaning and truncation of formatString(String, int).
     */
    public String formatStringClear(String cnpj, int i) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, i);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    public String formatNumberInt(Integer codIbge) {
        // A null code gives an empty field; otherwise the decimal digits of the value are passed
        // through clearString.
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
     * Refines, then pads with zeros to length i through ToolString.completaZeros with the esquerda
     * flag false; formatClearStringComp0Esquerda does the same with the flag true.
     */
    public String formatClearStringComp0Direita(String fone1, int i) {
        fone1 = clearString(fone1);
        return completa0(fone1, i, false);

    }

    private String completa0(String fone1, int i, boolean esquerda) {
        return ToolString.completaZeros(fone1, i, esquerda);
    }

    /**
     * Package-private variant that takes the date pattern from the caller instead of the fixed
     * ddMMyyyy.
     */
    String formatDate(Date periodo, String string) {
        return DateUtil.dateToStr(periodo, string);
    }

    public String formatClearStringComp0Esquerda(String toString, int i) {
        toString = clearString(toString);
        return completa0(toString, i, true);
    }

}
