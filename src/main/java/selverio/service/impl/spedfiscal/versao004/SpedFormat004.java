/*
 * Turns values into text for fixed-layout output. Numbers go through two DecimalFormat instances
 * and have their dots stripped, dates go through DateUtil patterns, and strings go through
 * cleaning helpers with optional truncation or zero completion. Each getInstance call builds a new
 * formatter. The variable-precision format is reconfigured by every call that uses it, so its
 * settings are those of the last caller.
 */
package selverio.service.impl.spedfiscal.versao004;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat004 {

    /**
     * Always prints exactly two fraction digits and at least one integer digit, so 0.5 keeps a
     * leading 0; the symbols come from the default locale.
     */
    private DecimalFormat staticDecimal = new DecimalFormat();
    private DecimalFormat variableDecimal;

    public SpedFormat004() {
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);

        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    public static SpedFormat004 getInstance() {
        return new SpedFormat004();
    }

    public String formatNumber(Number n) {
        // A null number is formatted as zero instead of failing. Removing dots drops the grouping
        // separator in a locale such as pt-BR, where 1234.5 formats as 1.234,50 and becomes
        // 1234,50.
        n = n == null ? 0.0 : n;
        String st = staticDecimal.format(n);
        // strip every dot from the formatted number
        st = st.replaceAll("\\.", "");
        return st;
    }

    public String formatNumber(Number n, int fractionDigits) {
        // Setting both bounds fixes the decimal count, so 3 gives three decimals for 2.5; rounding
        // follows DecimalFormat's default half-even mode.
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        n = n == null ? 0.0 : n;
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

    public String formatString(String nome, int tamanho) {
        // Null gives an empty string; otherwise the cleaned text is cut to at most tamanho
        // characters, so a cleaned ABCDEF with 4 gives ABCD.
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

    public String formatStringClear(String cnpj, int tamanho) {
        cnpj = ClearUtil.refina(cnpj);
        return formatString(cnpj, tamanho);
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
     * Cleans the value, then hands it to ToolString.completaZeros with esquerda false; the left
     * variant further down passes true.
     */
    public String formatClearStringComp0(String fone1, int tamanho) {
        fone1 = clearString(fone1);
        return completa0(fone1, tamanho, false);
    }

    private String completa0(String fone1, int tamanho, boolean esquerda) {
        return ToolString.completaZeros(fone1, tamanho, esquerda);
    }

    String formatDate(Date periodo, String formato) {
        return DateUtil.dateToStr(periodo, formato);
    }

    String formatClearStringComp0Esquerda(String valor, int tamanho) {
        valor = clearString(valor);
        return completa0(valor, tamanho, true);
    }

}
