/*
 * Turns numbers, dates and strings into fixed text: decimals with set fraction digits and every
 * '.' removed, dates as ddMMyyyy, and strings cleaned by helper utilities, then cut to a length or
 * zero-filled. Each instance owns two DecimalFormat objects built in the constructor. The fixed
 * one is never changed afterwards, while the variable one is reset on every call to
 * formatNumber(Number, int). getInstance builds a fresh instance on each call, so callers share
 * formatter state only if they pass one instance around.
 */
package selverio.service.impl.spedfiscal.versao015;

import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.text.DecimalFormat;
import java.util.Date;

import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;

public class SpedFormat015 {

    /**
     * Always exactly two fraction digits and at least one integer digit, so values below one keep
     * a leading zero.
     */
    private DecimalFormat staticDecimal = null;
    /**
     * Only the minimum integer digit count is set once; the fraction digits are set again on each
     * two-argument formatNumber call.
     */
    private DecimalFormat variableDecimal;

    public SpedFormat015() {
        staticDecimal = new DecimalFormat();
        staticDecimal.setMaximumFractionDigits(2);
        staticDecimal.setMinimumFractionDigits(2);
        staticDecimal.setMinimumIntegerDigits(1);
        variableDecimal = new DecimalFormat();
        variableDecimal.setMinimumIntegerDigits(1);
    }

    public static SpedFormat015 getInstance() {
        return new SpedFormat015();
    }

    public String formatNumber(Number valor) {
        // Null becomes zero instead of failing. DecimalFormat uses the default locale, so the
        // separators depend on it.
        valor = valor == null ? 0d : valor;
        String texto = staticDecimal.format(valor);
        // Removes every '.' from the text; under a locale that groups with '.' and uses ',' for
        // decimals, 1234.5 goes from "1.234,50" to "1234,50".
        texto = texto.replaceAll("\\.", "");
        return texto;
    }

    /**
     * As in the two-digit overload, a null value is written as zero.
     */
    public String formatNumber(Number valor, int fractionDigits) {
        // Both bounds take the same value, so the output has exactly fractionDigits decimals; 3
        // turns 2 into "2,000" under a comma-decimal locale.
        variableDecimal.setMaximumFractionDigits(fractionDigits);
        variableDecimal.setMinimumFractionDigits(fractionDigits);
        valor = valor == null ? 0d : valor;
        String texto = variableDecimal.format(valor);
        texto = texto.replaceAll("\\.", "");
        return texto;
    }

    public String formatString(String texto) {
        return ContatoFormatUtil.clearStringXml(texto);
    }

    public String formatDate(Date dataIn) {
        return DateUtil.dateToStr(dataIn, "ddMMyyyy");
    }

    public String formatString(String nome, int tamanho) {
        // Null yields an empty string. Cleaning runs before the length check, so the limit counts
        // cleaned text: tamanho 4 on a cleaned "ABCDEF" returns "ABCD".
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

    public String formatNumberInt(Integer codIbge) {
        // Null yields an empty string instead of being passed to the cleaner.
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

    public String formatClearStringComp0(String fone1, int tamanho) {
        fone1 = clearString(fone1);
        // Differs from formatClearStringComp0Esquerda only in passing false as the last flag to
        // ToolString.completaZeros.
        return completa0(fone1, tamanho, false);
    }

    private String completa0(String fone1, int tamanho, boolean esquerda) {
        return ToolString.completaZeros(fone1, tamanho, esquerda);
    }

    String formatDate(Date periodo, String formato) {
        return DateUtil.dateToStr(periodo, formato);
    }

    String formatClearStringComp0Esquerda(String texto, int tamanho) {
        texto = clearString(texto);
        return completa0(texto, tamanho, true);
    }

}
