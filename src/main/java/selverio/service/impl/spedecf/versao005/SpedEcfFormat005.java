/*
 * Turns values into field text: numbers with a comma decimal mark and no grouping, dates as
 * ddMMyyyy, and strings cleaned through ContatoFormatUtil or ClearUtil, then cut to a length or
 * passed to ToolString.completaZeros. The constructor sets up two DecimalFormat objects. One
 * always prints two decimals, and the other has its decimal count reset by every
 * formatNumber(Number, int) call.
 */
package selverio.service.impl.spedecf.versao005;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfFormat005 {

    private DecimalFormat staticDecimal = new DecimalFormat();
    private DecimalFormat variableDecimal;

    public SpedEcfFormat005() {
        // Symbols start from the default locale, with only the decimal separator forced to a
        // comma, and both formats share them.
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
     * Returns a new object on each call, so callers never share variableDecimal's settings.
     */
    public static SpedEcfFormat005 getInstance() {
        return new SpedEcfFormat005();
    }

    public String formatNumber(Number n) {
        n = n == null ? 0.0 : n;
        // Only a Double is made positive: -1.5 gives "1,50", but an Integer -3 gives "-3,00".
        if (n instanceof Double) {
            Number nr = ((Double) n).doubleValue();
            n = Math.abs(nr.doubleValue());
        }
        String st = staticDecimal.format(n);
        // The decimal mark is always a comma and no grouping is used, whatever the default
        // locale, so 1234.5 gives "1234,50".
        st = st.replaceAll("\\.", "");
        return st;
    }

    /**
     * Prints exactly fractionDigits decimal places, for example 3 gives "1,500" for 1.5 in a
     * comma-decimal locale. As in the other overload, null is turned into zero.
     */
    public String formatNumber(Number n, int fractionDigits) {
        n = n == null ? 0.0 : n;
        // Equal minimum and maximum fix the count, and 0 prints no decimal mark, so 7.0 gives "7".
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        if (n instanceof Double) {
            Number nr = ((Double) n).doubleValue();
            n = Math.abs(nr.doubleValue());
        }
        String st = variableDecimal.format(n);
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatString(String texto) {
        return ContatoFormatUtil.clearStringXml(texto);
    }

    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    /**
     * Null gives "" before any cleaning, and the cleaned text is then cut, so tamanho 3 turns
     * "ABCDE" into "ABC". A negative tamanho makes substring throw.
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

    public String formatStringClear(String cnpj, int tamanho) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, tamanho);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * Null gives "", and otherwise the number's decimal text goes through ClearUtil.refina, as in
     * formatNumberLong.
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
     * Cleans the value, then calls ToolString.completaZeros with the side flag false, while
     * formatClearStringComp0Esquerda passes true.
     */
    public String formatClearStringComp0Direita(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, false);
    }

    private String completa0(String valor, int tamanho, boolean esquerda) {
        return ToolString.completaZeros(valor, tamanho, esquerda);
    }

    /**
     * Package-private, and takes any DateUtil pattern instead of the fixed ddMMyyyy.
     */
    String formatDate(Date periodo, String formato) {
        return DateUtil.dateToStr(periodo, formato);
    }

    public String formatClearStringComp0Esquerda(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, true);
    }

}
