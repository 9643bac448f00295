/*
 * Turns values into text fields: numbers get a comma decimal mark and no grouping, dates use
 * ddMMyyyy or a given pattern, strings go through ContatoFormatUtil.clearStringXml and are cut to
 * a maximum length, and codes go through ClearUtil.refina and may be padded with zeros by
 * ToolString.completaZeros. The constructor builds two DecimalFormat objects. The fixed one is set
 * once, while the two-argument formatNumber resets the variable one's fraction digits on each
 * call. getInstance returns a new object each time, so formatter state is shared only by callers
 * holding the same instance.
 */
package selverio.service.impl.spedecf.versao006;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedEcfFormat006 {

    /**
     * Fixed at two decimal places, with a comma as the decimal mark and no grouping, whatever the
     * JVM locale.
     */
    private DecimalFormat staticDecimal = new DecimalFormat();
    /**
     * Shares the comma symbols and the no-grouping setting with staticDecimal; its fraction digits
     * are left to formatNumber(Number, int).
     */
    private DecimalFormat variableDecimal;

    public SpedEcfFormat006() {
        // DecimalFormatSymbols() starts from the default locale, and only the decimal separator is
        // overridden here. Grouping is turned off below, so no grouping separator appears in the
        // output.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(',');
        this.staticDecimal.setMaximumFractionDigits(2);
        this.staticDecimal.setMinimumFractionDigits(2);
        this.staticDecimal.setMinimumIntegerDigits(1);
        this.staticDecimal.setDecimalFormatSymbols(symbols);
        this.staticDecimal.setGroupingUsed(false);

        this.variableDecimal = new DecimalFormat();
        this.variableDecimal.setMinimumIntegerDigits(1);
        this.variableDecimal.setDecimalFormatSymbols(symbols);
        this.variableDecimal.setGroupingUsed(false);
    }

    public static SpedEcfFormat006 getInstance() {
        return new SpedEcfFormat006();
    }

    /**
     * A null becomes zero and a Double loses its sign, so signs must be carried elsewhere, for
     * example by the D/C indicators. Other Number types keep their sign. 1234.5 gives "1234,50"
     * in any locale.
     */
    public String formatNumber(Number n) {
        n = (n == null) ? 0d : n;
        if (n instanceof Double) {			
            Double nr = (Double) n;
            n = Math.abs(nr);
        }
        String texto = staticDecimal.format(n);
        // Removes every dot from the formatted text. With grouping off and a comma as decimal
        // mark, 1234.5 already formats as "1234,50", and this step leaves it unchanged.
        texto = texto.replaceAll("\\.", "");
        return texto;
    }

    /**
     * This changes the shared variableDecimal on each call, so concurrent calls on one instance
     * can interfere. Like formatNumber(Number), a null here is turned into zero.
     */
    public String formatNumber(Number n, int fractionDigits) {
        // Minimum and maximum are both set to fractionDigits, so the text has exactly that many
        // decimals. For example, 3.14159 with 2 gives "3,14" and 2.5 with 3 gives "2,500".
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        n = (n == null) ? 0d : n;
        if (n instanceof Double) {			
            Double nr = (Double) n;
            n = Math.abs(nr);
        }
        String texto = variableDecimal.format(n);
        texto = texto.replaceAll("\\.", "");
        return texto;
    }
    
    public String formatString(String n) {
        return ContatoFormatUtil.clearStringXml(n);
    }

    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }
    
    /**
     * A null gives an empty string. Otherwise the cleaned text is cut to at most tamanho
     * characters, so "ABCDEF" with 4 gives "ABCD" if cleaning leaves it unchanged.
     */
    public String formatString(String nome, int tamanho) {
        if (nome == null) {
            return "";
        }
        nome = formatString(nome);
        if (nome.length() > tamanho) {
            return nome.substring(0, tamanho);
        } else {
            return nome;
        }
    }

    /**
     * Refines first and cuts afterwards, so the length limit applies to the refined text.
     */
    public String formatStringClear(String cnpj, int tamanho) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, tamanho);
    }

    public String clearString(String cnpjCpf) {
        return ClearUtil.refina(cnpjCpf);
    }

    /**
     * A null gives an empty string rather than "null"; other values are refined from their decimal
     * text.
     */
    public String formatNumberInt(Integer codIbge) {
        if (codIbge == null) {
            return "";
        } else {
            return clearString(codIbge.toString());
        }
    }

    public String formatNumberLong(Long codIbge) {
        if (codIbge == null) {
            return "";
        } else {
            return clearString(codIbge.toString());
        }
    }

    public String formatStringClear(String inscricaoMunicipal) {
        String clean = clearString(inscricaoMunicipal);
        return formatString(clean);
    }

    /**
     * Passes false to completa0, which pads on the right.
     */
    public String formatClearStringComp0Direita(String fone1, int tamanho) {
        fone1 = clearString(fone1);
        return completa0(fone1, tamanho, false);
    }

    private String completa0(String fone1, int tamanho, boolean esquerda) {
        return ToolString.completaZeros(fone1, tamanho, esquerda);
    }

    /**
     * Package-private; the caller supplies the pattern, unlike the public form fixed to ddMMyyyy.
     */
    String formatDate(Date periodo, String formato) {
        return DateUtil.dateToStr(periodo, formato);
    }

    /**
     * Passes true to completa0, which pads on the left.
     */
    public String formatClearStringComp0Esquerda(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, true);
    }

}
