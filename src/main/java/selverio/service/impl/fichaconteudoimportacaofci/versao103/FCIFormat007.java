/*
 * Turns values into the text fields of the FCI file. Numbers, strings, dates and digit-only codes
 * each get a formatter, and long strings are cut to the field width. The two DecimalFormat fields
 * are built once and reused, and the variable-precision one is reconfigured on every call that
 * uses it.
 */
package selverio.service.impl.fichaconteudoimportacaofci.versao103;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.service.impl.spedfiscal.versao006.SpedFormat006;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class FCIFormat007 {

    /**
     * Always two fraction digits, used by the one-argument formatNumber.
     */
    private DecimalFormat staticDecimal;
    /**
     * Precision is set per call by formatNumber(Number, int), so its state is whatever the last
     * call left.
     */
    private DecimalFormat variableDecimal;

    public FCIFormat007() {
        staticDecimal = new DecimalFormat();
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);

        this.variableDecimal = new DecimalFormat();
        this.variableDecimal.setMinimumIntegerDigits(1);
    }

    public static SpedFormat006 getInstance() {
        return new SpedFormat006();
    }

    public String formatNumber(Number n) {
        // A null number is formatted as zero.
        n = (n == null) ? 0d : n;
        String st = staticDecimal.format(n);
        // Every '.' is stripped from the formatted text. Which separator that is depends on the
        // default locale: with '.' grouping and ',' decimal, 1234.5 becomes "1.234,50" and then
        // "1234,50".
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatNumber(Number n, int fractionDigits) {
        // Both bounds are set to the same value, so the output has exactly fractionDigits
        // decimals. For example, 3.14159 with 2 gives "3,14" under a comma-decimal locale.
        this.variableDecimal.setMaximumFractionDigits(fractionDigits);
        this.variableDecimal.setMinimumFractionDigits(fractionDigits);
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

    /**
     * Returns "" for null; otherwise cleans the text and cuts it to at most i characters, e.g. i =
     * 2 turns "SPX" into "SP".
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
     * A null value gives an empty field; otherwise the decimal text is passed through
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

    public String formatClearStringComp0(String fone1, int i) {
        fone1 = clearString(fone1);
        return completa0(fone1, i, false);
    }

    /**
     * Delegates zero-padding to ToolString.completaZeros; the public callers differ only in the
     * boolean they pass.
     */
    private String completa0(String fone1, int i, boolean esquerda){
        return ToolString.completaZeros(fone1, i, esquerda);
    }

    String formatDate(Date periodo, String string) {
        return DateUtil.dateToStr(periodo, string);
    }

    /**
     * Same as formatClearStringComp0 but passes true as the third argument of completa0.
     */
    String formatClearStringComp0Esquerda(String toString, int i) {
        toString = clearString(toString);
        return completa0(toString, i, true);
    }

}
