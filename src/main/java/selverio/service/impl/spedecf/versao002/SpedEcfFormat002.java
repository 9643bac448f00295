/*
 * Turns values into text fields: numbers get a comma decimal separator and no grouping, strings
 * are cleaned and cut to a maximum length, dates become ddMMyyyy digits, and codes can be
 * zero-padded to a width. The two number formatters are built once per instance and then reused by
 * every call, and getInstance returns a new instance on each call rather than a shared one.
 */
package selverio.service.impl.spedecf.versao002;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfFormat002 {

    /**
     * Fixed at exactly two fraction digits and at least one integer digit, so 1234.5 becomes
     * "1234,50" and 0.5 becomes "0,50".
     */
    private DecimalFormat staticDecimal;
    /**
     * Fraction digits are left unset here; the two-argument formatNumber sets both limits just
     * before each use.
     */
    private DecimalFormat variableDecimal;

    public SpedEcfFormat002() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        staticDecimal = new DecimalFormat();
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        staticDecimal.setDecimalFormatSymbols(symbols);
        staticDecimal.setGroupingUsed(false);
        this.variableDecimal = new DecimalFormat();
        this.variableDecimal.setMinimumIntegerDigits(1);
        this.variableDecimal.setDecimalFormatSymbols(symbols);
        this.variableDecimal.setGroupingUsed(false);
    }

    public static SpedEcfFormat002 getInstance() {
        return new SpedEcfFormat002();
    }

    public String formatNumber(Number n) {
        // A null n is written as zero, giving "0,00".
        n = n == null ? 0.00 : n;
        // Only a Double loses its sign, so -3.0 gives "3,00"; a negative Integer, Long or
        // BigDecimal keeps its minus.
        if (n instanceof Double) {
            Double nd = (Double) n;
            n = Math.abs(nd);
        }
        String st = staticDecimal.format(n);
        // Strips any dot left in the formatted text.
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * Changes the shared variableDecimal on every call, so the instance cannot be used by two
     * threads at once. As in the one-argument form, a null n is written as zero.
     */
    public String formatNumber(Number n, int fractionDigits) {
        n = n == null ? 0.00 : n;
        this.variableDecimal.setMaximumFractionDigits(fractionDigits);
        this.variableDecimal.setMinimumFractionDigits(fractionDigits);
        if (n instanceof Double) {
            Double nd = (Double) n;
            n = Math.abs(nd);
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
     * Returns "" for null; otherwise cleans the text and keeps at most i characters, so "ABCDE"
     * with i = 3 gives "ABC".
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
     * Runs ClearUtil.refina before the clean-and-truncate step of formatString.
     */
    public String formatStringClear(String cnpj, int i) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, i);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * A null code gives ""; otherwise its decimal digits are passed through refina.
     */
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
     * Refines valor, then pads it to length i with zeros through completa0 passing false, while
     * formatClearStringComp0Esquerda passes true.
     */
    public String formatClearStringComp0Direita(String valor, int i) {
        valor = clearString(valor);
        return this.completa0(valor, i, false);
    }

    private String completa0(String valor, int i, boolean esquerda) {
        return ToolString.completaZeros(valor, i, esquerda);
    }

    /**
     * Package-private variant that takes the date pattern from the caller instead of using
     * ddMMyyyy.
     */
    String formatDate(Date periodo, String pattern) {
        return DateUtil.dateToStr(periodo, pattern);
    }

    public String formatClearStringComp0Esquerda(String toString, int i) {
        toString = clearString(toString);
        return this.completa0(toString, i, true);
    }

}
